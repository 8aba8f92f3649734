/*
 * Fetches paged search results over HTTP with OkGo and publishes them to LiveData that
 * SearchActivity observes. The two request methods share pageCurrent. A refresh resets it to 1,
 * and each load-more advances it by one. Load-more also posts completion and no-more-data signals
 * for the pull-up footer, and any failure text goes to failMsg.
 */
package com.mx.torvazo.hb.ui.search;

import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.SearchBean;

public class SearchViewModel extends BaseViewModel {
    private static final String SEARCH_LIST_URL = "https://app.example/api/appSearchList";

    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();
    public MutableLiveData<String> failMsg = new MutableLiveData<>();
    public MutableLiveData<SearchBean> searchArticleLiveData = new MutableLiveData<>();
    /**
     * Page most recently requested, starting at 1. It is shared between refresh and load-more.
     */
    private int pageCurrent = 1;

    public void refreshSearchArticle(long userId, String content) {
        pageCurrent = 1;
        OkGo.<ApiResult<SearchBean>>get(SEARCH_LIST_URL)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageCurrent", pageCurrent)
                .params("searchKey", content)
                .params("userId", userId)
                .execute(new SimpleCallback<ApiResult<SearchBean>>() {
                    @Override
                    public void onSuccess(ApiResult<SearchBean> apiResult) {
                        // Page one is posted on the same LiveData as later pages; the activity
                        // decides whether to replace or append.
                        searchArticleLiveData.postValue(apiResult.getData());
                    }

                    @Override
                    public void onFailed(String error) {
                        failMsg.postValue(error);
                    }
                });
    }

    public void loadMoreSearchArticle(long userId, String content) {
        // Advanced before the request so the next page is fetched, then rolled back if the request
        // fails.
        pageCurrent++;
        OkGo.<ApiResult<SearchBean>>get(SEARCH_LIST_URL)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageCurrent", pageCurrent)
                .params("searchKey", content)
                .params("userId", userId)
                .execute(new SimpleCallback<ApiResult<SearchBean>>() {
                    @Override
                    public void onSuccess(ApiResult<SearchBean> apiResult) {
                        // An empty response only stops the footer spinner; no rows are posted and
                        // the page number stays advanced.
                        if (apiResult.getData() == null) {
                            finishLoadmore.postValue(true);
                            return;
                        }
                        searchArticleLiveData.postValue(apiResult.getData());
                        finishLoadmore.postValue(true);
                        // For example, after refreshing and loading once, pageCurrent is 2; with
                        // totalpage 2, 2 >= 2 marks the list as complete.
                        if (pageCurrent >= apiResult.getData().getTotalpage()) {
                            finishLoadmoreNoData.postValue(true);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // Rolling back lets the next pull retry the same page instead of skipping
                        // it.
                        pageCurrent--;
                        finishLoadmore.postValue(true);
                        failMsg.postValue(error);
                    }
                });
    }
}
