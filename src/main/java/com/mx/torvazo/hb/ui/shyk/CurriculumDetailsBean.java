/*
 * Serializable reply for one meeting, split into the meeting detail, the list of attendees and the
 * upload flag. Values are kept as received: times stay strings, and only peoplecount and issign
 * are numbers.
 */
package com.mx.torvazo.hb.ui.shyk;

import java.io.Serializable;
import java.util.List;

/**
 * One three-meetings-one-lesson meeting: its detail, the members who attend it, and whether the
 * user may upload the minutes (upload).
 */
public class CurriculumDetailsBean implements Serializable {
    /**
     * A public field read directly rather than through a getter; it stays false unless the reply
     * sets it.
     */
    public boolean upload;
    private DetailBean detail;
    private List<UserListBean> userList;

    public DetailBean getDetail() {
        return detail;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    /**
     * title, type, content and issign have setters, so callers can overwrite them after loading;
     * the other fields are read-only.
     */
    public static class DetailBean implements Serializable {
        private String title;
        private String starttime;
        private String address;
        // meeting type name
        private String type;
        /**
         * Taken as sent, not counted from userList.
         */
        private int peoplecount;
        private String groupname;
        private String chargeman;
        private String content;
        // page with the minutes; empty when none were uploaded
        private String contenturl;
        // 1 when the user has signed in
        private int issign;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getAddress() {
            return address;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getPeoplecount() {
            return peoplecount;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getChargeman() {
            return chargeman;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContenturl() {
            return contenturl;
        }

        public int getIssign() {
            return issign;
        }

        public void setIssign(int issign) {
            this.issign = issign;
        }
    }

    /**
     * A member expected at the meeting: name and head portrait.
     */
    public static class UserListBean implements Serializable {
        /**
         * Both values are kept as received; picpath is used as given, without building a URL.
         */
        private String username;
        private String picpath;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPicpath() {
            return picpath;
        }
    }
}
