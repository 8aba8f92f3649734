/*
 * Plays a video from the Intent's "url" full screen in landscape, finishing when playback
 * completes or the user backs out. A progress bar stays up until the player is prepared and
 * reappears while the stream buffers. A tap on the video shows a title popup holding back
 * controls; the shared mHandler and runnable hide it after three seconds unless a second tap
 * dismisses it first.
 */
package com.campus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.mx.torvazo.hb.R;

/**
 * 视频播放
 */
public class VideoViewActivity extends Activity implements OnClickListener {
	private VideoView videoView;
	private ProgressBar progressBar;
	private PopupWindow mPop;
	private ImageView backImageView;
	private LayoutInflater mInflater;
	/**
	 * Created on the activity's thread, so the delayed hide runs on the UI thread.
	 */
	Handler mHandler = new Handler();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoview);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		String url = getIntent().getStringExtra("url");

		mInflater = LayoutInflater.from(this);

		// Inflated here, before any listener that reads popupWindowView can fire.
		popupWindowView = mInflater.inflate(R.layout.videoview_title, null);
		backImageView = (ImageView) popupWindowView.findViewById(R.id.back);
		backImageView.setOnClickListener(this);
		popupWindowView.findViewById(R.id.back_text).setOnClickListener(this);
		// Width -1 is MATCH_PARENT; the height is a fixed 80 pixels.
		mPop = new PopupWindow(popupWindowView, -1, 80);

		progressBar = (ProgressBar) this.findViewById(R.id.progress);

		// 设置视频控制器
		Uri uri = Uri.parse(url);
		videoView = (VideoView) this.findViewById(R.id.videoview);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(uri);

		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				progressBar.setVisibility(View.GONE);
			}
		});

		// 播放完成回调
		videoView.start();
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setClickable(true);

		// 缓冲状态监听
		try {
			// Caught together with NoSuchMethodError so platforms lacking setOnInfoListener still
			// play, just without buffering feedback.
			videoView.setOnInfoListener(new OnInfoListener() {

				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					// Buffering start and end show and hide the spinner while the stream stalls.
					if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
						progressBar.setVisibility(View.VISIBLE);
					} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
						progressBar.setVisibility(View.GONE);
					}
					return false;
				}
			});
		} catch (Exception | NoSuchMethodError e) {

		}

		// 为控件设置一个Touch监听
		videoView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 第一個触点被按下(没有上一个触点)
					if (mPop.isShowing()) {
						// The pending auto-hide is cancelled so it cannot fire after a manual
						// dismiss.
						mHandler.removeCallbacks(runnable);
						mPop.dismiss();
					} else {
						mPop.setAnimationStyle(R.style.AnimTop2);
						mPop.setFocusable(false);
						ColorDrawable dw = new ColorDrawable(0xb0000000);
						mPop.setBackgroundDrawable(dw);
						// A negative y offset equal to the view height moves the drop-down from
						// below the video to its top edge.
						mPop.showAsDropDown(v, 0, -v.getHeight());
						mHandler.postDelayed(runnable, 3000);
					}
					break;
				}

				// Returning false leaves the event unconsumed, so the MediaController's own touch
				// handling still runs.
				return false;
			}
		});

		videoView.requestFocus();

	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			mPop.dismiss();
		}
	};
	private View popupWindowView;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回按钮
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v == backImageView) {
			mPop.dismiss();
			finish();
		} else if (v == popupWindowView.findViewById(R.id.back_text)) {
			mPop.dismiss();
			finish();
		}
	}
}
