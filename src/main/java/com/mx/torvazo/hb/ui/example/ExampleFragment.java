/*
 * Shows a sectioned feed of example articles, with a carousel header row, and sends taps to the
 * matching detail screen. The ViewModel is created in onCreate, scoped to this fragment, and makes
 * all requests. initData starts the first load with IF_NONE_CACHE_REQUEST and observes one shared
 * LiveData that carries both refresh and load-more results. isRefreshWithLoadMoreFlag is set by
 * whichever gesture fired last and decides whether an incoming result replaces the list or is
 * appended to it. The other LiveData fields close the refresh layout's states and show failure
 * text as a toast.
 */
package com.mx.torvazo.hb.ui.example;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.mx.torvazo.hb.base.BaseStateFragment;
import com.mx.torvazo.hb.databinding.FragmentExampleBinding;
import com.mx.torvazo.hb.model.ExampleSection;
import com.mx.torvazo.hb.ui.article.ArticleActivity;
import com.mx.torvazo.hb.ui.example.provider.ExampleSectionAdapter;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.ui.special.SpecialActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.widgets.divider.ExampleItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ExampleFragment extends BaseStateFragment {

    private FragmentExampleBinding exampleBinding;
    private ExampleViewModel viewModel;
    private ExampleSectionAdapter multiAdapter;
    /**
     * True while results come from a refresh and false while they come from load-more. It starts
     * true so the first load replaces the empty list.
     */
    private boolean isRefreshWithLoadMoreFlag = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ExampleViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        exampleBinding = FragmentExampleBinding.inflate(getLayoutInflater(), container, false);
        return exampleBinding.getRoot();
    }

    @Override
    public void initView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        exampleBinding.rvExamples.setLayoutManager(llm);
        final ExampleItemDecoration divider = new ExampleItemDecoration(getContext());
        Drawable divider_item = getResources().getDrawable(R.drawable.shape_home_divider_item);
        divider.setDrawable(divider_item);
        exampleBinding.rvExamples.addItemDecoration(divider);
        multiAdapter = new ExampleSectionAdapter();
        exampleBinding.rvExamples.setAdapter(multiAdapter);
        // Later pulls use CacheMode.DEFAULT, unlike the cache-first mode used for the first load.
        exampleBinding.srlExampleRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshWithLoadMoreFlag = true;
                viewModel.refreshExampleArticle(CacheMode.DEFAULT, PreferencesUtils.getUserId());
            }
        });
        exampleBinding.srlExampleRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefreshWithLoadMoreFlag = false;
                viewModel.loadMoreExampleArticle(PreferencesUtils.getUserId());
            }
        });

        // A tap on a child view inside a row opens SpecialActivity, passing the row's bean under
        // the same extra key that the article screens use.
        multiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                ExampleSection.NewsListBean.ListBean listBean = (ExampleSection.NewsListBean.ListBean) baseQuickAdapter.getData().get(i);
                Intent intent = new Intent();
                intent.putExtra("ixrelio_intent_article_param", listBean);
                intent.setClass(getContext(), SpecialActivity.class);
                startActivity(intent);
            }
        });
        multiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // 类型0为头部轮播条目，不跳转
                if (baseQuickAdapter.getItemViewType(i) != 0) {
                    onItemArticleClick(baseQuickAdapter, i);
                }
            }
        });

    }

    private void onItemArticleClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, int i) {
        // Types 1 and 6 open ArticleActivity. Every other type that reaches here opens
        // MediaActivity; type 0, the carousel header, is filtered out by the caller.
        int itemViewType = baseQuickAdapter.getItemViewType(i);
        ExampleSection.NewsListBean.ListBean listBean = (ExampleSection.NewsListBean.ListBean) baseQuickAdapter.getData().get(i);
        Intent intent = new Intent();

        if (itemViewType == 1 || itemViewType == 6) {
            intent.setClass(getContext(), ArticleActivity.class);
        } else {
            intent.setClass(getContext(), MediaActivity.class);
        }
        intent.putExtra("ixrelio_intent_article_param", listBean);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // Starts the first request and also registers the one observer that receives every later
        // refresh and load-more result.
        refreshExampleArticle(CacheMode.IF_NONE_CACHE_REQUEST, PreferencesUtils.getUserId());

        // The posted Boolean values are ignored. Each post only acts as a trigger, and each
        // observer is bound to the view lifecycle so it stops with the view.
        viewModel.finishLoadmoreNoData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                exampleBinding.srlExampleRefresh.finishLoadMoreWithNoMoreData();
            }
        });

        viewModel.finishRefresh.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                exampleBinding.srlExampleRefresh.finishRefresh();
            }
        });

        viewModel.finishLoadmore.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                exampleBinding.srlExampleRefresh.finishLoadMore();
            }
        });

        viewModel.showEmptyView.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

            }
        });

        viewModel.failMsg.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Failures from both refresh and load-more arrive here with the error text.
                Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void refreshExampleArticle(CacheMode cacheMode, long userId) {
        // The ViewModel reuses one LiveData for every result, so this observer also receives data
        // posted later by viewModel.refreshExampleArticle and loadMoreExampleArticle.
        viewModel.getRefreshExampleArticle(cacheMode, userId).observe(getViewLifecycleOwner(), new Observer<ExampleSection>() {
            @Override
            public void onChanged(ExampleSection exampleSection) {
                // After a pull the flag is true, and setList replaces everything, header row
                // included. After a load-more it is false, and that page's list is appended after
                // the existing rows.
                if (isRefreshWithLoadMoreFlag) {
                    multiAdapter.setList(exampleSection.getNewsList().getList());
                } else {
                    multiAdapter.addData(exampleSection.getNewsList().getList());
                }
            }
        });
    }
}
