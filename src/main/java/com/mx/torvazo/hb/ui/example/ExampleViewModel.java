/*
 * Loads the example article feed page by page and publishes results and UI signals through
 * LiveData. A refresh always asks for page 1, using the caller's cache mode and a five-minute
 * cache time, adds a header row for the carousel and resets pageCurrent. A load-more advances
 * pageCurrent first and requests that page without cache. Both post into the single
 * exampleArticleLiveData created by getRefreshExampleArticle, so that method has to run before
 * loadMoreExampleArticle. Every value is published with postValue, so it can be sent from any
 * thread.
 */
package com.mx.torvazo.hb.ui.example;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.ExampleSection;

public class ExampleViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>(); //finished_load_more_with_no_more_data_livedata
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();//finished_refresh_livedata
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();//finished_load_more_livedata
    public MutableLiveData<Boolean> showEmptyView = new MutableLiveData<>();//show_empty_view_livedata
    public MutableLiveData<String> failMsg = new MutableLiveData<>();//show_error_with_others_view_livedata
    /**
     * Created on the first getRefreshExampleArticle call and reused after that, so an observer
     * registered once keeps receiving later pages.
     */
    private MutableLiveData<ExampleSection> exampleArticleLiveData;
    /**
     * The last page requested. Any refresh result sets it back to 1.
     */
    private int pageCurrent = 1;

    public LiveData<ExampleSection> getRefreshExampleArticle(CacheMode cacheMode, long userId) {
        if (exampleArticleLiveData == null) {
            exampleArticleLiveData = new MutableLiveData<>();
        }
        refreshExampleArticle(cacheMode, userId);
        return exampleArticleLiveData;
    }

    public void refreshExampleArticle(CacheMode cacheMode, long userId) {
        OkGo.<ApiResult<ExampleSection>>get("https://portal.example/dangJian/app/jxfh/appGetModelList")
                .cacheMode(cacheMode)
                .cacheTime(5 * 60 * 1000L)
                .params("pageCurrent", 1)
                .params("userId", userId)
                .execute(new SimpleCallback<ApiResult<ExampleSection>>() {
                    @Override
                    public void onCacheSuccess(Response<ApiResult<ExampleSection>> response) {
                        // A cached reply is handled exactly like a network reply: the page is
                        // reset and the data goes through postExampleArticleData.
                        pageCurrent = 1;
                        postExampleArticleData(response.body().getData());
                    }

                    @Override
                    public void onSuccess(ApiResult<ExampleSection> apiResult) {
                        pageCurrent = 1;
                        postExampleArticleData(apiResult.getData());
                    }

                    @Override
                    public void onFailed(String err) {
                        failMsg.postValue(err);
                        // finishRefresh is posted on failure too, so the refresh spinner stops
                        // either way.
                        finishRefresh.postValue(true);
                    }

                });
    }

    public void loadMoreExampleArticle(long userId) {
        // Incremented before the request so that the page sent and the later comparison with the
        // total use the same number. onFailed undoes it, so a retry asks for the same page again.
        // For example, after a refresh, load-more requests page 2; if that fails, pageCurrent goes
        // back to 1.
        pageCurrent++;
        OkGo.<ApiResult<ExampleSection>>get("https://portal.example/dangJian/app/jxfh/appGetModelList")
                .params("pageCurrent", pageCurrent)
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId", userId)
                .execute(new SimpleCallback<ApiResult<ExampleSection>>() {
                    @Override
                    public void onSuccess(ApiResult<ExampleSection> apiResult) {
                        // A reply without data only closes the load-more state and posts no rows.
                        if (apiResult.getData() == null) {
                            finishLoadmore.postValue(true);
                            return;
                        }
                        exampleArticleLiveData.postValue(apiResult.getData());
                        finishLoadmore.postValue(true);
                        // For example, with 4 total pages and pageCurrent 4, the no-more-data
                        // signal is posted. Load-more pages are posted as they arrive, with no
                        // header row added.
                        if (pageCurrent >= apiResult.getData().getNewsList().getTotalpage()) {
                            finishLoadmoreNoData.postValue(true);
                        }
                    }

                    @Override
                    public void onFailed(String err) {
                        pageCurrent--;
                        finishLoadmore.postValue(true);
                        failMsg.postValue(err);
                    }
                });
    }

    private void postExampleArticleData(ExampleSection data) {
        // When a non-empty carousel exists, a row of item type 0 carrying it is inserted at index
        // 0 of the news list inside data before posting. The adapter shows this row as the header,
        // and the fragment's item click listener skips it.
        if (data.getCarousel() != null && !data.getCarousel().isEmpty()) {
            ExampleSection.NewsListBean.ListBean headerLisetBean = new ExampleSection.NewsListBean.ListBean();
            headerLisetBean.setItemType(0);//头部轮播条目
            headerLisetBean.setImgUrl1("");
            headerLisetBean.setBanners(data.getCarousel());
            data.getNewsList().getList().add(0, headerLisetBean);
        }
        exampleArticleLiveData.postValue(data);
        finishRefresh.postValue(true);
    }
}
