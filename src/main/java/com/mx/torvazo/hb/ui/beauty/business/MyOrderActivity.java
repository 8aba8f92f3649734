/*
 * Shows an order list as five tabs, each a fragment in a ViewPager2 that takes its label from
 * titles. The isSeller extra is false when absent. It picks the page title in initView and is then
 * passed unchanged to every fragment in initData. onLayout creates binding, initView creates
 * pagerAdapter, and initData uses both, so the three must run in that order or those fields are
 * still null.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcMyorderBinding;
import com.mx.torvazo.hb.ui.beauty.business.fragment.FragmentNoSendoutOrder;
import com.mx.torvazo.hb.ui.beauty.business.fragment.FragmentPayingOrder;
import com.mx.torvazo.hb.ui.beauty.business.fragment.FragmentRefundOrder;
import com.mx.torvazo.hb.ui.beauty.business.fragment.FragmentSendoutedOrder;
import com.mx.torvazo.hb.ui.beauty.business.fragment.FragmentTotalOrder;
import com.mx.torvazo.hb.ui.home.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的订单/我是卖家
 */
public class MyOrderActivity extends BaseActivity_ {
    @Override
    protected void setListener() {

    }

    /**
     * Fragments in tab order. The mediator labels tab i with titles[i], so this list and titles
     * must keep the same order and length.
     */
    List<Fragment> fragments;
    FragmentTotalOrder fragment1;
    FragmentPayingOrder fragment2;
    FragmentNoSendoutOrder fragment3;
    FragmentSendoutedOrder fragment4;
    FragmentRefundOrder fragment5;
    /**
     * Exactly five labels, one per fragment; a sixth fragment without a sixth label would throw
     * ArrayIndexOutOfBoundsException in onConfigureTab.
     */
    private String[] titles = new String[]{"全部", "待付款", "待发货", "已发货", "退款售后"};
    ViewPagerAdapter pagerAdapter;
    AcMyorderBinding binding;
    boolean isSeller;
    @Override
    protected void initView() {
        // Read here rather than in initData because the title just below depends on it; initData
        // then reuses the stored value.
        isSeller=getIntent().getBooleanExtra("isSeller",false);
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        binding.titleLayout.setBackgroundColor(R.color.white);
        if (isSeller){
            binding.titleLayout.setTitle("我是卖家");
        }else{
            binding.titleLayout.setTitle("我的订单");
        }
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter starts with no pages; setDatas in initData supplies the five fragments.
        pagerAdapter = new ViewPagerAdapter(this);
        binding.vp.setAdapter(pagerAdapter);
    }

    @Override
    protected void onLayout() {
        binding = AcMyorderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initData() {
        // One Bundle object is given to all five fragments, so each sees the same isSeller value.
        Bundle arg=new Bundle();
        arg.putBoolean("isSeller",isSeller);
        fragments = new ArrayList<>();
        fragment1 = new FragmentTotalOrder();
        fragment2 = new FragmentPayingOrder();
        fragment3 = new FragmentNoSendoutOrder();
        fragment4 = new FragmentSendoutedOrder();
        fragment5 = new FragmentRefundOrder();
        fragment1.setArguments(arg);
        fragment2.setArguments(arg);
        fragment3.setArguments(arg);
        fragment4.setArguments(arg);
        fragment5.setArguments(arg);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);
        pagerAdapter.setDatas(fragments);
        // With a limit of 5 and only 5 pages, every page is within range of the current one, so
        // all five fragments are built up front and kept while switching tabs.
        binding.vp.setOffscreenPageLimit(fragments.size());
        // The two true flags are autoRefresh and smoothScroll: tabs are rebuilt when the adapter
        // data changes, and tapping a tab scrolls the pager with animation.
        new TabLayoutMediator(binding.tab, binding.vp, true, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles[position]);
            }
        }).attach();
        binding.tab.setTabGravity(TabLayout.GRAVITY_FILL);
    }
}
