/*
 * Plays audio by id on one shared MediaPlayer and reports progress through EventBus
 * ISoundPlayEvent posts. A buffering event is posted when a play begins and a start event after
 * prepare. An end event is posted on stop, completion or failure, or when a different id replaces
 * the current one. play prepares on a new thread, and stopPlayer releases the player and nulls it
 * so a pending prepare is not started.
 */
package com.mx.torvazo.audiorecoder;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.mx.torvazo.Interceptor.ISoundPlayEvent;

import de.greenrobot.event.EventBus;

public class Mp3Player {

	private MediaPlayer player;
	private Thread mPlayThread;
	private boolean bIsRuning;
	private String mId = "";

	public void play(final String path, final Context context, final String id) {
		// 开启一个线程播放音乐
		mPlayThread = new Thread(new Runnable() {
			@Override
			public void run() {
				bIsRuning = true;

				MediaPlayer p;
				try {
					synchronized (Mp3Player.this) {
						if (player == null) {
							player = new MediaPlayer();
						}
						p = player;

						// 播放之前关闭上一次的播放
						if (p.isPlaying()) {
							p.stop();
						}
						// 有其他的id 发送end事件
						if (mId != null && mId.length() > 0 && !mId.equals(id))
							EventBus.getDefault().post(
									new ISoundPlayEvent(
											ISoundPlayEvent.eSound.on_play_end, mId));
						// The end event above goes out only when the previous id differs, so
						// replaying the same id yields just buffer and start events.
						mId = id;
						EventBus.getDefault().post(
								new ISoundPlayEvent(
										ISoundPlayEvent.eSound.on_play_buff, mId));
						p.setOnCompletionListener(new MyPlayerListener());
						// reset returns the reused player to idle so setDataSource can be called
						// on it again.
						p.reset();
						Uri uri = Uri.parse(path);
						p.setDataSource(context, uri);
					}
					// prepare runs outside the lock, so stopPlayer on the UI thread never waits for it.
					p.prepare();
					synchronized (Mp3Player.this) {
						// A player that stopPlayer released meanwhile is not started.
						if (p == player) {
							p.start();
							// 发送开始播放事件
							EventBus.getDefault().post(
									new ISoundPlayEvent(
											ISoundPlayEvent.eSound.on_play_start, mId));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On failure, the end event carries the requested id rather than mId.
					EventBus.getDefault().post(
							new ISoundPlayEvent(
									ISoundPlayEvent.eSound.on_play_end, id));
				}
				bIsRuning = false;
			}
		});
		// A thread starts only when bIsRuning is false, so a play call made while another is still
		// preparing is dropped.
		if (!bIsRuning)
			mPlayThread.start();
	}

	public Boolean isPlaying(String id) {
		// True only for the id last passed to play, and only while the player reports that it is
		// playing.
		if (player != null && player.isPlaying() && mId.equals(id))
			return true;
		return false;
	}

	public synchronized void stopPlayer() {
		try {
			// 播放器处理
			if (player != null) {
				
				player.stop();
				player.release();
				EventBus.getDefault().post(
						new ISoundPlayEvent(
								ISoundPlayEvent.eSound.on_play_end, mId));
				player = null;
				mId = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final class MyPlayerListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			EventBus.getDefault().post(
					new ISoundPlayEvent(ISoundPlayEvent.eSound.on_play_end, mId));
		}
	}

}
