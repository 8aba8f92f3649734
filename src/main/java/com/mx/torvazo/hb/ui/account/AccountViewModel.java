/*
 * Handles account actions: registration, phone change, password change and reset, child-unit
 * lookup, and sending a verification code with a resend countdown. Most actions first check their
 * input locally; on bad input they post a message to resultLivaData and stop, otherwise they send
 * an OkGo request with caching turned off. Each SimpleCallback posts success to an action-specific
 * LiveData and any failure text to resultLivaData, so a screen must observe both. The single
 * TimeCount field is shared by startCountDown, stopCountDown and sendVerificationCode.
 */
package com.mx.torvazo.hb.ui.account;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.base.BaseViewModel;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.model.SubordinateBean;
import com.mx.torvazo.hb.wxapi.MD5;

public class AccountViewModel extends BaseViewModel {

    public MutableLiveData<String> registerLiveData = new MutableLiveData<>();
    public MutableLiveData<Long> countDownTickLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> countDownFinishLiveData = new MutableLiveData<>();
    /**
     * Shared channel for every local validation message, every request failure and the send-code
     * success message.
     */
    public MutableLiveData<String> resultLivaData = new MutableLiveData<>();
    public MutableLiveData<SubordinateBean> subordinateLiveData = new MutableLiveData<>();
    /**
     * Shared by changePhoneNumber and changePassword, so an observer can tell them apart only by
     * the posted text.
     */
    public MutableLiveData<String> changeLivaData = new MutableLiveData<>();
    public MutableLiveData<String> retrieveLivaData = new MutableLiveData<>();

    /**
     * Stays null until startCountDown first runs, which is why stopCountDown checks it, and only
     * the most recently started timer is reachable here.
     */
    private TimeCount timeCount;

    /**
     * Ticks every 1000 ms over the given total; for example 60000 gives onTick roughly once a
     * second with the remaining milliseconds, then onFinish.
     */
    public void startCountDown(long millis) {
        timeCount = new TimeCount(millis, 1000);
        timeCount.start();
    }

    public void stopCountDown() {
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Inner, not static, so its callbacks can reach the outer LiveData fields; postValue lets them
     * publish without assuming the calling thread.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            countDownFinishLiveData.postValue(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            countDownTickLiveData.postValue(millisUntilFinished);
        }
    }

    /**
     * Checks run in order: code and phone format, then password match, then strength. Because
     * confirmPassword must equal newPassword, only newPassword is strength-checked.
     */
    public void registeredAccount(String phone, String code, String newPassword, String confirmPassword, long organizationId) {
        if (!validateCode(code) || !validatePhoneNumber(phone)) {
            resultLivaData.postValue("验证码或手机号码格式错误");
            return;
        }
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            resultLivaData.postValue("两次密码输入不一致");
            return;
        }

        if (!validatePassword(newPassword)) {
            resultLivaData.postValue("密码必须8-16位数字字母组合");
            return;
        }

        // The server receives the MD5 digest of the password bytes, never the typed text.
        String password = MD5.getMessageDigest(newPassword.trim().getBytes());

