package com.mx.torvazo.notify;

import android.app.Activity;
import android.os.RemoteException;

import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.ISoundPlayEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.audiorecoder.Mp3Player;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;

import de.greenrobot.event.EventBus;

/**
 * Bridges chat events to a chat screen (NotificationChatActivity, or ChatActivity through
 * ChatActivityControl) and plays voice clips. It registers on
 * EventBus when created, so close must be called to unregister it.
 */
public class NotifyChatControl {

	private Mp3Player mp3Player = new Mp3Player();
	
	private ChatScreen mActivity;

	private String mJid;

	/** What a chat screen gives this control and NotifyChatHelp. */
	public interface ChatScreen {
		void onUiChange(IChatEvent event);

		void onUiChange(ISoundPlayEvent event);

		void sendSoundMessage(long time, String path);
	}

	public <A extends Activity & ChatScreen> NotifyChatControl(String strJid, A activity) {

		mActivity = activity;
		mJid = strJid;
		EventBus.getDefault().register(this);
	}
	/**
	 * Clears the current chat jid and unregisters. It removes the chat and stops playback only
	 * after the application has initialised.
	 */
	public void close(){

		try {
			KernerHouse.instance().setChatFromJid("");
			EventBus.getDefault().unregister(this);
			if(StudyApplication.mInitSuccessful)
			{
				StudyConnectionAdapter.instance().getChatAbility().removeChat(mJid);
				
				mp3Player.stopPlayer();
				 
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		 
	}
	 
 

	// //////////////////////通知////////////////
	 
	public void onEventMainThread(IChatEvent event) {
		
		// Delivered on the main thread, so the activity can touch its views.
		mActivity.onUiChange(event);
	}

	public void onEventMainThread(ISoundPlayEvent event) {
		
		mActivity.onUiChange(event);
	}
	
	public Boolean isPlaying(String id){
		return  mp3Player.isPlaying(id);
	}
	
	public void play(String url,String id){

		  mp3Player.play(url,(Activity) mActivity, id);

	}
	
	public void stop(){
		 mp3Player.stopPlayer();
	}
}
