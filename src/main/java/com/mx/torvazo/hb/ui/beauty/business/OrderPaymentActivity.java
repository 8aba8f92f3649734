/*
 * Payment screen: it shows the amount passed from checkout, formatted to two decimals. On a tap it
 * hands the str extra to PayUtils.aliPay together with mHandler. The pay result comes back as a
 * Message to mHandler. On success it opens PayResultActivity with the status and closes this
 * screen; otherwise it shows a failure toast and stays open so the user can retry.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcPaymentBinding;
import com.mx.torvazo.hb.pay.PayResult;
import com.mx.torvazo.hb.pay.PayResultActivity;
import com.mx.torvazo.hb.pay.PayUtils;
import com.mx.torvazo.hb.utils.LogUtils;
import com.mx.torvazo.hb.utils.ToastUtils;
import com.mx.torvazo.hb.utils.Utils;

import java.util.Locale;
import java.util.Map;

/**
 * 订单支付
 */
public class OrderPaymentActivity extends BaseActivity_ {

    AcPaymentBinding binding;
    /**
     * Order string from checkout, passed unchanged to aliPay.
     */
    String str;
    double money;

    @Override
    protected void onLayout() {
        binding = AcPaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitle("订单支付");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        str=getIntent().getStringExtra("str");
        // A missing money extra gives 0, shown as 0.00.
        money =getIntent().getDoubleExtra("money",0);
        // Locale.US keeps a dot as the decimal mark on any device; 12.5 shows as 12.50.
        binding.tvMoney.setText(String.format(Locale.US, "%.2f", money));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        binding.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // mHandler is passed in so the outcome can come back as a message; the click does
                // nothing else.
                PayUtils.getInstance(OrderPaymentActivity.this).aliPay(mHandler,str);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread creating the activity, which is
     * the main thread, so handleMessage may touch the UI.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PayUtils.SDK_PAY_FLAG: {
                    // msg.obj is cast unchecked to a String map; messages with any other what
                    // value fall through the switch untouched.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Intent intent=new Intent(OrderPaymentActivity.this,PayResultActivity.class);
                    // The status is put on the intent before branching, but the intent is only
                    // started on success.
                    intent.putExtra("status",resultStatus);
                    LogUtils.d("+++status="+resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startActivity(intent);
                        finish();
                    } else {
                        // On failure the screen stays open, so the pay button can be tapped again.
                        ToastUtils.showToast("支付失败！！");
                    }
                }
            }
        }
    };
}
