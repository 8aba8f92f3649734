/*
 * Fetches one page of the activity list for a category and passes the result to the attached view.
 * Each GET carries the stored user id, the page number and the category, under a cache key built
 * from the category and the page. The request's disposable is handed to bindDisposable. On success
 * the view gets hideLoading, then the rows, then finishNoMoreData once the page has reached the
 * reported total.
 */
package com.mx.torvazo.hb.ui.djsw;

import android.text.TextUtils;

import com.mx.torvazo.hb.old.BasePresenter;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

public class TransactionPresenter extends BasePresenter<TransactionContract.View> implements TransactionContract.Presenter {

    @Override
    public void getTransactionList(int page, String dictcontent) {
        String cacheKey;
        // The key family depends on whether dictcontent equals one fixed string. Any other value,
        // null included, on page 2 gives cache_build_party_activity2, so each page is cached
        // separately.
        if (TextUtils.equals("\u5fd7\u613f\u8005\u6d3b\u52a8", dictcontent)) {
            cacheKey = "cache_build_volunteer_activity" + page;
        } else {
            cacheKey = "cache_build_party_activity" + page;
        }
        GetRequest request = EasyHttp.get("getappactivitylist")
                .params("userid", "" + PreferencesUtils.getUserId())
                .params("pageCurrent", String.valueOf(page))
                .params("dictcontent", dictcontent)
                .cacheKey(cacheKey);
        bindDisposable(request.execute(new SimpleCallBack<TransactionBean>() {
            @Override
            public void onError(ApiException e) {
                // Nothing is reported when no view is attached.
                if (mView != null) {
                    mView.onError(e, e.getMessage());
                }
            }

            @Override
            public void onSuccess(TransactionBean transactionBean) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(transactionBean.getList());
                    // For example, with totalpage 3, page 3 ends paging, and so does any page
                    // beyond the total.
                    if (page >= transactionBean.getTotalpage()) {
                        mView.finishNoMoreData();
                    }
                }
            }
        }));
    }

    @Override
    public String getDictcontent(String dictcontent) {
        if (TextUtils.equals("\u5fd7\u613f\u8005\u6d3b\u52a8", dictcontent)) {//志愿者
            return "volunteer";
        } else {
            return "build";
        }
    }
}
