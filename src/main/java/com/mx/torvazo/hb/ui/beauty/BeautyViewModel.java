/*
 * Loads paged article lists from one HTTP endpoint and publishes them, together with UI signals,
 * as LiveData for BeautyFragment. A refresh always requests page 1 and may be served from cache,
 * while load-more requests the next page with no cache. Both post into the same
 * beautyArticleLiveData, which getRefreshBeautyArticle creates lazily, so that method has to be
 * called before either of the other public methods. pageCurrent is the only paging state they
 * share.
 */
package com.mx.torvazo.hb.ui.beauty;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class BeautyViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();
    public MutableLiveData<Boolean> showEmptyView = new MutableLiveData<>();
    public MutableLiveData<String> failMsg = new MutableLiveData<>();
    private MutableLiveData<HomeArticleBean> beautyArticleLiveData;

    /**
     * The last page requested. A refresh resets it to 1 on success, and load-more advances it
     * before sending and steps it back on failure, so a retry asks for the same page.
     */
    private int pageCurrent = 1;

    public LiveData<HomeArticleBean> getRefreshBeautyArticle(CacheMode cacheMode, long userId) {
        // Created once and reused, so repeated calls return the same stream while each call still
        // starts a fresh refresh.
        if(beautyArticleLiveData == null) {
            beautyArticleLiveData = new MutableLiveData<>();
        }
        refreshBeautyArticle(cacheMode, userId);
        return beautyArticleLiveData;
    }

    public void refreshBeautyArticle(CacheMode cacheMode, long userId) {
        // Cached responses are kept for 300000 ms (five minutes). A result served from cache
        // arrives through onCacheSuccess and a network result through onSuccess, and both are
        // handled the same way.
        OkGo.<ApiResult<HomeArticleBean>>get("https://jxfh.hebdj.gov.cn/dangJian/app/jxfh/appGetHomeList")
                .cacheMode(cacheMode)
                .cacheTime(300000L)
                .params("pageCurrent", 1)
                .params("userId", userId)
                .execute(new SimpleCallback<ApiResult<HomeArticleBean>>() {
                    @Override
                    public void onCacheSuccess(Response<ApiResult<HomeArticleBean>> response) {
                        pageCurrent = 1;
                        postLectureArticleData(response.body().getData());
                    }

                    @Override
                    public void onSuccess(ApiResult<HomeArticleBean> result) {
                        pageCurrent = 1;
                        postLectureArticleData(result.getData());
                    }

                    @Override
                    public void onFailed(String messages) {
                        failMsg.postValue(messages);
                        // Stops the refresh animation even though no data was posted.
                        finishRefresh.postValue(true);
                    }
                });
    }

    public void loadMoreBeautyArticle(long userId) {
        pageCurrent += 1;
        OkGo.<ApiResult<HomeArticleBean>>get("https://jxfh.hebdj.gov.cn/dangJian/app/jxfh/appGetHomeList")
                .params("pageCurrent", pageCurrent)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId", userId)
                .execute(new SimpleCallback<ApiResult<HomeArticleBean>>() {
                    @Override
                    public void onSuccess(ApiResult<HomeArticleBean> result) {
                        // A null payload only ends the load-more animation and leaves pageCurrent
                        // advanced, so the next attempt asks for the page after it.
                        if (result.getData() == null) {
                            finishLoadmore.postValue(true);
                            return;
                        }
                        beautyArticleLiveData.postValue(result.getData());
                        finishLoadmore.postValue(true);
                        // Example: with totalpage 3, the load that raises pageCurrent to 3 still
                        // posts its items, then signals that no more pages exist.
                        if (pageCurrent >= result.getData().getNewsList().getTotalpage()) {
                            finishLoadmoreNoData.postValue(true);
                        }
                    }

                    @Override
                    public void onFailed(String messages) {
                        pageCurrent -= 1;
                        finishLoadmore.postValue(true);
                        failMsg.postValue(messages);
                    }
                });
    }

    private void postLectureArticleData(HomeArticleBean data) {
        // Prepends a synthetic item of type 0 carrying the carousel, changing the received list in
        // place; the fragment's click handler ignores type 0. Only refresh results pass through
        // here, so appended pages never get a header.
        if (data.getCarousel() != null && !data.getCarousel().isEmpty()) {
            HomeArticleBean.NewsListBean.ListBean headerBean = new HomeArticleBean.NewsListBean.ListBean();
            headerBean.setItemType(0);
            headerBean.setBanners(data.getCarousel());
            data.getNewsList().getList().add(0, headerBean);
        }
        beautyArticleLiveData.postValue(data);
        finishRefresh.postValue(true);
    }
}
