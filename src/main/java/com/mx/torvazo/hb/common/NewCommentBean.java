/*
 * Holds one CommentBean.ListBean comment with a plain getter and setter; it is null until set.
 */
package com.mx.torvazo.hb.common;

public class NewCommentBean {
    private CommentBean.ListBean comment;

    public CommentBean.ListBean getComment() {
        return comment;
    }

    public void setComment(CommentBean.ListBean comment) {
        this.comment = comment;
    }
}
