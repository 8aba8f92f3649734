/*
 * Wraps a VideoView with a title bar, a loading spinner and a MyMediaController, and wires them
 * together. loadVideo shows the spinner and sets the path; the prepared listener hides it, seeks
 * to the saved start and calls startPlay. One Handler carries two messages: a progress refresh
 * that repeats every 500 ms while playing, and a delayed hide of both bars. Controller buttons
 * come back through mMediaControl, and every state change is reported to the optional
 * VideoPlayCallbackImpl, which may be null at any time.
 */
package com.mx.torvazo.view.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.mx.torvazo.hb.R;

/**
 * 视频播放器: a VideoView with a title bar (back, title) and a MyMediaController (play/pause,
 * 10 s back and forward, progress, page switch). A tap shows the bars, which hide again after
 * three seconds of playing. The host hears about it through VideoPlayCallbackImpl.
 */
public class MyVideoPlayer extends RelativeLayout {

	/**
	 * Host hooks, each called after the player has already updated its own controls; every call
	 * site skips them while no callback is set.
	 */
	public interface VideoPlayCallbackImpl {
		void onVideoPrepared(MediaPlayer player);

		void onVideoPlay();

		void onVideoPause();

		void onPlayFinish(MediaPlayer player);

		void onBackClick();

		void onVideoPlayError(MediaPlayer player, int what, int extra);

		void onSwitchPageType();
	}

	private static final int MSG_UPDATE_PROGRESS = 1;
	private static final int MSG_HIDE_CONTROLLER = 2;
	private static final int HIDE_DELAY = 3000;

	private VideoView mVideoView;
	private MyMediaController mController;
	private View mTitleBar;
	private TextView mTitle;
	private View mLoading;
	private VideoPlayCallbackImpl mCallback;
	private MyMediaController.PageType mPageType = MyMediaController.PageType.SHRINK;
	/**
	 * Start position in milliseconds for the next prepared video; 0, or anything not below the
	 * duration, means play from the start.
	 */
	private int mSeekToMs;

	/**
	 * MSG_UPDATE_PROGRESS re-posts itself every 500 ms only while the video is still playing, so
	 * pausing or finishing ends the loop with no extra work.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE_PROGRESS) {
				updateProgress();
				if (mVideoView.isPlaying())
					sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
			} else if (msg.what == MSG_HIDE_CONTROLLER) {
				showController(false);
			}
		}
	};

	public MyVideoPlayer(Context context) {
		this(context, null);
	}

	public MyVideoPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.video_player_layout, this);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mController = (MyMediaController) findViewById(R.id.controller);
		mTitleBar = findViewById(R.id.ll_back_container);
		mTitle = (TextView) findViewById(R.id.title);
		mLoading = findViewById(R.id.progressbar);
		mController.setPageType(mPageType);
		// Field initializers run before this constructor body, so mMediaControl is already
		// assigned when handed to the controller.
		mController.setMediaControl(mMediaControl);
		findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null)
					mCallback.onBackClick();
			}
		});
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mLoading.setVisibility(View.GONE);
				mController.setAllTimeTxt(mVideoView.getDuration());
				if (mCallback != null)
					mCallback.onVideoPrepared(mp);
				// Example: a seekTo of 90 s becomes 90000 ms, applied only if the video is longer
				// than that; otherwise playback starts at 0.
				if (mSeekToMs > 0 && mSeekToMs < mVideoView.getDuration())
					mVideoView.seekTo(mSeekToMs);
				startPlay();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Removing also drops a refresh already queued; the bars stay shown with no hide
				// scheduled.
				mHandler.removeMessages(MSG_UPDATE_PROGRESS);
				mController.playFinish(mVideoView.getDuration());
				showController(true);
				if (mCallback != null)
					mCallback.onPlayFinish(mp);
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mLoading.setVisibility(View.GONE);
				mHandler.removeMessages(MSG_UPDATE_PROGRESS);
				mController.setPlayState(MyMediaController.PlayState.PAUSE);
				if (mCallback != null)
					mCallback.onVideoPlayError(mp, what, extra);
				// Returning true marks the error handled, so VideoView skips its own error dialog.
				return true;
			}
		});
	}

	private final MyMediaController.MediaControlImpl mMediaControl = new MyMediaController.MediaControlImpl() {
		@Override
		public void onPlayTurn() {
			if (mVideoView.isPlaying())
				pausePlay();
			else
				startPlay();
		}

		@Override
		public void onSeekBackTurn(int seekTime) {
			// Clamped at 0: stepping back 10000 ms from 4000 ms seeks to 0, not to a negative
			// position.
			seekTo(Math.max(0, mVideoView.getCurrentPosition() - seekTime));
		}

		@Override
		public void onSeekSpeedTurn(int seekTime) {
			// Clamped at the duration: stepping 10000 ms forward from 95000 ms in a 100000 ms
			// video seeks to 100000.
			seekTo(Math.min(mVideoView.getDuration(), mVideoView.getCurrentPosition() + seekTime));
		}

		@Override
		public void onProgressTurn(MyMediaController.ProgressState state, int progress) {
			// START stops the auto-hide so the bars stay while dragging, DOING seeks on every
			// change, and any other state restarts the hide timer.
			if (state == MyMediaController.ProgressState.START) {
				mHandler.removeMessages(MSG_HIDE_CONTROLLER);
			} else if (state == MyMediaController.ProgressState.DOING) {
				// progress is a percentage; the long cast keeps duration times 100 from
				// overflowing int. Example: 25 of a 200000 ms video seeks to 50000 ms.
				seekTo((int) ((long) mVideoView.getDuration() * progress / 100));
			} else {
				hideControllerLater();
			}
		}

		@Override
		public void onPageTurn() {
			// Only flips the stored type and tells the controller and host; this view changes none
			// of its own sizes.
			mPageType = mPageType == MyMediaController.PageType.SHRINK ? MyMediaController.PageType.EXPAND
					: MyMediaController.PageType.SHRINK;
			mController.setPageType(mPageType);
			if (mCallback != null)
				mCallback.onSwitchPageType();
		}

		@Override
		public void alwaysShowController() {
			// Cancelling first keeps a pending hide from removing the bars after this call.
			mHandler.removeMessages(MSG_HIDE_CONTROLLER);
			showController(true);
		}
	};

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		mCallback = callback;
	}

	public void setTitleContent(String title) {
		mTitle.setText(title == null ? "" : title);
	}

	/**
	 * Starts loading the video; it plays once prepared, from getSeekTo() seconds.
	 */
	public void loadVideo(VideoData video) {
		// Seconds to milliseconds; the seek itself waits for onPrepared, and nothing plays until
		// that listener calls startPlay.
		mSeekToMs = video.getSeekTo() * 1000;
		mLoading.setVisibility(View.VISIBLE);
		showController(true);
		mVideoView.setVideoPath(video.getVideoUrl());
	}

