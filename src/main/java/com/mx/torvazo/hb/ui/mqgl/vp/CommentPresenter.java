/*
 * Sends the comment screen's requests with EasyHttp and reports each result to the attached view.
 * Every method builds a GET or POST with string parameters and registers the call through
 * bindDisposable. On either outcome it forwards to the view only if mView is still non-null.
 * Loading the comment list also marks the comments the current user has already liked before
 * passing the page on, and signals when the last page is reached. No method shows or hides a
 * loader. The like, unlike and reply posts ignore the response body and only fire their success
 * callback.
 */
package com.mx.torvazo.hb.ui.mqgl.vp;

import android.text.TextUtils;

import com.mx.torvazo.hb.common.CommentBean;
import com.mx.torvazo.hb.common.NewCommentBean;
import com.mx.torvazo.hb.model.beans.ReplyBean;
import com.mx.torvazo.hb.old.BasePresenter;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.List;

public class CommentPresenter extends BasePresenter<CommentContract.View> implements CommentContract.Presenter {
    /**
     * The userid sent is the stored id from PreferencesUtils, not an argument, so it is the same
     * user that getComments checks likes against.
     */
    @Override
    public void getCommentList(final int newsId, long pageSize, final int pageNum, int newsType) {
        GetRequest request = EasyHttp.get("comment/appcommentsbyid")
                .params("pageCurrent", String.valueOf(newsId))
                .params("menuid", String.valueOf(pageSize))
                .params("newsid", String.valueOf(newsType))
                .params("userid", PreferencesUtils.getUserId() + "");

        bindDisposable(
                request.execute(new SimpleCallBack<CommentBean>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(CommentBean data) {
                        if (mView != null) {
                            mView.onSuccess(getComments(data));
                            // The no-more-data signal follows the page delivery and fires once the
                            // first argument reaches the server's total page count, for example 3
                            // against a totalpage of 3.
                            if (newsId >= data.getTotalpage()) {
                                mView.finishNoMoreData();
                            }
                        }
                    }
                }));
    }

    //刷新评论点赞状态
    private CommentBean getComments(CommentBean data) {
        // Changes the parsed page in place and returns the same object. It only ever sets thumb to
        // true and never clears it.
        List<CommentBean.ListBean> list = data.getList();
        for (int i = 0; i < list.size(); i++) {
            // Null or empty likestr values are skipped. Otherwise the check looks for "#" + id +
            // ",": for user 42, "#7,#42," matches, while "#142," does not, because the # must come
            // directly before the id.
            if (!TextUtils.isEmpty(list.get(i).getLikestr()) && list.get(i).getLikestr().contains("#" + PreferencesUtils.getUserId() + ",")) {
                list.get(i).setThumb(true);
            }
        }
        data.setList(list);
        return data;
    }

    @Override
    public void addComments(int newsId, long userId, String content, long pageSize, int pageNum) {
        // Posts a new comment. On success the view gets only the comment extracted from the
        // NewCommentBean, not the wrapper.
        PostRequest postRequest = EasyHttp.post("comment/appbuildcomment")
                .params("newsid", String.valueOf(newsId))
                .params("userid", String.valueOf(userId))
                .params("content", content)
                .params("menuid", String.valueOf(pageSize));
        bindDisposable(
                postRequest.execute(new SimpleCallBack<NewCommentBean>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(NewCommentBean data) {
                        if (mView != null) {
                            mView.onAddCommentSuccess(data.getComment());
                        }
                    }
                })
        );
    }


    @Override
    public void addArticlePraise(long userId, int columnType, long newsId, int user_id) {
        PostRequest request = EasyHttp.post("comment/apppraisearticle")
                .params("userid", String.valueOf(userId))
                .params("newsid", String.valueOf(columnType))
                .params("menuid", String.valueOf(newsId));
        bindDisposable(
                request.execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (mView != null) {
                            mView.onPraiseSuccess();
                        }
                    }
                })
        );
    }

    @Override
    public void removeArticlePraise(long userId, int columnType, long newsId, int user_id) {
        PostRequest request = EasyHttp.post("comment/appnopraisearticle")
                .params("userid", String.valueOf(userId))
                .params("newsid", String.valueOf(columnType))
                .params("menuid", String.valueOf(newsId));
        bindDisposable(
                request.execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (mView != null) {
                            mView.onCanelPraiseSuccess();
                        }
                    }
                })
        );
    }

    @Override
    public void addCommentPraise(long userId, int columnType, long newsId, int user_id) {
        PostRequest request = EasyHttp.post("comment/apppraisecomment")
                .params("userid", String.valueOf(userId))
                .params("commentid", String.valueOf(columnType))
                .params("menuid", String.valueOf(newsId));
        bindDisposable(
                request.execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (mView != null) {
                            mView.onAddCommentPraiseSuccess();
                        }
                    }
                })
        );
    }
    @Override
    public void removeCommentPraise(long userId, int columnType, long newsId, int user_id) {
        PostRequest request = EasyHttp.post("comment/appnopraisecomment")
                .params("userid", String.valueOf(userId))
                .params("commentid", String.valueOf(columnType))
                .params("menuid", String.valueOf(newsId));
        bindDisposable(
                request.execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (mView != null) {
                            mView.onRemoveCommentPraiseSuccess();
                        }
                    }
                })
        );
    }



    @Override
    public void getAllReply(final int commentId, long userId, int pageSize) {
        // Loads every reply of one comment. As in getCommentList, the userid sent is the stored id
        // from PreferencesUtils.
        GetRequest request = EasyHttp.get("comment/appgetreplybyid")
                .params("commentid", String.valueOf(commentId))
                .params("userid", PreferencesUtils.getUserId() + "")
                .params("menuid", String.valueOf(userId));
        bindDisposable(
                request.execute(new SimpleCallBack<ReplyBean>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(ReplyBean replyBean) {
                        if (mView != null) {
                            // Only the reply list is passed on; any other fields of the ReplyBean
                            // stay here.
                            mView.onRepleySuccess(replyBean.getList());
                        }
                    }
                })
        );
    }
    @Override
    public void addReplyComments(final int addCommentId, long userId, String reply, long pageSize, int pageNum) {
        // Posts a reply under the given comment id. Success carries no data, so the view must
        // reload if it wants to show the new reply.
        final PostRequest postRequest = EasyHttp.post("comment/appreplycomment")
                .params("userid", String.valueOf(userId))
                .params("commentid", String.valueOf(addCommentId))
                .params("menuid", String.valueOf(pageSize))

                .params("content", reply);
        bindDisposable(
                postRequest.execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.onError(e,e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if (mView != null) {
                            mView.onAddReplySuccess();
                        }
                    }
                })
        );
    }
}
