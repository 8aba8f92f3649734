/*
 * A LinearLayout that inflates a placeholder made of a loading indicator, an image, detail text
 * and a refresh button, and switches it between loading, error and no-data states. Each state
 * method goes through the private show(...), which sets the indicator visibility, text, button and
 * image, then makes the whole view visible. hide() sets it to GONE.
 */
package com.mx.torvazo.hb.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class EmptyView extends LinearLayout {

    private Context     mContext;
    private QMUILoadingView loadview_empty;
    private TextView    textview_empty_detail;
    private ImageView   imageview_empty_err_pic;
    private Button      button_empty_refresh;

    /**
     * Only a Context constructor is declared, so this view is created in code rather than inflated
     * from XML.
     */
    public EmptyView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void init() {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.emptyview_loading, this, true);
        loadview_empty = (QMUILoadingView) findViewById(R.id.loadview_empty);
        imageview_empty_err_pic = (ImageView) findViewById(R.id.imageview_empty_err_pic);
        textview_empty_detail = (TextView) findViewById(R.id.textview_empty_detail);
        button_empty_refresh = (Button) findViewById(R.id.button_empty_refresh);
    }

    /**
     * 显示加载状态
     */
    public void showEmpty(){
        // Loading state: the indicator is shown, and the refresh button is hidden with its
        // listener cleared.
        show(true, mContext.getString(R.string.brvah_loading), R.mipmap.ic_empty_loading, false,null);
    }

    /**
     * 显示加载出错的状态
     */
    public void showErr(View.OnClickListener listener){
        // Error state: the indicator is hidden, and the refresh button is shown and wired to the
        // caller's listener.
        show(false, mContext.getString(R.string.text_empty_loading_err), R.mipmap.ic_not_network, true,listener);
    }


    /**
     * 展示页面
     */
    private void show(boolean isVisibly, String detailText, int imageView, boolean detailButton, View.OnClickListener listener){
        // Each of the four parts is reset on every call, so no setting from a previous state
        // carries over.
        setLoadingShowing(isVisibly);
        setDetailText(detailText);
        setButton(detailButton, listener);
        setDetailImageView(imageView);
        show();
    }

    /**
     * 设置加载动画可见性
     */
    public void setLoadingShowing(boolean showing) {
        loadview_empty.setVisibility(showing ? VISIBLE : GONE);
    }

    /**
     * 设置描述文字
     *
     * @param text 描述文字
     */
    public void setDetailText(String text) {
        textview_empty_detail.setText(text);
    }

    /**
     * 设置按钮是否可见，点击事件
     *
     * @param isOnClick 按钮是否可见
     */
    public void setButton(boolean isOnClick, View.OnClickListener listener) {
        button_empty_refresh.setVisibility(isOnClick ? VISIBLE : GONE);
        // A null listener removes any click handler set by an earlier state.
        button_empty_refresh.setOnClickListener(listener);
    }

    /**
     * 无数据时显示信息
     */
    public void showNotData(String msg) {
        // Resource id 0 means no image resource, so the no-data state has only text, with no
        // indicator and no button.
        show(false, msg, 0, false,null);
    }

    /**
     * 设置图片
     */
    public void setDetailImageView(int resId) {
        imageview_empty_err_pic.setImageResource(resId);
    }

    /**
     * 显示
     */
    private void show() {
        this.setVisibility(VISIBLE);
    }

    /**
     * 隐藏
     */
    public void hide() {
        this.setVisibility(GONE);
    }

}
