/*
 * Shows the logged-in member's monthly dues and pays them through Alipay. Every resume runs
 * loadPartyCost, which fills the money field and the label, or clears them when logged out or on
 * error. The pay button checks for a double tap, then login, then a loaded amount, before
 * requestOrder posts the user id and amount to get an order string. PayUtils pays with that string
 * and reports to payHandler, which reloads the amount on success. The money field is the shared
 * state that decides whether paying can start.
 */
package com.mx.torvazo.hb.ui.dfjn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.databinding.FgPayBinding;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.old.HttpURL;
import com.mx.torvazo.hb.pay.PayResult;
import com.mx.torvazo.hb.pay.PayUtils;
import com.mx.torvazo.hb.ui.beauty.bean.CreateOrderBean;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.utils.ToastUtils;
import com.mx.torvazo.hb.utils.Urls;
import com.mx.torvazo.hb.utils.Utils;

import java.util.Map;

/**
 * Party dues (home menu type 6): shows the monthly amount of the logged-in member and pays it with
 * Alipay. The order string comes from the server, the payment result back through PayUtils.
 */
public class PayFragment extends BaseFragment {

    /**
     * Both addresses join the server base from Urls with paths kept in HttpURL.
     */
    private static final String PARTY_COST_URL = Urls.SERVERURL + HttpURL.PARTY_BUILD_MONEY;
    private static final String ORDER_INFO_URL = Urls.SERVERURL + HttpURL.ALIPAY_ORDER_INFO;

    private FgPayBinding binding;
    /**
     * Monthly amount from the server; null until loaded.
     */
    private String money;

    /**
     * Receives PayUtils' result (what == PayUtils.SDK_PAY_FLAG, obj the result map).
     */
    private final Handler payHandler = new Handler(Looper.getMainLooper(), msg -> {
        // Bound to the main looper, so the toast and the reload run on the UI thread whatever
        // thread PayUtils posts from. Messages with any other what are also consumed, because the
        // callback always returns true.
        if (msg.what == PayUtils.SDK_PAY_FLAG) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // Only this exact status string takes the success branch; every other status shows the
            // failure toast.
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                ToastUtils.showToast("党费缴纳成功");
                // Reloaded so the label shows the amount the server reports after paying.
                loadPartyCost();
            } else {
                ToastUtils.showToast("支付失败！！");
            }
        }
        return true;
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FgPayBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Checked at start only; the click handler never reads it and always pays through Alipay.
        binding.radiobuttonAlipay.setChecked(true);
        binding.tvPay.setOnClickListener(v -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            // Checked before money, because a logged-out user always has money null. That user is
            // sent to log in instead of being told the amount is missing.
            if (PreferencesUtils.getUserInfo() == null) {
                startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            if (TextUtils.isEmpty(money)) {
                ToastUtils.showToast("未获取到应缴党费");
                return;
            }
            requestOrder();
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * The amount depends on the user, who may have logged in meanwhile, so it is read on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPartyCost();
    }

    private void loadPartyCost() {
        // Clearing money here makes the pay button refuse until a fresh amount has been loaded.
        if (PreferencesUtils.getUserInfo() == null) {
            money = null;
            binding.textviewMonthlyMoney.setText("登录后查看应缴党费");
            return;
        }
        OkGo.<ApiResult<PartyCostBean>>get(PARTY_COST_URL)
                .cacheMode(CacheMode.NO_CACHE)
                .params(HttpURL.Params.USER_ID, PreferencesUtils.getUserId())
                .execute(new SimpleCallback<ApiResult<PartyCostBean>>() {
                    @Override
                    public void onSuccess(ApiResult<PartyCostBean> result) {
                        // A non-zero code or null data goes through onFailed, so money and the
                        // label are reset the same way as on a network error.
                        if (result.getCode() == 0 && result.getData() != null) {
                            money = result.getData().getMoney();
                            binding.textviewMonthlyMoney.setText("每月应缴党费：￥" + money);
                        } else {
                            onFailed(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        money = null;
                        binding.textviewMonthlyMoney.setText("未获取到应缴党费");
                        ToastUtils.showToast(msg);
                    }
                });
    }

    private void requestOrder() {
        OkGo.<ApiResult<CreateOrderBean.DataBean>>post(ORDER_INFO_URL)
                .cacheMode(CacheMode.NO_CACHE)
                .params(HttpURL.Params.USER_ID, PreferencesUtils.getUserId())
                .params("money", money)
                .execute(new SimpleCallback<ApiResult<CreateOrderBean.DataBean>>() {
                    @Override
                    public void onSuccess(ApiResult<CreateOrderBean.DataBean> result) {
                        if (result.getCode() == 0 && result.getData() != null) {
                            // The order string from getStr is handed to PayUtils together with
                            // payHandler, which later gets the outcome.
                            PayUtils.getInstance(requireActivity()).aliPay(payHandler, result.getData().getStr());
                        } else {
                            ToastUtils.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * Answer of getapppartycost: the monthly amount, as the server formats it.
     */
    public static class PartyCostBean {

        /**
         * Kept as text, so the amount is shown and sent back without conversion.
         */
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
