/*
 * Shows one order list (status 1) for a seller or a buyer and lets the user pay for an order
 * through PayUtils.aliPay. initView builds the list using the "isSeller" argument. initData
 * creates a fragment-scoped BusinessViewModel and wires the refresh layout, LiveData observers and
 * click handlers, all of which rely on isSeller and adapter already being set. Paying hands the
 * order string to PayUtils together with mHandler, and that handler later receives the result,
 * opens the result screen on success and reloads the list. The isRefresh flag, set just before
 * each request, tells the order-list observer whether to replace the list or append to it.
 */
package com.mx.torvazo.hb.ui.beauty.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseStateFragment;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.databinding.FgPayingorderBinding;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.pay.PayResult;
import com.mx.torvazo.hb.pay.PayResultActivity;
import com.mx.torvazo.hb.pay.PayUtils;
import com.mx.torvazo.hb.ui.beauty.bean.AddressBean;
import com.mx.torvazo.hb.ui.beauty.bean.OrderBean;
import com.mx.torvazo.hb.ui.beauty.business.BusinessViewModel;
import com.mx.torvazo.hb.ui.beauty.business.RefundActivity;
import com.mx.torvazo.hb.ui.beauty.business.adapter.OrderAdapter;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.LogUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FragmentPayingOrder extends BaseStateFragment {
    private BusinessViewModel viewModel;
    FgPayingorderBinding binding;
    OrderAdapter adapter;
    /**
     * Read by both the list observer and mHandler: true means the next result replaces the list
     * and updates the empty text, false appends a page.
     */
    private boolean isRefresh = true;
    /**
     * Status sent with every list and load-more request; the child-click switch handles item
     * status 1 (pay) and 2 (refund).
     */
    final int status = 1;
    boolean isSeller;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        binding = FgPayingorderBinding.inflate(getLayoutInflater(), viewGroup, false);
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        adapter = new OrderAdapter();
        // getArguments() must be non-null; a Bundle without the key gives false and buyer
        // behaviour.
        isSeller = getArguments().getBoolean("isSeller");
        if (isSeller) {
            adapter.setSeller(isSeller);
        }
        // Two dividers are stacked between rows: the platform default and one drawn with
        // divider_bacground8.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_bacground8));
        binding.rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rv.addItemDecoration(dividerItemDecoration);
        binding.rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);
        // Inflated without attaching so rv supplies the layout params; the adapter shows it after
        // the last row.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.l_footer_empty, binding.rv, false);
        adapter.addFooterView(view);
    }

    /**
     * Used by the row tap: a GET by payNo carrying CacheMode.DEFAULT and a cache time of 5 * 60 *
     * 1000 = 300000 ms.
     */
    private void getAddress(String payNo) {
        OkGo.<ApiResult<AddressBean.DataBean>>get("https://api.example/app/appGetGoodsAddress")
                .cacheMode(CacheMode.DEFAULT)
                .cacheTime(5 * 60 * 1000)
                .params("payNo", payNo)
                .execute(new SimpleCallback<ApiResult<AddressBean.DataBean>>() {
                    @Override
                    public void onSuccess(ApiResult<AddressBean.DataBean> AliOrderBean) {
                        // Dropping the reply when getActivity() is null avoids building a dialog
                        // without a context once the fragment is detached.
                        if (AliOrderBean.getCode() == 0 && getActivity() != null) {
                            AddressBean.DataBean dataBean = AliOrderBean.getData();
                            // Parts are concatenated without separators, e.g. "A", "B", "C", "5
                            // Lane" appear as "ABC5 Lane"; name and phone are joined by a single
                            // space.
                            DialogUtils.getInstance().showAddress(getActivity(), "收货人信息：", dataBean.getName() + " " + dataBean.getPhone(), dataBean.getCity() + dataBean.getCounty() + dataBean.getTown() + dataBean.getAddress(), new DialogUtils.IdialogCallback() {
                                @Override
                                public void onCancle(Object data) {

                                }

                                @Override
                                public void onSure(Object data) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<ApiResult<AddressBean.DataBean>> response) {

                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }

    @Override
    protected void initData() {
        // Scoped to this fragment, so its list state is held apart from other fragments' view
        // models.
        viewModel = new ViewModelProvider(this).get(BusinessViewModel.class);
        binding.refreshLayout.setEnableRefresh(true);
        // Load-more is off, so the load-more listener below stays idle while this remains false.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Set first so the observer treats the reply as a full replacement of the list.
                isRefresh = true;
                viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status, isSeller);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // False makes the next observer call append; the request sends only user id and
                // status, not isSeller.
                isRefresh = false;
                viewModel.loadMoreOrderList(PreferencesUtils.getUserId(), status);
            }
        });
        // Owner is the fragment itself, while the finish signals below use the view lifecycle
        // owner.
        viewModel.getOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status, isSeller).observe(this, new Observer<OrderBean>() {
            @Override
            public void onChanged(OrderBean orderBean) {
                // Example: a refresh returning 2 orders hides tvEmpty and shows those 2; null or 0
                // orders clear the list and show tvEmpty; a load-more page is appended and tvEmpty
                // is left as it is.
                if (isRefresh) {
                    if (orderBean.getList() != null && orderBean.getList().size() > 0) {
                        binding.tvEmpty.setVisibility(View.GONE);
                        adapter.setList(orderBean.getList());
                    } else {
                        adapter.setList(null);
                        binding.tvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.addData(orderBean.getList());
                }
            }
        });
        // Tapping a row shows that order's address; the cast assumes every item is an
        // OrderBean.DataBean.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                OrderBean.DataBean dataBean = (OrderBean.DataBean) adapter.getItem(position);
                getAddress(dataBean.getPayNo());
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_backmoney:
                        OrderBean.DataBean dataBean = (OrderBean.DataBean) adapter.getItem(position);
                        // Status 1 starts payment; status 2 opens the refund screen with a HashMap
                        // of the order's display fields as a Serializable extra. Any other status,
                        // or any child other than tv_backmoney, does nothing.
                        switch (dataBean.getStatus()) {
                            case 1:
                                // An empty or null order string cannot be paid, so the user sees a
                                // toast and no payment starts.
                                if (TextUtils.isEmpty(dataBean.getOrderString())) {
                                    ToastUtils.showToast("无效订单");
                                    return;
                                }
                                // The payment outcome comes back later as a message to mHandler,
                                // not as a return value from this call.
                                PayUtils.getInstance(getActivity()).aliPay(mHandler, dataBean.getOrderString());
                                break;
                            case 2:
                                Intent intent = new Intent(getActivity(), RefundActivity.class);
                                Map map = new HashMap();
                                map.put("imgUrl", dataBean.getImgUrl());
                                map.put("title", dataBean.getTitle());
                                map.put("price", dataBean.getPrice());
                                map.put("payNo", dataBean.getPayNo());
                                map.put("money", dataBean.getPayMoney());
                                map.put("standards", dataBean.getStandards());
                                map.put("numbers", dataBean.getNumbers());
                                intent.putExtra("map", (Serializable) map);
                                startActivity(intent);
                                break;
                        }
                        break;
                }
            }
        });
        // Each emission ends the matching refresh-layout animation; the Boolean payload is
        // ignored.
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
        // Shows any failure text from the view model as a short toast.
        viewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Handler on the main looper by default. It receives the payment result map in msg.obj; a
     * result that arrives after the fragment has left its activity is dropped.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PayUtils.SDK_PAY_FLAG: {
                    if (getActivity() == null) {
                        break;
                    }
                    // msg.obj must be the Map<String, String> that accompanies SDK_PAY_FLAG; any
                    // other type would throw ClassCastException at this cast.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // The intent is built for every status but started only on success, carrying
                    // the raw status string as "status".
                    Intent intent = new Intent(getActivity(), PayResultActivity.class);
                    intent.putExtra("status", resultStatus);
                    LogUtils.d("+++status="+resultStatus);
                    // Only the exact string "9000" counts as success: the result screen opens and
                    // the list reloads with isRefresh true so it is replaced. Any other value,
                    // including null, only shows a failure toast.
                    if ("9000".equals(resultStatus)) {
                        startActivity(intent);
                        isRefresh = true;
                        viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status, isSeller);
                    } else {

                        ToastUtils.showToast("支付失败！！");

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
