/*
 * Lists orders with status code 3 for the current user and shows an order's consignee when its row
 * is tapped. initView reads the seller flag from the arguments and builds the RecyclerView, and
 * initData then wires the refresh layout, the order-list observer and the item click. The
 * isRefresh flag, set before each request, tells the observer whether to replace the list along
 * with the adapter's wuliu value or to append a page. A tap passes the row's payNo to getAddress,
 * which fetches the address over HTTP and opens a dialog with it.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseStateFragment;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.databinding.FgPayingorderBinding;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.ui.beauty.bean.AddressBean;
import com.mx.torvazo.hb.ui.beauty.bean.OrderBean;
import com.mx.torvazo.hb.ui.beauty.business.BusinessViewModel;
import com.mx.torvazo.hb.ui.beauty.business.adapter.OrderAdapter;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FragmentSendoutedOrder extends BaseStateFragment {
    FgPayingorderBinding binding;
    OrderAdapter adapter;
    boolean isSeller;
    private BusinessViewModel viewModel;
    /**
     * True before a refresh and false before a load-more; the list observer reads it to replace or
     * append.
     */
    private boolean isRefresh = true;

    /**
     * Status code sent with every list request, selecting which orders are shown.
     */
    final int status = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FgPayingorderBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        adapter = new OrderAdapter();
        // Needs an arguments bundle; without the key the flag is false.
        isSeller = getArguments().getBoolean("isSeller");
        if (isSeller) {
            adapter.setSeller(isSeller);
        }
        DividerItemDecoration dacoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dacoration.setDrawable(getResources().getDrawable(R.drawable.divider_bacground8));
        // Adds the default divider and then the custom-drawable one.
        binding.rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rv.addItemDecoration(dacoration);
        binding.rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.l_footer_empty, binding.rv, false);
        adapter.addFooterView(view);
    }

    // Loads the consignee of the given order and shows it in a dialog
    private void getAddress(String payNo) {
        // The response is an ApiResult wrapping the address data, and the tapped order's payNo is
        // the only parameter.
        OkGo.<ApiResult<AddressBean.DataBean>>get("https://api.shop.example/dangJian/app/jxfh/appGetGoodsAddress")
                .cacheMode(CacheMode.DEFAULT)
                .cacheTime(5 * 60 * 1000)
                .params("payNo", payNo)
                .execute(new SimpleCallback<ApiResult<AddressBean.DataBean>>() {
                    @Override
                    public void onSuccess(ApiResult<AddressBean.DataBean> dataBeanApiResult) {
                        // Code 0 marks success, and the activity check skips the dialog when the
                        // fragment is no longer attached by the time the callback runs.
                        if (dataBeanApiResult.getCode() == 0 && getActivity() != null) {
                            AddressBean.DataBean resultBean = dataBeanApiResult.getData();
                            // The first dialog line is name and phone with one space between them,
                            // and the second joins city, county, town and street address with no
                            // separator.
                            String address = resultBean.getName() + " " + resultBean.getPhone();
                            String contract = resultBean.getCity() + resultBean.getCounty() + resultBean.getTown() + resultBean.getAddress();
                            // Both dialog callbacks are empty, so whichever button is chosen
                            // changes nothing here.
                            DialogUtils.getInstance().showAddress(getActivity(), "收货人信息：", address, contract, new DialogUtils.IdialogCallback() {
                                @Override
                                public void onCancle(Object object) {

                                }

                                @Override
                                public void onSure(Object object) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Failures show the callback's message as a toast.
                        ToastUtils.showToast(msg);
                    }

                    // Nothing happens when a cached response arrives here; the dialog is built
                    // only in onSuccess.
                    @Override
                    public void onCacheSuccess(Response<ApiResult<AddressBean.DataBean>> response) {

                    }
                });
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(BusinessViewModel.class);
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
        viewModel.getOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status, isSeller).observe(this, new Observer<OrderBean>() {
            @Override
            public void onChanged(OrderBean bean) {
                if (isRefresh) {
                    // The adapter's wuliu value is updated only on refresh, from the same result
                    // that replaces the list.
                    adapter.setWuliu(bean.getWuliu());
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        binding.tvEmpty.setVisibility(View.GONE);
                        adapter.setList(bean.getList());
                    } else {
                        adapter.setList(null);
                        binding.tvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Load-more pages are appended without touching the empty text or the wuliu
                    // value.
                    adapter.addData(bean.getList());
                }
            }
        });
        // Uses the adapter created in initView, so initView must have run before initData.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The cast expects every adapter item to be an OrderBean.DataBean; the tapped
                // row's payNo drives the address lookup.
                OrderBean.DataBean bean = (OrderBean.DataBean) adapter.getItem(position);
                getAddress(bean.getPayNo());
            }
        });
        // These signals only stop the refresh layout's animations; the Boolean payload is not
        // read.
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
        // View-model failures appear as short toasts, apart from the address request's own
        // failures.
        viewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
