package com.mx.torvazo.control;

import android.os.RemoteException;

import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.ISoundPlayEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.audiorecoder.Mp3Player;
import com.mx.torvazo.hb.activity.ChatActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;

import de.greenrobot.event.EventBus;

/**
 * Control of the one-to-one chat (the twin of NotifyChatControl for ChatActivity): brings the chat
 * and sound events to the screen on the main thread and plays sound notifications. Registers on
 * EventBus when created; close must be called when the screen ends.
 */
public class ChatActivityControl {

	private final Mp3Player mp3Player = new Mp3Player();
	private final ChatActivity mActivity;
	private final String mJid;

	public ChatActivityControl(String jid, ChatActivity activity) {
		mJid = jid;
		mActivity = activity;
		EventBus.getDefault().register(this);
	}

	/**
	 * Clears the current chat and unregisters; the XMPP chat is closed once the session runs.
	 */
	public void close() {
		KernerHouse.instance().setChatFromJid("");
		EventBus.getDefault().unregister(this);
		mp3Player.stopPlayer();
		if (StudyApplication.mInitSuccessful) {
			try {
				StudyConnectionAdapter.instance().getChatAbility().removeChat(mJid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(IChatEvent event) {
		mActivity.onUiChange(event);
	}

	public void onEventMainThread(ISoundPlayEvent event) {
		mActivity.onUiChange(event);
	}

	public Boolean isPlaying(String id) {
		return mp3Player.isPlaying(id);
	}

	public void play(String url, String id) {
		mp3Player.play(url, mActivity, id);
	}

	public void stop() {
		mp3Player.stopPlayer();
	}
}
