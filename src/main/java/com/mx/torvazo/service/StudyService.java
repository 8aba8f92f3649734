package com.mx.torvazo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.mx.torvazo.control.NotifyControl;
import com.mx.torvazo.kernel.StudyConnectionAdapter;

/**
 * 后台服务: holds the session with the IM server (StudyConnectionAdapter) while the main tab screen lives.
 * Each start (MainTabActivity, PongTimeoutAlarmReceiver) connects again when the session is not up; the
 * notifications of incoming messages come from its NotifyControl. Stopping it (quit) closes the session.
 */
public class StudyService extends Service {
	private NotifyControl mNotifyControl;
	private Thread mConnectThread;

	@Override
	public void onCreate() {
		super.onCreate();
		mNotifyControl = new NotifyControl(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		StudyConnectionAdapter adapter = StudyConnectionAdapter.instance();
		if ((adapter == null || !adapter.isConnected()) && (mConnectThread == null || !mConnectThread.isAlive())) {
			final StudyConnectionAdapter session = StudyConnectionAdapter.open(this);
			mConnectThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						session.login();
					} catch (Exception e) {
						Log.w("StudyService", "登录IM服务器失败", e);
					}
				}
			}, "StudyService");
			mConnectThread.start();
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mNotifyControl.removeEvent();
		if (StudyConnectionAdapter.instance() != null) {
			StudyConnectionAdapter.instance().close();
		}
	}
}
