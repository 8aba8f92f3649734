/*
 * Shared state holder that passes navigation and logout flags between screens and fetches a filter
 * state from the portal. Each setter posts with postValue, so it can be called from any thread and
 * reaches observers on the main thread. If several posts land before the main thread runs, only
 * the last is delivered. checkAppFilterState fills filterStateMutableLiveData, which HomeFragment
 * reads for the live link and button visibility.
 */
package com.mx.torvazo.hb.ui.home;

import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.FilterStateBean;

public class HomeStateViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> otherTabSelect = new MutableLiveData<>();
    public MutableLiveData<Boolean> homeNaviSelect = new MutableLiveData<>();
    public MutableLiveData<Boolean> logoutLiveData = new MutableLiveData<>();
    public MutableLiveData<FilterStateBean> filterStateMutableLiveData = new MutableLiveData<>();

    public void selectOtherTab(boolean input) {
        otherTabSelect.postValue(input);
    }

    public void selectHomeNavi(boolean input) {
        homeNaviSelect.postValue(input);
    }

    public void logout(boolean input) {
        logoutLiveData.postValue(input);
    }

    public void checkAppFilterState() {
        // NO_CACHE skips the cache and goes to the network. A failure posts nothing, so observers
        // keep any earlier state, or get none if none arrived before.
        GetRequest<ApiResult<FilterStateBean>> request = OkGo.<ApiResult<FilterStateBean>>get("https://portal.example/dangJian/app/portal/appGetIndexColour").cacheMode(CacheMode.NO_CACHE);
        request.execute(new SimpleCallback<ApiResult<FilterStateBean>>() {
            @Override
            public void onSuccess(ApiResult<FilterStateBean> result) {
                filterStateMutableLiveData.postValue(result.getData());
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }
}
