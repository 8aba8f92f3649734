/*
 * Two independent jobs live here. An instance listens on EventBus, recounts unread messages from
 * the database on each chat or message event, and pushes the total to the tab screen. The static
 * sendTask2Service splits the stored play logs between two upload calls and deletes each batch
 * once it has been accepted.
 */
package com.mx.torvazo.control;

import android.app.Activity;
import android.content.Context;

import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IMessageEvent;
import com.mx.torvazo.asynctask.RmsPlayLog;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.db.NotifyMessageDb;
import com.mx.torvazo.model.PlayLogModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Control of the main tab screen: keeps the unread count on the messages tab (tab 2) up to date
 * from the chat events, and uploads the play logs a player leaves behind (sendTask2Service).
 * Registers on EventBus when created; removeEvent must be called when the screen ends.
 */
public class MainTabControl {

	/** the messages tab of MainTabActivity.updateBadge */
	private static final int MESSAGE_TAB = 2;

	/** the tab screen (MainTabActivity) */
	private Activity mActivity;

	public MainTabControl(Activity activity) {
		mActivity = activity;
		// Registering and counting in the constructor puts the badge right before any event
		// arrives. EventBus keeps the instance, and with it the activity, until removeEvent is
		// called.
		EventBus.getDefault().register(this);
		updateMessageBadge();
	}

	public void removeEvent() {
		EventBus.getDefault().unregister(this);
	}

	// 收到或发出消息
	public void onEventMainThread(IChatEvent event) {
		// Only received messages can raise the unread count; other chat events are ignored here.
		if (event.getType() == IChatEvent.eMsgType.on_receive) {
			updateMessageBadge();
		}
	}

	// 消息已读或删除
	public void onEventMainThread(IMessageEvent event) {
		updateMessageBadge();
	}

	/**
	 * 未读消息数: notices (level 1), chats (2) and group messages (3) not read yet.
	 */
	private void updateMessageBadge() {
		// A screen without a public updateBadge(int, String) makes getMethod throw. The catch only
		// logs it, so the badge is simply not updated.
		try {
			NotifyMessageDb db = DBManager.Instance(mActivity).getNotifyMessageDb();
			int count = 0;
			// The count is rebuilt from the database on every event rather than adjusted, so it
			// cannot drift. Example: 2 unread notices, 3 chats and 0 group messages show 5.
			for (int level = 1; level <= 3; level++) {
				count += db.queryNotifyMessageNotReadCount("", level);
			}
			// MainTabActivity.updateBadge(int, String), called by name so that this class, which
			// the web and video screens use for sendTask2Service, does not need the tab screen
			mActivity.getClass().getMethod("updateBadge", int.class, String.class)
					.invoke(mActivity, MESSAGE_TAB, String.valueOf(count));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传播放记录: the play logs stored for playFrom (tb_PlayLog) go to the server; the ones the
	 * server took are removed. Logs of a library resource (with a playRmsSid) go to the rms
	 * interface, the others to the app server.
	 */
	public static void sendTask2Service(Context context, String playFrom) {
		// The application context is used because the upload callbacks can run after the calling
		// screen is gone.
		final Context appContext = context.getApplicationContext();
		List<PlayLogModel> logs = new ArrayList<PlayLogModel>();
		try {
			DBManager.Instance(appContext).getTbPlayLog().queryPlayLogs(logs, playFrom);
		} catch (Exception e) {
			e.printStackTrace();
			// When the logs cannot be read, nothing is uploaded.
			return;
		}
		List<PlayLogModel> rmsLogs = new ArrayList<PlayLogModel>();
		List<PlayLogModel> appLogs = new ArrayList<PlayLogModel>();
		for (PlayLogModel log : logs) {
			String sid = log.getPlayRmsSid();
			if (sid != null && sid.length() > 0)
				rmsLogs.add(log);
			else
				appLogs.add(log);
		}
		RmsPlayLog rmsPlayLog = new RmsPlayLog(appContext);
		// One callback serves both uploads. onSuccess casts its data to a list of PlayLogModel and
		// deletes exactly those rows, so RmsPlayLog must pass back the logs of that batch.
		AsyEvent deleteWhenDone = new AsyEvent() {
			@Override
			public void onStart() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				DBManager.Instance(appContext).getTbPlayLog().delPlayLogs((List<PlayLogModel>) data);
			}

			@Override
			public void onFailure(Object data) {
				// kept for the next upload
			}
		};
		// An empty group is skipped, so no request is sent without logs.
		if (!rmsLogs.isEmpty())
			rmsPlayLog.rmsBrowsingTime(rmsLogs, deleteWhenDone);
		if (!appLogs.isEmpty())
			rmsPlayLog.updateBrowsingTime(appLogs, deleteWhenDone);
	}
}
