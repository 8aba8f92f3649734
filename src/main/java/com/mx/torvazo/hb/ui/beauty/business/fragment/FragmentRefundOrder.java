/*
 * Shows a list of orders with status code 4 for the current user, loaded through BusinessViewModel
 * into a RecyclerView with pull-to-refresh and load-more. initView reads the seller flag from the
 * arguments and builds the list, and initData reuses that flag for every list request. Each
 * refresh or load-more sets isRefresh before asking the view model for data. The one order-list
 * observer reads that flag to replace the list or append a page, while separate view-model signals
 * close the spinners and show failures as toasts.
 */
package com.mx.torvazo.hb.ui.beauty.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseStateFragment;
import com.mx.torvazo.hb.databinding.FgPayingorderBinding;
import com.mx.torvazo.hb.ui.beauty.bean.OrderBean;
import com.mx.torvazo.hb.ui.beauty.business.BusinessViewModel;
import com.mx.torvazo.hb.ui.beauty.business.adapter.OrderAdapter;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FragmentRefundOrder extends BaseStateFragment {
    FgPayingorderBinding binding;
    OrderAdapter adapter;
    boolean isSeller;
    private BusinessViewModel viewModel;
    /**
     * Set just before each request, true for a refresh and false for a load-more, so the observer
     * knows whether to replace or append; it starts true so the first load replaces.
     */
    private boolean isRefresh = true;

    /**
     * Status code sent with every list request; it selects which orders this fragment lists.
     */
    final int status = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FgPayingorderBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        adapter = new OrderAdapter();
        // Requires an arguments bundle; a missing isSeller key reads as false and leaves the
        // adapter in its default mode.
        isSeller = getArguments().getBoolean("isSeller");
        if (isSeller) {
            adapter.setSeller(isSeller);
        }
        DividerItemDecoration dacoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dacoration.setDrawable(getResources().getDrawable(R.drawable.divider_bacground8));
        // The default divider is added first, then the one with the custom drawable set above.
        binding.rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rv.addItemDecoration(dacoration);
        binding.rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.l_footer_empty, binding.rv, false);
        adapter.addFooterView(view);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(BusinessViewModel.class);
        // Lets the layout trigger the load-more listener by itself when the list is scrolled to
        // its end.
        binding.refreshLayout.setEnableAutoLoadMore(true);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status, isSeller);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                viewModel.loadMoreOrderList(PreferencesUtils.getUserId(), status);
            }
        });
        // Any result here is handled by isRefresh: a refresh with a null or empty list clears the
        // adapter and shows the empty text, a non-empty one replaces the rows, and a load-more
        // appends the page.
        viewModel.getOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status, isSeller).observe(this, new Observer<OrderBean>() {
            @Override
            public void onChanged(OrderBean bean) {
                if (isRefresh) {
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        binding.tvEmpty.setVisibility(View.GONE);
                        adapter.setList(bean.getList());
                    } else {
                        adapter.setList(null);
                        binding.tvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.addData(bean.getList());
                }
            }
        });
        // These three signals only end the refresh layout's animations; their Boolean value is
        // never read.
        viewModel.finishLoadmore.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishLoadMore();
            }
        });
        viewModel.finishLoadmoreNoData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        viewModel.finishRefresh.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishRefresh();
            }
        });
        // Each failure message from the view model is shown as a short toast.
        viewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
