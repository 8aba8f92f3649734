/*
 * Fetches the required-course tab list and the paged course list for a category with uncached OkGo
 * GET requests, and publishes the results through LiveData. Callbacks use postValue, so results
 * reach observers on the main thread. Refresh always asks for page 1 and resets pageCurrent only
 * on success. Load-more increments pageCurrent before asking and rolls it back on failure. Refresh
 * and load-more results share one LiveData; the fragment decides whether to replace or append.
 */
package com.mx.torvazo.hb.ui.compulsory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.CompulsoryListBean;
import com.mx.torvazo.hb.model.CompulsoryTabBean;

public class CompulsoryViewModel extends BaseViewModel {
    /**
     * Created lazily by getRefreshCompulsory; refreshCompulsory and loadMoreCompulsory post into
     * it, so getRefreshCompulsory must be called before either of them.
     */
    private MutableLiveData<CompulsoryListBean> compulsoryContentLivaData;
    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();
    public MutableLiveData<Boolean> showEmptyView = new MutableLiveData<>();
    public MutableLiveData<String> failMsg = new MutableLiveData<>();

    public MutableLiveData<CompulsoryTabBean> compulsoryTabsLivaData = new MutableLiveData<>();
    /**
     * Carries the failure message of the tab request to the activity.
     */
    public MutableLiveData<String> resultLiveData = new MutableLiveData<>();
    /**
     * Last page loaded successfully; 1 after a refresh.
     */
    private int pageCurrent = 1;

    public void requiredCourseTab() {
        OkGo.<ApiResult<CompulsoryTabBean>>get("https://portal.example/dangJian/app/sort/appgetmustsort")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallback<ApiResult<CompulsoryTabBean>>() {
                    @Override
                    public void onSuccess(ApiResult<CompulsoryTabBean> compulsoryTabBeanApiResult) {
                        compulsoryTabsLivaData.postValue(compulsoryTabBeanApiResult.getData());
                    }

                    @Override
                    public void onFailed(String msg) {
                        resultLiveData.postValue(msg);
                    }
                });
    }

    public LiveData<CompulsoryListBean> getRefreshCompulsory(long categoryId, long userId) {
        // Only the first call creates the LiveData and starts a refresh, so the arguments of later
        // calls are ignored.
        if (compulsoryContentLivaData == null) {
            compulsoryContentLivaData = new MutableLiveData<>();
            refreshCompulsory(categoryId, userId);
        }
        return compulsoryContentLivaData;
    }

    public void refreshCompulsory(long categoryId, long userId) {
        OkGo.<ApiResult<CompulsoryListBean>>get("https://portal.example/dangJian/app/jxfh/appGetMustPage")
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageCurrent", 1)
                .params("categoryId", categoryId)
                .params("userId", userId)
                .execute(new SimpleCallback<ApiResult<CompulsoryListBean>>() {
                    @Override
                    public void onSuccess(ApiResult<CompulsoryListBean> compulsoryListBeanApiResult) {
                        // Reset only on success, so a failed refresh keeps the previous page
                        // count.
                        pageCurrent = 1;
                        compulsoryContentLivaData.postValue(compulsoryListBeanApiResult.getData());
                        // finishRefresh is signalled on both success and failure, so the refresh indicator
                        // is always released.
                        finishRefresh.postValue(true);
                    }

                    @Override
                    public void onFailed(String msg) {
                        failMsg.postValue(msg);
                        finishRefresh.postValue(true);
                    }
                });
    }

    public void loadMoreCompulsory(long categoryId, long userId) {
        // Advanced before the request, so after a refresh (page 1) this asks for page 2.
        pageCurrent = pageCurrent + 1;
        OkGo.<ApiResult<CompulsoryListBean>>get("https://portal.example/dangJian/app/jxfh/appGetMustPage")
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageCurrent", pageCurrent)
                .params("categoryId", categoryId)
                .params("userId", userId)
                .execute(new SimpleCallback<ApiResult<CompulsoryListBean>>() {
                    @Override
                    public void onSuccess(ApiResult<CompulsoryListBean> compulsoryListBeanApiResult) {
                        // Null data only releases the load-more indicator; it neither posts rows
                        // nor marks the end.
                        if (compulsoryListBeanApiResult.getData() == null) {
                            finishLoadmore.postValue(true);
                            return;
                        }
                        compulsoryContentLivaData.postValue(compulsoryListBeanApiResult.getData());
                        finishLoadmore.postValue(true);

                        // The last page is detected when the current page reaches totalpage. For
                        // example, with totalpage 3, loading page 3 posts finishLoadmoreNoData.
                        if (pageCurrent >= compulsoryListBeanApiResult.getData().getTotalpage()) {
                            finishLoadmoreNoData.postValue(true);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Rolled back so the next attempt asks for the same page again; for
                        // example, page 2 fails, pageCurrent returns to 1, and the retry asks for
                        // 2.
                        pageCurrent -= 1;
                        finishLoadmore.postValue(true);
                        failMsg.postValue(msg);
                    }
                });
    }
}
