/*
 * Checkout screen for a single product: it shows the goods passed in by the caller with a purchase
 * count, picks a delivery address and submits the order. initData reads the data and count extras.
 * onResume reloads the user's address list each time the screen comes to the front, so returning
 * from the address screen refreshes the choice. The chosen id is kept in addressId, where 0 means
 * none, and the submit button refuses to order while it is 0. When the create call succeeds, the
 * screen opens payment with the total and the returned str value, then closes itself.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcOrderEnsureBinding;
import com.mx.torvazo.hb.ui.beauty.bean.AddressBean;
import com.mx.torvazo.hb.ui.beauty.bean.CreateOrderBean;
import com.mx.torvazo.hb.ui.beauty.bean.GoodsDetailBean;
import com.mx.torvazo.hb.ui.beauty.business.adapter.OrderEnsureAdapter;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.utils.ToastUtils;
import com.mx.torvazo.hb.utils.Utils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单结算
 */
public class OrderEnsureActivity extends BaseActivity_ {
    AcOrderEnsureBinding binding;
    OrderEnsureAdapter adapter;
    private BusinessViewModel businessViewModel;
    /**
     * Product being ordered, taken from the data extra; its goodsId and price feed the order at
     * submit time.
     */
    GoodsDetailBean detailBean;
    /**
     * Quantity to buy; 1 when the caller omits the count extra.
     */
    int count;
    /**
     * Chosen delivery address id; 0 means none, and submitting is refused while it is 0.
     */
    long addressId;
    @Override
    protected void onLayout() {
        binding = AcOrderEnsureBinding.inflate(getLayoutInflater());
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
        binding.titleLayout.setTitle("订单结算");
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
        detailBean= (GoodsDetailBean) getIntent().getSerializableExtra("data");
        count=getIntent().getIntExtra("count",1);
        businessViewModel = new ViewModelProvider(OrderEnsureActivity.this).get(BusinessViewModel.class);
        adapter = new OrderEnsureAdapter();
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);
        adapter.setCount(count);
        List<GoodsDetailBean> list = new ArrayList<>();
        // The adapter always gets a one-item list, because this screen orders a single product.
        list.add(detailBean);
        adapter.setList(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to this screen, so an address added or chosen
        // after tapping llAddress is picked up. It relies on businessViewModel already being set
        // in initData.
        getAddressList();
    }

    private void getAddressList() {
        businessViewModel.getAddressList(CacheMode.DEFAULT, PreferencesUtils.getUserId()).observe(this, new Observer<List<AddressBean.DataBean>>() {
            @Override
            public void onChanged(List<AddressBean.DataBean> list) {
                if (list != null && list.size() > 0) {
                    // Last used address id from the default MMKV store under used_address, or 0
                    // when none is stored.
                    addressId = MMKV.defaultMMKV().getLong("used_address",0);
                    // A saved id that is no longer in the list is treated as none saved.
                    boolean found = false;
                    for (int i = 0; i < list.size(); i++) {
                        if (addressId==list.get(i).getAddressId()){
                            found = true;
                        }
                    }
                    if (!found){
                        addressId = 0;
                    }
                    if (addressId==0){
                        // 没有选用过的地址时，取默认地址（flag 为 1）
                        int position = 0;
                        // The last entry with flag 1 wins, and if none has it, position stays 0:
                        // flags [0,1,0,1] select index 3, and flags [0,0] select index 0.
                        for (int i = 0; i < list.size(); i++) {
                            if (1 == list.get(i).getFlag()) {
                                position=i;
                            }
                        }
                        // addressId now holds the chosen entry's id, which the submit button
                        // sends.
                        addressId = list.get(position).getAddressId();
                        AddressBean.DataBean dataBean=list.get(position);
                        binding.tvName.setText(dataBean.getName() + " " + dataBean.getPhone());
                        binding.tvAddress.setText(dataBean.getCity() + dataBean.getCounty() + dataBean.getTown() + dataBean.getAddress());
                    }else{
                        // Only reached when the saved id is still in the list.
                        for (int i = 0; i < list.size(); i++) {
                            if (addressId==list.get(i).getAddressId()){
                                AddressBean.DataBean dataBean = list.get(i);
                                binding.tvName.setText(dataBean.getName() + " " + dataBean.getPhone());
                                binding.tvAddress.setText(dataBean.getCity() + dataBean.getCounty() + dataBean.getTown() + dataBean.getAddress());
                            }
                        }
                    }
                }else{
                    // Null or empty list: prompt the user to add an address and clear addressId so
                    // the order cannot be submitted.
                    binding.tvName.setText("暂无收货地址，点击添加地址");
                    binding.tvAddress.setText("---");
                    addressId=0;
                }

            }
        });
    }

    @Override
    protected void setListener() {
        // Any message the view model posts to failMsg appears as a toast.
        businessViewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(OrderEnsureActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
        binding.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddressListActivity.class);
            }
        });
        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before anything else, so a rapid second tap returns before a second
                // order is built.
                if (Utils.isFastDoubleClick()){
                    ToastUtils.showToast("请不要重复下单哦！");
                    return;
                }
                if (addressId==0){
                    ToastUtils.showToast("收货地址不能为空！");
                    return;
                }
                Map<String,Object> map=new HashMap<>();
                map.put("userId",PreferencesUtils.getUserId());
                map.put("goodsId",detailBean.getDetail().getGoodsId());
                map.put("numbers",count);
                map.put("addressId",addressId);
                // The total is computed here: the price goes through Double.valueOf and is
                // multiplied by count, e.g. price 19.9 and count 3 give about 59.7 as a double.
                map.put("totalAmount",Double.valueOf(detailBean.getDetail().getPrice())*count);
                createOrder(map);
            }
        });
    }

    private void createOrder(Map<String,Object> map) {
        businessViewModel.doOrderEnsure(CacheMode.NO_CACHE, map).observe(this, new Observer<CreateOrderBean.DataBean>() {
            @Override
            public void onChanged(CreateOrderBean.DataBean res) {
                Intent intent =new Intent(OrderEnsureActivity.this,OrderPaymentActivity.class);
                // map.get returns Object; the cast to double unboxes the Double stored under
                // totalAmount, so the payment screen shows the same total that was sent.
                intent.putExtra("money",(double)map.get("totalAmount"));
                // The str from the create response is what the payment screen hands to aliPay.
                intent.putExtra("str",res.getStr());
                startActivity(intent);
                // Finishing takes checkout off the back stack, so going back from payment does not
                // land here with the same order ready to resubmit.
                finish();
            }
        });
    }
}
