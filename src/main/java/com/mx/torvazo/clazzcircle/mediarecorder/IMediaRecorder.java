/*
 * Contract for a recorder: start and stop recording, and receive audio bytes and audio errors.
 */
package com.mx.torvazo.clazzcircle.mediarecorder;

public interface IMediaRecorder {

    public void receiveAudioData(byte[] arr, int size);

    public void onAudioError(int what, String msg);

    public MediaObject.MediaPart startRecord();

    public void stopRecord();

}
