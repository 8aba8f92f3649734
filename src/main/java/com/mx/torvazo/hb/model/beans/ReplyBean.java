/*
 * Paged replies: PageBean supplies the paging totals, and each ListBean row holds the names, the
 * avatar, the reply text, the time and the audit state.
 */
package com.mx.torvazo.hb.model.beans;

import com.mx.torvazo.hb.model.PageBean;

import java.io.Serializable;

/**
 * The replies to one comment.
 */
public class ReplyBean extends PageBean<ReplyBean.ListBean> {

    public static class ListBean implements Serializable {
        private String commentname;
        private String replyname;
        private String replyImg;
        private String content;
        /**
         * A long timestamp that this bean does not convert.
         */
        private long c_time;
        // 0 in audit, 1 passed, other not passed
        private int ischeck;

        /**
         * No-arg constructor, so a row can be built empty and filled by its setters.
         */
        public ListBean() {
        }

        public String getCommentname() {
            return commentname;
        }

        public void setReplyname(String replyname) {
            this.replyname = replyname;
        }

        public String getReplyImg() {
            return replyImg;
        }

        public void setReplyImg(String replyImg) {
            this.replyImg = replyImg;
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

        /**
         * There is no setter, so the audit state comes only from JSON. 0 is also its value when
         * the field is absent, which reads as in audit.
         */
        public int getIscheck() {
            return ischeck;
        }
    }
}