        // organizationId is sent as the unit id of the new account.
        OkGo.<ApiResult<Object>>post("https://api.example/dangJian/app/appregister")
                .cacheMode(CacheMode.NO_CACHE)
                .params("mobile", phone)
                .params("mobileCode", code)
                .params("password", password)
                .params("unitid", organizationId)
                .execute(new SimpleCallback<ApiResult<Object>>() {
                    @Override
                    public void onSuccess(ApiResult<Object> result) {
                        registerLiveData.postValue("注册成功");
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        resultLivaData.postValue(errorMessage);
                    }
                });
    }

    /**
     * Sent as a GET, so the user id, new number and code travel as query parameters.
     */
    public void changePhoneNumber(long userId, String phone, String code) {
        if (!validateCode(code) || !validatePhoneNumber(phone)) {
            resultLivaData.postValue("验证码或手机号码格式错误");
            return;
        }

        OkGo.<ApiResult<Object>>get("https://api.example/dangJian/app/appupdatemobile")
                .cacheMode(CacheMode.NO_CACHE)
                .params("userid", userId)
                .params("newmobile", phone)
                .params("codenum", code)
                .execute(new SimpleCallback<ApiResult<Object>>() {
                    @Override
                    public void onSuccess(ApiResult<Object> result) {
                        changeLivaData.postValue("手机号修改成功");
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        resultLivaData.postValue(errorMessage);
                    }
                });
    }

    public void changePassword(long userId, String oldPwd, String newPwd) {
        // The old password only has to be non-empty; unlike the new one, its format is not
        // checked.
        if (oldPwd.length() <= 0) {
            resultLivaData.postValue("您还未输入旧密码");
            return;
        }

        if (!validatePassword(newPwd)) {
            resultLivaData.postValue("密码必须8-16位数字字母组合");
            return;
        }
        // Both passwords are hashed as given, without the trim used in registeredAccount and
        // resetPassword.
        String oldPassword = MD5.getMessageDigest(oldPwd.getBytes());
        String newPassword = MD5.getMessageDigest(newPwd.getBytes());

        OkGo.<ApiResult<Object>>post("https://api.example/dangJian/app/jxfh/appUpdatePwd")
                .cacheMode(CacheMode.NO_CACHE)
                .params("userId", String.valueOf(userId))
                .params("oldPwd", oldPassword)
                .params("newPwd", newPassword)
                .execute(new SimpleCallback<ApiResult<Object>>() {
                    @Override
                    public void onSuccess(ApiResult<Object> result) {
                        changeLivaData.postValue("密码修改成功");
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        resultLivaData.postValue(errorMessage);
                    }
                });
    }

    /**
     * Same checks as registeredAccount, minus the confirmation match, since only one password is
     * passed.
     */
    public void resetPassword(String phone, String code, String pwd) {
        if (!validateCode(code) || !validatePhoneNumber(phone)) {
            resultLivaData.postValue("验证码或手机号码格式错误");
            return;
        }

        if (!validatePassword(pwd)) {
            resultLivaData.postValue("密码必须8-16位数字字母组合");
            return;
        }

        String password = MD5.getMessageDigest(pwd.trim().getBytes());

        OkGo.<ApiResult<Object>>post("https://api.example/dangJian/app/appsetpwd")
                .cacheMode(CacheMode.NO_CACHE)
                .params("mobile", phone)
                .params("mobileCode", code)
                .params("password", password)
                .execute(new SimpleCallback<ApiResult<Object>>() {
                    @Override
                    public void onSuccess(ApiResult<Object> result) {
                        retrieveLivaData.postValue("修改成功");
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        resultLivaData.postValue(errorMessage);
                    }
                });
    }

    /**
     * The parameter holds a unit id, sent as unitid; there is no local validation, so every call
     * reaches the server.
     */
    public void subordinateAddress(long provinceName) {
        OkGo.<ApiResult<SubordinateBean>>get("https://api.example/dangJian/app/appgetchildunit")
                .cacheMode(CacheMode.NO_CACHE)
                .params("unitid", provinceName)
                .execute(new SimpleCallback<ApiResult<SubordinateBean>>() {

                    @Override
                    public void onSuccess(ApiResult<SubordinateBean> result) {
                        // Posts the response payload, not the ApiResult wrapper.
                        subordinateLiveData.postValue(result.getData());
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        resultLivaData.postValue(errorMessage);
                    }
                });
    }

    /**
     * url and urlKey let each screen choose the endpoint and the parameter name that carries the
     * phone number.
     */
    public void sendVerificationCode(String phoneNumber, String url, String urlKey) {
        if (!validatePhoneNumber(phoneNumber)) {
            resultLivaData.postValue("手机号码格式不正确");
            return;
        }

        // The countdown starts before the request is sent, so it runs even when sending fails, and
        // each call replaces the stored timer.
        startCountDown(60000);

        OkGo.<ApiResult<Object>>get(url)
                .cacheMode(CacheMode.NO_CACHE)
                .params(urlKey, phoneNumber)
                .execute(new SimpleCallback<ApiResult<Object>>() {
                    @Override
                    public void onSuccess(ApiResult<Object> result) {
                        resultLivaData.postValue("验证码发送成功");
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        resultLivaData.postValue(errorMessage);
                    }
                });
    }

    private boolean validateCode(String code) {
        // Accepts any six characters, so "12ab56" passes as well as "123456".
        return !TextUtils.isEmpty(code) && code.length() == 6;
    }

    private boolean validatePhoneNumber(String phone) {
        // Only the length is checked, so any eleven characters pass; a null phone throws a
        // NullPointerException.
        return phone.length() == 11;
    }


    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        //判断密码由8-16位数字字母组成。不能仅由数字或字母组成
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
        // The two lookaheads reject all-digit and all-letter strings: "12345678" and "abcdefgh"
        // fail, "abc12345" passes, and 7 or 17 characters fail on length.
        return password.matches(regex);
    }

}
