/*
 * Shows the lecture list, a vertical RecyclerView backed by LectureMultiAdapter inside a
 * pull-to-refresh layout and fed by LectureViewModel. initData subscribes once to the ViewModel's
 * article LiveData, and both pull-to-refresh and load-more results arrive through that same
 * stream. isRefreshWithLoadMoreFlag is set just before each request and decides whether the next
 * delivery replaces the list or is appended to it. Separate Boolean LiveData close the refresh and
 * load-more indicators and mark the end of paging, and failure messages become toasts. Tapping the
 * special-topic area of a row opens SpecialActivity with that row's bean.
 */
package com.mx.torvazo.hb.ui.lecture;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseStateFragment;
import com.mx.torvazo.hb.databinding.FragmentLectureBinding;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.lecture.provider.LectureMultiAdapter;
import com.mx.torvazo.hb.ui.special.SpecialActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.widgets.divider.ExampleItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class LectureFragment extends BaseStateFragment {
    private LectureViewModel viewModel;

    private FragmentLectureBinding lectureBinding;

    private LectureMultiAdapter multiAdapter;

    /**
     * True means the next article delivery replaces the adapter's list, and false means it is
     * appended. It starts true so that the first load fills the empty list.
     */
    private boolean isRefreshWithLoadMoreFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the ViewModel and its page counter survive configuration
        // changes for as long as the fragment does.
        viewModel = new ViewModelProvider(this).get(LectureViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching to it, because the fragment framework
        // adds the returned root view itself.
        lectureBinding = FragmentLectureBinding.inflate(getLayoutInflater(), container, false);
        return lectureBinding.getRoot();
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lectureBinding.rvLecture.setLayoutManager(layoutManager);
        ExampleItemDecoration divider = new ExampleItemDecoration(getContext());
        divider.setDrawable(getResources().getDrawable(R.drawable.shape_home_divider_item));
        lectureBinding.rvLecture.addItemDecoration(divider);

        multiAdapter = new LectureMultiAdapter();
        lectureBinding.rvLecture.setAdapter(multiAdapter);

        // On pull-to-refresh the flag goes true before the request so the result replaces the
        // list. DEFAULT cache mode is used here instead of the cache-first mode of the first load.
        lectureBinding.srlLectureRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshWithLoadMoreFlag = true;
                viewModel.refreshLectureArticle(CacheMode.DEFAULT, PreferencesUtils.getUserId());
            }
        });
        lectureBinding.srlLectureRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Set before the request so the page that arrives through the shared observer is
                // appended instead of replacing the list.
                isRefreshWithLoadMoreFlag = false;
                viewModel.loadMoreLectureArticle(PreferencesUtils.getUserId());
            }
        });
        // Only clicks on this child view of a row reach the listener below.
        multiAdapter.addChildClickViewIds(R.id.ll_lecture_special);
        multiAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Takes whatever row bean sits at the clicked position and passes it on as the
                // extra.
                HomeArticleBean.NewsListBean.ListBean listBean = (HomeArticleBean.NewsListBean.ListBean) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("ixrelio_intent_article_param", listBean);
                intent.setClass(getContext(), SpecialActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The first load uses IF_NONE_CACHE_REQUEST, so a cached response is used when one exists and
     * the network only otherwise. The rest of this method binds the ViewModel's signal LiveData to
     * refresh-layout calls.
     */
    @Override
    protected void initData() {
        //刷新数据
        refreshLectureArticle(CacheMode.IF_NONE_CACHE_REQUEST, PreferencesUtils.getUserId());
        //加载更多时显示暂无数据
        viewModel.finishLoadmoreNoData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Ends the load-more animation and marks that there are no more pages, so the
                // footer stops offering to load.
                lectureBinding.srlLectureRefresh.finishLoadMoreWithNoMoreData();
            }
        });
        //刷新是否结束
        viewModel.finishRefresh.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                lectureBinding.srlLectureRefresh.finishRefresh();
            }
        });
        //加载是否结束
        viewModel.finishLoadmore.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                lectureBinding.srlLectureRefresh.finishLoadMore();
            }
        });
        //控制empty view
        viewModel.showEmptyView.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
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
     * Subscribes to the ViewModel's article stream and triggers its first request in one call.
     * Only initData calls it, so a single observer serves every later refresh and load-more.
     * Example: a refresh delivers 10 rows and replaces the list, and a following load-more
     * delivers 10 more that are appended because the flag is false, giving 20.
     */
    private void refreshLectureArticle(CacheMode cacheMode, long userId) {
        viewModel.getRefreshLectureArticle(cacheMode, userId).observe(getViewLifecycleOwner(), new Observer<HomeArticleBean>() {
            @Override
            public void onChanged(HomeArticleBean homeArticleBean) {
                if (isRefreshWithLoadMoreFlag) {
                    multiAdapter.setList(homeArticleBean.getNewsList().getList());
                } else {
                    multiAdapter.addData(homeArticleBean.getNewsList().getList());
                }
            }
        });
    }
}
