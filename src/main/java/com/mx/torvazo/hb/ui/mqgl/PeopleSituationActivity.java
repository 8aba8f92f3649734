/*
 * Lists situation reports with pull-to-refresh and automatic load-more, fed by MqglViewModel. One
 * observer, registered in initData on the LiveData from getData, handles every page. The refresh
 * and load-more listeners only set the isRefresh flag and ask the view model for data, and the
 * flag tells the observer whether to replace the list or append to it. Tapping a row opens the
 * shared details screen and remembers the row. An EventBus MixedEvent posted later copies the new
 * like and comment counts into that row. The add button goes through
 * PeopleSituationActivityPermissionsDispatcher before PublishActivity opens.
 */
package com.mx.torvazo.hb.ui.mqgl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.common.BaseDetailsNestedScrollActivity;
import com.mx.torvazo.hb.common.DetailsBean;
import com.mx.torvazo.hb.common.MessageEvent;
import com.mx.torvazo.hb.databinding.AcCommonlistBinding;
import com.mx.torvazo.hb.widgets.EmptyView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 民情社情列表
 */
public class PeopleSituationActivity extends BaseActivity_ {
    /**
     * Used only as an empty list to clear the adapter when a refresh returns no rows.
     */
    List<SituationBean.ListBean> datas = new ArrayList<>();
    AcCommonlistBinding binding;
    MqglViewModel viewModel;
    private SituationAdapter mAdapter;
    private int countPage = 1;
    /**
     * Starts as true so the first page replaces the list. It stays false after a load-more until
     * the next pull-to-refresh.
     */
    private boolean isRefresh = true;
    private EmptyView emptyView;
    private int menuType;
    private long menuid;
    private String title;
    //保存当前点击条目的位置，用于详情更新点赞数，评论数用
    private int currentItemPosition;

    @Override
    protected void onLayout() {
        binding = AcCommonlistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registration happens at layout time and is undone in onDestroy, so MixedEvent updates
        // reach only a live screen.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitle("民情管理");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.titleLayout.setRightImg(R.mipmap.ic_add_situation)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeopleSituationActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(PeopleSituationActivity.this);
                    }
                });
    }

    @Override
    protected void initData() {
        // The view model is scoped to this activity, so the getData observer and the refresh and
        // load-more calls all work on one instance.
        viewModel = new ViewModelProvider(this).get(MqglViewModel.class);
        mAdapter = new SituationAdapter();
        emptyView = new EmptyView(this);
        // The empty view shows its loading or empty state until the first result decides between
        // rows and the "no data" text.
        emptyView.showEmpty();
        mAdapter.setEmptyView(emptyView);

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.dv_inset_recyclerview));
        binding.rv.addItemDecoration(decoration);
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.setAdapter(mAdapter);
        mAdapter.setAnimationEnable(true);
        //第一次刚进来显示
        viewModel.getData(CacheMode.DEFAULT, 0L).observe(this, new Observer<SituationBean>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(SituationBean bean) {
                // Example: after a load-more that sets isRefresh to false, a page of 10 rows is
                // appended to the 10 already shown, giving 20. After a refresh the same page would
                // replace them.
                if (isRefresh) {
                    // An empty refresh shows the not-data message and empties the adapter, so
                    // stale rows from before the refresh do not remain.
                    if (bean.getList().isEmpty()) { //没有数据
                        emptyView.showNotData(getString(R.string.text_not_data));
                        datas.clear();
                        mAdapter.setList(datas);
                    } else {
                        datas.clear();
                        //有数据
                        mAdapter.setList(bean.getList());
                    }
                } else {
                    // On load-more the page is appended, and an empty page changes nothing.
                    mAdapter.addData(bean.getList());
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position is saved before leaving so that changeRecommendData can later find
                // the row whose counts changed.
                currentItemPosition = position;
                Intent intent = new Intent(PeopleSituationActivity.this, BaseDetailsNestedScrollActivity.class);
                SituationBean.ListBean bean = mAdapter.getItem(position);
                // The details screen gets the row's current like and comment counts, so it starts
                // from what the list shows.
                DetailsBean detailsBean = new DetailsBean();
                detailsBean.setThumbnail(bean.getTitleimgurl1());
                detailsBean.setContentTitle(bean.getTitle());
                detailsBean.setMenuid(menuid);
                detailsBean.setMenuType(menuType);
                detailsBean.setTitle(title);
                detailsBean.setId(bean.getId());
                detailsBean.setLikenum(bean.getLikenum());
                detailsBean.setCommentCount(bean.getCommentCount());
                detailsBean.setNewscontent(bean.getContenturl());
                intent.putExtra("intent_transmit_details", detailsBean);
                startActivity(intent);
            }
        });
        // Load-more fires on its own when the list is scrolled to the end, without a pull on the
        // footer.
        binding.refreshLayout.setEnableAutoLoadMore(true);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The flag must be set before the request so that the observer treats the incoming
                // page as a replacement. Page 1 is requested with NO_CACHE, so fresh data is
                // fetched.
                isRefresh = true;
                viewModel.refreshData(CacheMode.NO_CACHE, 1L);
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Cleared before requesting, so the next page delivered to the observer is
                // appended.
                isRefresh = false;
                viewModel.loadMoreData(0L);
            }
        });

        // The view model signals when a request ends so that the refresh layout can stop its
        // header or footer animation. The no-data variant also puts the footer in its no-more-data
        // state.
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
                Toast.makeText(PeopleSituationActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching an adapter that
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * If the list shrank after the click so currentItemPosition is out of range, there is no row to
     * update.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeRecommendData(MessageEvent.MixedEvent event) {
        // Before any row is tapped, currentItemPosition is 0, so an event then updates the first
        // row if one exists.
        if (currentItemPosition < 0 || currentItemPosition >= mAdapter.getData().size()) {
            return;
        }
        // The bean is changed in place inside the adapter's data, and notifyItemChanged redraws
        // only that row instead of the whole list.
        SituationBean.ListBean bean = mAdapter.getData().get(currentItemPosition);
        bean.setLikenum(event.getDetails().getLikenum());
        bean.setCommentCount(event.getDetails().getCommentCount());
        mAdapter.notifyItemChanged(currentItemPosition);
    }

    /**
     * Called only by the dispatcher, once all four permissions it checks are held. It opens the
     * publish form.
     */
    public void checkPermission() {
        Intent intent = new Intent(this, PublishActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant result on so that a grant for the dispatcher's request code continues
        // to checkPermission.
        PeopleSituationActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
