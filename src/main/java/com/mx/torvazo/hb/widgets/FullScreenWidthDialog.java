package com.mx.torvazo.hb.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog whose window spans the whole screen width (used as a bottom sheet by DialogUtils); the
 * height follows the content.
 */
public class FullScreenWidthDialog extends Dialog {

    public FullScreenWidthDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // The theme's window background has insets; without removing them the width stays
            // short of the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
