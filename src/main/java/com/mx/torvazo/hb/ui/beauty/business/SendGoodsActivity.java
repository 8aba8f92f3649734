/*
 * Lets a seller ship an order identified by the "payNo" intent extra. initData registers this
 * activity with EventBus and loads the shipping address for display. The tracking number is typed
 * or filled by the OCR_SUCCESS event after the scan screen is opened. Tapping OK validates the
 * number's length, asks for confirmation, then posts payNo and trackNumber. A success code
 * broadcasts SENDOUT_SUCCESS and closes the screen. The registration made in initData is undone in
 * onDestroy.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.common.MessageEvent;
import com.mx.torvazo.hb.databinding.AcSendgoodsBinding;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.ui.beauty.bean.AddressBean;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.LogUtils;
import com.mx.torvazo.hb.utils.ToastUtils;
import com.mx.torvazo.hb.zxing.ScanActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 发货单号
 *
 */
public class SendGoodsActivity extends BaseActivity_ {

    AcSendgoodsBinding binding;

    @Override
    protected void onLayout() {
        binding = AcSendgoodsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).
                autoDarkModeEnable(true)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();

        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitle("卖家发货");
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
        // Must stay paired with the unregister in onDestroy; EventBus refuses to register the same
        // subscriber twice and keeps a reference to it until unregistered.
        EventBus.getDefault().register(this);
        String payNo = getIntent().getStringExtra("payNo");
        getAddress(payNo);
    }

    private void getAddress(String payNo) {
        // The address is cached for 300000 ms (five minutes) per request, and the payment number
        // is sent as the payNo query parameter.
        OkGo.<ApiResult<AddressBean.DataBean>>get("https://api.example/dangJian/app/jxfh/appGetGoodsAddress")
                .cacheMode(CacheMode.DEFAULT)
                .cacheTime(5 * 60 * 1000)
                .params("payNo",payNo)
                .execute(new SimpleCallback<ApiResult<AddressBean.DataBean>>() {
                    @Override
                    public void onSuccess(ApiResult<AddressBean.DataBean> result) {
                        int code = result.getCode();
                        if (code==0){
                            AddressBean.DataBean data = result.getData();
                            binding.tvName.setText(data.getName()+" "+data.getPhone());
                            // The parts are joined with no separators; a null part would appear as
                            // the text "null" through string concatenation.
                            binding.tvAddress.setText(data.getCity()+data.getCounty()+data.getTown()+data.getAddress());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onCacheSuccess(Response<ApiResult<AddressBean.DataBean>> response) {

                    }
                });
    }

    /**
     * The scan screen is opened with plain startActivity and onActivityResult is not overridden,
     * so a scanned number reaches this screen only through this subscriber, delivered on the main
     * thread so that it can set the text field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void donEventMainThread(MessageEvent messageEvent) {
        String name = messageEvent.getName();
        String msg = messageEvent.getValue();
        if ("OCR_SUCCESS".equals(name)) {
            LogUtils.d("event--msg--扫码成功:" + msg);
            binding.edtContent.setText(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from arriving while the views are
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void setListener() {
        binding.ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SendGoodsActivity.this, ScanActivity.class));

            }
        });

        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a value of only spaces counts as empty.
                String str = binding.edtContent.getText().toString().trim();
                if (TextUtils.isEmpty(str)){
                    ToastUtils.showToast("请输入发货单号！");
                    return;
                }
                // Accepts 7 to 15 characters inclusive: "1234567" passes, while a 6-character or
                // 16-character value is rejected.
                if (!(str.length()>=7 && str.length() <=15)){
                    ToastUtils.showToast("请输入正确的发货单号！");
                    return;
                }

                DialogUtils.getInstance().showCommonDialog(SendGoodsActivity.this, "确认要发货吗？", "", "", "", new DialogUtils.IdialogCallback() {
                    @Override
                    public void onSure(Object t) {
                        Map map = new HashMap();
                        // The payment number is read again from the intent rather than from a
                        // field, and str is captured by the dialog callback.
                        map.put("payNo",getIntent().getStringExtra("payNo"));
                        map.put("trackNumber",str);
                        doSendout(map);
                    }

                    @Override
                    public void onCancle(Object t) {

                    }
                });

            }
        });


    }

    private void doSendout(Map map) {
        // A non-zero code on either path does nothing, leaving the screen open with no message;
        // only onFailed shows a toast.
        OkGo.<ApiResult>post("https://api.example/dangJian/app/jxfh/appSendGoods")
                .cacheMode(CacheMode.DEFAULT)
                .cacheTime(5 * 60 * 1000)
                .params("payNo", (String) map.get("payNo"))
                .params("trackNumber", (String) map.get("trackNumber"))
                .execute(new SimpleCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult result) {
                        int code = result.getCode();
                        if (code == 0) {
                            // Posted before finish so that subscribers to SENDOUT_SUCCESS can
                            // refresh while this screen closes.
                            EventBus.getDefault().post(new MessageEvent("SENDOUT_SUCCESS", ""));

                            finish();
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<ApiResult> response) {
                        // Mirrors onSuccess for a response served from the cache, so the two
                        // branches must be kept identical.
                        int code = response.body().getCode();
                        if (code == 0) {
                            EventBus.getDefault().post(new MessageEvent("SENDOUT_SUCCESS", ""));

                            finish();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }
}
