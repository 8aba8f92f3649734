/*
 * Drives a microphone image from the recorder's volume. startBeat shows the low image and spawns a
 * worker thread. Every 200 ms the worker reads SoundMeter's smoothed amplitude and sends a level
 * code 1–3 to mMsgHandler, which swaps the image on the Handler's thread. stopBeat only clears the
 * running flag, so the loop ends after its current sleep.
 */
package com.mx.torvazo.audiorecoder;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.mx.torvazo.hb.R;

/**
 * 音频录制动画
 */
@SuppressLint("HandlerLeak")
public class AudioBeat {
	// 录音动画
	private ImageView mAudioImg;
	
	// 控制录音动画的线程
	private Thread mRecordThread;

	// 录音控制对象
	private SoundMeter mMediaRecorder;
	
	// 是否继续播放
	private boolean bIsRuning = false;

	// -----------------------------------------------------------

	/**
	 * Handler：刷新界面，更新语音动画
	 */
	private Handler mMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// 根据音量大小，替换麦克风图片
			switch (msg.what) {
			case 1:
				mAudioImg.setImageResource(R.drawable.voice_f);
				break;
			case 2:
				mAudioImg.setImageResource(R.drawable.voice_m);
				break;
			case 3:
				mAudioImg.setImageResource(R.drawable.voice_h);
				break;
			}
		}
	};

	/**
	 * 构建函数
	 */
	public AudioBeat(ImageView imageView, SoundMeter audioRecorde) {
		mAudioImg = imageView;
		mMediaRecorder = audioRecorde;
	}

	/**
	 * 开始录音动画
	 */
	public void startBeat() {
		bIsRuning = true;

		// 显示麦克风图片
		mAudioImg.setImageResource(R.drawable.voice_f);

		// 启动录音动画
		mRecordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 按时间更新动画
				while (bIsRuning) {
					// Thresholds: above 2.0 sends 3, and strictly between 0.5 and 2.0 sends 2.
					// Anything else, including exactly 0.5 or exactly 2.0, sends 1. Exceptions,
					// including an interrupted sleep, are swallowed, and the loop continues while
					// the flag is set.
					try {
						// 获取声音幅度
						double dEma = mMediaRecorder.getAmplitudeEMA();
						
						// 根据声音大小发送消息，触发动画
						if (dEma > 2.0)
							mMsgHandler.sendEmptyMessage(3);
						else if (dEma > 0.5 && dEma < 2.0)
							mMsgHandler.sendEmptyMessage(2);
						else
							mMsgHandler.sendEmptyMessage(1);

						// 更新频率200ms
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}
			}
		});
		// 启动线程
		mRecordThread.start();
	}

	/**
	 * 停止录音动画
	 */
	public void stopBeat() {
		// 线程控制标志量
		bIsRuning = false;
	}
}
