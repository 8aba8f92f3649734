/*
 * Lets the user request a refund for a paid order item passed in as a serializable "map" intent
 * extra. initData reads the display fields plus the amount and payment number into fields. Tapping
 * the reason view fetches refund reasons and shows a picker that fills reason and reasonId.
 * Tapping the OK button checks for a double tap and a chosen reason, shows a progress dialog, and
 * submits through BusinessViewModel.doRefound. A success emission posts a REFOUND_SUCCESS EventBus
 * event and closes the screen, while a failMsg emission closes the dialog and shows the message.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.common.MessageEvent;
import com.mx.torvazo.hb.databinding.AcRefundBinding;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.ui.beauty.bean.ReasonBean;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.LogUtils;
import com.mx.torvazo.hb.utils.ToastUtils;
import com.mx.torvazo.hb.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RefundActivity extends BaseActivity_ {

    AcRefundBinding binding;
    private BusinessViewModel businessViewModel;
    /**
     * Raw map from the intent; every value is read with an unchecked cast, so a missing key or an
     * entry of the wrong type fails in initData.
     */
    Map mMap;
    String reason;
    /**
     * 0 means "no reason chosen yet"; the submit handler rejects a submission while it is still 0.
     */
    long reasonId;

    /**
     * Amount submitted as refundAmount, taken from the map's "money" entry rather than from
     * "price".
     */
    String money;
    String payNo;

    @Override
    protected void initData() {
        businessViewModel = new ViewModelProvider(this).get(BusinessViewModel.class);

        mMap = (Map) getIntent().getSerializableExtra("map");
        String imgUrl = (String) mMap.get("imgUrl");
        String title = (String) mMap.get("title");
        // This local shadows the field: both price labels show the "price" entry, while the amount
        // sent to the server is this.money from the "money" entry.
        String money = (String) mMap.get("price");
        this.money = (String) mMap.get("money");
        this.payNo = (String) mMap.get("payNo");
        String goodsdes = (String) mMap.get("standards");
        // The cast unboxes, so "numbers" must be present as an Integer or this line throws.
        int numbers = (int) mMap.get("numbers");

        binding.tvName.setText(title);
        binding.tvPrice.setText("￥" + money);
        binding.tvMoney.setText("￥" + money);
        binding.tvGoodsdes.setText(goodsdes);
        binding.tvCount.setText("x"+numbers);
        Glide.with(this).load(imgUrl)
                .into(binding.ivImg);

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void setListener() {
        // Also the failure path for a submit: it dismisses the progress dialog shown by the OK
        // handler, because the commit observer only runs on success.
        businessViewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                DialogUtils.getInstance().dismiss();
                Toast.makeText(RefundActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });

        binding.tvReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reasons are cached for 5 * 60 * 1000 = 300000 ms, so repeated taps within
                // five minutes can be served from the cache.
                OkGo.<ApiResult<List<ReasonBean>>>get("https://api.example/dangJian/app/jxfh/appGetRefundReasons")
                        .cacheMode(CacheMode.DEFAULT)
                        .cacheTime(5 * 60 * 1000)
                        .execute(new SimpleCallback<ApiResult<List<ReasonBean>>>() {
                            @Override
                            public void onSuccess(ApiResult<List<ReasonBean>> result) {
                                int code = result.getCode();
                                if (code == 0) {
                                    // Only code 0 opens the picker; any other code leaves the
                                    // screen unchanged with no message.
                                    DialogUtils.getInstance().showReasonList(RefundActivity.this, result.getData(), new DialogUtils.IdialogCallback() {
                                        @Override
                                        public void onSure(Object t) {
                                            Map map1 = (Map) t;
                                            reason = (String) map1.get("reason");
                                            // The cast unboxes a Long, so the picker must put
                                            // reasonId as a Long; an Integer here would throw
                                            // ClassCastException.
                                            reasonId = (long) map1.get("reasonId");
                                            binding.tvReason.setText(reason);
                                        }

                                        @Override
                                        public void onCancle(Object t) {

                                        }
                                    });

                                }
                            }

                            @Override
                            public void onCacheSuccess(Response<ApiResult<List<ReasonBean>>> response) {
                                int code = response.body().getCode();
                                if (code == 0) {
                                    DialogUtils.getInstance().showReasonList(RefundActivity.this, response.body().getData(), new DialogUtils.IdialogCallback() {
                                        @Override
                                        public void onSure(Object t) {
                                            Map map1 = (Map) t;
                                            reason = (String) map1.get("reason");
                                            reasonId = (long) map1.get("reasonId");
                                            binding.tvReason.setText(reason);
                                        }

                                        @Override
                                        public void onCancle(Object t) {

                                        }
                                    });

                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                ToastUtils.showToast(msg);
                            }
                        });
            }
        });

        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-tap check runs first, so a second quick tap is rejected even before
                // the reason is checked.
                if (Utils.isFastDoubleClick()) {
                    ToastUtils.showToast("请不要重复提交哦！");
                    return;
                }

                if (reasonId == 0){
                    ToastUtils.showToast("请选择退货原因！");
                    return;
                }

                // Keys are the request fields expected by doRefound: the stored amount, the chosen
                // reason, the trimmed description, and the payment number.
                Map<String,Object> map = new HashMap<>();
                map.put("refundAmount",money);
                map.put("reasonId",reasonId);
                map.put("memo",binding.edtDes.getText().toString().trim());
                map.put("payNo",payNo);
                LogUtils.d("payNo="+payNo);
                // The dialog is not cancelable, so it stays until the commit observer or the
                // failMsg observer dismisses it.
                DialogUtils.getInstance().showProgressDg(RefundActivity.this, "", false);
                commit(map);
            }
        });
    }

    private void commit(Map map) {

        // The Boolean value is ignored: any emission is treated as a successful refund, and the
        // screen closes.
        businessViewModel.doRefound(CacheMode.NO_CACHE,map).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                DialogUtils.getInstance().dismiss();
                ToastUtils.showToast("申请退款成功！");
                // Posted before finish so that any subscriber to REFOUND_SUCCESS learns of the
                // refund while this screen is closing.
                EventBus.getDefault().post(new MessageEvent("REFOUND_SUCCESS", ""));
                finish();
            }
        });

    }


    @Override
    protected void onLayout() {
        binding = AcRefundBinding.inflate(getLayoutInflater());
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
        binding.titleLayout.setTitle("申请退款");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
