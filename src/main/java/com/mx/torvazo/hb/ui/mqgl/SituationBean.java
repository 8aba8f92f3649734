/*
 * Serializable holder for a result made of situation items. It stores a total page count, an item
 * count and the item list, each through a plain getter and setter. Implementing Serializable lets
 * instances travel in Android Intents and Bundles. Each entry is a nested ListBean whose string
 * fields SituationAdapter reads and compares directly.
 */
package com.mx.torvazo.hb.ui.mqgl;

import java.io.Serializable;
import java.util.List;

public class SituationBean implements Serializable {

    /**
     * totalpage and count are stored as given, and nothing checks them against the list size.
     */
    private int totalpage;
    private int count;
    /**
     * This stays null until set. getList and setList share the same list reference with the
     * caller.
     */
    private List<ListBean> list;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // The list is printed through each ListBean's own toString.
        return "SituationBean{" +
                "totalpage=" + totalpage +
                ", count=" + count +
                ", list=" + list +
                '}';
    }

    /**
     * The item type is Serializable as well, because serializing the outer object also writes out
     * every element in its list.
     */
    public static class ListBean implements Serializable {

        /**
         * dealtime is kept as text and is not parsed here.
         */
        private String dealtime;
        /**
         * ischeck holds status text, not a number. SituationAdapter compares it with "已完结" and
         * also displays it.
         */
        private String ischeck;
        private String contenturl;
        /**
         * titleimgurl1 is loaded as the row picture by SituationAdapter.
         */
        private String titleimgurl1;
        private String managetype;
        /**
         * SituationAdapter compares emergent with "高" and "中" for color, and any other value falls
         * to the low color.
         */
        private String emergent;
        /**
         * The int fields default to 0 when unset, while the String fields default to null.
         */
        private int conditiontype;
        /**
         * dictcontent is shown as the department text and relatedperson as the source.
         */
        private String dictcontent;
        private String relatedperson;
        private int id;
        private String position;
        private String title;
        /**
         * likenum and commentCount are stored here; SituationAdapter shows neither.
         */
        private int likenum;
        private int commentCount;

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, and a null field prints as null inside
            // them.
            return "ListBean{" +
                    "dealtime='" + dealtime + '\'' +
                    ", ischeck='" + ischeck + '\'' +
                    ", contenturl='" + contenturl + '\'' +
                    ", titleimgurl1='" + titleimgurl1 + '\'' +
                    ", managetype='" + managetype + '\'' +
                    ", emergent='" + emergent + '\'' +
                    ", conditiontype=" + conditiontype +
                    ", dictcontent='" + dictcontent + '\'' +
                    ", relatedperson='" + relatedperson + '\'' +
                    ", id=" + id +
                    ", position='" + position + '\'' +
                    ", title='" + title + '\'' +
                    ", likenum=" + likenum +
                    ", commentCount=" + commentCount +
                    '}';
        }

        public int getLikenum() {
            return likenum;
        }

        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getDealtime() {
            return dealtime;
        }

        public void setDealtime(String dealtime) {
            this.dealtime = dealtime;
        }

        public String getIscheck() {
            return ischeck;
        }

        public void setIscheck(String ischeck) {
            this.ischeck = ischeck;
        }

        public String getContenturl() {
            return contenturl;
        }

        public void setContenturl(String contenturl) {
            this.contenturl = contenturl;
        }

        public String getTitleimgurl1() {
            return titleimgurl1;
        }

        public void setTitleimgurl1(String titleimgurl1) {
            this.titleimgurl1 = titleimgurl1;
        }

        public String getManagetype() {
            return managetype;
        }

        public void setManagetype(String managetype) {
            this.managetype = managetype;
        }

        public String getEmergent() {
            return emergent;
        }

        public void setEmergent(String emergent) {
            this.emergent = emergent;
        }

        public int getConditiontype() {
            return conditiontype;
        }

        public void setConditiontype(int conditiontype) {
            this.conditiontype = conditiontype;
        }

        public String getDictcontent() {
            return dictcontent;
        }

        public void setDictcontent(String dictcontent) {
            this.dictcontent = dictcontent;
        }

        public String getRelatedperson() {
            return relatedperson;
        }

        public void setRelatedperson(String relatedperson) {
            this.relatedperson = relatedperson;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
