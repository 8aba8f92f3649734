/*
 * Plays one audio item at a time, keyed by a string id, and animates the current view with one of
 * two drawable sets chosen by type. Type 0 selects the task-strength frames; any other value
 * selects the button frames. Preparation runs on a PlayerThread while the state is PRAPARED, and
 * during that time the ticks show buffering frames. Once prepared, the worker publishes its player
 * under this object's lock and the state becomes PLAYING. mPending marks the current request, so
 * stopPlayer or a newer request makes a stale worker release its player instead of starting it.
 * Handler code 100 shows an error toast, and code 4 restores the resting frame.
 */
package com.mx.torvazo.audiorecoder;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mx.torvazo.hb.R;

/**
 * 音频播放动画
 */
public class HomeworkAudioPlayer {
	private String mId;
	private int type;
	private Context mCon;
	private View mSplashView;
	// 线程
	private Thread mThred;
	MediaPlayer mPlayer = null;
	
	// 播放状态枚举值
	private enum PLAYER_STATE {
		IDLE,		// 空闲
		PLAYING,	// 播放中
		STOPING,	// 停止中
		PRAPARED	// 播放准备中
	}
	
	/**
	 * Written by the preparing worker and read on the Handler's thread, hence volatile.
	 */
	private volatile PLAYER_STATE mPlayerState = PLAYER_STATE.IDLE;
	// 动画定时任务
	private final TimeThread mTimeRunnable = new TimeThread();
	// 正在准备中的播放请求
	private volatile PlayerThread mPending = null;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Code 100 also reaches the else branch below, where it matches no animation frame.
			if(msg.what == 100)
			{
				Toast.makeText(mCon, "播放链接存在问题！", Toast.LENGTH_SHORT).show();
				super.handleMessage(msg);
			}
			
