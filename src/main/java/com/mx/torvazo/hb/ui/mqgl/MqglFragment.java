/*
 * Lists condition entries for the current user with pull-to-refresh and paging. onCreate gets an
 * MqglViewModel, initView builds the RecyclerView with a SituationAdapter and an empty view, then
 * observes the list LiveData that getData starts loading. Because refreshes and later pages arrive
 * on the same LiveData, the isRefresh flag, set just before each request, decides whether a
 * delivered page replaces the list or is appended. initData wires the refresh and load-more
 * gestures to the ViewModel and observes its signal LiveData to stop the spinners or toast errors.
 * Tapping an item opens its details page, and the floating button opens the publish screen.
 */
package com.mx.torvazo.hb.ui.mqgl;

import android.content.Intent;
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
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseStateFragment;
import com.mx.torvazo.hb.common.DetailsBean;
import com.mx.torvazo.hb.databinding.FgListBinding;
import com.mx.torvazo.hb.ui.article.MqglWebOldActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.widgets.EmptyView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MqglFragment extends BaseStateFragment {
    private FgListBinding binding;
    private EmptyView emptyView;
    MqglViewModel viewModel;

    /**
     * Mirrors the items the adapter shows: it is cleared on a refresh and extended when a page is
     * appended.
     */
    List<SituationBean.ListBean> datas;
    private SituationAdapter mAdapter;

    public MqglFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FgListBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the provider is scoped to this fragment, the ViewModel and its LiveData outlive
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(MqglViewModel.class);
    }



    @Override
    protected void initView() {
        binding.floatingBtn.setVisibility(View.VISIBLE);
        datas = new ArrayList<>();
        mAdapter = new SituationAdapter();
        emptyView = new EmptyView(getActivity());
        // The empty view starts in its plain empty state and switches to the "no data" text only
        // when a refresh returns an empty list.
        emptyView.showEmpty();
        mAdapter.setEmptyView(emptyView);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.dv_inset_recyclerview));
        binding.rv.addItemDecoration(itemDecoration);
        binding.rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rv.setAdapter(mAdapter);

        // The first load counts as a refresh, so its answer replaces the list instead of being
        // appended.
        isRefresh = true;
        // getData starts the first request itself. The observer is tied to the view lifecycle, so
        // it stops receiving values when the view is destroyed.
        viewModel.getData(CacheMode.DEFAULT, PreferencesUtils.getUserId()).observe(getViewLifecycleOwner(), new Observer<SituationBean>() {
            @Override
            public void onChanged(SituationBean situationBean) {
                if (isRefresh) {
                    // getList() is read without a null check, so every value delivered here is
                    // expected to carry a list.
                    if (situationBean.getList().isEmpty()) {
                        emptyView.showNotData(getString(R.string.text_not_data));
                        datas.clear();
                        mAdapter.setList(datas);
                    } else {
                        datas.clear();
                        datas.addAll(situationBean.getList());
                        mAdapter.setList(situationBean.getList());
                    }
                } else {
                    // With isRefresh false, the page from loadMoreData is appended after the
                    // current items.
                    datas.addAll(situationBean.getList());
                    mAdapter.addData(situationBean.getList());
                }
            }
        });
    }

    /**
     * Written by the refresh and load-more listeners just before each request, and read when the
     * next list value arrives.
     */
    private boolean isRefresh = true;

    @Override
    protected void initData() {
        //浮动按钮
        binding.floatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                startActivity(intent);
            }
        });
        // mAdapter is created in initView, so this wiring needs initView to have run first.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getActivity(), MqglWebOldActivity.class);
                SituationBean.ListBean listBean = mAdapter.getItem(position);
                DetailsBean bean = new DetailsBean();
                bean.setThumbnail(listBean.getTitleimgurl1());
                bean.setContentTitle(listBean.getTitle());
                bean.setId(listBean.getId());
                bean.setLikenum(listBean.getLikenum());
                bean.setCommentCount(listBean.getCommentCount());
                // The details screen receives the item's title, thumbnail, counts and content URL
                // bundled in one DetailsBean.
                bean.setNewscontent(listBean.getContenturl());
                intent.putExtra("intent_transmit_details", bean);
                startActivity(intent);
            }
        });
        // Paging starts on its own when the list is scrolled to the end, which calls the load-more
        // listener below.
        binding.refreshLayout.setEnableAutoLoadMore(true);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                // A manual refresh skips the cache so that the first page always comes from the
                // network.
                viewModel.refreshData(CacheMode.NO_CACHE, PreferencesUtils.getUserId());
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefresh = false;
                viewModel.loadMoreData(PreferencesUtils.getUserId());
                // The observers below finish loading when the reply comes.
            }
        });
        //- 监听数据结束刷新
        viewModel.finishLoadmore.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishLoadMore();
            }
        });

        viewModel.finishLoadmoreNoData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Marks the footer as having no more data once the ViewModel reports that the last
                // page was reached.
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
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
