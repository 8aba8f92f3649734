package com.mx.torvazo.hb.ui.shyk;

import java.util.List;

/**
 * One page of the three-meetings-one-lesson list (sort/appgetshyklist).
 */
public class CurriculumBean {

    private int totalpage;
    private List<ListBean> list;

    public int getTotalpage() {
        return totalpage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private long id;
        private String title;
        private String imgurl;
        /**
         * When the meeting takes place.
         */
        private String starttime;
        /**
         * When the meeting was published.
         */
        private String createtime;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
