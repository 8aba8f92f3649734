/*
 * Records audio to an MP3 file and shows the input level on a view by switching among three
 * background drawables. The recorder's level callbacks are posted as what=1 messages to a Handler,
 * which picks a drawable by threshold. stopRecorder sets a flag, so messages still queued after
 * stopping leave the background unchanged.
 */
package com.campus.audiorecoder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.buihha.audiorecorder.Mp3Recorder;
import com.buihha.audiorecorder.PCMFormat;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AudioBeat {
	private boolean mIsDestroy = false;
	private Mp3Recorder recorder;
	private View mView;
	private List<Integer> list = new ArrayList<Integer>();

	public AudioBeat(View view) {
		mView = view;
		// Build.VERSION.SDK is a string and is parsed here; from API 17 on the recorder samples at
		// 44100 Hz, and below that at 8000 Hz.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 17) {
			recorder = new Mp3Recorder(44100, 16, PCMFormat.PCM_16BIT);
		} else {
			recorder = new Mp3Recorder(8000, 16, PCMFormat.PCM_16BIT);
		}
		list.add(R.drawable.sf_task_audio_strength1);
		list.add(R.drawable.sf_task_audio_strength2);
		list.add(R.drawable.sf_task_audio_strength3);

		recorder.setBeateNum(new Mp3Recorder.BeatNum() {
			@Override
			public int getBeatNum(int ibeat) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = ibeat;
				mMsgHandler.sendMessage(msg);
				return 0;
			}
		});
	}

	/**
	 * The caller's list is used as given and must hold at least three drawable ids, indexed 0 to 2
	 * by level.
	 */
	public AudioBeat(View view, List<Integer> list) {
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 14) {
			recorder = new Mp3Recorder(44100, 16, PCMFormat.PCM_16BIT);
		} else {
			recorder = new Mp3Recorder(8000, 16, PCMFormat.PCM_16BIT);
		}
		mView = view;
		this.list = list;
		recorder.setBeateNum(new Mp3Recorder.BeatNum() {
			@Override
			public int getBeatNum(int ibeat) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = ibeat;
				mMsgHandler.sendMessage(msg);
				return 0;
			}
		});
	}

	public void startRecorder(String fileName) {
		try {
			mIsDestroy = false;
			recorder.startRecording(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopRecorder() {
		try {
			mIsDestroy = true;
			recorder.stopRecording();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this handler exists before the level
	 * callback is registered; it is bound to the looper of the thread that builds the object. A
	 * level of 1500 picks list entry 0, 5000 picks entry 1, and 10000 or more picks entry 2.
	 */
	private Handler mMsgHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// 此处可以更新UI
			switch (msg.what) {
			case 1:
				if (!mIsDestroy) {
					if (msg.arg1 < 2000) {
						mView.setBackgroundResource(list.get(0));
					} else if (msg.arg1 < 10000) {
						mView.setBackgroundResource(list.get(1));
					} else {
						mView.setBackgroundResource(list.get(2));
					}
				}
				break;

			default:
				break;
			}
		}
	};
}
