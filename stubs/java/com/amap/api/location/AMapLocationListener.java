// Stand-in for the AMap location SDK (com.amap.api.location), written for this project: only the members
// the app calls. There is no device: a fix comes from the system property "hb.location".
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
