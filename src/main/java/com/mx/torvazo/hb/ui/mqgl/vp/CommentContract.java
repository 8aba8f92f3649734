/*
 * Contract between a comment screen and its presenter. It covers a paged comment list, posting
 * comments and replies, and adding or removing likes on an article or on a single comment.
 */
package com.mx.torvazo.hb.ui.mqgl.vp;

import com.mx.torvazo.hb.common.CommentBean;
import com.mx.torvazo.hb.model.beans.ReplyBean;
import com.mx.torvazo.hb.old.IBaseView;

import java.util.List;

/**
 * 评论点赞功能接口
 */
public interface CommentContract {
    interface View extends IBaseView {
        void onSuccess(CommentBean commentBean);

        /**
         * Called after a page is delivered, when no further page remains.
         */
        void finishNoMoreData();

        /**
         * Receives the comment object the server returns for a newly posted comment.
         */
        void onAddCommentSuccess(CommentBean.ListBean comment);

        void onPraiseSuccess();

        void onCanelPraiseSuccess();

        void onAddCommentPraiseSuccess();

        void onRemoveCommentPraiseSuccess();

        /**
         * Receives the replies listed under one comment.
         */
        void onRepleySuccess(List<ReplyBean.ListBean> replyBean);

        void onAddReplySuccess();
    }


    interface Presenter {
        void getCommentList(int newsId, long pageSize, int pageNum, int newsType);

        void addComments(int newsId, long userId, String content, long pageSize, int pageNum);

        void addArticlePraise(long userId, int columnType, long newsId, int user_id);

        void removeArticlePraise(long userId, int columnType, long newsId, int user_id);

        void addCommentPraise(long userId, int columnType, long newsId, int user_id);

        void removeCommentPraise(long userId, int columnType, long newsId, int user_id);

        void getAllReply(int commentId, long userId, int pageSize);

        void addReplyComments(int addCommentId, long userId, String content, long pageSize, int pageNum);
    }
}
