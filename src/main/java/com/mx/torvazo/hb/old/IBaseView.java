package com.mx.torvazo.hb.old;

/**
 * Callbacks every view gets from its presenter.
 */
public interface IBaseView {
    /**
     * 错误提示
     * @param msg   错误信息
     */
    void onError(Throwable throws_, String msg);
    /**
     * 显示加载条
     */
    void showLoading();
    /**
     * 加载完成
     */
    void hideLoading();
}
