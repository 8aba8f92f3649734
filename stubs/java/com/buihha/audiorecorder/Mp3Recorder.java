// Stand-in for Mp3Recorder (com.buihha.audiorecorder), written for this project: only the members the app calls.
package com.buihha.audiorecorder;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A recorder without a microphone (a device this build does not drive): it records silence. startRecording
 * takes a file name, kept in the "sec" folder of the external storage, as the app's own recorder build does (a
 * full path is kept as it is); stopRecording writes as many silent MP3 frames (MPEG-1 layer III, 128 kbit/s,
 * 44.1 kHz, about 26 ms each) as the time since the start. No beat is reported, as no sound is heard.
 */
public class Mp3Recorder {

    /** Receives the loudness of the recorded sound. */
    public interface BeatNum {
        int getBeatNum(int beat);
    }

    private static final String TAG = "Mp3Recorder";
    /** A frame header (no CRC, no padding, stereo) followed by zeros: no sound. */
    private static final byte[] SILENT_FRAME = new byte[417];

    static {
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x90;
        SILENT_FRAME[3] = (byte) 0x04;
    }

    private final int sampleRate;
    private BeatNum beatNum;
    private File file;
    private long startedAt;

    public Mp3Recorder(int sampleRate, int channelBits, PCMFormat format) {
        this.sampleRate = sampleRate;
    }

    public void setBeateNum(BeatNum beatNum) {
        this.beatNum = beatNum;
    }

    /** Creates (or empties) the file and starts the clock. */
    public void startRecording(String path) throws IOException {
        file = path.startsWith("/") ? new File(path) : new File(new File(Environment.getExternalStorageDirectory(), "sec"), path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        if (!file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        startedAt = System.currentTimeMillis();
        Log.i(TAG, "recording silence to " + file + " at " + sampleRate + " Hz");
    }

    /** Writes the silence recorded since startRecording. */
    public void stopRecording() throws IOException {
        if (file == null) {
            return;
        }
        long frames = (System.currentTimeMillis() - startedAt) * 44100 / 1152 / 1000;
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (long i = 0; i < frames; i++) {
                out.write(SILENT_FRAME);
            }
        }
        file = null;
    }
}
