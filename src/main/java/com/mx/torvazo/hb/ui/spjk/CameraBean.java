package com.mx.torvazo.hb.ui.spjk;

import java.io.Serializable;
import java.util.List;

/**
 * A page of monitoring cameras; each is played from moniterurl1 with its EZVIZ access token.
 */
public class CameraBean implements Serializable {
    private int totalpage;
    private List<ListBean> list;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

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

        public void setAccesstoken(String accesstoken) {
            this.accesstoken = accesstoken;
        }

        public String getMoniterurl1() {
            return moniterurl1;
        }

        public void setMoniterurl1(String moniterurl1) {
            this.moniterurl1 = moniterurl1;
        }
    }
}
