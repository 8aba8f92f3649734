/*
 * One page of party or volunteer activities. Each ListBean is one activity, with its picture,
 * content page, counts and the user's enrol and sign-in state. The setters let a list update a row
 * in place after a detail page reports back.
 */
package com.mx.torvazo.hb.ui.djsw;

import com.mx.torvazo.hb.model.PageBean;

import java.io.Serializable;

/**
 * A page of party or volunteer activities. isenroll and issign are the user's state as shown
 * ("未报名"/"已报名", "未签到"/"已签到").
 */
public class TransactionBean extends PageBean<TransactionBean.ListBean> {

    /**
     * Serializable, so a row can be passed whole to a detail screen. imageurl, contenturl and
     * signnum have no setters and stay as loaded, while likes, comments, enrol and sign state can
     * change.
     */
    public static class ListBean implements Serializable {
        private int id;
        private String title;
        private String imageurl;
        // page with the activity's content
        private String contenturl;
        private int likenum;
        private int commentCount;
        private int signnum;
        /**
         * Held as the display text itself, not as a flag, so code testing the state must compare
         * against the exact strings listed on the class.
         */
        private String isenroll;
        private String issign;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageurl() {
            return imageurl;
        }

        public String getContenturl() {
            return contenturl;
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

        public int getSignnum() {
            return signnum;
        }

        public String getIsenroll() {
            return isenroll;
        }

        public void setIsenroll(String isenroll) {
            this.isenroll = isenroll;
        }

        public String getIssign() {
            return issign;
        }

        public void setIssign(String issign) {
            this.issign = issign;
        }
    }
}
