/*
 * Runs the approval screen's three server calls with EasyHttp and passes each result to the
 * attached view. Each request is registered through bindDisposable. Every callback checks mView
 * for null before hiding the loader and forwarding the outcome, so a response that arrives after
 * the view is gone is dropped. The organization call turns the returned units array into a
 * TreeNode tree under a new root before handing it over. The steps call passes the parsed StepBean
 * straight through.
 */
package com.mx.torvazo.hb.ui.mqgl.vp;

import com.alibaba.fastjson.JSONObject;
import com.mx.torvazo.hb.common.TreeNode;
import com.mx.torvazo.hb.old.BasePresenter;
import com.mx.torvazo.hb.ui.mqgl.StepBean;
import com.mx.torvazo.hb.utils.Utils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

public class ApprovalPresenter extends BasePresenter<ApprovalContract.View> implements ApprovalContract.Presenter {


    @Override
    public void getReceiveOrganization(int checkStatus, long userId) {
        // mView is used here without a null check, so this call needs the view to be attached.
        mView.showLoading();
        GetRequest request = EasyHttp.get("condition/appgetunit")
                .params("checkstatus", String.valueOf(checkStatus))
                .params("userid", String.valueOf(userId));
        bindDisposable(
                request.execute(new SimpleCallBack<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.hideLoading();
                            // A failed call reaches the view's onError with both the exception and
                            // its message.
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject t) {
                        // A fresh root titled 中国 is built for each response, and Utils.getTreeNote
                        // fills it from the reply's units array.
                        TreeNode treeNode = new TreeNode();
                        treeNode.setTitle("中国");
                        Utils.getTreeNote(treeNode, t.getJSONArray("units"));
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onReceiveSuccess(treeNode);
                        }
                    }
                })
        );
    }

    @Override
    public void getApprovalSteps(long userId, int conditionsId) {
        mView.showLoading();
        GetRequest request = EasyHttp.get("condition/appgettransfer")
                .params("userid", String.valueOf(userId))
                .params("conditionsid", String.valueOf(conditionsId));
        bindDisposable(
                request.execute(new SimpleCallBack<StepBean>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(StepBean stepBean) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onStepsSuccess(stepBean);
                        }
                    }
                })
        );
    }

    @Override
    public void postApprovalContent(int conditionsId, String acceptUnit, String remark) {
        PostRequest request = EasyHttp.post("condition/appconditionscheck")
                .params("conditionsid", String.valueOf(conditionsId))
                .params("acceptunit", acceptUnit)
                .params("remark", remark);
        bindDisposable(
                request.execute(new SimpleCallBack<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject t) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess();
                        }
                    }
                })
        );
    }
}
