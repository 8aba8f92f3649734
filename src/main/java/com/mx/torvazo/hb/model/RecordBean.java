/*
 * Carries one page of record items with page totals. RecordBean stores totalpage, count and
 * sumtime next to the item list, and ListBean holds each item's fields as plain values. Nothing
 * here derives one value from another, so the totals stay whatever the caller set, even if the
 * list changes.
 */
package com.mx.torvazo.hb.model;

import java.util.List;

public class RecordBean {

    /**
     * totalpage, sumtime and count do not depend on list: no setter recomputes them, and all three
     * start at 0.
     */
    private int totalpage;
    private int sumtime;
    private int count;
    /**
     * Null until setList is called; getList returns the same list object, so later changes to it
     * show up here.
     */
    private List<ListBean> list;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public int getSumtime() {
        return sumtime;
    }

    public void setSumtime(int sumtime) {
        this.sumtime = sumtime;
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

    /**
     * One record entry; every field starts at null or 0 and changes only through its setter.
     */
    public static class ListBean {
        private String titleimgurl1;
        private int commentnum;
        private String newscontent;
        private String publishdate;
        private String title;
        private int newsid;
        /**
         * Kept as a String rather than a boolean; no parsing happens here, so any meaning of its
         * text is left to callers.
         */
        private String ismust;
        private long standardtime;
        private String likestr;
        /**
         * starttime and totaltime are Strings while timelast is an int, and standardtime is a long
         * while publishdate is a String; no conversion links any of them.
         */
        private String starttime;
        private int timelast;
        private String menuname;
        private int menutype;
        /**
         * menuid is a long while newsid is an int, so an id above Integer.MAX_VALUE fits only in
         * menuid.
         */
        private long menuid;
        private int likenum;
        private int type;
        private String totaltime;

        /**
         * Returns the ismust String as stored; the is-prefix does not make it a boolean.
         */
        public String isIsmust() {
            return ismust;
        }

        public void setIsmust(String ismust) {
            this.ismust = ismust;
        }

        public String getTitleimgurl1() {
            return titleimgurl1;
        }

        public void setTitleimgurl1(String titleimgurl1) {
            this.titleimgurl1 = titleimgurl1;
        }

        public int getLikenum() {
            return likenum;
        }

        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }

        public String getPublishdate() {
            return publishdate;
        }

        public void setPublishdate(String publishdate) {
            this.publishdate = publishdate;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getStandardtime() {
            return standardtime;
        }

        public void setStandardtime(long standardtime) {
            this.standardtime = standardtime;
        }

        public int getNewsid() {
            return newsid;
        }

        public void setNewsid(int newsid) {
            this.newsid = newsid;
        }

        public String getMenuname() {
            return menuname;
        }

        public void setMenuname(String menuname) {
            this.menuname = menuname;
        }

        public String getTotaltime() {
            return totaltime;
        }

        public void setTotaltime(String totaltime) {
            this.totaltime = totaltime;
        }

        public int getMenutype() {
            return menutype;
        }

        public void setMenutype(int menutype) {
            this.menutype = menutype;
        }

        public long getMenuid() {
            return menuid;
        }

        public void setMenuid(long menuid) {
            this.menuid = menuid;
        }

        public String getNewscontent() {
            return newscontent;
        }

        public void setNewscontent(String newscontent) {
            this.newscontent = newscontent;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public int getTimelast() {
            return timelast;
        }

        public void setTimelast(int timelast) {
            this.timelast = timelast;
        }

        public String getLikestr() {
            return likestr;
        }

        public void setLikestr(String likestr) {
            this.likestr = likestr;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCommentnum() {
            return commentnum;
        }

        public void setCommentnum(int commentnum) {
            this.commentnum = commentnum;
        }
    }
}
