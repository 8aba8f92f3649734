/*
 * Told when a PullToRefreshView's footer is released past its trigger height.
 */
package com.valletro.building.mylibrary.tools;

/**
 * 上拉加载回调
 */
public interface FooterRefreshListener {
    void onFooterRefresh(PullToRefreshView view);
}
