package com.mx.torvazo.hb.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of required courses of one category, with the user's study state of each.
 */
public class CompulsoryListBean implements Serializable {
    private int totalpage;
    private int count;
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

    public static class ListBean implements Serializable {
        private long id;
        private String title;
        private String imgUrl1;
        private String location;
        private String createDate;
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

        public String getStudytime() {
            return studytime;
        }

        public void setStudytime(String studytime) {
            this.studytime = studytime;
        }

        public String getIsstudy() {
            return isstudy;
        }

        public void setIsstudy(String isstudy) {
            this.isstudy = isstudy;
        }
    }
}
