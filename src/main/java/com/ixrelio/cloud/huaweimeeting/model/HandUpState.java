/*
 * Three independent boolean flags for hand-up, hand-down and end-of-speech, all false on
 * construction. Nothing here keeps them mutually exclusive. Because it is Serializable, it can be
 * placed in a Bundle or an Intent extra.
 */
package com.ixrelio.cloud.huaweimeeting.model;

import java.io.Serializable;

public class HandUpState implements Serializable {

    private boolean isHandup;
    private boolean isHanddown;
    private boolean isEndspeech;

    public boolean isHandup() {
        return isHandup;
    }

    public void setHandup(boolean handup) {
        isHandup = handup;
    }

    public boolean isHanddown() {
        return isHanddown;
    }

    public void setHanddown(boolean handdown) {
        isHanddown = handdown;
    }

    public boolean isEndspeech() {
        return isEndspeech;
    }

    public void setEndspeech(boolean endspeech) {
        isEndspeech = endspeech;
    }
}
