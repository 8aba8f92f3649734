/*
 * Relays roster-change and roster-add events from EventBus to ThirdActivity.onUiChange on the main
 * thread.
 */
package com.mx.torvazo.control;

import com.mx.torvazo.Interceptor.IRosterEvent;
import com.mx.torvazo.Interceptor.IRousterAddEvent;
import com.mx.torvazo.hb.activity.ThirdActivity;

import de.greenrobot.event.EventBus;

public class ThirdActivityControl {

	private ThirdActivity mActivity;

	public ThirdActivityControl(ThirdActivity activity) {
		this.mActivity = activity;
		// Registration starts delivery at once; removeEvent must balance it when the activity
		// ends.
		EventBus.getDefault().register(this);
	}

	public void removeEvent() {
		// 注销event事件
		EventBus.getDefault().unregister(this);
	}

	// 监听花名册变化
	public void onEventMainThread(IRosterEvent event) {
		mActivity.onUiChange(event);
	}

	// 监听花名册添加
	public void onEventMainThread(IRousterAddEvent event) {
		mActivity.onUiChange(event);
	}
}
