/*
 * Shows a vertical list of articles with pull-to-refresh and load-more, fed by a BeautyViewModel
 * scoped to this fragment. Each gesture calls into the view model, which answers through LiveData.
 * Article pages arrive on a single stream and either replace or extend the adapter's list,
 * depending on isRefreshWithLoadMoreFlag. Separate streams stop the refresh and load-more
 * animations or show an error toast. Tapping an item either hands its URL to an external app or
 * starts MediaActivity with the tapped bean.
 */
package com.mx.torvazo.hb.ui.beauty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseStateFragment;
import com.mx.torvazo.hb.databinding.FragmentBeautyBinding;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.beauty.provider.BeautyMultiAdapter;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.widgets.divider.ExampleItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class BeautyFragment extends BaseStateFragment {

    private FragmentBeautyBinding beautyBinding;
    private BeautyViewModel viewModel;
    private BeautyMultiAdapter multiAdapter;
    /**
     * Decides how the next page from the shared article stream is applied: true replaces the
     * adapter's list and false appends to it. Each gesture sets it before sending its request,
     * because refresh and load-more results arrive on the same LiveData with no marker of their
     * own.
     */
    private boolean isRefreshWithLoadMoreFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the fragment rather than its view, so the view model and its page counter
        // outlive recreation of the view.
        viewModel = new ViewModelProvider(this).get(BeautyViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        beautyBinding = FragmentBeautyBinding.inflate(getLayoutInflater(), container, false);
        return beautyBinding.getRoot();
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        beautyBinding.rvBeauty.setLayoutManager(layoutManager);
        ExampleItemDecoration decoration = new ExampleItemDecoration(getContext());
        decoration.setDrawable(getResources().getDrawable(R.drawable.shape_home_divider_item));
        beautyBinding.rvBeauty.addItemDecoration(decoration);
        multiAdapter = new BeautyMultiAdapter();
        beautyBinding.rvBeauty.setAdapter(multiAdapter);
        beautyBinding.srlBeautyRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshWithLoadMoreFlag = true;
                // Pull-to-refresh uses CacheMode.DEFAULT, unlike the initial load. Its result
                // reaches the adapter through the observer registered in refreshBeautyArticle
                // below.
                viewModel.refreshBeautyArticle(CacheMode.DEFAULT, PreferencesUtils.getUserId());
            }
        });
        beautyBinding.srlBeautyRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefreshWithLoadMoreFlag = false;
                // The view model advances its own page counter; the new page is appended because
                // the flag was cleared just above.
                viewModel.loadMoreBeautyArticle(PreferencesUtils.getUserId());
            }
        });
        multiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The cast assumes every adapter item is a ListBean. This includes the banner
                // header (type 0), which opens nothing.
                HomeArticleBean.NewsListBean.ListBean bean = (HomeArticleBean.NewsListBean.ListBean) adapter.getData().get(position);
                if (bean.getItemType() == 0) {
                    return;
                }
                // Items whose first image URL contains "snssdk" go to an external app instead of
                // the in-app viewer; a null URL falls through to MediaActivity.
                if (bean.getImgUrl1() != null && bean.getImgUrl1().indexOf("snssdk") >= 0) {
                    awakenTikTokLive(bean.getImgUrl1());
                } else {
                    Intent intent = new Intent(getContext(), MediaActivity.class);
                    intent.putExtra("ixrelio_intent_article_param", bean);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends a generic VIEW intent so whichever app claims the URL handles it. If no activity
     * matches, startActivity throws and a short toast is shown instead.
     */
    private void awakenTikTokLive(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "请安装抖音", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initData() {
        // The initial load prefers a cached response and hits the network only when none exists.
        // It also registers the article observer, which writes into the multiAdapter created in
        // initView.
        refreshBeautyArticle(CacheMode.IF_NONE_CACHE_REQUEST, PreferencesUtils.getUserId());
        // These observers ignore the posted Boolean; any emission just stops the matching
        // animation, and this one also disables further load-more.
        viewModel.finishLoadmoreNoData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                beautyBinding.srlBeautyRefresh.finishLoadMoreWithNoMoreData();
            }
        });
        viewModel.finishRefresh.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                beautyBinding.srlBeautyRefresh.finishRefresh();
            }
        });
        viewModel.finishLoadmore.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                beautyBinding.srlBeautyRefresh.finishLoadMore();
            }
        });
        viewModel.showEmptyView.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
            }
        });
        viewModel.failMsg.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Observes the view model's single article stream for the life of the current view.
     * getRefreshBeautyArticle also starts the first request, so each later refresh or load-more
     * result comes through this same observer.
     */
    private void refreshBeautyArticle(CacheMode cacheMode, long userId) {
        viewModel.getRefreshBeautyArticle(cacheMode, userId).observe(getViewLifecycleOwner(), new Observer<HomeArticleBean>() {
            @Override
            public void onChanged(HomeArticleBean homeArticleBean) {
                // Example: a refresh with a non-empty carousel and 10 articles leaves 11 items,
                // with the banner header first; a following load-more of 10 appends them for 21
                // items.
                if (isRefreshWithLoadMoreFlag){
                    multiAdapter.setList(homeArticleBean.getNewsList().getList());
                } else {
                    multiAdapter.addData(homeArticleBean.getNewsList().getList());
                }
            }
        });
    }
}
