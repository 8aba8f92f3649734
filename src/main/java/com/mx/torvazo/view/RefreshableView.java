/*
 * Adapts RTPullListView's refresh callback so listeners receive this subclass; null clears the
 * listener.
 */
package com.mx.torvazo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新容器 of the chat screen: an RTPullListView whose listener gets this type.
 */
public class RefreshableView extends RTPullListView {

	public interface RefreshListener {
		public void onRefresh(RefreshableView view);
	}

	public RefreshableView(Context context) {
		super(context);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshListener(final RefreshListener listener) {
		// Overloads rather than overrides the parent's setter, since the parameter types differ; a
		// bare null argument therefore needs a cast.
		super.setRefreshListener(listener == null ? null : new RTPullListView.RefreshListener() {
			@Override
			public void onRefresh(RTPullListView view) {
				listener.onRefresh(RefreshableView.this);
			}
		});
	}
}