			// 播放结束
			if (msg.what == 4) {
				if (mSplashView != null) {
					if(type == 0)
					{
						mSplashView.setBackgroundResource(R.drawable.sf_task_audio_strength3);
					}
					else{
						mSplashView.setBackgroundResource(R.drawable.andr_rtxt_btnsound3);
					}
				}

			}
			// 播放动画
			else {
				if (mPlayerState == PLAYER_STATE.PLAYING)
					switch (msg.what) {
					case 1:
						if(type == 0)
							mSplashView.setBackgroundResource(R.drawable.sf_task_audio_strength1);
						else
							mSplashView.setBackgroundResource(R.drawable.andr_rtxt_btnsound1);
						break;
					case 2:
						if(type == 0)
							mSplashView.setBackgroundResource(R.drawable.sf_task_audio_strength2);
						else
							mSplashView.setBackgroundResource(R.drawable.andr_rtxt_btnsound2);
						break;
					case 3:
						if(type == 0)
							mSplashView.setBackgroundResource(R.drawable.sf_task_audio_strength3);
						else
							mSplashView.setBackgroundResource(R.drawable.andr_rtxt_btnsound3);
						break;
					}
				// While preparing, the same tick codes drive buferUi's loading frames instead.
				if(mPlayerState == PLAYER_STATE.PRAPARED)
					buferUi(msg.what);
			}
			super.handleMessage(msg);
		}
	};

	public HomeworkAudioPlayer(Context con, View view,int type) {
		mSplashView = view;
		mCon = con;

		// 启动线程
		mThred = new Thread(mTimeRunnable);
		mThred.start();
		
		// type is assigned after the tick thread starts; that first tick is idle and posts
		// nothing, so no tick reads type before this.
		this.type = type;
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
	public synchronized void stopPlayer() {
		// Covers both a live player and a request still preparing. Clearing mPending makes that
		// worker release its player once prepare returns. When neither exists, nothing happens and
		// no code 4 is sent.
		try {
			// 播放器处理
			if (mPlayer != null) 
			{
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
				mPlayerState = PLAYER_STATE.IDLE;
				mId = "";

				// 停止，更新动画
				sendPlayOverMsg();
			}
			else if (mPending != null)
			{
				mPending = null;
				mPlayerState = PLAYER_STATE.IDLE;
				mId = "";

				// 停止，更新动画
				sendPlayOverMsg();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same id toggles playback off. A different id stops the current item, even one still
	 * preparing, and starts the new URL. mId starts null, so the first call always starts.
	 */
	public void startPlayTaskAduio(String strUrl, View v, String idx) {
		try 
		{
			// 播放录音
			if (!idx.equals(mId)) 
			{
				// 停止当前的
				stopPlayer();

				// 恢复上一个视图的播放图片
				if (mSplashView != null)
					if(type == 0)
					{
						mSplashView
						.setBackgroundResource(R.drawable.sf_task_audio_strength3);
					}
					else{
						mSplashView
						.setBackgroundResource(R.drawable.andr_rtxt_btnsound3);
					}

				mId = idx;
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
	
	/**
	 * Preparation runs off the calling thread so prepare does not block the UI; the worker
	 * publishes its player under this object's lock.
	 */
	private void runPlayerThread(String url)
	{
		PlayerThread _pt = new PlayerThread(url);
		synchronized (this) {
			mPending = _pt;
			mPlayerState = PLAYER_STATE.PRAPARED;
		}
		// The tick is restarted at once so the first buffering frame appears immediately, and
		// removing it first keeps a single chain.
		mHandler.removeCallbacks(mTimeRunnable);
		mHandler.post(mTimeRunnable);
		Thread _th = new Thread(_pt);
		_th.start();
	}

	// 启动播放
	private void playerFileNOw(String strUrl) {
		runPlayerThread(strUrl);
	}

	/**
	 * Toggle: stops if anything is playing or preparing; otherwise starts.
	 */
	public void startPlaytFile(String strUrl) {
		try {
			// 停止播放
			if (mPlayer != null || mPending != null)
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
				// When the state leaves PLAYING and PRAPARED, no repost happens and the chain ends
				// until runPlayerThread posts it again.
				if (mPlayerState == PLAYER_STATE.PLAYING || mPlayerState == PLAYER_STATE.PRAPARED) {
					msg.what = iLoop; // 设置消息标志
					mHandler.sendMessage(msg); // 发送消息

					iLoop++;
					if (iLoop >= 4)
						iLoop = 1;
					mHandler.postDelayed(this, 1000);// 每1秒发送一次消息给主线程
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class PlayerThread implements Runnable // 创建线程
	{
		public PlayerThread(String strUrl)
		{
			mStrUrl = strUrl;
		}
		
		String mStrUrl;
		
		@Override
		public void run() {
			MediaPlayer player = null;
			try {
				
				// The state is set to PRAPARED before this thread starts so ticks show buffering frames while prepare blocks.
				Uri uri = Uri.parse(mStrUrl);
				player = new MediaPlayer();
				player.setDataSource(mCon, uri);
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Completion goes through stopPlayer, which releases the player and sends
						// code 4.
						stopPlayer();
					}
				});
				player.prepare();

				synchronized (HomeworkAudioPlayer.this) {
					// A mismatch means stopPlayer cleared the request or a newer runPlayerThread
					// replaced it.
					if (mPending != this) {
						player.release();
						return;
					}
					player.start();
					mPending = null;
					mPlayer = player;
					mPlayerState = PLAYER_STATE.PLAYING;
				}
			}
			catch (Exception e1) {
				// The error toast is sent only when this request is still the current one.
				if (player != null)
					player.release();
				synchronized (HomeworkAudioPlayer.this) {
					if (mPending == this) {
						mPending = null;
						mPlayerState = PLAYER_STATE.IDLE;
						Message msg = new Message();// 创建消息
						msg.what = 100;
						mHandler.sendMessage(msg);// 发送消息
					}
				}
			}
		}
	}
	
	/**
	 * Maps tick codes 1–3 to buffering frames; other codes leave the view unchanged.
	 */
	private void buferUi(int msgWhat){
		switch(msgWhat){
			case 1:
				mSplashView.setBackgroundResource(R.drawable.f_f);
				break;
			case 2:
				mSplashView.setBackgroundResource(R.drawable.f_s);
				break;
			case 3:
				mSplashView.setBackgroundResource(R.drawable.f_t);
				break;
		}
	}
}
