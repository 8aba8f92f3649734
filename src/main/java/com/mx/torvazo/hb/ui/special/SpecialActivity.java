/*
 * Shows one subject's list of articles and media items. The subject comes from the launching
 * intent, pages are loaded through SpecialViewModel, and they are drawn by SpecialMultiAdapter
 * inside a pull-to-refresh layout. initView must run before initData, because initData reads the
 * subject id from the item that initView unpacks. Every page result arrives on one LiveData that
 * is observed once. The refresh and load-more listeners set isRefreshWithLoadMoreFlag before each
 * request, and that flag decides whether a result replaces the list or is appended. The view
 * model's other LiveData fields only end the refresh or load-more animation or show an error
 * toast.
 */
package com.mx.torvazo.hb.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivitySpecialBinding;
import com.mx.torvazo.hb.model.CommonNewsBean;
import com.mx.torvazo.hb.model.SpecialsBean;
import com.mx.torvazo.hb.ui.article.ArticleActivity;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.ui.special.provider.SpecialMultiAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SpecialActivity extends BaseActivity {

    private ActivitySpecialBinding binding;
    private SpecialViewModel viewModel;
    /**
     * Set from the intent item in initData, then passed unchanged to every refresh and load-more
     * request.
     */
    private long subjectId = 0;
    private CommonNewsBean newsItem;//专栏条目
    private SpecialMultiAdapter mAdapter;
    /**
     * True means the next result replaces the adapter contents, false means it is appended. It
     * starts true so the first page from initData replaces the empty list.
     */
    private boolean isRefreshWithLoadMoreFlag = true;//判断刷新和加载更多直接的区别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySpecialBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(SpecialViewModel.class);
        initView();
        initData();
    }

    //初始化真个页面里的view
    private void initView() {
        ImmersionBar.with(this).init();//初始化状态栏

        // Read under the same extra key that onItemArticleClick uses when it starts the detail
        // screens.
        newsItem = (CommonNewsBean)getIntent().getSerializableExtra("ixrelio_intent_article_param");
        // When the subject name ends in an image extension, it is loaded as the header picture,
        // the default banner is shown if loading fails, and the title text stays unset.
        if (isImageUrl(newsItem.getSubjectName())) {//判断专题名称是不是图片地址
            Glide.with(this)
                    .load(newsItem.getSubjectName())
                    .error(R.drawable.bg_special_actionbar)
                    .into(binding.ivSpecialPic);
        } else {
            //专题名称不是图片地址，就用默认图片，标题直接显示出来
            binding.tvSpecialTitle.setText(newsItem.getSubjectName());
            Glide.with(this)
                    .load(R.drawable.bg_special_actionbar)
                    .into(binding.ivSpecialPic);
        }

        //以下是recyclerview
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        binding.rvSpecial.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.shape_home_divider_item));//设置recyclerview分割线
        binding.rvSpecial.addItemDecoration(decoration);
        mAdapter = new SpecialMultiAdapter();
        binding.rvSpecial.setAdapter(mAdapter);

        //以下是smartrefreshlayout
        binding.srlSpecialRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshWithLoadMoreFlag = true;//设置刷新标志
                // This calls the view model directly instead of this class's
                // refreshSpecialArticle, so no second observer is added and the observer
                // registered in initData receives the result.
                viewModel.refreshSpecialArticle(CacheMode.DEFAULT,subjectId);
            }
        });
        binding.srlSpecialRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefreshWithLoadMoreFlag = false;//设置加载更多标志
                // The view model advances its own page counter, so only the subject id is passed
                // here.
                viewModel.loadMoreSpecialArticle(subjectId);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                onItemArticleClick(adapter, position);
            }
        });

        //设置返回点击事件
        binding.ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //专栏中点击各个item的跳转
    private void onItemArticleClick(@NonNull BaseQuickAdapter<?, ?> adapter, int position) {
        // The view type comes from SpecialMultiAdapter.getItemType. Types 1 and 6 are articles
        // with and without an image and open ArticleActivity. Every other type, including 2 from
        // the media provider, opens MediaActivity.
        int itemViewType = adapter.getItemViewType(position);
        SpecialsBean.ListBean item = (SpecialsBean.ListBean) adapter.getData().get(position);
        Intent intent = new Intent();
        switch (itemViewType) {
            case 1:
            case 6:
                intent.setClass(SpecialActivity.this, ArticleActivity.class);
                break;
            default:
                intent.setClass(SpecialActivity.this, MediaActivity.class);
                break;
        }
        // The clicked item is passed whole, under the same extra key this activity is itself
        // started with.
        intent.putExtra("ixrelio_intent_article_param", item);
        startActivity(intent);
    }

    //初始化请求数据
    private void initData() {
        // Depends on initView having already set newsItem.
        subjectId = newsItem.getSubjectId();
        // The first load uses IF_NONE_CACHE_REQUEST, so a cached copy is shown without a network
        // call when one exists. This call also creates the view model's LiveData that later
        // refresh and load-more results post to.
        refreshSpecialArticle(CacheMode.IF_NONE_CACHE_REQUEST,subjectId);

        //以下是加载更多时没有更多数据的回调
        viewModel.finishLoadmoreNoData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // After this call the layout stops firing load-more events for this list.
                binding.srlSpecialRefresh.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            }
        });
        //以下是下来刷新的回调
        viewModel.finishRefresh.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.srlSpecialRefresh.finishRefresh();//刷新完成
            }
        });
        //以下是加载更多的回调
        viewModel.finishLoadmore.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.srlSpecialRefresh.finishLoadMore();//加载完成
            }
        });

        //以下是数据由空到有的回调，只做个占位处理
        viewModel.showEmptyView.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

            }
        });

        //以下是请求数据报错的回调
        viewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(SpecialActivity.this,s,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取专栏数据
     */
    private void refreshSpecialArticle(CacheMode mode, long subjectId) {
        // Called only from initData, and only once, because each call adds another observer to the
        // same LiveData.
        viewModel.getRefreshSpecialArticle(mode,subjectId).observe(this, new Observer<SpecialsBean>() {
            @Override
            public void onChanged(SpecialsBean tabDetail) {
                // The flag reflects the listener that fired last. For example, after a load-more
                // of page 2 its items are appended below page 1, and a later pull-to-refresh sets
                // the flag back so page 1 replaces everything.
                if(isRefreshWithLoadMoreFlag) mAdapter.setList(tabDetail.getList());
                else mAdapter.addData(tabDetail.getList());
            }
        });
    }

    //判断专栏名称是不是.jpg或.png图片地址
    private boolean isImageUrl(String subjectName) {
        if (subjectName != null && !subjectName.isEmpty()) {
            // Only the text after the last dot is checked. For "img/cover.png" the index is 9 and
            // the suffix is ".png".
            int index = subjectName.lastIndexOf(".");
            if (index > 0) {
                String lastStr = subjectName.substring(index);
                // The comparison is case-sensitive, so "cover.PNG" and "cover.png?x=1" do not
                // match. A bare ".png" has index 0 and already failed the check above.
                if (TextUtils.equals(lastStr, ".jpg") || TextUtils.equals(lastStr, ".png")) {
                    return true;
                }
            }
        }
        return false;
    }
}
