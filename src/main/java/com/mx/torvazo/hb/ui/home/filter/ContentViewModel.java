/*
 * Loads one menu's article feed page by page through OkGo and hands results and status to the
 * fragment through LiveData. getRefreshHomeArticle must be called before the other methods,
 * because it creates the shared homeArticleLiveData that both refresh and load-more post into.
 * pageCurrent is the state linking the two: refresh resets it to 1 and load-more advances it.
 * Finish and failure signals are posted separately, so the view can end its spinner state on
 * success, on failure or at the last page.
 */
package com.mx.torvazo.hb.ui.home.filter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.HomeArticleBean;

public class ContentViewModel extends BaseViewModel {

    // finish load more with no more data
    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
    // finish refresh
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();
    // finish load more
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();

    public MutableLiveData<Boolean> showEmptyView = new MutableLiveData<>();
    // error messages
    public MutableLiveData<String> failMsg = new MutableLiveData<>();

    private MutableLiveData<HomeArticleBean> homeArticleLiveData;

    /**
     * Page last requested or loaded; refresh asks for page 1 and sets this back to 1 on success.
     */
    private int pageCurrent = 1;

    public LiveData<HomeArticleBean> getRefreshHomeArticle(CacheMode cacheMode, long userId, long menuId) {
        if (homeArticleLiveData == null) {
            homeArticleLiveData = new MutableLiveData<>();
        }
        // Starts a request on every call, even when the LiveData already exists, and returns the
        // same instance each time.
        refreshHomeArticle(cacheMode, userId, menuId);
        return homeArticleLiveData;
    }

    public void refreshHomeArticle(CacheMode cacheMode, long userId, long menuId) {
        OkGo.<ApiResult<HomeArticleBean>>get("https://content.example/dangJian/app/jxfh/appGetContentByMenuId")
                .cacheMode(cacheMode)
                .cacheTime(5 * 60 * 1000)
                .params("pageCurrent", 1)
                .params("userId", userId)
                .params("menuId", menuId)
                .execute(new SimpleCallback<ApiResult<HomeArticleBean>>() {
                    @Override
                    public void onCacheSuccess(Response<ApiResult<HomeArticleBean>> response) {
                        // Cached and network replies both pass through postHomeArticleData, and
                        // each one resets paging to the first page.
                        pageCurrent = 1;
                        postHomeArticleData(response.body().getData());
                    }

                    @Override
                    public void onSuccess(ApiResult<HomeArticleBean> result) {
                        pageCurrent = 1;
                        postHomeArticleData(result.getData());
                    }

                    @Override
                    public void onFailed(String msg) {
                        failMsg.postValue(msg);
                        finishRefresh.postValue(true);
                    }
                });
    }

    public void loadMoreHomeArticle(long userId, long menuId) {
        // Incremented before the request so the call asks for the next page; onFailed undoes this
        // so a retry asks for the same page again.
        ++pageCurrent;

        OkGo.<ApiResult<HomeArticleBean>>get("https://content.example/dangJian/app/jxfh/appGetContentByMenuId")
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageCurrent", pageCurrent)
                .params("userId", userId)
                .params("menuId", menuId)
                .execute(new SimpleCallback<ApiResult<HomeArticleBean>>() {

                    @Override
                    public void onSuccess(ApiResult<HomeArticleBean> result) {
                        // A reply with no data only stops the spinner; pageCurrent stays advanced
                        // and no-more-data is not signalled.
                        if (result.getData() == null) {
                            finishLoadmore.postValue(true);
                            return;
                        }
                        homeArticleLiveData.postValue(result.getData());
                        finishLoadmore.postValue(true);
                        // Example: with totalpage 3, loading page 3 makes 3 >= 3 true and turns
                        // load-more off, while loading page 2 leaves it on.
                        if (pageCurrent >= result.getData().getNewsList().getTotalpage()) {
                            finishLoadmoreNoData.postValue(true);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        --pageCurrent;
                        finishLoadmore.postValue(true);
                        failMsg.postValue(msg);
                    }
                });
    }

    private void postHomeArticleData(HomeArticleBean articleBean) {
        if (articleBean != null) {
            // carousel goes in front of the list as a banner item
            if (articleBean.getCarousel() != null && !articleBean.getCarousel().isEmpty()) {
                HomeArticleBean.NewsListBean.ListBean listBean = new HomeArticleBean.NewsListBean.ListBean();
                listBean.setItemType(0);
                listBean.setBanners(articleBean.getCarousel());
                // Inserted at index 0 of the reply's own list with item type 0, which
                // ContentFragment's item click skips.
                articleBean.getNewsList().getList().add(0, listBean);
            }
            homeArticleLiveData.postValue(articleBean);
        }
        // Posted even when the reply has no data, so the refresh spinner still stops.
        finishRefresh.postValue(true);
    }
}
