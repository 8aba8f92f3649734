/*
 * Broadcast receiver that runs when waiting for a pong times out. It stops the timeout alarm, then
 * starts StudyService again so the connection can be rebuilt.
 */
package com.mx.torvazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.service.StudyService;

/*pong超时闹钟接收器，停止超时闹钟并重新启动服务*/
public class PongTimeoutAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	Log.i("启动连接超时", "*******开始重新登录****");
    	// Because of this null check, the service still starts when no adapter instance exists;
    	// only the alarm stop is skipped.
    	if (null !=  StudyConnectionAdapter.instance()) 
    		StudyConnectionAdapter.instance().stopPongTimeoutAlarm();
    	Intent service = new Intent(context, StudyService.class);
        context.startService(service);
    }
}
