/*
 * Plays one audio URL at a time with MediaPlayer and animates the current view's background
 * through three strength frames while it plays. startPlayTaskAduio keys playback by an integer
 * index: a new index stops the old player, resets the old view to the third frame and plays the
 * new one. The same index stops playback. TimeThread reposts itself on mHandler every second,
 * cycling codes 1, 2, 3, and the Handler maps each code to a frame. Code 4, sent by stopPlayer,
 * restores the resting frame.
 */
package com.mx.torvazo.audiorecoder;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mx.torvazo.hb.R;

/**
 * 音频播放动画
 */
public class AudioPlayer {
	/**
	 * True from a successful start until stopPlayer. It gates both the tick rescheduling and the
	 * frame switch in the Handler.
	 */
	private boolean mPlayerState = false;
	/**
	 * Index of the item now playing; -1 when nothing plays.
	 */
	private int mIdx = -1;
	private Context mCon;
	private View mSplashView;
	// 线程
	private Thread mThred;
	private TimeThread mTimeTask = new TimeThread();
	MediaPlayer mPlayer = null;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 播放结束
			if (msg.what == 4) {
				// Code 4 resets the frame without checking mPlayerState, because stopPlayer clears
				// the state before sending it.
				if (mSplashView != null)
					mSplashView
							.setBackgroundResource(R.drawable.sf_task_audio_strength3);
			}
			// 播放动画
			else if (mPlayerState)
				switch (msg.what) {
				case 1:
					mSplashView
							.setBackgroundResource(R.drawable.sf_task_audio_strength1);
					break;
				case 2:
					mSplashView
							.setBackgroundResource(R.drawable.sf_task_audio_strength2);
					break;
				case 3:
					mSplashView
							.setBackgroundResource(R.drawable.sf_task_audio_strength3);
					break;
				}
			super.handleMessage(msg);
		}
	};

	public AudioPlayer(Context con, View view) {
		mSplashView = view;
		mCon = con;

		// 启动线程
		mThred = new Thread(mTimeTask);
		// This thread runs one idle tick; playerFileNOw starts the repeating ticks on the
		// handler's thread.
		mThred.start();
	}

	/**
	 * 设置需要操作的图片
	 */
	public void setView(View v) {
		mSplashView = v;
	}

	// 停止
	public void stop() {
		try {
			stopPlayer();
		} catch (Exception e) {
		}
	}

	/**
	 * 播放完成
	 */
	private void sendPlayOverMsg() {
		Message msg = new Message();// 创建消息
		msg.what = 4;
		mHandler.sendMessage(msg);// 发送消息
	}

	/**
	 * 停止播放器
	 */
	public void stopPlayer() {
		try {
			// 播放器处理
			if (mPlayer != null) {
				// The player is stopped and released first. The state is cleared next, so the
				// following tick neither animates nor reschedules itself.
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
				mPlayerState = false;
				mIdx = -1;

				// 停止，更新动画
				sendPlayOverMsg();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggle by index: calling with idx 2 while idx 2 plays stops it; calling with idx 5 stops 2
	 * and plays 5.
	 */
	public void startPlayTaskAduio(String strUrl, View v, int idx) {
		try {
			// 播放录音
			if (idx != mIdx) {
				// 停止当前的
				stopPlayer();

				// 恢复上一个视图的播放图片
				if (mSplashView != null)
					mSplashView
							.setBackgroundResource(R.drawable.sf_task_audio_strength3);

				mIdx = idx;
				mSplashView = v;

				// 启动播放
				playerFileNOw(strUrl);
			}
			// 当前录音正在播放，停止播放
			else
				stopPlayer();
		} catch (Exception e) {
		}
	}

	// 启动播放
	private void playerFileNOw(String strUrl) {
		try {

			Uri uri = Uri.parse(strUrl);
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(mCon, uri);
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayer();
				}
			});
			// prepare is synchronous, so this blocks the calling thread until the source is ready
			// or fails.
			mPlayer.prepare();
			mPlayer.start();

			mPlayerState = true;
			// Removing pending ticks before posting keeps a single tick chain. The first frame
			// changes one second after start.
			mHandler.removeCallbacks(mTimeTask);
			mHandler.postDelayed(mTimeTask, 1000);
		} catch (Exception e1) {
			// The dialog is shown only if the MediaPlayer was constructed before the failure.
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
				new AlertDialog.Builder(mCon).setTitle("播放器提示")
						.setMessage("播放链接不对！")
						.setPositiveButton("确定", null).show();
			}
		}
	}

	/**
	 * Toggle without an index: an existing player is stopped; otherwise the URL starts.
	 */
	public void startPlaytFile(String strUrl) {
		try {
			// 停止播放
			if (mPlayer != null)
				stopPlayer();
			else
				// 启动播放
				playerFileNOw(strUrl);
		} catch (Exception e) {
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	/**
	 * 循环动画线程
	 */
	class TimeThread implements Runnable // 创建线程
	{
		int iLoop = 1;

		@Override
		public void run() {
			Message msg = new Message();// 创建消息
			try {
				if (mPlayerState) {
					msg.what = iLoop; // 设置消息标志
					mHandler.sendMessage(msg); // 发送消息

					// iLoop cycles 1, 2, 3, 1: after sending 3 it becomes 4 and is reset to 1.
					iLoop++;
					if (iLoop >= 4)
						iLoop = 1;
				}
				// Reschedules itself only while playing; playerFileNOw starts the tick again.
				if (mPlayerState) {
					mHandler.removeCallbacks(this);
					mHandler.postDelayed(this, 1000);// 每1秒发送一次消息给主线程
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
