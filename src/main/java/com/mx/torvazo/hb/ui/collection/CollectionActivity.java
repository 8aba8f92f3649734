/*
 * Shows a paged list of articles fetched for the stored user id and opens a detail screen when a
 * row is tapped. The activity sets up the toolbar, list and refresh listeners first. It then reads
 * the user id and subscribes to the view model's single article LiveData, which also starts the
 * first page request. Refresh and load more both feed that same LiveData, so the flag field
 * records which gesture started the request and decides whether results replace or extend the
 * adapter's list. The view model's Boolean LiveData fields only tell the refresh layout to stop
 * its spinners, and error text is shown as a toast.
 */
package com.mx.torvazo.hb.ui.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityCollectionBinding;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.article.ArticleActivity;
import com.mx.torvazo.hb.ui.collection.provider.CollectionMultiAdapter;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CollectionActivity extends BaseActivity {

  private ActivityCollectionBinding binding;
  private CollectionViewModel viewModel;
  private CollectionMultiAdapter mAdapter;
  //用于下拉刷新和上拉加载时，刷新数据的逻辑判断
  private boolean isRefreshWithLoadMoreFlag = true;
  /**
   * Zero until initData reads the stored id; the refresh and load-more listeners read this field
   * when the gesture happens, so they use the value loaded there.
   */
  private long userId = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityCollectionBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    // Scoped to this activity, so the same view model and its LiveData survive configuration
    // changes such as rotation.
    viewModel = new ViewModelProvider(this).get(CollectionViewModel.class);
    // initView must run before initData, because the observers set up in initData write into
    // mAdapter and the refresh layout that initView creates and wires.
    initView();
    initData();
  }

  private void initView() {
    //Toolbar initial
    setSupportActionBar(binding.mtCollection);
    // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    binding.mtCollection.setTitleCentered(true);
    //immersion special status bar when only custom toolbar is set in activity.
    ImmersionBar.with(this)
        .statusBarColor(R.color.white)
        .statusBarDarkFont(true)
        .init();

    //Recyclerview initial
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    binding.rvSpecial.setLayoutManager(layoutManager);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
        DividerItemDecoration.VERTICAL);
    dividerItemDecoration.setDrawable(
        getResources().getDrawable(R.drawable.shape_home_divider_item));
    binding.rvSpecial.addItemDecoration(dividerItemDecoration);
    mAdapter = new CollectionMultiAdapter();
    binding.rvSpecial.setAdapter(mAdapter);
    //SmartRefresher recyclerview special refresh listener
    binding.srlSpecialRefresh.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Marks the coming result as a fresh first page, so the shared observer replaces the list
        // rather than appending to it.
        isRefreshWithLoadMoreFlag = true;
        viewModel.refreshCollectionArticle(userId);
      }
    });

    binding.srlSpecialRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // Marks the coming result as a further page, so the observer appends it after the rows
        // already shown.
        isRefreshWithLoadMoreFlag = false;
        viewModel.loadMoreCollectionArticle(userId);
      }
    });

    mAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onItemArticleClick(adapter, position);
      }
    });
  }

  /**
   * Chooses the target screen from the adapter's computed view type, not the bean's raw item type.
   * Types 1 (article with image) and 6 (no image or unknown type) open ArticleActivity, and
   * anything else, such as 2, opens MediaActivity. The tapped bean is passed along as the intent
   * extra.
   */
  private void onItemArticleClick(BaseQuickAdapter<?, ?> adapter, int position) {
    int itemViewType = adapter.getItemViewType(position);
    HomeArticleBean.NewsListBean.ListBean itemArticle = (HomeArticleBean.NewsListBean.ListBean) adapter.getData().get(position);
    Intent intent = new Intent();

    if (itemViewType == 1 || itemViewType == 6) {
      //article intent
      intent.setClass(this, ArticleActivity.class);
    } else {
      //media intent
      intent.setClass(this, MediaActivity.class);
    }

    intent.putExtra("ixrelio_intent_article_param", itemArticle);
    startActivity(intent);
  }

  private void initData() {
    // The id must be read before the first request, since it is passed by value into the view
    // model call.
    userId = PreferencesUtils.getUserId();
    refreshSpecialArticle(userId);
    // Posted when the loaded page is the last one, so the footer stops offering further loads.
    viewModel.finishLoadmoreNoData.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean isEnder) {
        binding.srlSpecialRefresh.finishLoadMoreWithNoMoreData();
      }
    });

    // This and the next observer only stop the matching spinner; the view model posts them on both
    // success and failure of a request.
    viewModel.finishRefresh.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean aBoolean) {
        binding.srlSpecialRefresh.finishRefresh();
      }
    });

    viewModel.finishLoadmore.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean aBoolean) {
        binding.srlSpecialRefresh.finishLoadMore();
      }
    });

    viewModel.showEmptyView.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean aBoolean) {
      }
    });

    // Error text from either request is shown as a short toast, and the list keeps whatever it
    // already showed.
    viewModel.failMsg.observe(this, new Observer<String>() {
      @Override
      public void onChanged(String s) {
        Toast.makeText(CollectionActivity.this, s, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Subscribes to the view model's shared result LiveData, and the getRefreshCollectionArticle
   * call also starts the page-one request. Every later result, from refresh or load more, arrives
   * here, and the flag picks setList or addData. For example, a 10-item refresh leaves 10 rows,
   * and a 10-item load more after it leaves 20.
   */
  private void refreshSpecialArticle(long userId) {
    viewModel.getRefreshCollectionArticle(userId).observe(this,
        new Observer<HomeArticleBean>() {
          @Override
          public void onChanged(HomeArticleBean homeArticleBean) {
            if (isRefreshWithLoadMoreFlag) {
              mAdapter.setList(homeArticleBean.getNewsList().getList());
            } else {
              mAdapter.addData(homeArticleBean.getNewsList().getList());
            }
          }
        });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Handles the toolbar's up arrow by behaving like the back key.
    if (id == android.R.id.home) {
      this.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
