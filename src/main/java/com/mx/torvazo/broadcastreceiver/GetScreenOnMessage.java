package com.mx.torvazo.broadcastreceiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mx.torvazo.asynctask.GetOffLineMessage;
import com.mx.torvazo.control.NotifyControl;

//实现点亮屏幕也能拉取消息
public class GetScreenOnMessage extends Service{
		
	private StudyBroadcastReceiver mBroadcastReceiver = new StudyBroadcastReceiver();
	
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onDestroy() {
			   mBroadcastReceiver.unRegisterScreenActionReceiver(this);
			super.onDestroy();
		}

		@Override
		public void onCreate() {
			new NotifyControl(this);
			GetOffLineMessage getOffLineMessage = new GetOffLineMessage(this,0);
			getOffLineMessage.execute("");//取未读消息
			//注册亮屏广播接受者
		    mBroadcastReceiver.registerScreenActionReceiver(this);
			super.onCreate();
		}

		
	
}
