// Stand-in for the XYLink NemoSDK (com.ainemo), written for this project: only the members the app calls.
package com.ainemo.sdk.otf;

/** Settings handed to NemoSDK.init. */
public class Settings {

    private final String extId;
    private final String clientId;
    private final String clientSecret;
    private String extToken;
    private String privateCloudAddress;
    private boolean uiNeedSpeakers;
    private boolean enableFaceRecognize;
    private String videoMaxResolutionTx;
    private int defaultCameraId;

    public Settings(String extId, String clientId, String clientSecret) {
        this.extId = extId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public void setExtToken(String extToken) {
        this.extToken = extToken;
    }

    public void setPrivateCloudAddress(String privateCloudAddress) {
        this.privateCloudAddress = privateCloudAddress;
    }

    public void setUiNeedSpeakers(boolean uiNeedSpeakers) {
        this.uiNeedSpeakers = uiNeedSpeakers;
    }

    public void setEnableFaceRecognize(boolean enableFaceRecognize) {
        this.enableFaceRecognize = enableFaceRecognize;
    }

    public void setVideoMaxResolutionTx(String videoMaxResolutionTx) {
        this.videoMaxResolutionTx = videoMaxResolutionTx;
    }

    public void setDefaultCameraId(int defaultCameraId) {
        this.defaultCameraId = defaultCameraId;
    }

    public String getPrivateCloudAddress() {
        return privateCloudAddress;
    }
}
