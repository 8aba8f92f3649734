/*
 * Forwards every chat, message-state and roster event posted on EventBus to
 * SecondActivity.onUiChange on the main thread. The constructor registers, and removeEvent must be
 * called when the activity ends so the bus stops holding this object.
 */
package com.mx.torvazo.control;

import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IMessageEvent;
import com.mx.torvazo.Interceptor.IRosterEvent;
import com.mx.torvazo.hb.activity.SecondActivity;

import de.greenrobot.event.EventBus;

public class SecondActivityControl {

	private SecondActivity mActivity;

	public SecondActivityControl(SecondActivity activity) {
		this.mActivity = activity;
		// 注册event事件
		EventBus.getDefault().register(this);
	}

	public void removeEvent() {
		// 注销event事件
		EventBus.getDefault().unregister(this);
	}

	// 监听聊天事件
	public void onEventMainThread(IChatEvent event) {
		mActivity.onUiChange(event);
	}

	// 监听到消息状态改变
	public void onEventMainThread(IMessageEvent event) {
		mActivity.onUiChange(event);
	}

	// 监听到花名册改变
	public void onEventMainThread(IRosterEvent event) {
		mActivity.onUiChange(event);
	}

}
