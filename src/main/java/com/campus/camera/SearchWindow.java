/*
 * Shows the campus_search layout as a full-width popup anchored to the bottom of the window that
 * holds bottomView.
 */
package com.campus.camera;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mx.torvazo.hb.R;

public class SearchWindow {
	
	private PopupWindow popupWindow;
	private Context context;
	private View bottomView;

	public SearchWindow(Context context, View bottomView) {
		this.context = context;
		this.bottomView = bottomView;
	}

	/**
	 * Each call inflates a fresh view and replaces popupWindow with a new one; the popup is
	 * focusable and outside-touchable, uses the platform input-method animation, and is placed
	 * with zero x and y offsets.
	 */
	public void showPopupWindow() {
		View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.campus_search, null);
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.update();
		popupWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
	}
}
