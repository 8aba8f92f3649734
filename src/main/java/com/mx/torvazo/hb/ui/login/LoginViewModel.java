/*
 * Checks both inputs locally, then posts the login name and the MD5 digest of the password to the
 * login endpoint with caching turned off. Only a reply with code 0 that carries a user is
 * accepted. That reply is saved through PreferencesUtils and published on loginLiveData. Every
 * other outcome, whether a local check, a server refusal or a transport failure, ends as one
 * message on resultLiveData, so a screen must observe both fields.
 */
package com.mx.torvazo.hb.ui.login;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.LoginBean;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.utils.Urls;
import com.mx.torvazo.hb.wxapi.MD5;

/**
 * Signs a user in with login name and password and keeps the user in MMKV.
 */
public class LoginViewModel extends BaseViewModel {

    /**
     * The signed-in user, posted after it was stored.
     */
    public MutableLiveData<LoginBean> loginLiveData = new MutableLiveData<>();
    /**
     * Text for the user: the empty-input prompt, the server's message or a fixed fallback, or the
     * failure text from the callback.
     */
    public MutableLiveData<String> resultLiveData = new MutableLiveData<>();

    public void login(String loginName, String password) {
        // A null or empty value in either field stops here, before any request is made.
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            resultLiveData.postValue("请输入账号和密码");
            return;
        }
        // Passwords travel as MD5, as in register and reset.
        OkGo.<ApiResult<LoginBean>>post(Urls.USER_LOGIN)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Urls.Params.LOGIN_NAME, loginName)
                .params(Urls.Params.PASSWORD, MD5.getMessageDigest(password.getBytes()))
                .execute(new SimpleCallback<ApiResult<LoginBean>>() {
                    @Override
                    public void onSuccess(ApiResult<LoginBean> result) {
                        // A code 0 reply that has no data, or data without a user, is still
                        // treated as a failure.
                        if (result.getCode() == 0 && result.getData() != null && result.getData().getUser() != null) {
                            PreferencesUtils.setUserInfo(result.getData());
                            loginLiveData.postValue(result.getData());
                        } else {
                            // An empty or null server message is replaced by a fixed fallback
                            // text.
                            resultLiveData.postValue(TextUtils.isEmpty(result.getMsg()) ? "登录失败" : result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The transport failure text is passed on unchanged.
                        resultLiveData.postValue(msg);
                    }
                });
    }
}
