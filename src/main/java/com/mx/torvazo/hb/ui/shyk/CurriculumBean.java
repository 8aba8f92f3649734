/*
 * Typed page for the meeting list: paging fields come from PageBean, and each ListBean carries an
 * id, a title, a picture URL and two time strings.
 */
package com.mx.torvazo.hb.ui.shyk;

import com.mx.torvazo.hb.model.PageBean;

/**
 * One page of the three-meetings-one-lesson list (sort/appgetshyklist).
 */
public class CurriculumBean extends PageBean<CurriculumBean.ListBean> {

    public static class ListBean {

        /**
         * CurriculumFragment passes this as intent_three_meeting_details_id when a row is tapped.
         */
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
