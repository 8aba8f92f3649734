/*
 * Holds one page of comments parsed from JSON, together with the like and reply state that the
 * client can change.
 */
package com.mx.torvazo.hb.common;

import com.mx.torvazo.hb.model.PageBean;

import java.io.Serializable;

/**
 * A page of comments on an activity or situation. likestr lists the users who liked a comment as
 * "#<userId>," entries; thumb is set on the client when it contains the current user.
 */
public class CommentBean extends PageBean<CommentBean.ListBean> {

    /**
     * Serializable, so a comment can be put in an Intent or a Bundle. Gson fills the fields
     * directly, including those that have no setter.
     */
    public static class ListBean implements Serializable {
        private int comment_id;
        private String commentname;
        private String headImg;
        private String content;
        private long c_time;
        // 0 in audit, 1 passed, other not passed
        private int ischeck;
        /**
         * Writable along with content, time, likenum, likestr and thumb. The id, name, head and
         * check state keep the values read from JSON.
         */
        private int replyCount;
        private int likenum;
        /**
         * For example, "#12,#7," lists users 12 and 7.
         */
        private String likestr;
        /**
         * False after parsing unless the answer carries a thumb field; setThumb sets it on the
         * client.
         */
        private boolean thumb;

        public int getComment_id() {
            return comment_id;
        }

        public String getCommentname() {
            return commentname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getC_time() {
            return c_time;
        }

        public void setC_time(long c_time) {
            this.c_time = c_time;
        }

        public int getIscheck() {
            return ischeck;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public int getLikenum() {
            return likenum;
        }

        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }

        public String getLikestr() {
            return likestr;
        }

        public void setLikestr(String likestr) {
            this.likestr = likestr;
        }

        public boolean isThumb() {
            return thumb;
        }

        public void setThumb(boolean thumb) {
            this.thumb = thumb;
        }
    }
}
