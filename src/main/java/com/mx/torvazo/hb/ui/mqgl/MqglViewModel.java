package com.mx.torvazo.hb.ui.mqgl;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;

/**
 * Fetches the condition list in pages for one user and exposes the results and request outcomes as
 * LiveData. refreshData asks for page 1 with the caller's cache mode and resets pageCurrent on any
 * successful answer. loadMoreData moves pageCurrent forward first and rolls it back on failure.
 * Both post the page into the single dataList, and postValue is used so the callbacks may run on
 * any thread. The four public LiveData only signal that a spinner should stop, that the last page
 * was reached, or that a message should be shown.
 */
public class MqglViewModel extends BaseViewModel {
    //当前时期的条件列表
    private MutableLiveData<SituationBean> dataList;

    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();
    public MutableLiveData<String> failMsg = new MutableLiveData<>();

    /**
     * One-based page index, reset when a refresh answer arrives and moved forward by loadMoreData.
     */
    private int pageCurrent = 1;

    public LiveData<SituationBean> getData(CacheMode cacheMode, long userId) {


        // The LiveData is created once, so repeated getData calls return the same instance, while
        // each call still starts a fresh refresh.
        if (dataList == null) {
            dataList = new MutableLiveData<>();
        }
        refreshData(cacheMode, userId);
        return dataList;
    }

    public void refreshData(CacheMode cacheMode, long userId) {
        GetRequest request = OkGo.<ApiResult<SituationBean>>get("https://api.example/dangJian/app/getappconditionlist")
                .cacheMode(cacheMode) //默认cacheMode，如果没有缓存，就不会回调onCacheSuccess
                .cacheTime(1000 * 60 * 5)
                .params("pageCurrent", 1)
                .params("userid", userId);

        request.execute(new SimpleCallback<ApiResult<SituationBean>>() {


            // When the cache mode serves stored data, it is delivered exactly like a network
            // answer, so the list can be filled from the cache first.
            @Override
            public void onCacheSuccess(Response<ApiResult<SituationBean>> response) {
                pageCurrent = 1;
                dataList.postValue(response.body().getData());
                finishRefresh.postValue(true);
            }

            @Override
            public void onSuccess(ApiResult<SituationBean> response) {
                pageCurrent = 1;
                dataList.postValue(response.getData());
                finishRefresh.postValue(true);
            }

            @Override
            public void onFailed(String message) {
                failMsg.postValue(message);
                // The refresh spinner is stopped on failure as well, not only on success.
                finishRefresh.postValue(true);
            }
        });

    }

    public void loadMoreData(long userId) {

        // The page is advanced before the request so that the request asks for the next page. For
        // example, after a refresh it is 1, so this asks for page 2.
        pageCurrent++;
        GetRequest request = OkGo.<ApiResult<SituationBean>>get("https://api.example/dangJian/app/getappconditionlist")
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageCurrent", pageCurrent)
                .params("userid", userId);

        request.execute(new SimpleCallback<ApiResult<SituationBean>>() {

            @Override
            public void onSuccess(ApiResult<SituationBean> response) {
                if (response.getData() == null) {
                    // With no data nothing is posted to the list; only the load-more spinner is
                    // stopped.
                    finishLoadmore.postValue(true);
                    return;
                }
                dataList.postValue(response.getData());
                finishLoadmore.postValue(true);
                // Once the page just loaded is at or past totalpage, the fragment is told there is
                // no more data. For example, with a totalpage of 3, loading page 3 sends that
                // signal.
                if (pageCurrent >= response.getData().getTotalpage()) {
                    finishLoadmoreNoData.postValue(true);
                }
            }

            @Override
            public void onFailed(String message) {
                pageCurrent--; // 页码还原
                // The spinner is stopped before the error text is posted, so the footer resets
                // even though nothing was added.
                finishLoadmore.postValue(true);
                failMsg.postValue(message);
            }
        });

    }
}
