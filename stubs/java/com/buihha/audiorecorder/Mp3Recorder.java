// Stand-in for Mp3Recorder (com.buihha.audiorecorder), written for this project: only the members the app calls.
package com.buihha.audiorecorder;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * A recorder that captures nothing (the microphone is a device this build does not drive): startRecording
 * leaves an empty file at the path, and no beat is ever reported.
 */
public class Mp3Recorder {

    /** Receives the loudness of the recorded sound. */
    public interface BeatNum {
        int getBeatNum(int beat);
    }

    private static final String TAG = "Mp3Recorder";

    private final int sampleRate;
    private BeatNum beatNum;

    public Mp3Recorder(int sampleRate, int channelBits, PCMFormat format) {
        this.sampleRate = sampleRate;
    }

    public void setBeateNum(BeatNum beatNum) {
        this.beatNum = beatNum;
    }

    /** Creates (or empties) the file at path. */
    public void startRecording(String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + path);
        }
        if (!file.createNewFile()) {
            throw new IOException("cannot create " + path);
        }
        Log.i(TAG, "recording to " + path + " at " + sampleRate + " Hz (nothing is captured)");
    }

    /** Nothing is being captured, so there is nothing to finish. */
    public void stopRecording() {
    }
}