	private void startPlay() {
		mVideoView.start();
		mController.setPlayState(MyMediaController.PlayState.PLAY);
		// Removing before sending keeps exactly one refresh loop alive when play is pressed
		// repeatedly.
		mHandler.removeMessages(MSG_UPDATE_PROGRESS);
		mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		hideControllerLater();
		if (mCallback != null)
			mCallback.onVideoPlay();
	}

	public void pausePlay() {
		// The guard keeps onVideoPause from firing when nothing was playing.
		if (!mVideoView.isPlaying())
			return;
		mVideoView.pause();
		mController.setPlayState(MyMediaController.PlayState.PAUSE);
		mHandler.removeMessages(MSG_UPDATE_PROGRESS);
		showController(true);
		if (mCallback != null)
			mCallback.onVideoPause();
	}

	public void stopPlay() {
		// Clears both message types, so no refresh or hide runs against a stopped view.
		mHandler.removeCallbacksAndMessages(null);
		mVideoView.stopPlayback();
	}

	/**
	 * position in ms
	 */
	public int getCurrPosition() {
		return mVideoView.getCurrentPosition();
	}

	private void seekTo(int ms) {
		mVideoView.seekTo(ms);
		updateProgress();
	}

	private void updateProgress() {
		int duration = mVideoView.getDuration();
		int position = mVideoView.getCurrentPosition();
		if (duration > 0) {
			// Percent of duration with the same long widening; skipped while duration is 0 or
			// negative, so no division by zero.
			mController.setPlayProgress((int) ((long) position * 100 / duration));
			mController.setAllTimeTxt(duration);
		}
		mController.setBufferProgress(mVideoView.getBufferPercentage());
		mController.setPlayProgressTxt(position);
	}

	private void showController(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		mController.setVisibility(visibility);
		mTitleBar.setVisibility(visibility);
	}

	private void hideControllerLater() {
		mHandler.removeMessages(MSG_HIDE_CONTROLLER);
		mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A tap hides visible bars and shows hidden ones; when shown during playback, the hide
			// timer restarts.
			boolean show = mController.getVisibility() != View.VISIBLE;
			showController(show);
			if (show && mVideoView.isPlaying())
				hideControllerLater();
		}
		// Consuming every event is what lets ACTION_UP reach this view; returning false on
		// ACTION_DOWN would lose the rest of the gesture.
		return true;
	}
}
