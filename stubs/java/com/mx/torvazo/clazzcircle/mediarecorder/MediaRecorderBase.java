// Stand-in for the yixia VCamera short-video SDK (repackaged here as com.mx.torvazo.clazzcircle.mediarecorder),
// written for this project: only the members the app calls.
package com.mx.torvazo.clazzcircle.mediarecorder;

import android.view.SurfaceHolder;

/**
 * A recorder that records nothing: parts only measure time. There is no encoder, so startEncoding
 * reports onEncodeStart and then onEncodeError.
 */
public abstract class MediaRecorderBase implements IMediaRecorder {

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }

    protected OnErrorListener mOnErrorListener;
    protected OnEncodeListener mOnEncodeListener;
    protected SurfaceHolder mSurfaceHolder;
    protected MediaObject mMediaObject;
    protected boolean mPrepared;

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnEncodeListener(OnEncodeListener listener) {
        mOnEncodeListener = listener;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    public MediaObject setOutputDirectory(String key, String path) {
        mMediaObject = new MediaObject(key, path);
        return mMediaObject;
    }

    public void prepare() {
        mPrepared = true;
    }

    /** Starts a new part of the current MediaObject; null when there is none or it is not prepared. */
    @Override
    public MediaObject.MediaPart startRecord() {
        if (mMediaObject == null || !mPrepared) {
            return null;
        }
        return mMediaObject.startPart();
    }

    @Override
    public void stopRecord() {
        if (mMediaObject == null) {
            return;
        }
        MediaObject.MediaPart part = mMediaObject.getCurrentPart();
        if (part != null && part.recording) {
            part.endTime = System.currentTimeMillis();
            part.recording = false;
        }
    }

    public void stopPreview() {
        mPrepared = false;
    }

    public void startEncoding() {
        if (mOnEncodeListener != null) {
            mOnEncodeListener.onEncodeStart();
            mOnEncodeListener.onEncodeError();
        }
    }

    public void release() {
        stopRecord();
        mPrepared = false;
        mSurfaceHolder = null;
    }

    @Override
    public void receiveAudioData(byte[] arr, int size) {
    }

    @Override
    public void onAudioError(int what, String message) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onAudioError(what, message);
        }
    }
}
