/*
 * Wraps one MediaRecorder that writes the microphone to a file and, while it runs, reports a
 * smoothed loudness level. start and stop pair up: stop releases the recorder, which is what lets
 * a new start record again.
 */
package com.mx.torvazo.audiorecoder;

import android.media.MediaRecorder;

/**
 * 录音 (AMR-NB into the given file) and the smoothed input level for AudioBeat.
 */
public class SoundMeter {

	private static final double EMA_FILTER = 0.6;

	private MediaRecorder mRecorder = null;
	private double mEMA = 0.0;
	private String mPath;

	/**
	 * 开始录音; a failure leaves the meter stopped.
	 */
	public void start(String path) {
		// A start while recording does nothing, and the running recording keeps its path.
		if (mRecorder != null)
			return;
		mPath = path;
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(path);
			mRecorder.prepare();
			mRecorder.start();
			// The average restarts at zero for each recording, so the level climbs from silence
			// rather than from the previous recording.
			mEMA = 0.0;
		} catch (Exception e) {
			e.printStackTrace();
			release();
		}
	}

	/**
	 * 停止录音
	 */
	public void stop() {
		if (mRecorder == null)
			return;
		try {
			// MediaRecorder.stop throws when nothing has been captured yet, for instance right
			// after start. The recorder is released either way.
			mRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		release();
	}

	private void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	public String getPath() {
		return mPath;
	}

	/**
	 * 当前音量, about 0..12 (the recorder's max amplitude / 2700).
	 */
	private double getAmplitude() {
		if (mRecorder == null)
			return 0;
		try {
			return mRecorder.getMaxAmplitude() / 2700.0;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 平滑后的音量 (exponential moving average of getAmplitude)
	 */
	public double getAmplitudeEMA() {
		// Each call weights the new reading by 0.6 and the old average by 0.4. Starting from 0,
		// readings of 10 and then 10 give 6 and then 8.4. While stopped the reading is 0, so the
		// value decays toward zero.
		mEMA = EMA_FILTER * getAmplitude() + (1.0 - EMA_FILTER) * mEMA;
		return mEMA;
	}
}
