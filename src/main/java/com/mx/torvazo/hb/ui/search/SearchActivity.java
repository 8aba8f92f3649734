/*
 * Hosts a single list that switches between two modes: a two-column grid of past search terms and
 * a one-column, divider-separated list of paged search results. A query enters through the search
 * box or a tapped history entry. Either way searchContent updates the history and asks
 * SearchViewModel for page one, and setSearchResultViewData swaps the list into result mode.
 * Results come back through LiveData observers that either replace or append rows, depending on
 * isRefreshWithLoadMoreFlag. History is read from preferences at start and written back in
 * onPause.
 */
package com.mx.torvazo.hb.ui.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivitySearchBinding;
import com.mx.torvazo.hb.model.SearchBean;
import com.mx.torvazo.hb.ui.article.ArticleActivity;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.ui.search.provider.SearchMultiAdapter;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private ActivitySearchBinding searchBinding;
    private SearchViewModel viewModel;
    /**
     * Last query sent to the view model. It is reused by load-more and by the repeat-submit check
     * in onQueryTextSubmit.
     */
    private String searchContent = "";
    /**
     * True while the list shows results rather than history. It decides what the cancel button
     * does and lets a repeated submit be skipped.
     */
    private boolean isResult = false;
    private BaseQuickAdapter historyAdapter;
    private SearchMultiAdapter resultAdapter;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private static final int SPAN_COUNT = 2;
    private DividerItemDecoration decoration;
    private long userId = 0;
    /**
     * True for a new search, so the next result page replaces the list. Load-more sets it to false
     * so the next page is appended.
     */
    private boolean isRefreshWithLoadMoreFlag = true;
    /**
     * Newest-first search history, shared by the history adapter, searchContent and the
     * preferences save in onPause.
     */
    private List<String> historySearchContents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchBinding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(searchBinding.getRoot());
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        initView();
        initData();
    }

    private void initData() {
        userId = PreferencesUtils.getUserId();
        viewModel.searchArticleLiveData.observe(this, new Observer<SearchBean>() {
            @Override
            public void onChanged(SearchBean searchBean) {
                // Every page arrives on the same LiveData, so this flag is the only thing telling
                // a fresh first page from an appended one.
                if (isRefreshWithLoadMoreFlag) {
                    resultAdapter.setList(searchBean.getList());
                } else {
                    resultAdapter.addData(searchBean.getList());
                }
            }
        });
        viewModel.finishLoadmore.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                searchBinding.srlRefreshSearch.finishLoadMore();
            }
        });
        viewModel.finishLoadmoreNoData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                searchBinding.srlRefreshSearch.finishLoadMoreWithNoMoreData();
            }
        });
        viewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(SearchActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // History must be filled before setHistoryRecyclerViewData hands it to the adapter at the
        // end of initView.
        historySearchContents.addAll(PreferencesUtils.getSearchResult());
        // Pull-to-refresh stays off on this screen. Only pull-up load-more is used, and
        // setEnableLoadMore turns that on only in result mode.
        searchBinding.srlRefreshSearch.setEnableRefresh(false);
        searchBinding.svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The search runs again unless the screen is already in result mode with the same
                // text, so pressing submit twice does not refetch page one.
                if (!isResult || !TextUtils.equals(searchContent, query)) {
                    searchContent = query;
                    isRefreshWithLoadMoreFlag = true;
                    // The stored searchContent keeps the untrimmed text, while the trimmed text
                    // goes into history and the first request. Later load-more calls send the
                    // untrimmed form.
                    searchContent(query.trim());
                    setSearchResultViewData();
                }
                // Returning false leaves the submit to SearchView's default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchBinding.tvCanelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In result mode the button goes back to the history grid; only from the history
                // grid does it close the screen.
                if (isResult) {
                    clearSearch();
                } else {
                    canelSearch();
                }
            }
        });
        // Both views must be built first, because setHistoryRecyclerViewData uses
        // gridLayoutManager, historyAdapter and decoration.
        initHistoryView();
        initSearchResultView();
        setHistoryRecyclerViewData();
    }

    private void initSearchResultView() {
        linearLayoutManager = new LinearLayoutManager(this);
        resultAdapter = new SearchMultiAdapter();
        // The divider is added only when results are shown and removed again in history mode, so
        // the grid never draws it.
        decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.shape_home_divider_item));
        searchBinding.srlRefreshSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Marks the coming page for appending; the view model advances its own page
                // counter.
                isRefreshWithLoadMoreFlag = false;
                viewModel.loadMoreSearchArticle(userId, searchContent);
            }
        });
        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SearchBean.ListBean listBean = (SearchBean.ListBean) adapter.getData().get(position);
                onItemArticleClick(listBean);
            }
        });
    }

    private void onItemArticleClick(SearchBean.ListBean bean) {
        Intent intent = new Intent();
        // Items of type 1 or 6 open ArticleActivity and every other type opens MediaActivity. Both
        // receive the whole bean under the same extra key.
        if (bean.getItemType() == 1 || bean.getItemType() == 6) {
            intent.setClass(this, ArticleActivity.class);
        } else {
            intent.setClass(this, MediaActivity.class);
        }
        intent.putExtra("ixrelio_intent_article_param", bean);
        startActivity(intent);
    }

    private void initHistoryView() {
        gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // The header row carries the clear-history button, which asks for confirmation before
        // anything is deleted.
        View headerView = getLayoutInflater().inflate(R.layout.item_history_header, null);
        ImageView deleteView = headerView.findViewById(R.id.imageButton_delete_history);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        historyAdapter = new HistoryAdapter();
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A tapped history entry searches directly, without the trim and repeat check done
                // on submit.
                searchContent = (String) adapter.getData().get(position);
                searchContent(searchContent);
                setSearchResultViewData();
                // Passing false fills the box without submitting, so the search listener does not
                // send a second request.
                searchBinding.svSearch.setQuery(searchContent, false);
            }
        });
        historyAdapter.setHeaderView(headerView);
    }

    /**
     * Switches the shared RecyclerView into history mode and turns load-more off, because the
     * history grid is not paged.
     */
    private void setHistoryRecyclerViewData() {
        isResult = false;
        searchBinding.rvSearchResult.setLayoutManager(gridLayoutManager);
        searchBinding.rvSearchResult.setAdapter(historyAdapter);
        historyAdapter.setList(historySearchContents);
        searchBinding.srlRefreshSearch.setEnableLoadMore(false);
        searchBinding.rvSearchResult.removeItemDecoration(decoration);
    }

    /**
     * The swap happens only once per entry into result mode, so a second search does not add the
     * divider twice.
     */
    private void setSearchResultViewData() {
        if (!isResult) {
            isResult = true;
            searchBinding.rvSearchResult.addItemDecoration(decoration);
            searchBinding.rvSearchResult.setLayoutManager(linearLayoutManager);
            searchBinding.rvSearchResult.setAdapter(resultAdapter);
            searchBinding.srlRefreshSearch.setEnableLoadMore(true);
        }
    }

    //记录搜索历史（最多20条，最新的在前）并刷新搜索结果
    private void searchContent(String content) {
        // Clears the no-more-data state left by an earlier search, so load-more works again for
        // the new query.
        searchBinding.srlRefreshSearch.resetNoMoreData();
        // A repeated term is removed first so it moves to the front. For example, with 20 entries
        // including "cat", searching "cat" drops it to 19, skips the trim below, and reinserts it
        // at index 0.
        if (historySearchContents.indexOf(content) > -1) {
            historySearchContents.remove(content);
        }
        // For a new term on a full list of 20, the oldest (last) entry is dropped before the
        // insert, so the size stays 20.
        if (historySearchContents.size() >= 20) {
            historySearchContents.remove(historySearchContents.size() - 1);
        }
        historySearchContents.add(0, content);
        // The view model resets its page counter to 1 for this request.
        viewModel.refreshSearchArticle(userId, content);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves history each time the screen leaves the foreground, including when it is closed.
        PreferencesUtils.setSearchResult(historySearchContents);
    }

    //清空搜索
    public void clearSearch() {
        // Empties the box without submitting, so no search is fired.
        searchBinding.svSearch.setQuery("", false);
        setHistoryRecyclerViewData();
        clearSearchResult();
        isResult = false;
    }

    //取消搜索
    public void canelSearch() {
        this.finish();
    }

    //清空文章列表的搜索结果
    private void clearSearchResult() {
        // Clears the adapter's own data and redraws, so old results do not show when result mode
        // is entered again.
        if (resultAdapter.getData().size() > 0) {
            resultAdapter.getData().clear();
            resultAdapter.notifyDataSetChanged();
        }
    }

    //清空历史记录
    private void deleteHistory() {
        // Both the saved list and the adapter's data are cleared before the redraw. The empty list
        // is then persisted on the next onPause.
        historySearchContents.clear();
        historyAdapter.getData().clear();
        historyAdapter.notifyDataSetChanged();
    }

    //确认删除历史记录
    public void confirmDelete() {
        // History is deleted only through the confirm button; the neutral button just closes the
        // dialog.
        new MaterialAlertDialogBuilder(SearchActivity.this)
                .setMessage(R.string.delete_history_msg)
                .setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteHistory();
                    }
                })
                .setNeutralButton(R.string.canel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
