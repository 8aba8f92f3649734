/*
 * Lists the signed-in user's orders for status 0, as either seller or buyer, with pull-to-refresh
 * and paging. Row taps lead to Alipay payment, shipping, refund or a shipping-address dialog.
 * initView builds the adapter from the "isSeller" argument and registers with EventBus. initData
 * then creates the BusinessViewModel, wires the refresh layout and observes the order LiveData; it
 * uses the adapter and isSeller that initView sets, so initView must run first. The isRefresh flag
 * links every trigger to the single list observer: refresh paths set it true so the next result
 * replaces the rows, and load-more sets it false so the result is appended.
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
import com.lzy.okgo.request.GetRequest;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseStateFragment;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.common.MessageEvent;
import com.mx.torvazo.hb.databinding.FgPayingorderBinding;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.pay.PayResult;
import com.mx.torvazo.hb.pay.PayResultActivity;
import com.mx.torvazo.hb.pay.PayUtils;
import com.mx.torvazo.hb.ui.beauty.bean.AddressBean;
import com.mx.torvazo.hb.ui.beauty.bean.OrderBean;
import com.mx.torvazo.hb.ui.beauty.business.BusinessViewModel;
import com.mx.torvazo.hb.ui.beauty.business.RefundActivity;
import com.mx.torvazo.hb.ui.beauty.business.SendGoodsActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentTotalOrder extends BaseStateFragment {
    /**
     * Inflated in onCreateView; every view in this class is reached through it.
     */
    FgPayingorderBinding binding;
    OrderAdapter adapter;
    /**
     * Assigned only in initData, yet the EventBus handler and mHandler also call it, so both rely
     * on initData having run.
     */
    private BusinessViewModel viewModel;
    boolean isSeller;  //true  代表商家  false 代表买家
    /**
     * Starts true so the first emission of the order list replaces the adapter contents instead of
     * appending to an empty list.
     */
    private boolean isRefresh = true;
    /**
     * Sent as the status filter on every list request; the child-click listener declares a local
     * status that shadows this field.
     */
    final int status = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the root view to the fragment manager.
        binding = FgPayingorderBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new OrderAdapter();
        // getArguments() is read without a null check, so callers must supply a Bundle; a missing
        // "isSeller" key reads as false, the buyer mode.
        isSeller = getArguments().getBoolean("isSeller");
        // For buyers setSeller is never called, so the adapter keeps whatever default it has.
        if (isSeller) {
            adapter.setSeller(isSeller);
        }
        // Both a default vertical divider and this custom-drawable divider are added to the list
        // below.
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.divider_bacground8));
        binding.rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rv.addItemDecoration(decor);
        binding.rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);
        // Inflated with the RecyclerView as parent only for layout params; the adapter then shows
        // it as a footer under the rows, separate from tvEmpty.
        View viewEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.l_footer_empty, binding.rv, false);
        adapter.addFooterView(viewEmpty);
    }

    /**
     * Delivered on the main thread. Both handled events reload the first page with isRefresh true,
     * so the observer replaces the list instead of appending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void donEventMainThread(MessageEvent msg) {
        String event = msg.getName();
        if ("REFOUND_SUCCESS".equals(event)) {  // 开始退款后刷新 我的购买列表
            isRefresh = true;
            viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status, isSeller);
        } else if ("SENDOUT_SUCCESS".equals(event)) {  // 发货成功
            LogUtils.d("event--msg--发货成功");
            isRefresh = true;
            viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status, isSeller);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives the payment result posted by PayUtils.aliPay with what == 1 and a Map of result
     * fields in obj; a result that arrives after the fragment has left its activity is dropped.
     */
    Handler mHandler = new Handler() {
        // Only the status string "9000" opens PayResultActivity (carrying the status as an extra)
        // and reloads the list. Any other value, null included, shows a failure toast and leaves
        // the list as it is.
        public void handleMessage(Message msg) {
            if (msg.what == PayUtils.SDK_PAY_FLAG && getActivity() != null) {
                // The cast is unchecked, so msg.obj must really be a Map<String, String>.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // The returned value is not used.
                payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                Intent intent = new Intent(getActivity(), PayResultActivity.class);
                intent.putExtra("status", resultStatus);
                LogUtils.d("+++status=" + resultStatus);
                if ("9000".equals(resultStatus)) {
                    startActivity(intent);
                    isRefresh = true;
                    viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status, isSeller);
                } else {
                    ToastUtils.showToast("支付失败！！");
                }
            }
        }
    };

    /**
     * Fetches the shipping address for one payment number and shows it in a dialog. The name and
     * phone form one line; city, county, town and street are joined with no separators into
     * another. With CacheMode.DEFAULT and cacheTime 1000 * 60 * 5 = 300000 ms, the cached response
     * is valid for five minutes.
     */
    private void getAddress(String payNo) {
        GetRequest<ApiResult<AddressBean.DataBean>> request = OkGo.<ApiResult<AddressBean.DataBean>>get("https://shop.example/dangJian/app/jxfh/appGetGoodsAddress")
                .cacheMode(CacheMode.DEFAULT)
                .cacheTime(1000 * 60 * 5)
                .params("payNo", payNo);
        request.execute(new SimpleCallback<ApiResult<AddressBean.DataBean>>() {
            @Override
            public void onSuccess(ApiResult<AddressBean.DataBean> result) {
                // Only code 0 opens the dialog; any other code is dropped silently. The
                // getActivity check skips the dialog once the fragment is detached.
                if (result.getCode() == 0 && getActivity() != null) {
                    AddressBean.DataBean bean = result.getData();
                    DialogUtils.getInstance().showAddress(getActivity(), "收货人信息：", bean.getName() + " " + bean.getPhone(),
                            bean.getCity() + bean.getCounty() + bean.getTown() + bean.getAddress(),
                            new DialogUtils.IdialogCallback() {

                                // Both dialog callbacks are empty, so closing the dialog is left
                                // entirely to DialogUtils.
                                @Override
                                public void onSure(Object obj) {

                                }

                                @Override
                                public void onCancle(Object obj) {

                                }
                            });
                }
            }

            @Override
            public void onCacheSuccess(Response<ApiResult<AddressBean.DataBean>> response) {

            }

            // Network or server failures surface only as a toast of the returned text.
            @Override
            public void onFailed(String result) {
                ToastUtils.showToast(result);
            }
        });
    }

    @Override
    protected void initData() {
        // Scoped to this fragment, so the same view model and its LiveData survive a configuration
        // change.
        viewModel = new ViewModelProvider(this).get(BusinessViewModel.class);
        // 下拉刷新，加载更多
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
        // Observed with the fragment itself as owner, while the finish signals below use the view
        // lifecycle. On refresh, an empty or null list calls setList(null) and shows tvEmpty, and
        // a non-empty list hides it. On load-more, rows are appended and neither tvEmpty nor the
        // logistics state is touched. For example, a refresh that returns 0 orders clears the rows
        // and shows the empty text.
        viewModel.getOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status, isSeller).observe(this, new Observer<OrderBean>() {
            @Override
            public void onChanged(OrderBean orderBean) {
                if (isRefresh) {
                    adapter.setWuliu(orderBean.getWuliu());//设置物流状态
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
        // A row tap shows the address dialog for every order whose status is not 4.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                OrderBean.DataBean item = (OrderBean.DataBean) adapter.getItem(position);
                if (item.getStatus() != 4) {
                    getAddress(item.getPayNo());
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                int id = view.getId();
                // Only the tv_backmoney child is handled; other child clicks do nothing.
                if (id == R.id.tv_backmoney) {
                    OrderBean.DataBean item = (OrderBean.DataBean) adapter.getItem(position);
                    int status = item.getStatus();
                    switch (status) {
                        // Status 1 starts an Alipay payment with the order string; the result
                        // comes back through mHandler. An empty order string stops with a toast
                        // before PayUtils is called.
                        case 1:  // 买家支付
                            if (TextUtils.isEmpty(item.getOrderString())) {
                                ToastUtils.showToast("无效订单");
                                return;
                            }
                            PayUtils.getInstance(getActivity()).aliPay(mHandler, item.getOrderString());
                            break;
                        // For status 2, sellers open SendGoodsActivity with the payNo, and buyers
                        // open RefundActivity with a map of seven order fields. Statuses other
                        // than 1 and 2 do nothing.
                        case 2:
                            if (isSeller) {  // 卖家
                                Intent i = new Intent(getActivity(), SendGoodsActivity.class);  // 发货
                                i.putExtra("payNo", item.getPayNo());
                                startActivity(i);
                            } else {   // 用户
                                Intent i = new Intent(getActivity(), RefundActivity.class);  //退款页面
                                Map<String, Object> param = new HashMap<>();
                                param.put("imgUrl", item.getImgUrl());
                                param.put("title", item.getTitle());
                                param.put("price", item.getPrice());
                                param.put("payNo", item.getPayNo());
                                param.put("money", item.getPayMoney());
                                param.put("standards", item.getStandards());
                                param.put("numbers", item.getNumbers());
                                // HashMap implements Serializable, so the cast succeeds; the
                                // values put in it must be serializable too for the extra to be
                                // written.
                                i.putExtra("map", (Serializable) param);
                                startActivity(i);
                                return;
                            }
                            break;
                    }

                }
            }
        });
        // These three signals only end the refresh layout's animations; the boolean payload is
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
        // Shows each failure message from the view model as a short toast.
        viewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
