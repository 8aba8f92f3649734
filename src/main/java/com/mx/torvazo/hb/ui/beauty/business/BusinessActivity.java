/*
 * Shows a scrolling list of companies under a header with a title, summary, cover image and
 * banner, all fed by one BusinessViewModel LiveData. The binding is created in onLayout and the
 * other hooks depend on it. initData builds the adapter and its header and footer and observes the
 * data, while setListener connects pull-to-refresh and load-more to the view model. The isRefresh
 * flag is set by whichever gesture fired last, and it decides whether the next delivery rebuilds
 * the header and replaces the list or only appends companies. The title bar's right action asks
 * the server whether the user is a seller before it opens BusinessSetActivity.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.databinding.AcBusinessBinding;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.ui.beauty.bean.BusinessBean;
import com.mx.torvazo.hb.ui.beauty.business.adapter.BusinessAdapter;
import com.mx.torvazo.hb.ui.beauty.business.adapter.BusinessBannerAdapter;
import com.mx.torvazo.hb.ui.web.WebActivity2;
import com.mx.torvazo.hb.utils.CommonUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.utils.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public class BusinessActivity extends BaseActivity_ {

    /**
     * Assigned in initData; setListener registers its observers and gesture calls on it, so
     * initData must run first.
     */
    private BusinessViewModel businessViewModel;
    /**
     * Inflated once and reused; each refresh delivery looks up its child views again and
     * overwrites them.
     */
    View header;

    AcBusinessBinding binding;
    /**
     * Starts true so the first delivery fills the header and replaces the list; refresh sets it
     * true and load more sets it false.
     */
    private boolean isRefresh=true;
    BusinessAdapter adapter;
    /**
     * Null until the first data arrives and rebuilt on each refresh, which is why onPause and
     * onResume check it for null.
     */
    BusinessBannerAdapter bannerAdapter;
    @Override
    protected void initData() {
      businessViewModel = new ViewModelProvider(this).get(BusinessViewModel.class);
      // The callback reads header and adapter, which are only assigned further down this method,
      // so it relies on no data being delivered before they are set.
      businessViewModel.getBusinessData(CacheMode.DEFAULT, PreferencesUtils.getUserId()).observe(
               this, new Observer<BusinessBean>() {
                  @Override
                  public void onChanged(BusinessBean data) {
                      // Refresh path: the header comes from getList().getArea() and the rows are
                      // replaced with getCompany(); otherwise the companies are only appended.
                      if(isRefresh){
                          Banner banner = header.findViewById(R.id.banner);
                          TextView tv_title = header.findViewById(R.id.tv_title);
                          TextView tv_info = header.findViewById(R.id.tv_info);
                          ShapeableImageView iv_image = header.findViewById(R.id.iv_company);
                          ImageView iv_play = header.findViewById(R.id.iv_play);
                          LinearLayout ll_content = header.findViewById(R.id.ll_content);
                          tv_title.setText(data.getList().getArea().getTitle());
                          tv_info.setText(data.getList().getArea().getSummary());
                          // Both branches load the same URL into iv_image; only the play icon
                          // differs, shown when isVideoFileType accepts the URL and hidden
                          // otherwise.
                          if (CommonUtils.isVideoFileType(data.getList().getArea().getImgVideoUrl())){
                              iv_play.setVisibility(View.VISIBLE);
                              Glide.with(BusinessActivity.this).load(data.getList().getArea().getImgVideoUrl()).into(iv_image);
                          }else{
                              iv_play.setVisibility(View.GONE);
                              Glide.with(BusinessActivity.this).load(data.getList().getArea().getImgVideoUrl()).into(iv_image);
                          }
                          //查看全文
                          ll_content.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                        Intent in = new Intent(BusinessActivity.this,WebActivity2.class);
                                        in.putExtra("location", data.getList().getArea().getLocation());
                                        startActivity(in);
                              }
                          });
                          RectangleIndicator indicator = header.findViewById(R.id.banner_indicator);
                           // A new banner adapter replaces the old one on every refresh, so the
                           // lifecycle hooks below reach only the latest player.
                           bannerAdapter = new BusinessBannerAdapter(data.getList().getArea().getBanner(), BusinessActivity.this);
                          // The false argument keeps the indicator in the header's own layout
                          // instead of adding it into the banner.
                          banner.setAdapter(bannerAdapter).setIndicator(indicator,false);
                          // setList drops the old rows, so a refresh never leaves stale companies
                          // behind; addData below keeps them and adds the new page.
                          adapter.setList(data.getList().getCompany());
                      }else{
                          adapter.addData(data.getList().getCompany());
                      }
                  }
              });
        adapter = new BusinessAdapter();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.business_product_divider));
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.setAdapter(adapter);
        adapter.setAnimationEnable(true);

       // Inflated with the RecyclerView as parent for layout params but not attached, because the
       // adapter adds it as a header row.
       header = LayoutInflater.from(BusinessActivity.this).inflate(R.layout.l_business_title, binding.rv, false);
        adapter.addHeaderView(header);

        // An empty footer row placed after the last company.
        View footViee = LayoutInflater.from(this).inflate(R.layout.l_footer_empty, binding.rv, false);
        adapter.addFooterView(footViee);

    }


    @Override
    protected void setListener() {
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
            }
        });
        // Lets the layout call onLoadMore by itself when the list scrolls near its end.
        binding.refreshLayout.setEnableAutoLoadMore(true);
     //下拉刷新
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The flag is set before the request so its result is applied as a full refresh;
                // releasing videos stops the old banner player before a new banner adapter
                // replaces it.
                isRefresh = true;
                businessViewModel.refreshBusinessData(CacheMode.DEFAULT,PreferencesUtils.getUserId());
                GSYVideoManager.releaseAllVideos();
            }
        });
    //加载更多
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next delivery only appends companies and leaves the header untouched.
                isRefresh = false;
             businessViewModel.loadMoreBusinessData(PreferencesUtils.getUserId());
            }
        });
        // Each of these view model signals ends the matching refresh layout state; the values they
        // carry are ignored.
        businessViewModel.finishLoadmore.observe(BusinessActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishLoadMore();
            }
        });
        businessViewModel.finishLoadmoreNoData.observe(BusinessActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // After this, load-more stays off until the layout state is reset.
                binding.refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        businessViewModel.finishRefresh.observe(BusinessActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.refreshLayout.finishRefresh();
            }
        });
        businessViewModel.failMsg.observe(BusinessActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String aBoolean) {
             // Failure text from the view model is shown as a short toast.
             Toast.makeText(BusinessActivity.this,aBoolean, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onLayout() {
        binding = AcBusinessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //解决状态栏和布局重叠问题
                .statusBarColor(R.color.basecolor)
                .init();
            binding.titleLayout.setTitle("党建引领乡村振兴");
        binding.titleLayout.setRightTitle("我的").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cached for 5 * 60 * 1000 = 300000 ms, that is five minutes, and keyed by the
                // posted userId.
                OkGo.<ApiResult<Boolean>>post("https://service.example/dangJian/app/jxfh/appCheckIsSeller")
                        .cacheMode(CacheMode.DEFAULT)
                        .cacheTime(5 * 60 * 1000)
                        .params("userId",PreferencesUtils.getUserId())
                        .execute(new SimpleCallback<ApiResult<Boolean>>() {
                            @Override
                            public void onCacheSuccess(Response<ApiResult<Boolean>> response) {
                           // Cached and network results are handled the same way: only code 0
                           // opens the settings screen, with the returned Boolean passed as
                           // "isSeller".
                           if(response.body().getCode() ==0){
                               Intent intent = new Intent(BusinessActivity.this, BusinessSetActivity.class);
                               intent.putExtra("isSeller",response.body().getData());
                               startActivity(intent);
                           }
                            }

                            @Override
                            public void onSuccess(ApiResult<Boolean> booleanApiResult) {
                                if(booleanApiResult.getCode() ==0){
                                    Intent intent = new Intent( BusinessActivity.this, BusinessSetActivity.class);
                                    intent.putExtra("isSeller",booleanApiResult.getData());
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                               // Any request failure only shows the message, and no screen is
                               // opened.
                               ToastUtils.showToast(msg);
                            }
                        });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player exists only once a banner adapter has been built and reports one, so both
        // must be checked before the video is paused.
        if(bannerAdapter != null && bannerAdapter.getPlayer() !=null){
            bannerAdapter.getPlayer().onVideoPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(bannerAdapter !=null && bannerAdapter.getPlayer() !=null){
            bannerAdapter.getPlayer().onVideoResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video player, including the banner one, when the screen goes away.
        GSYVideoManager.releaseAllVideos();
    }
}
