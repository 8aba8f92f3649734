// Stand-in for the AMap location SDK (com.amap.api.location), written for this project: only the members
// the app calls. There is no device: a fix comes from the system property "hb.location".
package com.amap.api.location;

/** One location report: a fix, or no fix (an empty place at 0, 0). */
public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final int errorCode;

    AMapLocation(int errorCode, double latitude, double longitude, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.errorCode = errorCode;
    }

    /** 0 for a fix; any other value means no fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
