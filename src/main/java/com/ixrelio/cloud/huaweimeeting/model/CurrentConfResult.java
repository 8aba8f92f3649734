/*
 * Plain holder for one page of rooms. Fields not filled stay at their defaults, so pageTotal may
 * be 0 and getList may return null; callers check before iterating.
 */
package com.ixrelio.cloud.huaweimeeting.model;

import java.util.List;

/**
 * One page of cloudConference: the rooms of the account and the number of pages.
 */
public class CurrentConfResult {

    private int pageTotal;
    private List<ListBean> list;

    public int getPageTotal() {
        return pageTotal;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One room: display name, number and password, with only the password replaceable.
     */
    public static class ListBean {

        private String displayName;
        private String meetingNumber;
        private String password;

        public String getDisplayName() {
            return displayName;
        }

        public String getMeetingNumber() {
            return meetingNumber;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
