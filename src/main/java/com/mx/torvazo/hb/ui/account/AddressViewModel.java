/*
 * Fetches a user's current unit and the child units of a given unit, and saves a newly chosen unit
 * for a user, each through one OkGo GET with caching off. Results go to separate LiveData fields,
 * and every failure message goes to resultLivaData. ChangeAddressActivity chains these calls: it
 * reads the current unit, walks down the children level by level, and after a save reads the
 * current unit again.
 */
package com.mx.torvazo.hb.ui.account;

import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.SubordinateBean;
import com.mx.torvazo.hb.model.SubsidiaryBean;

import org.json.JSONObject;

public class AddressViewModel extends BaseViewModel {

    /**
     * Receives the save response's data object; ChangeAddressActivity uses its arrival only as a
     * success signal and ignores the contents.
     */
    public MutableLiveData<JSONObject> changAddress = new MutableLiveData<>();
    public MutableLiveData<SubsidiaryBean> existingAddressLiveData = new MutableLiveData<>();
    public MutableLiveData<SubordinateBean> subordinateLiveData = new MutableLiveData<>();
    public MutableLiveData<String> resultLivaData = new MutableLiveData<>();

    /**
     * The argument is sent as unitid, and the children come back wrapped in a SubordinateBean.
     * AccountViewModel makes the same request and exposes the result through a LiveData of the
     * same type.
     */
    public void subordinateAddress(long provinceName) {
        OkGo.<ApiResult<SubordinateBean>>get("https://api.example/dangJian/app/appgetchildunit")
                .cacheMode(CacheMode.NO_CACHE)
                .params("unitid", provinceName)
                .execute(new SimpleCallback<ApiResult<SubordinateBean>>() {

                    @Override
                    public void onSuccess(ApiResult<SubordinateBean> result) {
                        subordinateLiveData.postValue(result.getData());
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        resultLivaData.postValue(errorMessage);
                    }
                });
    }

    /**
     * Looks up the unit stored for userid and posts its data unchanged to existingAddressLiveData.
     */
    public void getCurrentAddress(long userid) {
        OkGo.<ApiResult<SubsidiaryBean>>get("https://api.example/dangJian/app/appgetunit")
                .cacheMode(CacheMode.NO_CACHE)
                .params("userid", userid)
                .execute(new SimpleCallback<ApiResult<SubsidiaryBean>>() {
                    @Override
                    public void onSuccess(ApiResult<SubsidiaryBean> result) {
                        existingAddressLiveData.postValue(result.getData());
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        resultLivaData.postValue(errorMessage);
                    }
                });
    }

    /**
     * Sends both ids on one GET. Success only posts the returned data, so refreshing the displayed
     * unit is left to the observer.
     */
    public void changeAddress(long userId, long unitid) {
        OkGo.<ApiResult<JSONObject>>get("https://api.example/dangJian/app/appsaveunit")
                .cacheMode(CacheMode.NO_CACHE)
                .params("unitid", unitid)
                .params("userid", userId)
                .execute(new SimpleCallback<ApiResult<JSONObject>>() {
                    @Override
                    public void onSuccess(ApiResult<JSONObject> result) {
                        changAddress.postValue(result.getData());
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        resultLivaData.postValue(errorMessage);
                    }
                });
    }


}
