/*
 * Plain holder for two flags and a URL string; each getter returns the last value set, and the
 * flags start false and the URL null.
 */
package com.mx.torvazo.hb.model;

public class FilterStateBean {
    private boolean colour;
    private boolean islive;
    private String tiktokurl;

    public String getTiktokurl() {
        return tiktokurl;
    }

    public void setTiktokurl(String tiktokurl) {
        this.tiktokurl = tiktokurl;
    }

    public boolean isIslive() {
        return islive;
    }

    public void setIslive(boolean islive) {
        this.islive = islive;
    }

    public boolean isColour() {
        return colour;
    }

    public void setColour(boolean colour) {
        this.colour = colour;
    }
}
