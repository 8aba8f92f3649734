/*
 * Fetches the user's camera list page by page from the monitor list endpoint and reports results
 * through LiveData fields the activity observes. A refresh always asks for page 1 and may be
 * served from cache, while load-more asks for the next page without cache. pageCurrent holds the
 * page most recently loaded or being loaded. Every page, whether first or later, is posted to the
 * same cameraLiveData, so observers must tell a refresh from an append themselves.
 */
package com.mx.torvazo.hb.ui.spjk;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;

public class CameraViewModel extends BaseViewModel {

    private MutableLiveData<CameraBean> cameraLiveData;
    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();
    public MutableLiveData<String> failMsg = new MutableLiveData<>();
    private int pageCurrent = 1;

    /**
     * The LiveData is created only on the first call, but every call starts a new refresh, so
     * calling this twice sends two requests and returns the same object.
     */
    public LiveData<CameraBean> getCameraData(CacheMode cacheMode, long userid) {
        if (cameraLiveData == null) {
            cameraLiveData = new MutableLiveData<>();
        }
        refreshCameraData(cacheMode, userid);
        return cameraLiveData;
    }

    public void refreshCameraData(CacheMode cacheMode, long userid) {
        OkGo.<ApiResult<CameraBean>>get("https://api.example/dangJian/app/getappmonitorlist")
                .cacheMode(cacheMode)
                .cacheTime(5 * 60 * 1000)//设置缓存时间
                .params("pageCurrent", 1)
                .params("userid", userid)
                .execute(new SimpleCallback<ApiResult<CameraBean>>() {
                    @Override
                    public void onCacheSuccess(Response<ApiResult<CameraBean>> response) {
                        // Paging is reset on a cached result too, so the next load-more asks for
                        // page 2.
                        pageCurrent = 1;
                        cameraLiveData.postValue(response.body().getData());
                        finishRefresh.postValue(true);
                    }

                    @Override
                    public void onSuccess(ApiResult<CameraBean> cameraBeanApiResult) {
                        pageCurrent = 1;
                        cameraLiveData.postValue(cameraBeanApiResult.getData());
                        finishRefresh.postValue(true);
                    }

                    @Override
                    public void onFailed(String s) {
                        failMsg.postValue(s);
                        // A failed refresh still ends the spinner and leaves pageCurrent
                        // unchanged.
                        finishRefresh.postValue(true);
                    }
                });
    }

    public void loadMoreCameraData(long userid) {
        // Incremented before the request so it names the next page; after a refresh, 1 becomes 2
        // and page 2 is requested.
        pageCurrent++;
        OkGo.<ApiResult<CameraBean>>get("https://api.example/dangJian/app/getappmonitorlist")
                .params("pageCurrent", pageCurrent)
                .cacheMode(CacheMode.NO_CACHE)//不使用缓存
                .params("userid", userid)
                .execute(new SimpleCallback<ApiResult<CameraBean>>() {

                    @Override
                    public void onSuccess(ApiResult<CameraBean> cameraBeanApiResult) {
                        // A null payload ends the spinner without posting data or signalling that
                        // no data remains.
                        if (cameraBeanApiResult.getData() == null) {
                            finishLoadmore.postValue(true);
                            return;
                        }
                        cameraLiveData.postValue(cameraBeanApiResult.getData());
                        finishLoadmore.postValue(true);
                        // With totalpage 3, the request that loads page 3 leaves pageCurrent at 3,
                        // and 3 >= 3 tells the layout no pages remain.
                        if (pageCurrent >= cameraBeanApiResult.getData().getTotalpage()) {
                            finishLoadmoreNoData.postValue(true);
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        // The increment is undone so a retry asks for the same page again.
                        pageCurrent--;
                        finishLoadmore.postValue(true);
                        failMsg.postValue(s);
                    }
                });
    }
}
