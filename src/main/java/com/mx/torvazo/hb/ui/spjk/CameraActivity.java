/*
 * Shows a list of camera titles for the current user, with pull-to-refresh and load-more, fetched
 * through CameraViewModel, and opens RemotePlayActivity for a tapped camera. initData creates the
 * view model and adapter and subscribes to one LiveData that carries both refreshed and appended
 * pages. The isRefresh flag is set by whichever gesture started the request and decides whether an
 * arriving page replaces the list or extends it. setListener uses the adapter and view model that
 * initData creates, so it needs initData to have run first. It also links gestures to view model
 * calls, stops the refresh layout's spinners on the view model's signals and shows failure
 * messages as toasts.
 */
package com.mx.torvazo.hb.ui.spjk;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcCommonlistBinding;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.widgets.EmptyView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends  BaseActivity_ {

    AcCommonlistBinding binding;
    private CameraAdapter adapter;
    CameraViewModel viewModel;
    List<CameraBean.ListBean> datas;
    private EmptyView emptyView;
    /**
     * Starts true so the first page, requested by getCameraData before any gesture, replaces the
     * list rather than being appended.
     */
    private boolean isRefresh = true;

    @Override
    protected void onLayout() {
        binding = AcCommonlistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        datas = new ArrayList<>();
        //-----------沉浸式-----------
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        //-----------标题设置-----------
        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitle("实时监控");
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
        viewModel = new ViewModelProvider(this).get(CameraViewModel.class);
        adapter = new CameraAdapter();
        emptyView = new EmptyView(this);
        emptyView.showEmpty();
        adapter.setEmptyView(emptyView);
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);
        // getCameraData also sends the first request. Observing with this activity as owner means
        // results are delivered only while it is started and no longer after it is destroyed.
        viewModel.getCameraData(CacheMode.DEFAULT, PreferencesUtils.getUserId()).observe(this, new Observer<CameraBean>() {
            @Override
            public void onChanged(CameraBean cameraaBean) {
                if (isRefresh) {
                    // An empty refreshed page swaps the empty view to the no-data message and
                    // clears the list so stale rows disappear.
                    if (cameraaBean.getList().isEmpty()) {
                        emptyView.showNotData(getString(R.string.text_not_data));
                        datas.clear();
                        adapter.setList(datas);
                    } else {
                        // datas is cleared, but the adapter is given the response's own list
                        // rather than datas.
                        datas.clear();
                        adapter.setList(cameraaBean.getList());
                    }
                } else {
                    // Load-more pages arrive on the same LiveData as refreshes, so appending here
                    // depends on onLoadMore having set isRefresh to false before the response
                    // arrives.
                    adapter.addData(cameraaBean.getList());
                }
            }
        });
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(CameraActivity.this, RemotePlayActivity.class);
                    // The outer adapter field is named explicitly because the listener's own
                    // parameter, also called adapter, hides it.
                    intent.putExtra("intent_camera_info", CameraActivity.this.adapter.getItem(position));
                startActivity(intent);
            }
        });

        binding.refreshLayout.setEnableAutoLoadMore(true);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Must be set before the request so the observer treats the reply as a
                // replacement; NO_CACHE forces a network fetch on a manual refresh.
                isRefresh = true;
                viewModel.refreshCameraData(CacheMode.NO_CACHE, PreferencesUtils.getUserId());
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Marks the next LiveData value as a page to append.
                isRefresh = false;
                viewModel.loadMoreCameraData(PreferencesUtils.getUserId());
            }
        });


        // The Boolean value is ignored; any post simply ends the matching spinner.
        viewModel.finishLoadmore.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishLoadMore();
            }
        });

        viewModel.finishLoadmoreNoData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        viewModel.finishRefresh.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishRefresh();
            }
        });

        viewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(CameraActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
