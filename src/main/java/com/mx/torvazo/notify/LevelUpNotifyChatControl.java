/*
 * Passes chat events from the EventBus to LevelUpNotifyChatActivity for one chat partner. The
 * constructor registers for events and close undoes that, so close must run when the activity ends
 * or the bus keeps calling it.
 */
package com.mx.torvazo.notify;

import android.os.RemoteException;

import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;

import de.greenrobot.event.EventBus;

public class LevelUpNotifyChatControl {

	private LevelUpNotifyChatActivity mActivity;
	private String mJid;

	public LevelUpNotifyChatControl(String pStrFromJid, LevelUpNotifyChatActivity pLevelUpChatActivity) {
		mJid = pStrFromJid;
		mActivity = pLevelUpChatActivity;
		EventBus.getDefault().register(this);
	}

	public void close() {
		try {
			KernerHouse.instance().setChatFromJid("");
			EventBus.getDefault().unregister(this);
			if( StudyApplication.mInitSuccessful ) {
				StudyConnectionAdapter.instance().getChatAbility().removeChat(mJid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * EventBus finds this method by its name and calls it on the main thread, so onUiChange may
	 * update views directly.
	 */
	public void onEventMainThread(IChatEvent pIChatEvent) {
		mActivity.onUiChange(pIChatEvent);
	}
	
	
}
