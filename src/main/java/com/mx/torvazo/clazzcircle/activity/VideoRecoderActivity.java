/*
 * Records a short video while the user holds the record button, then returns the encoded file to
 * the calling screen. Touches on the button start and stop a native recorder. A Handler refreshes
 * the progress bar every 50 ms, forces a stop after the maximum length, and shows toasts. When
 * recording stops, checkStatus either discards the take and prepares a new MediaObject, or starts
 * encoding. The encode callbacks then finish the activity with result code 200. The recorder is
 * created on the first resume, prepared again on later resumes, and released on pause.
 */
package com.mx.torvazo.clazzcircle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mx.torvazo.clazzcircle.mediarecorder.MediaObject;
import com.mx.torvazo.clazzcircle.mediarecorder.MediaRecorderBase;
import com.mx.torvazo.clazzcircle.mediarecorder.MediaRecorderNative;
import com.mx.torvazo.clazzcircle.mediarecorder.VCamera;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.Utils;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;

public class VideoRecoderActivity extends BaseActivity implements MediaRecorderBase.OnErrorListener, View.OnClickListener, MediaRecorderBase.OnPreparedListener, MediaRecorderBase.OnEncodeListener {
	@ViewInject(R.id.record_controller)
	ImageView record_controller;
	@ViewInject(R.id.title_back)
	TextView title_back;
	@ViewInject(R.id.camera_layout)
	RelativeLayout camera_layout;
	@ViewInject(R.id.bottom_layout)
	RelativeLayout bottom_layout;
	@ViewInject(R.id.surface_pre_img)
	RelativeLayout surface_pre_img;
	@ViewInject(R.id.record_preview)
	SurfaceView record_preview;
	@ViewInject(R.id.tv_pushup_cancel)
	TextView tv_pushup_cancel;
	@ViewInject(R.id.rl_progressbar)
	RelativeLayout rl_progressbar;
	@ViewInject(R.id.tv_progressbar)
	TextView tv_progressbar;

	/**
	 * Message that resets the progress bar and shows the overlay again; checkStatus and
	 * onEncodeError send the literal 0, which is this message.
	 */
	private static final int HANDLE_INVALIDATE_PROGRESS = 0;

	/**
	 * Scheduled by startRecord with a delay of RECORD_TIME_MAX and removed by stopRecord, so it
	 * fires only if the button is still held at the limit.
	 */
	private static final int HANDLE_STOP_RECORD = 1;

	/** 视频最大录制时长 */
	public static final int RECORD_TIME_MAX = 10 * 1000;

	/** 视频最小录制时长 */
	public static final int RECORD_TIME_MIN = 1000;

	/**
	 * The current take; initMediaObject replaces it after every discard, so each retry writes
	 * under a new timestamp key.
	 */
	private MediaObject mMediaObject;

	private MyProgressBar myprogressBar;

	private MediaRecorderBase mMediaRecorder;

	/**
	 * True from a successful startRecord until stopRecord. It keeps the 50 ms refresh loop going
	 * and gates the stops from ACTION_UP, the timer and onPause.
	 */
	private volatile boolean mPressedStatus;

	private boolean mCreated;

	/**
	 * Set by an upward swipe or by onPause; makes checkStatus discard the take whatever its
	 * length. Cleared on each ACTION_DOWN.
	 */
	private boolean flagCancel;

	/**
	 * When true, checkStatus keeps a long-enough take but does not start encoding it.
	 */
	private boolean flagPouse;

