// Stand-in for the AMap location SDK (com.amap.api.location), written for this project: only the members
// the app calls. There is no device: a fix comes from the system property "hb.location".
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving,
        Hight_Accuracy
    }

    /**
     * These setters keep nothing, unlike AMap's, which store the option.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }
}
