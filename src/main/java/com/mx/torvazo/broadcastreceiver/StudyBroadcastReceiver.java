/*
 * Registers itself at runtime for the screen-on broadcast and then starts a GetOffLineMessage task
 * each time the screen turns on.
 */
package com.mx.torvazo.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mx.torvazo.asynctask.GetOffLineMessage;

/**
 * 亮屏广播: when the screen comes on, the unread messages are fetched (GetOffLineMessage).
 */
public class StudyBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Guards both directions: no double registration, and no unregistering of a receiver that was
	 * never registered, which unregisterReceiver rejects with an exception.
	 */
	private boolean mRegistered = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			new GetOffLineMessage(context, 0).execute("");
		}
	}

	public void registerScreenActionReceiver(Context context) {
		if (mRegistered)
			return;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		// Screen-on cannot be received through the manifest, so runtime registration is required.
		// It must be undone on the same context.
		context.registerReceiver(this, filter);
		mRegistered = true;
	}

	public void unRegisterScreenActionReceiver(Context context) {
		if (!mRegistered)
			return;
		context.unregisterReceiver(this);
		mRegistered = false;
	}
}
