package com.mx.torvazo.hb.ui.spjk;

import com.mx.torvazo.hb.model.PageBean;

import java.io.Serializable;

/**
 * A page of monitoring cameras; each is played from moniterurl1 with its EZVIZ access token.
 */
public class CameraBean extends PageBean<CameraBean.ListBean> {

    public static class ListBean implements Serializable {
        private String title;
        private String accesstoken;
        private String moniterurl1;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAccesstoken() {
            return accesstoken;
        }

        public String getMoniterurl1() {
            return moniterurl1;
        }
    }
}
