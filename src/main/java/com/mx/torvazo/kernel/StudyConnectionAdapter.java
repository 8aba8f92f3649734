/*
 * Holds a single static session. open replaces it, closing any previous one. login must then
 * connect it before isConnected turns true and the repeating ping alarm starts. sendServerPing
 * pairs each ping with a one-shot pong alarm that the matching reply cancels, and close cancels
 * both alarms. login and close also set the shared flags StudyApplication.mIsNetConnect and
 * mInitSuccessful.
 */
package com.mx.torvazo.kernel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.mx.torvazo.PingAlarmReceiver;
import com.mx.torvazo.PongTimeoutAlarmReceiver;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.utils.PreferencesUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * 长连接: the session's one XMPPConnection to the IM server (StudyApplication.HOST), logged in with the stored
 * account, with the chat and roster abilities built on it. A ping alarm (PingAlarmReceiver) sends the server a
 * ping; a pong timeout alarm (PongTimeoutAlarmReceiver) restarts the service when no pong comes back in time.
 * Made and closed by StudyService; it exists (not yet connected) as soon as the service is started.
 */
public class StudyConnectionAdapter {
	/** 心跳间隔 */
	public static final long PING_INTERVAL = 15 * 60 * 1000L;
	/** 等待pong的时间 */
	public static final long PONG_TIMEOUT = 30 * 1000L;

	/**
	 * Set only in open and cleared only by close of the same object, so an older session's close
	 * cannot clear a newer one.
	 */
	private static StudyConnectionAdapter instance;

	/** 上次取新闻 / 新闻图片的时间 (GetLastNews, GetNewsPic) */
	public long lNewsTime;
	public long lNewsPic;

	private final Service mService;
	private final XMPPConnection mConnection;
	private final ChatAbility mChatAbility;
	private final RousterAbility mRosterAbility;
	private final PendingIntent mPingIntent;
	private final PendingIntent mPongIntent;

	private StudyConnectionAdapter(Service service) {
		mService = service;
		// Only configured here; nothing touches the network until login.
		mConnection = new XMPPConnection(new ConnectionConfiguration(StudyApplication.HOST, StudyApplication.PORT));
		// Both pending intents use request code 0. Their target classes differ, so they are
		// separate and can be cancelled one at a time.
		mPingIntent = PendingIntent.getBroadcast(service, 0, new Intent(service, PingAlarmReceiver.class),
				PendingIntent.FLAG_IMMUTABLE);
		mPongIntent = PendingIntent.getBroadcast(service, 0, new Intent(service, PongTimeoutAlarmReceiver.class),
				PendingIntent.FLAG_IMMUTABLE);
		mChatAbility = new ChatAbility(mConnection, service);
		mRosterAbility = new RousterAbility(service);
	}

	/** 当前的连接, or null while the service has none */
	public static StudyConnectionAdapter instance() {
		return instance;
	}

	/**
	 * Makes the service's session (ending the one before) with its abilities, not logged in yet: callers may use
	 * it at once; {@link #login()} connects it.
	 */
	public static synchronized StudyConnectionAdapter open(Service service) {
		// Runs the old session's close while still holding the class lock; close locks the same
		// class again, which the lock allows.
		if (instance != null) {
			instance.close();
		}
		instance = new StudyConnectionAdapter(service);
		return instance;
	}

	/** Connects and logs in with the stored account, then sets the ping alarm (network: not on the UI thread). */
	public void login() throws XMPPException {
		String login = PreferencesUtils.getSharePreStr(mService, "account_username").trim();
		String password = PreferencesUtils.getSharePreStr(mService, "account_password").trim();
		// connect and login throw XMPPException on failure. In that case no listener is added, no
		// flag is set and no ping alarm starts.
		mConnection.connect();
		mConnection.login(login, password);
		mConnection.addConnectionListener(new ConnectionListener() {
			public void connectionClosed() {
			}

			public void connectionClosedOnError(Exception e) {
				StudyApplication.mIsNetConnect = false;
			}

			public void reconnectingIn(int seconds) {
			}

			public void reconnectionSuccessful() {
				StudyApplication.mIsNetConnect = true;
			}

			public void reconnectionFailed(Exception e) {
			}
		});
		// Set only after a successful login.
		StudyApplication.mIsNetConnect = true;
		StudyApplication.mInitSuccessful = true;
		// The first ping comes one interval after login, then roughly every 15 minutes; the timing
		// is inexact and can wake the device.
		alarmManager().setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + PING_INTERVAL, PING_INTERVAL, mPingIntent);
	}

	public boolean isConnected() {
		return mConnection.isConnected() && mConnection.isAuthenticated();
	}

	public XMPPConnection getConnection() {
		return mConnection;
	}

	public ChatAbility getChatAbility() {
		return mChatAbility;
	}

	public RousterAbility getRosterAbility() {
		return mRosterAbility;
	}

	/** 发送ping (XEP-0199); the pong timeout alarm waits for the answer. */
	public void sendServerPing() {
		// When there is no connection, no ping is sent and no pong alarm is set.
		if (!mConnection.isConnected()) {
			return;
		}
		IQ ping = new IQ() {
			@Override
			public String getChildElementXML() {
				return "<ping xmlns=\"urn:xmpp:ping\"/>";
			}
		};
		ping.setTo(mConnection.getServiceName());
		// The listener matches only this ping's packet ID. On the reply it removes itself and
		// cancels the pong alarm.
		mConnection.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				mConnection.removePacketListener(this);
				stopPongTimeoutAlarm();
			}
		}, new PacketIDFilter(ping.getPacketID()));
		// The alarm and listener are set before the packet is sent, so even a very fast reply
		// finds an alarm to cancel. Without a reply the alarm fires after 30 seconds.
		alarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + PONG_TIMEOUT,
				mPongIntent);
		mConnection.sendPacket(ping);
	}

	public void stopPongTimeoutAlarm() {
		alarmManager().cancel(mPongIntent);
	}

	/** Ends the session: alarms off, listeners off, disconnected (on a thread of its own: network). */
	public void close() {
		alarmManager().cancel(mPingIntent);
		stopPongTimeoutAlarm();
		mChatAbility.logout();
		// Disconnecting uses the network, so it runs on a separate thread and close returns at
		// once; errors are only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mConnection.disconnect();
				} catch (Exception e) {
					Log.w("StudyConnectionAdapter", e);
				}
			}
		}, "StudyConnectionAdapter").start();
		StudyApplication.mInitSuccessful = false;
		synchronized (StudyConnectionAdapter.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) mService.getSystemService(Context.ALARM_SERVICE);
	}
}
