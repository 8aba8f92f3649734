/*
 * Listens on EventBus for incoming chat messages and read-state changes, and turns the newest
 * received message into a status-bar notification. A received-message chat event reaches
 * onReceiveOneMessage, which may skip the message, picks a summary text by message type, stores
 * the message in mCurrMessage and calls sendNotify. sendNotify rebuilds the whole notification
 * through initNotify, which reads the sound and vibration settings and chooses the target activity
 * from mCurrMessage, so mCurrMessage must be set first. A later read event for the same jid
 * cancels the notifications. The constructor registers with the bus, and removeEvent must be
 * called to unregister.
 */
package com.mx.torvazo.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IMessageEvent;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.ChatActivity;
import com.mx.torvazo.hb.activity.FriendHandleActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.notify.LevelUpNotifyChatActivity;
import com.mx.torvazo.notify.NotificationChatActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 系统通知 管理类
 */
 
public class NotifyControl {

	/**
	 * Last message turned into a notification; initNotify, sendNotify and the read-event handler
	 * all read it.
	 */
	private StudyMessage mCurrMessage;
	private Context mActivity;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	// 通知栏消息
	private int messageNotificationID = 1000;
	/**
	 * The notification, its layout and the manager are rebuilt by initNotify on every sendNotify
	 * call.
	 */
	private Notification messageNotification = null;
	private NotificationManager messageNotificatioManager = null;
	private RemoteViews contentView = null;

	public NotifyControl(Context activity) {
		mActivity = activity;
		// EventBus delivers onEventMainThread methods on the main thread, so the handlers below
		// may touch views and notifications directly.
		EventBus.getDefault().register(this);
	}

	public void removeEvent() {
		// 注销event事件
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(IMessageEvent event) {
		// mCurrMessage is set only just before sendNotify runs initNotify, so once it is non-null
		// the manager has been fetched as well.
		if (mCurrMessage != null && mCurrMessage.getToJid().length() != 0) {
			if (event.getType() == IMessageEvent.eMsgExecution.on_read) {
				if (mCurrMessage.getToJid().equals(event.getJid())) {
					// cancelAll removes every notification posted through this manager, not only
					// the one for this jid.
					this.messageNotificatioManager.cancelAll();
				}
			}
		}
	}

	// 监听收到的聊天消息
	public void onEventMainThread(IChatEvent event) {
		if (event.getType() == IChatEvent.eMsgType.on_receive) {
			List<StudyMessage> list = event.getMessagesList();
			if (list == null || list.size() == 0) {
				return;
			}
			onReceiveOneMessage(list);
		}
	}

	// 提示新消息到来
	public void onReceiveOneMessage(List<StudyMessage> list) {
		if (list.size() == 0) {
			return;
		}
		// Only the last message of a batch is notified; for a batch of three, only the third one
		// is shown.
		StudyMessage message = list.get(list.size() - 1);
		// 处理通知消息，制作tips
		String from = message.getToJid().trim();
		String curJid = KernerHouse.instance().getChatFromJid();
		// The message is skipped when its jid is the chat currently open, unless the home-key flag
		// is set; with that flag set, even the open chat gets a notification.
		if (curJid != null && curJid.length() != 0 && from.equals(curJid)
				&& !KernerHouse.instance().getKeyHomeDown()) {
			return;
		}
		String content;
		// These four types show their text content and type 22 shows its title. Other listed types
		// get a fixed placeholder, and any unlisted type falls to the last branch.
		if (message.getMessageType() == 1
				|| message.getMessageType() == 200
				|| message.getMessageType() == 201
				|| message.getMessageType() == 202) {
			content = message.getTextContent();
		} else if (message.getMessageType() == 2) {
			content = "[图片]";
		} else if (message.getMessageType() == 7) {
			content = "[富文本消息]";
		} else if (message.getMessageType() == 3) {
			content = "[语音消息]";
		} else if (message.getMessageType() == 20) {
			content = "[MP3]";
		} else if (message.getMessageType() == 21) {
			content = "[文件]";
		} else if (message.getMessageType() == 22) {
			content = message.getMessageTitle();
		} else if (message.getMessageType() == 8) {
			content = "[通知]";
		} else {
			content = "[多媒体消息]";
		}
		// Level 1 overrides whatever text the type chose.
		if (message.getLevel() == 1) {
			content = "[通知公告]";
		}
		// Must be stored before sendNotify, because initNotify reads the type and level from it.
		mCurrMessage = message;
		sendNotify(content);
	}

	public void initNotify() {
		this.messageNotification = new Notification();
		this.messageNotification.icon = R.drawable.ic_launcher;
		this.contentView = new RemoteViews(mActivity.getPackageName(),
				R.layout.notify);
		contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
		this.messageNotification.contentView = contentView;
		
		int voice = DBManager.Instance(mActivity).getMySettingDb()
				.queryIsLocalDb().getVoice();
		// A stored value of 1 turns the setting on; any other value leaves it off.
		if (voice == 1) {
			this.messageNotification.defaults |= Notification.DEFAULT_SOUND;
		}
		int shake = DBManager.Instance(mActivity).getMySettingDb()
				.queryIsLocalDb().getShake();
		if (shake == 1) {
			this.messageNotification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		// The LED blinks green, 300 ms on and 3000 ms off.
		this.messageNotification.ledARGB = Color.GREEN;
		this.messageNotification.ledOnMS = 300;
		this.messageNotification.ledOffMS = 3000;
		this.messageNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
		this.messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		this.messageNotificatioManager = (NotificationManager) mActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The checks run in order, so the type check wins. A type-200 message with level 1 still
		// opens FriendHandleActivity, and every level other than 1 or 2 opens
		// NotificationChatActivity.
		if (mCurrMessage.getMessageType() == 200) {
			messageIntent = new Intent(mActivity, FriendHandleActivity.class);
		} else if (mCurrMessage.getLevel() == 1) {
			messageIntent = new Intent(mActivity,
					LevelUpNotifyChatActivity.class);
		} else if (mCurrMessage.getLevel() == 2) {
			messageIntent = new Intent(mActivity, ChatActivity.class);
		} else {
			messageIntent = new Intent(mActivity,
					NotificationChatActivity.class);
		}
	}

	public void sendNotify(String content) {
		initNotify();
		// Runs after initNotify so that the manager exists even on the first call. Earlier
		// notifications are removed, so only the newest stays visible.
		clear();
		messageIntent.putExtra("ID", mCurrMessage.getToJid());
		messageIntent.putExtra("NAME", mCurrMessage.getToName());
		messageNotification.setLatestEventInfo(mActivity,
				mCurrMessage.getToName(), content, messagePendingIntent);
		// FLAG_CANCEL_CURRENT with request code 0 drops any earlier PendingIntent for this intent,
		// so the new ID and NAME extras are the ones delivered.
		messagePendingIntent = PendingIntent.getActivity(mActivity, 0,
				messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		messageNotification.contentIntent = messagePendingIntent;
		messageNotificatioManager.notify(messageNotificationID,
				messageNotification);
		// Each call uses a new id (1000, then 1001, and so on), although clear has already removed
		// the earlier ones.
		messageNotificationID++;
	}

	public void clear() {
		// Before the first notification the manager is still null and nothing is cancelled.
		if (this.messageNotificatioManager != null) {
			this.messageNotificatioManager.cancelAll();
		}
	}
}
