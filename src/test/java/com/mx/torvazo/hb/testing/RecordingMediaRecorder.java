/*
 * Replaces MediaRecorder.start under Robolectric: after the shadow's own start, the output file is
 * created or truncated and gets a text header followed by 320 zero bytes, so a recording test ends
 * with a non-empty file.
 */
package com.mx.torvazo.hb.testing;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The microphone, for tests that record: a started recorder writes an AMR header and some frames to its file. */
@Implements(MediaRecorder.class)
public class RecordingMediaRecorder extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void start() {
        super.start();
        // Uses the path given to setOutputFile; a write failure fails the start with
        // IllegalStateException.
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes());
            out.write(new byte[320]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
