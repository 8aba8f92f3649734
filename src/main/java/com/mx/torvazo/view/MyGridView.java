/*
 * Adds no behaviour: each constructor passes straight to com.mx.torvazo.hb.widgets.MyGridView,
 * making that view usable under this package.
 */
package com.mx.torvazo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全显示的GridView, the old package's name for com.mx.torvazo.hb.widgets.MyGridView.
 */
public class MyGridView extends com.mx.torvazo.hb.widgets.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
