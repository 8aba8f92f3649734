/*
 * Loads the user's menu list from the portal and exposes it through one LiveData per view model.
 * Each getUserMenus call starts a new request and returns the same LiveData. That LiveData gets
 * its value from the network or, when the request fails, from the cache.
 */
package com.mx.torvazo.hb.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.UserMenuBean;

public class HomeViewModel extends BaseViewModel {
    private MutableLiveData<UserMenuBean> userMenuLiveData;

    /**
     * 获取配置信息
     */
    public LiveData<UserMenuBean> getUserMenus(long userId) {
        if (userMenuLiveData == null) {
            userMenuLiveData = new MutableLiveData<>();
        }
        loadUserMenus(userId);
        return userMenuLiveData;
    }

    private void loadUserMenus(long userId) {
        // REQUEST_FAILED_READ_CACHE tries the network first and reads the stored response only
        // when the request fails. cacheTime -1 keeps the cached entry from ever expiring.
        GetRequest<ApiResult<UserMenuBean>> request = OkGo.<ApiResult<UserMenuBean>>get("https://portal.example/dangJian/app/portal/appGetMenus")
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("userId", userId)
                .cacheTime(-1);
        request.execute(new SimpleCallback<ApiResult<UserMenuBean>>() {

            @Override
            public void onCacheSuccess(Response<ApiResult<UserMenuBean>> response) {
                // Reached on the network-failure path, and posts whatever the cache holds without
                // checking for an existing value.
                userMenuLiveData.postValue(response.body().getData());
            }

            @Override
            public void onSuccess(ApiResult<UserMenuBean> result) {
                // A network result is posted only while no value is held. For example, if a first
                // call delivered menus, a later call's network response is not posted and
                // observers keep the first list.
                if (userMenuLiveData.getValue() == null) {
                    userMenuLiveData.postValue(result.getData());
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }
}
