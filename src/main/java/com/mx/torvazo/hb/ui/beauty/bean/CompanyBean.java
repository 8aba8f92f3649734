/*
 * Wraps a single title string, set through the constructor.
 */
package com.mx.torvazo.hb.ui.beauty.bean;

public class CompanyBean {

    public String title;

    public CompanyBean(String title) {
        this.title = title;
    }

}
