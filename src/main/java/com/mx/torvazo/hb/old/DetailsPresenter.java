/*
 * Sends activity sign-up and sign-in requests for one user and reports the outcome to the attached
 * view. Each public method shows loading and posts the activity id, user id and user name as form
 * fields to its own endpoint. It hands the request's Disposable to bindDisposable. The callback
 * then hides loading and forwards either the error or a fixed success text.
 */
package com.mx.torvazo.hb.old;

import com.alibaba.fastjson.JSONObject;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class DetailsPresenter extends BasePresenter<DetailsContract.View> implements DetailsContract.Presenter {

    @Override
    public void signUp(int infoId, long userID, String userName) {
        // mView is used here without a null check, so a view must be attached when signUp is
        // called.
        mView.showLoading();
        bindDisposable(EasyHttp.post(HttpURL.ACTIVITY_SIGN_UP)
                .params(HttpURL.Params.INFO_ID, String.valueOf(infoId))
                .params(HttpURL.Params.USER_ID, String.valueOf(userID))
                .params(HttpURL.Params.USER_NAME, userName)
                .execute(new SimpleCallBack<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        // The response can arrive after the view has detached, so the callback
                        // only touches mView while it is still set.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject results) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The response body is ignored; the view only receives the fixed
                            // sign-up success text.
                            mView.onSuccess("报名成功");
                        }
                    }
                }));
    }

    /**
     * Same flow as signUp, differing only in the endpoint and the success text.
     */
    @Override
    public void signIn(int infoId, long userID, String userName) {
        mView.showLoading();
        bindDisposable(EasyHttp.post(HttpURL.ACTIVITY_SIGN_IN)
                .params(HttpURL.Params.INFO_ID, String.valueOf(infoId))
                .params(HttpURL.Params.USER_ID, String.valueOf(userID))
                .params(HttpURL.Params.USER_NAME, userName)
                .execute(new SimpleCallBack<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject results) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess("签到成功");
                        }
                    }
                }));
    }
}
