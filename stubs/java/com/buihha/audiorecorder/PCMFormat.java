// Stand-in for Mp3Recorder (com.buihha.audiorecorder), written for this project: only the members the app calls.
package com.buihha.audiorecorder;

/** Sample format of the recording. */
public enum PCMFormat {
    PCM_16BIT
}
