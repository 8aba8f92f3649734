package com.mx.torvazo.hb.ui.shyk;

import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.utils.Urls;

/**
 * Pages of the meetings of one class (0 to 3) for the user. Refresh restarts at page 1; a page
 * that fails to load is asked again by the next load-more.
 */
public class CurriculumViewModel extends BaseViewModel {

    /**
     * The page just loaded.
     */
    public MutableLiveData<CurriculumBean> pageLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishRefresh = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLoadmore = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLoadmoreNoData = new MutableLiveData<>();
    public MutableLiveData<String> failMsg = new MutableLiveData<>();

    private int pageCurrent = 1;

    public void refresh(int classId, long userId) {
        pageCurrent = 1;
        load(classId, userId);
    }

    public void loadMore(int classId, long userId) {
        pageCurrent++;
        load(classId, userId);
    }

    private void load(int classId, long userId) {
        final int page = pageCurrent;
        OkGo.<ApiResult<CurriculumBean>>get(Urls.THREE_MEETING_AND_ONE_LESSON)
                .cacheMode(CacheMode.NO_CACHE)
                .params("type", classId)
                .params("userid", userId)
                .params(Urls.Params.PAGE_CURRENT, page)
                .execute(new SimpleCallback<ApiResult<CurriculumBean>>() {
                    @Override
                    public void onSuccess(ApiResult<CurriculumBean> result) {
                        if (result.getCode() != 0 || result.getData() == null) {
                            onFailed(result.getMsg());
                            return;
                        }
                        pageLiveData.postValue(result.getData());
                        finish(page);
                        if (page >= result.getData().getTotalpage()) {
                            finishLoadmoreNoData.postValue(true);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (page > 1) {
                            pageCurrent--;
                        }
                        finish(page);
                        failMsg.postValue(msg);
                    }
                });
    }

    private void finish(int page) {
        if (page == 1) {
            finishRefresh.postValue(true);
        } else {
            finishLoadmore.postValue(true);
        }
    }
}
