/*
 * Required-course page bean. PageBean supplies totalpage, count and the row list, and each
 * ListBean row carries a course's display fields plus two study-progress texts from the server.
 * Rows are Serializable, so one can be put whole into an Intent or Bundle.
 */
package com.mx.torvazo.hb.model;

import java.io.Serializable;

/**
 * A page of required courses of one category, with the user's study state of each.
 */
public class CompulsoryListBean extends PageBean<CompulsoryListBean.ListBean> {

    /**
     * A course row with the same display fields as CommonNewsBean but no section flag or item
     * type, so it is not a list-adapter section entity.
     */
    public static class ListBean implements Serializable {
        private long id;
        private String title;
        private String imgUrl1;
        private String location;
        private String createDate;
        /**
         * Duration text, kept as sent; nothing here parses it.
         */
        private String timeLast;
        private String isFrom;
        // time the user has studied, shown as text
        private String studytime;
        // "未学习" or a learned state text
        private String isstudy;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl1() {
            return imgUrl1;
        }

        public void setImgUrl1(String imgUrl1) {
            this.imgUrl1 = imgUrl1;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getTimeLast() {
            return timeLast;
        }

        public void setTimeLast(String timeLast) {
            this.timeLast = timeLast;
        }

        public String getIsFrom() {
            return isFrom;
        }

        public void setIsFrom(String isFrom) {
            this.isFrom = isFrom;
        }

        /**
         * studytime and isstudy have getters only, so they are set only when the row is read from
         * JSON.
         */
        public String getStudytime() {
            return studytime;
        }

        public String getIsstudy() {
            return isstudy;
        }
    }
}
