// Stand-in for the yixia VCamera short-video SDK (repackaged here as com.mx.torvazo.clazzcircle.mediarecorder),
// written for this project: only the members the app calls.
package com.mx.torvazo.clazzcircle.mediarecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One recording: its folder and the parts recorded into it; the duration is the parts' wall-clock time. */
public class MediaObject {

    private final String mKey;
    private final String mOutputDirectory;
    private final List<MediaPart> mParts = new ArrayList<MediaPart>();

    public MediaObject(String key, String outputDirectory) {
        mKey = key;
        mOutputDirectory = outputDirectory;
    }

    /** Milliseconds recorded, the running part included. */
    public int getDuration() {
        long total = 0;
        for (MediaPart part : mParts) {
            total += part.getDuration();
        }
        return (int) total;
    }

    public String getOutputTempVideoPath() {
        return mOutputDirectory + File.separator + mKey + ".mp4";
    }

    public String getOutputVideoThumbPath() {
        return mOutputDirectory + File.separator + mKey + ".jpg";
    }

    /** Removes the recording's folder and everything in it. */
    public void delete() {
        mParts.clear();
        deleteDir(new File(mOutputDirectory));
    }

    MediaPart startPart() {
        MediaPart part = new MediaPart();
        part.startTime = System.currentTimeMillis();
        mParts.add(part);
        return part;
    }

    MediaPart getCurrentPart() {
        return mParts.isEmpty() ? null : mParts.get(mParts.size() - 1);
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }

    /** One press of the record button. */
    public static class MediaPart {
        long startTime;
        long endTime;
        boolean recording = true;

        public int getDuration() {
            return (int) ((recording ? System.currentTimeMillis() : endTime) - startTime);
        }
    }
}
