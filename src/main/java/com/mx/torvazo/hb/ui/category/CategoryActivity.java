/*
 * Shows one category's articles in a refreshable list, grouped into sections. The category bean
 * comes from the launching intent. Its sort name becomes a header image if it ends in .jpg or
 * .png; otherwise it becomes the title text over a default background. The list data comes from
 * CategoryViewModel. A single observer on its data feed either replaces or appends the list,
 * chosen by a flag that pull-to-refresh and load-more set before they call the view model. Other
 * status feeds end the refresh and load-more spinners or show error toasts. A click on an item's
 * section view opens the special page. Item clicks open the article screen or the media screen,
 * chosen by view type.
 */
package com.mx.torvazo.hb.ui.category;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivitySpecialBinding;
import com.mx.torvazo.hb.model.CategoryBean;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.article.ArticleActivity;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.ui.special.SpecialActivity;
import com.mx.torvazo.hb.widgets.divider.ExampleItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CategoryActivity
    extends BaseActivity {

  private ActivitySpecialBinding binding;
  private HomeArticleBean.NewsListBean.ListBean.CategoryListBean newsItem;
  private CategorySectionAdapter mAdapter;
  /**
   * Copied from the category bean in initData and sent with every refresh and load-more request.
   */
  private long subjectId = 0;

  // 标记当前的数据加载状态是否为RefreshWithLoadMore
  private boolean isRefreshWithLoadMoreFlag = true;
  /**
   * Obtained through ViewModelProvider, so it lasts across configuration changes of this activity.
   */
  private CategoryViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivitySpecialBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    viewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
    // initView must run first because initData reads newsItem, which initView sets from the
    // intent.
    initView();
    initData();
  }

  private void initView() {
    ImmersionBar.with(this).init();
    Intent intent = getIntent();
    // The launching intent must carry this bean, because it is used below with no null check.
    newsItem = (HomeArticleBean.NewsListBean.ListBean.CategoryListBean) intent
        .getSerializableExtra("ixrelio_intent_article_param");

    // For example, a sort name of "cover.png" is loaded as the header image and the title text is
    // left unset.
    if (isImageUrl(newsItem.getSortName())) {
      Glide.with(this)
          .load(newsItem.getSortName())
          .error(R.drawable.bg_special_actionbar)
          .into(binding.ivSpecialPic);
    } else {
      binding.tvSpecialTitle.setText(newsItem.getSortName());
      Glide.with(this)
          .load(R.drawable.bg_special_actionbar)
          .into(binding.ivSpecialPic);
    }

    // layoutManager init
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    binding.rvSpecial.setLayoutManager(layoutManager);

    // add divider
    ExampleItemDecoration itemDecoration = new ExampleItemDecoration(this);
    Drawable pDrawable = getResources().getDrawable(R.drawable.shape_home_divider_item);
    itemDecoration.setDrawable(pDrawable);
    binding.rvSpecial.addItemDecoration(itemDecoration);

    mAdapter = new CategorySectionAdapter();
    binding.rvSpecial.setAdapter(mAdapter);

    // 设置 Recycler view 动态加载监听
    binding.srlSpecialRefresh.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Set before requesting so that the page arriving on the shared feed replaces the list
        // instead of being appended.
        isRefreshWithLoadMoreFlag = true;
        viewModel.refreshSpecialArticle(CacheMode.DEFAULT, subjectId);
      }
    });
    binding.srlSpecialRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Set to false so the next page on the shared feed is appended to the current list.
        isRefreshWithLoadMoreFlag = false;
        viewModel.loadMoreSpecialArticle(subjectId);
      }
    });

    // Click event
    mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter,
          @NonNull View view,
          int position) {
        // This fires only for the section view registered as clickable in CategorySectionAdapter,
        // and it always opens the special page.
        CategoryBean.ListBean newsItem = (CategoryBean.ListBean) adapter.getData()
            .get(position);
        Intent intent = new Intent();
        intent.putExtra("ixrelio_intent_article_param", newsItem);
        intent.setClass(CategoryActivity.this, SpecialActivity.class);
        startActivity(intent);
      }
    });

    // 设置条目点击监听
    mAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
          @NonNull View view,
          int position) {
        onItemArticleClick(adapter, position);
      }
    });

    binding.ibBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  private void onItemArticleClick(@NonNull BaseQuickAdapter<?, ?> adapter,
      int position) {
    // Types 1 and 6 are the article and no-image layouts registered in CategorySectionAdapter; 2
    // and any other type open the media screen.
    int type = adapter.getItemViewType(position);
    CategoryBean.ListBean newsItem = (CategoryBean.ListBean) adapter.getData()
        .get(position);
    Intent intent = new Intent();
    // Article and text-only items open as articles, everything else as media
    if (type == 1 || type == 6) {
      intent.setClass(this, ArticleActivity.class);
    } else {
      intent.setClass(this, MediaActivity.class);
    }

    intent.putExtra("ixrelio_intent_article_param", newsItem);
    startActivity(intent);
  }

  private void initData() {
    subjectId = newsItem.getId();
    // The first load can be served from cache alone, while pull-to-refresh later uses the DEFAULT
    // cache mode.
    refreshSpecialArticle(CacheMode.IF_NONE_CACHE_REQUEST, subjectId);

    // LiveData hands its latest value to an observer once it becomes active, so statuses posted
    // before this registration still arrive.
    viewModel.finishLoadmoreNoData.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean isFinished) {
        // Any emitted value, true or false, stops further load-more.
        binding.srlSpecialRefresh.finishLoadMoreWithNoMoreData();
      }
    });

    viewModel.finishRefresh.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean refreshFinished) {
        binding.srlSpecialRefresh.finishRefresh();
      }
    });

    viewModel.finishLoadmore.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean loadMoreFinished) {
        binding.srlSpecialRefresh.finishLoadMore();
      }
    });

    viewModel.showEmptyView.observe(this, new Observer<Boolean>() {
      @Override
      public void onChanged(Boolean empty) {
      }
    });

    // Both failed refreshes and failed load-more requests report their message here.
    viewModel.failMsg.observe(this, new Observer<String>() {
      @Override
      public void onChanged(String error) {
        Toast.makeText(CategoryActivity.this, error, Toast.LENGTH_SHORT)
            .show();
      }
    });
  }

  private void refreshSpecialArticle(CacheMode cacheMode, long subjectId) {
    // Called once from initData; refresh and load-more both post into this same feed, so this one
    // observer handles every page.
    viewModel.getRefreshSpecialArticle(cacheMode, subjectId)
        .observe(this, new Observer<CategoryBean>() {
          @Override
          public void onChanged(CategoryBean value) {
            // The flag is read when the data arrives, so it reflects the latest request started
            // before delivery.
            if (isRefreshWithLoadMoreFlag) {
              mAdapter.setList(value.getList());
            } else {
              mAdapter.addData(value.getList());
            }
          }
        });
  }

  /**
   * The suffix runs from the last dot and is compared case-sensitively: "a.jpg" is true, "a.JPG"
   * and ".png" are false, and null or empty text is false.
   */
  private boolean isImageUrl(String title) {
    if (title != null && !title.isEmpty()) {
      int dotIndex = title.lastIndexOf(".");
      if (dotIndex > 0) {
        String suffix = title.substring(dotIndex);
        if (TextUtils.equals(suffix, ".jpg") || TextUtils.equals(suffix, ".png")) {
          return true;
        }
      }
    }

    return false;
  }
}
