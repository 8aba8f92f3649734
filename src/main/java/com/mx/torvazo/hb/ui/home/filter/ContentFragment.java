/*
 * Shows one menu's article feed in a pull-to-refresh, load-more list and opens the matching screen
 * when an entry is tapped. initData reads the menu id from the arguments, starts the first load
 * and subscribes to the view model's LiveData. The swipe listeners set in initView send later
 * refresh and page requests to the same view model. Every result lands in the single observer from
 * refreshHomeArticle, which replaces or appends the list according to isRefreshWithLoadMoreFlag.
 * Taps route by item view type, and type 0 is reserved for the banner header.
 */
package com.mx.torvazo.hb.ui.home.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.databinding.FragmentContentBinding;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.article.ArticleActivity;
import com.mx.torvazo.hb.ui.home.filter.adapter.ProviderMultiAdapter;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.ui.special.SpecialActivity;
import com.mx.torvazo.hb.ui.web.WebActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.widgets.divider.HomeItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ContentFragment extends BaseFragment {

    private FragmentContentBinding contentBinding;

    private ContentViewModel viewModel;
    private ProviderMultiAdapter multiAdapter;

    /**
     * Menu whose content is requested, passed with every refresh and load-more call; it stays 0 if
     * the argument key is absent, because Bundle.getInt defaults to 0.
     */
    private long menuId = 0;
    /**
     * True when the next result should replace the list and false when it should be appended; it
     * starts true so the first load fills the list through setList.
     */
    private boolean isRefreshWithLoadMoreFlag = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ContentViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentBinding = FragmentContentBinding.inflate(getLayoutInflater(), container, false);
        return contentBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        contentBinding.rvNews.setLayoutManager(layoutManager);
        HomeItemDecoration itemDecoration = new HomeItemDecoration(getContext());
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_home_divider_item));
        contentBinding.rvNews.addItemDecoration(itemDecoration);

        multiAdapter = new ProviderMultiAdapter();
        contentBinding.rvNews.setAdapter(multiAdapter);

        contentBinding.srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Set before the request so the reply, which arrives through the observer added in
                // refreshHomeArticle, replaces the list; pull-to-refresh uses CacheMode.DEFAULT
                // rather than the initial load's IF_NONE_CACHE_REQUEST.
                isRefreshWithLoadMoreFlag = true;
                viewModel.refreshHomeArticle(CacheMode.DEFAULT, PreferencesUtils.getUserId(), menuId);
            }
        });

        contentBinding.srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Marks the coming page for appending; the view model advances its own page
                // counter, so no page number is passed from here.
                isRefreshWithLoadMoreFlag = false;
                viewModel.loadMoreHomeArticle(PreferencesUtils.getUserId(), menuId);
            }
        });

        // Only these two child views raise onItemChildClick; taps elsewhere in a row go to
        // onItemClick.
        multiAdapter.addChildClickViewIds(R.id.tv_section_more);
        multiAdapter.addChildClickViewIds(R.id.ll_special_head);
        multiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // type 0 is the banner header
                if (adapter.getItemViewType(position) != 0) {
                    onItemArticleClick(adapter, position);
                }
            }
        });
        multiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Either registered child view opens SpecialActivity with the row's item, under
                // the same extra key that onItemArticleClick uses.
                HomeArticleBean.NewsListBean.ListBean item = (HomeArticleBean.NewsListBean.ListBean) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("ixrelio_intent_article_param", item);
                intent.setClass(getContext(), SpecialActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Picks the target screen from the row's view type first and, for any other type, from the
     * item's picType; rows that match no rule open nothing. For example, a row of type 3 with
     * picType 4 opens WebActivity, while a row of type 6 opens ArticleActivity whatever its
     * picType.
     */
    private void onItemArticleClick(BaseQuickAdapter<?, ?> adapter, int position) {
        int itemType = adapter.getItemViewType(position);

        HomeArticleBean.NewsListBean.ListBean item = (HomeArticleBean.NewsListBean.ListBean) adapter.getData().get(position);
        Intent intent = new Intent();
        if (itemType == 1 || itemType == 4 || itemType == 6 || itemType == 7) {
            intent.setClass(getContext(), ArticleActivity.class);
        } else if (itemType == 2 || itemType == 5) {
            intent.setClass(getContext(), MediaActivity.class);
        } else if (itemType == 9){
            // html locations open as articles, anything else as media
            if (item.getLocation() != null && !item.getLocation().isEmpty()) {
                String sp = ".";
                int indexSuffix = item.getLocation().lastIndexOf(sp);
                // A location with no dot gives index -1 and an empty suffix; "a/b.html" gives
                // ".html".
                String suffix = indexSuffix >= 0 ? item.getLocation().substring(indexSuffix) : "";

                // The comparison is exact and case-sensitive, so a suffix such as ".HTML" or
                // ".html?x=1" falls through to MediaActivity.
                if (TextUtils.equals(suffix, ".html")) {
                    intent.setClass(getContext(), ArticleActivity.class);
                } else {
                    intent.setClass(getContext(), MediaActivity.class);
                }
            } else {
                // A type-9 row without a location opens nothing.
                return;
            }
        } else if (item.getPicType() == 2){
            intent.setClass(getContext(), ArticleActivity.class);
        } else if (item.getPicType() == 3) {
            intent.setClass(getContext(), SpecialActivity.class);
        } else if (item.getPicType() == 4) {
            intent.setClass(getContext(), WebActivity.class);
        } else {
            return;
        }

        intent.putExtra("ixrelio_intent_article_param", item);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // FilterFragment stores the child or menu id as an int under this key, and it widens into
        // the long field here.
        menuId = bundle.getInt("ixrelio_intent_filter_content");

        // This initial load also registers the one observer that every later refresh and load-more
        // result reaches, because the view model keeps posting to the same LiveData.
        refreshHomeArticle(CacheMode.IF_NONE_CACHE_REQUEST, PreferencesUtils.getUserId(), menuId);

        // The refresh layout stays in its loading state until one of these finish signals arrives;
        // the Boolean values themselves are ignored.
        viewModel.finishLoadmoreNoData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                contentBinding.srlRefresh.finishLoadMoreWithNoMoreData();
            }
        });
        viewModel.finishRefresh.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                contentBinding.srlRefresh.finishRefresh();
            }
        });
        viewModel.finishLoadmore.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                contentBinding.srlRefresh.finishLoadMore();
            }
        });

        viewModel.showEmptyView.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
            }
        });
        viewModel.failMsg.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String errMessage) {
                Toast.makeText(getContext(), errMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Observing with getViewLifecycleOwner ties the subscription to the view, so it is dropped
     * when the view is destroyed; calling this more than once would add another observer to the
     * same LiveData.
     */
    private void refreshHomeArticle(CacheMode cacheMode, long userId, long menuId) {
        viewModel.getRefreshHomeArticle(cacheMode, userId, menuId).observe(getViewLifecycleOwner(), new Observer<HomeArticleBean>() {
            @Override
            public void onChanged(HomeArticleBean articleBean) {
                // Example: after a refresh the flag is true and the list becomes the new page 1,
                // with any banner row at the top; after a load-more it is false and page 2's rows
                // are added after the existing ones.
                if (isRefreshWithLoadMoreFlag) {
                    multiAdapter.setList(articleBean.getNewsList().getList());
                } else {
                    multiAdapter.addData(articleBean.getNewsList().getList());
                }
            }
        });
    }
}
