// Stand-in for the AMap location SDK (com.amap.api.location), written for this project: only the members
// the app calls. There is no device: a fix comes from the system property "hb.location".
package com.amap.api.location;

/** One location report: a fix (error code 0) or an error code with its text and no fix. */
public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude, String city, String district, int errorCode,
            String errorInfo) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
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

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
