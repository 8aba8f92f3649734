/*
 * Wraps a platform AlertDialog behind a chained setup. setMessage and setOnSurelisener store
 * values, builder creates the dialog from them, and show and dismiss act on that single instance.
 */
package com.ixrelio.cloud.huaweimeeting.ui.weight;

import android.content.Context;

/**
 * Confirmation dialog with a message, "确定" and "取消". Configure it, call builder() once, then
 * show() it as often as needed; only "确定" reaches the listener.
 */
public class AlertDialog {

    private final Context context;
    private String message;
    private OnDialogSurelisener surelisener;
    private android.app.AlertDialog dialog;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialog setOnSurelisener(OnDialogSurelisener surelisener) {
        this.surelisener = surelisener;
        return this;
    }

    public AlertDialog builder() {
        // The message is read now, so setMessage after builder changes nothing; the listener field
        // is read at click time, so it can still be set later.
        dialog = new android.app.AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", (d, which) -> {
                    if (surelisener != null) {
                        surelisener.onClick();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        return this;
    }

    public void show() {
        // Calling this before builder throws, since dialog is still null.
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when the dialog was never built or is not on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnDialogSurelisener {
        void onClick();
    }
}
