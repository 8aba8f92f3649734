// Stand-in for the yixia VCamera short-video SDK (repackaged here as com.mx.torvazo.clazzcircle.mediarecorder),
// written for this project: only the members the app calls.
package com.mx.torvazo.clazzcircle.mediarecorder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A recorder without a camera: parts only measure time. startEncoding writes the take as the SDK
 * would, a video file (an MP4 that holds no track, as no frame was captured) and its thumbnail (a
 * blank grey frame), reporting onEncodeStart, onEncodeProgress(100) and onEncodeComplete; when the
 * files cannot be written it reports onEncodeError.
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
        // Only stores the holder here; the SDK also registers the recorder as the holder's
        // callback, which this stub cannot be.
        mSurfaceHolder = holder;
    }

    public MediaObject setOutputDirectory(String key, String path) {
        mMediaObject = new MediaObject(key, path);
        return mMediaObject;
    }

    public void prepare() {
        // Only sets the flag here; the SDK's prepare also starts the camera preview once the
        // surface exists.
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

    /** An "ftyp" box: the start of an MP4 file that holds no track. */
    private static final byte[] EMPTY_MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    public void startEncoding() {
        if (mOnEncodeListener == null) {
            return;
        }
        mOnEncodeListener.onEncodeStart();
        try {
            File video = new File(mMediaObject.getOutputTempVideoPath());
            video.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(EMPTY_MP4);
            }
            Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(mMediaObject.getOutputVideoThumbPath())) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException | RuntimeException e) {
            mOnEncodeListener.onEncodeError();
            return;
        }
        mOnEncodeListener.onEncodeProgress(100);
        mOnEncodeListener.onEncodeComplete();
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
