/*
 * Holds a city entry as a numeric code and a display name, exposed through plain getters and
 * setters.
 */
package com.mx.torvazo.hb.ui.beauty.bean;

public class CityBean {
    private long codeid;
    private String cityName;

    public long getCodeid() {
        return codeid;
    }

    public void setCodeid(long codeid) {
        this.codeid = codeid;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
