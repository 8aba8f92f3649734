/*
 * Shows one order list (status 2) for either a seller or a buyer, chosen by the "isSeller"
 * argument, and lets the user act on each order. initView builds the RecyclerView and registers
 * for EventBus. initData then creates a fragment-scoped BusinessViewModel and wires the
 * pull-to-refresh layout, LiveData observers and click handlers, which read isSeller and adapter,
 * so initView has to run first. Every refresh path sets isRefresh to true before asking the view
 * model, so the order-list observer replaces the list rather than appending. Tapping a row shows
 * the buyer's address; the action button opens shipping for sellers or refund for buyers, and
 * shipping or refund success events reload the list.
 */
package com.mx.torvazo.hb.ui.beauty.business.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.mx.torvazo.hb.common.MessageEvent;
import com.mx.torvazo.hb.databinding.FgPayingorderBinding;
import com.mx.torvazo.hb.model.ApiResult;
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

public class FragmentNoSendoutOrder extends BaseStateFragment{
    private BusinessViewModel viewModel;
    FgPayingorderBinding binding;
    OrderAdapter adapter;
    /**
     * Decides how the order-list observer applies the next result: true replaces the whole list
     * and toggles the empty text, false appends a page. Each caller sets it just before requesting
     * data.
     */
    private boolean isRefresh = true;
    /**
     * Order status sent with every list request and the load-more request; the child-click handler
     * acts only on items whose own status is also 2.
     */
    final int status=2;
    /**
     * Read from the fragment arguments in initView; a Bundle without the key yields false, i.e.
     * buyer behaviour. It picks the request variant and which screen the action button opens.
     */
    boolean isSeller;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // view itself.
        binding = FgPayingorderBinding.inflate(getLayoutInflater(),viewGroup,false);

        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // The isRegistered guard stops a second initView call from registering twice, which
        // EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new OrderAdapter();
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        isSeller=getArguments().getBoolean("isSeller");
        // setSeller is called only for true, so a buyer adapter keeps whatever default the adapter
        // has.
        if (isSeller){
            adapter.setSeller(isSeller);
        }
        // Two dividers end up stacked between rows: the platform default added next, then this one
        // drawn with divider_bacground8.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_bacground8));
        binding.rv.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        binding.rv.addItemDecoration(dividerItemDecoration);
        binding.rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);
        // Inflated against rv without attaching so the list supplies its layout params; the
        // adapter shows it after the last order row.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.l_footer_empty,binding.rv, false);
        adapter.addFooterView(view);
    }
    /**
     * Runs on the main thread so the view-model call and any view updates it triggers start from
     * the UI thread. Both event names cause the same full reload with isRefresh set, so the
     * observer replaces the list; any other name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //UI线程
    public void donEventMainThread(MessageEvent event){
        if ("REFOUND_SUCCESS".equals(event.getName())){
            isRefresh = true;
            viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status,isSeller);
        }else if ("SENDOUT_SUCCESS".equals(event.getName())){
            LogUtils.d("event--msg--"+"发货成功");
            isRefresh = true;
            viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status,isSeller);
        }
    }
    @Override
    public void onDestroy() {
        // Pairs with the register in initView; without it the bus would keep a reference to the
        // destroyed fragment and go on delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    private void doSendout(Map map){
        OkGo.<ApiResult>post("https://api.example/app/appSendGoods")
                .cacheMode(CacheMode.DEFAULT)
                .cacheTime(5 * 60 * 1000)
                .params("payNo",(String)map.get("payNo"))
                .params("trackNumber",(String)map.get("trackNumber"))
                .execute(new SimpleCallback<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult AliOrderBean) {
                        if (AliOrderBean.getCode() == 0) {
                            isRefresh=true;
                            viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status,isSeller);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<ApiResult> response) {
                        if (response.body().getCode() == 0) {
                            isRefresh=true;
                            viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status,isSeller);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
    }
    /**
     * Looks up the recipient's address for one order by payNo and shows it in a dialog. The
     * request carries CacheMode.DEFAULT with a cache time of 5 * 60 * 1000 = 300000 ms, five
     * minutes.
     */
    private void getAddress(String payNo){
        OkGo.<ApiResult<AddressBean.DataBean>>get("https://api.example/app/appGetGoodsAddress")
                .cacheMode(CacheMode.DEFAULT)
                .cacheTime(5 * 60 * 1000)
                .params("payNo",payNo)
                .execute(new SimpleCallback<ApiResult<AddressBean.DataBean>>() {
                    @Override
                    public void onSuccess(ApiResult<AddressBean.DataBean> AliOrderBean) {
                        // The getActivity() check drops a reply that arrives after the fragment
                        // has left its activity, since the dialog needs a live context.
                        if (AliOrderBean.getCode() == 0 && getActivity() != null) {
                            AddressBean.DataBean dataBean=AliOrderBean.getData();
                            // The address line joins city, county, town and street with no
                            // separator, e.g. parts "A", "B", "C", "12 Road" show as "ABC12 Road";
                            // name and phone are joined by a single space.
                            DialogUtils.getInstance().showAddress(getActivity(), "收货人信息：", dataBean.getName()+" "+dataBean.getPhone(), dataBean.getCity()+dataBean.getCounty()+dataBean.getTown()+dataBean.getAddress(), new DialogUtils.IdialogCallback() {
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
                        // On failure only the callback's message is shown; no dialog opens.
                        ToastUtils.showToast(msg);
                    }
                });
    }
    @Override
    protected void initData() {
        // ViewModelProvider(this) scopes the view model to this fragment, so each fragment
        // instance keeps its own order-list state.
        viewModel = new ViewModelProvider(this).get(BusinessViewModel.class);
        binding.refreshLayout.setEnableRefresh(true);
        // Load-more is switched off, so the bottom-pull listener below does not fire while this
        // stays false; only refreshes reach the list.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Set before the request so the next observer call replaces the list instead of
                // appending to it.
                isRefresh = true;
                viewModel.refreshOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status,isSeller);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // False makes the observer append the next page; this request passes only the user
                // id and status, without the isSeller flag.
                isRefresh = false;
                viewModel.loadMoreOrderList(PreferencesUtils.getUserId(), status);
            }
        });
        // Observed with the fragment itself as owner, unlike the finish signals below, which use
        // the view lifecycle owner.
        viewModel.getOrderList(CacheMode.DEFAULT, PreferencesUtils.getUserId(), status,isSeller).observe(this, new Observer<OrderBean>() {
            @Override
            public void onChanged(OrderBean orderBean) {
                // Example: a refresh returning 3 orders hides tvEmpty and shows exactly those 3;
                // one returning null or an empty list clears the adapter and shows tvEmpty. A
                // load-more page is appended and tvEmpty is left as it is.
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
        // A tap anywhere on a row loads that order's shipping address through getAddress; the cast
        // assumes every adapter item is an OrderBean.DataBean.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                OrderBean.DataBean dataBean= (OrderBean.DataBean) adapter.getItem(position);
                getAddress(dataBean.getPayNo());
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the tv_backmoney child view is handled, and only for orders whose status is
                // 2; other ids and statuses do nothing.
                switch (view.getId()){
                    case R.id.tv_backmoney:
                        OrderBean.DataBean dataBean= (OrderBean.DataBean) adapter.getItem(position);
                        switch (dataBean.getStatus()){
                            case 2:
                                // A seller gets the shipping screen with just the payNo. A buyer
                                // gets the refund screen with the order's display fields packed
                                // into a HashMap, which is Serializable and so fits in the Intent
                                // extras.
                                if (isSeller){
                                    Intent intent = new Intent(getActivity(), SendGoodsActivity.class);
                                    intent.putExtra("payNo",dataBean.getPayNo());
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(getActivity(), RefundActivity.class);
                                    Map map = new HashMap();
                                    map.put("imgUrl", dataBean.getImgUrl());
                                    map.put("title", dataBean.getTitle());
                                    map.put("price", dataBean.getPrice());
                                    map.put("standards", dataBean.getStandards());
                                    map.put("numbers", dataBean.getNumbers());
                                    map.put("money", dataBean.getPayMoney());
                                    map.put("payNo", dataBean.getPayNo());
                                    intent.putExtra("map", (Serializable) map);
                                    startActivity(intent);
                                }

                                break;
                        }
                        break;
                }
            }
        });
        // Each emission stops the matching load or refresh animation; the Boolean value itself is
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
        // Any failure text the view model posts is shown as a short toast.
        viewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
