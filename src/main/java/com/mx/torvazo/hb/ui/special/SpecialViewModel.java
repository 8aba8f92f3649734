/*
 * Holds the paging state for one subject list and sends its requests with OkGo, publishing results
 * and status through LiveData fields that the activity observes. getRefreshSpecialArticle creates
 * the shared result LiveData. It must run before refreshSpecialArticle or loadMoreSpecialArticle,
 * whose callbacks post to that LiveData. A refresh always fetches page 1 and resets the counter,
 * while load-more advances the counter before requesting and steps it back on failure. Both kinds
 * of result go to the same LiveData, so the caller tracks which kind each value is.
 */
package com.mx.torvazo.hb.ui.special;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.SpecialsBean;

public class SpecialViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();//加载更多时没有更多数据
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();//刷新的回调
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();//加载更多的回调
    public MutableLiveData<Boolean> showEmptyView = new MutableLiveData<>();//数据由空到有的回调，只做个占位提醒
    public MutableLiveData<String> failMsg = new MutableLiveData<>();//请求数据报错的回调

    /**
     * Null until getRefreshSpecialArticle runs, after which the same instance is returned on every
     * call.
     */
    private MutableLiveData<SpecialsBean> specialArticleLiveData;
    /**
     * Number of the last page requested, reset to 1 by any refresh result.
     */
    private int pageCurrent = 1;

    /**
     * 获取专栏的livedata
     */
    public LiveData<SpecialsBean> getRefreshSpecialArticle(CacheMode mode, long subjectId) {
        if (specialArticleLiveData == null) {
            specialArticleLiveData = new MutableLiveData<>();
        }
        // A new request is sent on every call, even when the LiveData already existed.
        refreshSpecialArticle(mode,subjectId);
        return specialArticleLiveData;
    }

    /**
     * 下拉刷新请求数据
     */
    public void refreshSpecialArticle(CacheMode mode, long subjectId) {
        OkGo.<ApiResult<SpecialsBean>>get("https://news.example/app/appGetSubjectList")
                .cacheMode(mode)
                .cacheTime(5 * 60 * 1000)
                .params("pageCurrent", 1)
                .params("subjectId",subjectId)
                .execute(new SimpleCallback<ApiResult<SpecialsBean>>() {
                    @Override
                    public void onCacheSuccess(Response<ApiResult<SpecialsBean>> response) {
                        // A cached response counts as a fresh page 1, exactly like a network
                        // result.
                        pageCurrent = 1;
                        specialArticleLiveData.postValue(response.body().getData());
                        finishRefresh.postValue(true);
                    }

                    @Override
                    public void onSuccess(ApiResult<SpecialsBean> result) {
                        pageCurrent = 1;
                        specialArticleLiveData.postValue(result.getData());
                        finishRefresh.postValue(true);
                    }

                    @Override
                    public void onFailed(String message) {
                        // finishRefresh is also posted on failure, so each of the three callbacks
                        // stops the refresh animation.
                        failMsg.postValue(message);
                        finishRefresh.postValue(true);
                    }
                });
    }

    /**
     * 加载更多请求数据
     */
    public void loadMoreSpecialArticle(long subjectId) {
        // Incremented before the request so the params carry the next page: after page 1, this
        // requests page 2.
        pageCurrent++;
        OkGo.<ApiResult<SpecialsBean>>get("https://news.example/app/appGetSubjectList")
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageCurrent", pageCurrent)
                .params("subjectId",subjectId)
                .execute(new SimpleCallback<ApiResult<SpecialsBean>>() {
                    @Override
                    public void onSuccess(ApiResult<SpecialsBean> result) {
                        // A null body only ends the loading animation, and pageCurrent keeps its
                        // advanced value.
                        if (result.getData() == null) {
                            finishLoadmore.postValue(true);
                            return;
                        }
                        specialArticleLiveData.postValue(result.getData());
                        finishLoadmore.postValue(true);
                        // Example: with totalpage 3, loading page 3 makes 3 >= 3 true and
                        // load-more is switched off.
                        if (pageCurrent >= result.getData().getTotalpage()) finishLoadmoreNoData.postValue(true);
                    }

                    @Override
                    public void onFailed(String message) {
                        // Rolling back makes the next load-more retry the same page. A failed page
                        // 2 request leaves the counter at 1.
                        pageCurrent--;
                        finishLoadmore.postValue(true);
                        failMsg.postValue(message);
                    }
                });
    }
}
