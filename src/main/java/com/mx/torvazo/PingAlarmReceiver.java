/*
 * Broadcast receiver that asks the connection adapter to ping the server each time the alarm
 * fires.
 */
package com.mx.torvazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mx.torvazo.kernel.StudyConnectionAdapter;

//闹钟广播接收器 -- 也是处理客户端的ping函数服务的
public class PingAlarmReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// When instance() returns null, the ping is skipped silently.
		if (null != StudyConnectionAdapter.instance()) StudyConnectionAdapter.instance().sendServerPing();
	}
}
