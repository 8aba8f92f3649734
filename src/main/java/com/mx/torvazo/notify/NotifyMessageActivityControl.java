/*
 * Relays chat and message events from the default EventBus to the activity on the main thread;
 * registration happens in the constructor, and removeEvent stops delivery.
 */
package com.mx.torvazo.notify;

import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IMessageEvent;

import de.greenrobot.event.EventBus;

public class NotifyMessageActivityControl {
	private NotificationMessageActivity mActivity;

	public NotifyMessageActivityControl(NotificationMessageActivity activity) {
		this.mActivity = activity;
		EventBus.getDefault().register(this);
	}

	public void removeEvent() {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(IChatEvent event) {
		mActivity.onUiChange(event);
	}

	public void onEventMainThread(IMessageEvent event) {
		mActivity.onUiChange(event);

	}

}
