/*
 * Shows the user's own menu with entries for the address list and for orders, and a seller section
 * that is made visible only when the launching intent carries isSeller true. The seller entry
 * opens MyOrderActivity again with isSeller set, so one order screen serves both buyer and seller
 * views.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.content.Intent;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcBusinessSetBinding;

public class BusinessSetActivity extends BaseActivity_ {
    AcBusinessSetBinding binding;
     /**
      * Read from the "id" extra and set to 0 when the extra is absent.
      */
     int companyId;
     boolean isSeller;
    @Override
    protected void initData() {
        companyId = getIntent().getIntExtra("id",0);
        isSeller = getIntent().getBooleanExtra("isSeller",false);
        // The section is only ever shown here and never hidden, so for non-sellers the layout's
        // default visibility applies.
        if(isSeller){
            binding.llSeller.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        binding.itemAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AddressListActivity.class);
            }
        });
        binding.itemOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MyOrderActivity.class);

            }
        });
        binding.itemSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike itemOrder, this builds its own Intent so it can pass isSeller true to
                // MyOrderActivity.
                Intent intent = new Intent( BusinessSetActivity.this, MyOrderActivity.class);
                intent.putExtra("isSeller",true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onLayout() {
        binding = AcBusinessSetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)  //解决状态栏和布局重叠问题
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitle("我的");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        // A dark back icon so it stays visible on the white title bar set up above.
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