	/**
	 * onPause releases the recorder only while this is false, then resets it to false.
	 */
	private volatile boolean mReleased;

	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mCreated = false;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_media_recorder);

		// Must run after setContentView so the @ViewInject fields resolve; init dereferences them.
		ViewUtils.inject(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		init();
		mCreated = true;
	}

	private void init() {
		myprogressBar = (MyProgressBar) findViewById(R.id.my_progressbar);

		// A full-length take fills the bar.
		myprogressBar.setMaxValue(RECORD_TIME_MAX);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// With a width of 1080, the camera area becomes 1080×1440, the overlay and progress area
		// 1080×1080, and the bottom controls get a top margin of 1080.
		width = display.getWidth();

		RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) camera_layout.getLayoutParams();
		playerLayoutParams.width = width;
		playerLayoutParams.height = width * 4 / 3;
		camera_layout.setLayoutParams(playerLayoutParams);

		SurfaceView preview = (SurfaceView) findViewById(R.id.record_preview);
		RelativeLayout.LayoutParams playerLayoutParams1 = (RelativeLayout.LayoutParams) preview.getLayoutParams();
		playerLayoutParams1.width = width;
		playerLayoutParams1.height = width * 4 / 3;
		preview.setLayoutParams(playerLayoutParams1);

		RelativeLayout.LayoutParams playerLayoutParams2 = (RelativeLayout.LayoutParams) surface_pre_img.getLayoutParams();
		playerLayoutParams2.width = width;
		playerLayoutParams2.height = width;
		surface_pre_img.setLayoutParams(playerLayoutParams2);

		RelativeLayout.LayoutParams playerLayoutParams3 = (RelativeLayout.LayoutParams) rl_progressbar.getLayoutParams();
		playerLayoutParams3.width = width;
		playerLayoutParams3.height = width;
		rl_progressbar.setLayoutParams(playerLayoutParams3);

		RelativeLayout.LayoutParams playerLayoutParams4 = (RelativeLayout.LayoutParams) bottom_layout.getLayoutParams();
		playerLayoutParams4.topMargin = width;

		record_controller.setOnTouchListener(mOnVideoControllerTouchListener);
		title_back.setOnClickListener(this);
	}

	/**
	 * 长按录制动作监听
	 */
	private View.OnTouchListener mOnVideoControllerTouchListener = new View.OnTouchListener() {
		// Y position at ACTION_DOWN, compared with later positions to detect an upward swipe.
		int dowmY = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// With no recorder, a camera-failure toast is queued, and returning false drops the
			// rest of the gesture.
			if (mMediaRecorder == null) {
				mHandler.sendEmptyMessage(-2);
				return false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dowmY = (int) event.getY();
				surface_pre_img.setVisibility(View.GONE);
				startRecord();
				flagCancel = false;
				// Starts the progress loop. If startRecord bailed out, mPressedStatus stays as it
				// was, so the loop may run only a single tick.
				mHandler.sendEmptyMessage(11);
				break;
			case MotionEvent.ACTION_UP:
				if (mPressedStatus) {
					int newDownY = (int) event.getY();
					// Y shrinks upward: a press at 600 released at 500 gives 100 > 80, so the take
					// is cancelled.
					if (dowmY - newDownY > 80) {
						flagCancel = true;
					}
					stopRecord();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int newDownY = (int) event.getY();
				// Uses the same 80 px threshold as ACTION_UP, so the label matches what releasing
				// will do.
				if (dowmY - newDownY > 80) {
					tv_pushup_cancel.setText("抬起取消");
					tv_pushup_cancel.setTextColor(0xFFFF0000);
				} else {
					tv_pushup_cancel.setText("↑上滑取消");
					tv_pushup_cancel.setTextColor(Color.rgb(15, 211, 144));
				}
				break;
			}
			return true;
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(VideoRecoderActivity.this, "视频录制时间不能少于1秒,请重新录制！", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(VideoRecoderActivity.this, "相机不可用，调取相机失败！", Toast.LENGTH_SHORT).show();
				break;
			case 11:
				// 录制中每50ms刷新一次进度
				myprogressBar.setProgress(mMediaObject.getDuration());
				if (mPressedStatus)
					mHandler.sendEmptyMessageDelayed(11, 50);
				break;
			case HANDLE_STOP_RECORD:
				// Skips the stop when the take has already ended.
				if (mPressedStatus) {
					stopRecord();
				}
				break;
			case HANDLE_INVALIDATE_PROGRESS:
				myprogressBar.setProgress(0);
				surface_pre_img.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	private void startRecord() {
		if (mMediaRecorder != null) {
			// A null part means recording did not start; returning here leaves mPressedStatus
			// unset and schedules no timed stop.
			MediaObject.MediaPart part = mMediaRecorder.startRecord();
			if (part == null) {
				return;
			}
		}
		mPressedStatus = true;
		if (mHandler != null)
			mHandler.sendEmptyMessageDelayed(HANDLE_STOP_RECORD, RECORD_TIME_MAX);
	}

	private void stopRecord() {
		// Cleared first so a pending refresh message does not reschedule itself.
		mPressedStatus = false;
		if (mMediaRecorder != null) {
			mMediaRecorder.stopRecord();
			mMediaRecorder.stopPreview();
		}
		mHandler.removeMessages(HANDLE_STOP_RECORD);
		mHandler.removeMessages(11);
		checkStatus();
	}

	private void checkStatus() {
		// A cancel always discards the take. Otherwise a take under 1000 ms is discarded unless
		// the activity is finishing; for example, 700 ms is deleted and triggers the too-short
		// toast.
		if (flagCancel || (!isFinishing() && mMediaObject != null && mMediaObject.getDuration() < RECORD_TIME_MIN)) {
			mMediaObject.delete();

			// stopRecord stopped the preview, so a fresh output object and prepare() are needed
			// before the next press.
			initMediaObject();
			mMediaRecorder.prepare();
			mHandler.sendEmptyMessage(0);

			// The too-short toast is shown only for short takes, never for a swipe or pause
			// cancel.
			if (!flagCancel) {
				mHandler.sendEmptyMessage(-1);
			}
			return;
		}

		if (!flagPouse) {
			// The result arrives through onEncodeStart, onEncodeComplete or onEncodeError.
			mMediaRecorder.startEncoding();
		}
	}

	/**
	 * 初始化拍摄SDK
	 * 
	 */
	private void initMediaRecorder() {
		mMediaRecorder = new MediaRecorderNative();
		mMediaRecorder.setOnErrorListener(this);
		mMediaRecorder.setOnEncodeListener(this);

		// 初始化拍摄路径
		initMediaObject();
		// The preview surface must be set before prepare().
		mMediaRecorder.setSurfaceHolder(record_preview.getHolder());
		mMediaRecorder.prepare();
	}

	/**
	 * 初始化MediaObject
	 */
	private void initMediaObject() {
		File f = new File(VCamera.getVideoCachePath());
		// Creates the cache directory when checkFile reports it absent.
		if (!Utils.checkFile(f)) {
			f.mkdirs();
		}
		// The millisecond timestamp is both the object's key and its subdirectory name under the
		// cache path.
		String key = String.valueOf(System.currentTimeMillis());
		mMediaObject = mMediaRecorder.setOutputDirectory(key, VCamera.getVideoCachePath() + key);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Freed before init so repeated resumes do not stack parsers; onPause frees it again.
		UtilityAdapter.freeFilterParser();
		UtilityAdapter.initFilterParser();

		// The first resume builds the recorder; later resumes re-prepare it after onPause released
		// it.
		if (mMediaRecorder == null) {
			initMediaRecorder();
		} else {
			mMediaRecorder.prepare();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any take in progress is discarded rather than encoded when the activity pauses.
		flagCancel = true;
		if (mPressedStatus) {
			stopRecord();
		}
		UtilityAdapter.freeFilterParser();
		if (!mReleased) {
			if (mMediaRecorder != null) {
				mMediaRecorder.release();
			}
		}
		mReleased = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending reset or too-short toast so neither runs after destruction.
		mHandler.removeMessages(HANDLE_INVALIDATE_PROGRESS);
		mHandler.removeMessages(-1);
	}

	@Override
	public void onAudioError(int what, String message) {
	}

	@Override
	public void onVideoError(int what, int extra) {

	}

	@Override
	public void onBackPressed() {
		// Any duration over 1 ms asks for confirmation. "确定" sits on the negative button and
		// deletes the take; "取消" only closes the dialog.
		if (mMediaObject != null && mMediaObject.getDuration() > 1) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确认要放弃这段视频吗？")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mMediaObject.delete();
							finish();
						}
					}).setPositiveButton("取消", null).setCancelable(false).show();
		} else {
			if (mMediaObject != null) {
				mMediaObject.delete();
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onEncodeStart() {
		// The dialog stays until onEncodeComplete or onEncodeError hides it.
		showProgress("", "视频处理中……");
	}

	@Override
	public void onEncodeProgress(int progress) {

	}

	@Override
	public void onEncodeComplete() {
		hideProgress();
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		// All three values, duration included, are passed as strings under these keys with result
		// code 200.
		mBundle.putString("videoPath", mMediaObject.getOutputTempVideoPath());
		mBundle.putString("videoLong", mMediaObject.getDuration() + "");
		mBundle.putString("videoImgUrl", mMediaObject.getOutputVideoThumbPath());
		mIntent.putExtras(mBundle);
		VideoRecoderActivity.this.setResult(200, mIntent);
		finish();
	}

	@Override
	public void onEncodeError() {
		hideProgress();
		Toast.makeText(this, "视频转码失败,请重新录制", Toast.LENGTH_SHORT).show();
		// Resets the recorder the same way as the too-short path, but without that path's toast.
		mMediaObject.delete();
		initMediaObject();
		mMediaRecorder.prepare();
		mHandler.sendEmptyMessage(0);
	}

}
