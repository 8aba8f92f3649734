/*
 * Shows a company's goods in a pull-to-refresh grid, keyed by the integer "id" intent extra.
 * initData fetches the first page through BusinessViewModel and installs one observer that feeds
 * every delivered page into the shared datas list. setListener wires refresh and load-more
 * gestures to the view model and uses the isRefresh flag to tell that observer whether a page
 * replaces or extends the list. The view model's finish and failure LiveData stop the matching
 * refresh-layout spinners or show a toast. binding is null until onLayout runs, and
 * businessViewModel is null until initData runs, so setListener must come after both.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcProductBinding;
import com.mx.torvazo.hb.ui.beauty.bean.BusinessBean;
import com.mx.torvazo.hb.ui.beauty.bean.GoodsDataBean;
import com.mx.torvazo.hb.ui.beauty.business.adapter.GoodsAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品展示
 */
public class ProductListActivity extends BaseActivity_ {

    AcProductBinding binding;
    /**
     * Falls back to 0 when the launching intent carries no "id" extra, and that 0 is then sent on
     * every request.
     */
    int companyId;
    private BusinessViewModel businessViewModel;

    /**
     * The same list instance is handed to GoodsAdapter and later mutated in place, so the adapter
     * and this activity always share one backing list.
     */
    List<BusinessBean.GoodsBean> datas;
    GoodsAdapter adapter;
    /**
     * Starts true so that the first page delivered by getGoodsData replaces the empty list instead
     * of appending to it.
     */
    private boolean isRefresh = true;

    @Override
    protected void initData() {

        companyId = getIntent().getIntExtra("id", 0);
        businessViewModel = new ViewModelProvider(this).get(BusinessViewModel.class);
        datas = new ArrayList<>();
        adapter = new GoodsAdapter(this, datas, R.layout.item_product2);
        binding.gv.setAdapter(adapter);

        // This single observer handles every page for this screen, including refresh and load-more
        // results, so it cannot tell them apart by itself and relies on isRefresh.
        businessViewModel.getGoodsData(CacheMode.DEFAULT,companyId).observe(this, new Observer<GoodsDataBean>() {
            @Override
            public void onChanged(GoodsDataBean goodsDataBean) {
                // With 10 items shown, a page of 10 gives 10 items after a refresh (clear then
                // add) but 20 after a load-more (add only).
                if (isRefresh){
                    datas.clear();
                    datas.addAll(goodsDataBean.getList());
                    adapter.refresh(datas);
                }else{
                    datas.addAll(goodsDataBean.getList());
                    adapter.refresh(datas);
                }
            }
        });

    }

    @Override
    protected void setListener() {

        // Lets the layout start loading more by itself when the grid is scrolled to the bottom,
        // which reaches onLoadMore below.
        binding.refreshLayout.setEnableAutoLoadMore(true);

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The flag must be set before the request starts, because the observer reads it
                // when the reply arrives.
                isRefresh = true;
                // NO_CACHE makes a pull-down always go to the network instead of reusing the
                // cached first page.
                businessViewModel.refreshGoodsData(CacheMode.NO_CACHE, companyId);
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                businessViewModel.loadMoreGoodsData(companyId);
            }
        });

        // These three observers ignore the Boolean payload, so any emission stops the spinner;
        // finishLoadMoreWithNoMoreData also stops further load-more attempts.
        businessViewModel.finishLoadmore.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishLoadMore();
            }
        });

        businessViewModel.finishLoadmoreNoData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        businessViewModel.finishRefresh.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishRefresh();
            }
        });

        businessViewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                Toast.makeText(ProductListActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    protected void onLayout() {
        // Must run before initView, initData and setListener, since all three dereference binding.
        binding = AcProductBinding.inflate(getLayoutInflater());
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
        binding.titleLayout.setTitle("特惠产品");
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
