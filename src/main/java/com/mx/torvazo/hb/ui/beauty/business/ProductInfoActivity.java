/*
 * Product detail screen: it loads one product by id and fills the title, summary, price, stock, a
 * web view of the detail page, a picture banner and a grid of recommended products. The id comes
 * from the id extra, or from the goodsId query parameter when the activity is opened with a data
 * URI. The loaded GoodsDetailBean is kept in detailBean, which share, buy and the recommendation
 * grid all read. Tapping a recommendation reloads this same screen in place with the new product.
 * Buy opens a quantity dialog and forwards the product and count to OrderEnsureActivity.
 */
package com.mx.torvazo.hb.ui.beauty.business;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.cache.CacheMode;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcProductDetailBinding;
import com.mx.torvazo.hb.ui.beauty.bean.GoodsDetailBean;
import com.mx.torvazo.hb.ui.beauty.business.adapter.PicBannerAdapter;
import com.mx.torvazo.hb.ui.beauty.business.adapter.RecommonedGridAdapter;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 商品详情
 */
public class ProductInfoActivity extends BaseActivity_ {
    AcProductDetailBinding binding;
    /**
     * 0 when neither the id extra nor a goodsId query parameter is supplied.
     */
    int goodsId;
    private BusinessViewModel businessViewModel;
    /**
     * Null until the first detail load arrives; share and buy both return early while it is null.
     */
    GoodsDetailBean detailBean;
    RecommonedGridAdapter adapter;
    /**
     * All four callbacks are empty, so no feedback follows a share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    @Override
    protected void initData() {
        Uri uri = getIntent().getData();
        // A deep link opened without a logged-in user (userId 0 or less) starts LoginActivity, yet
        // this screen still continues and loads the product below it.
        if (uri!=null&& PreferencesUtils.getUserId()<=0){
            startActivity(new Intent(ProductInfoActivity.this, LoginActivity.class));
        }
        goodsId = getIntent().getIntExtra("id", 0);
        if (uri!=null){
            String idStr=uri.getQueryParameter("goodsId");
            Log.e("UrlUtils", "+++++ProductInfoActivity: "+idStr );
            // A non-empty goodsId parameter overrides the extra; Integer.valueOf throws
            // NumberFormatException for a value like abc.
            if (!TextUtils.isEmpty(idStr)){
                goodsId= Integer.valueOf(idStr);
            }
        }
        businessViewModel = new ViewModelProvider(this).get(BusinessViewModel.class);
        // The observer fills every view from one GoodsDetailBean; the recommendation click handler
        // repeats this fill for another product.
        businessViewModel.getGoodsDetail(CacheMode.DEFAULT, goodsId).observe(this, new Observer<GoodsDetailBean>() {
            @Override
            public void onChanged(GoodsDetailBean dataBean) {
                // Stored first so share, buy and the grid click read the product now on screen.
                detailBean=dataBean;
                //设置详情
                binding.tvTitle.setText(dataBean.getDetail().getTitle());
                binding.tvInfo.setText(dataBean.getDetail().getSummary());
                // The price is shown after the yuan sign exactly as the bean returns it, with no
                // rounding.
                binding.tvNewprice.setText("￥"+dataBean.getDetail().getPrice());
                binding.tvKucun.setText("库存 "+dataBean.getDetail().getStockNum());
                //设置图文详情
                binding.webView.loadUrl(dataBean.getDetail().getLocation());
                //banner
                binding.banner.setAdapter(new PicBannerAdapter(dataBean.getDetail().getBanner(), ProductInfoActivity.this))
                        .setIndicator(binding.bannerIndicator, false);
                //设置推荐产品
                adapter = new RecommonedGridAdapter(ProductInfoActivity.this, dataBean.getRecommend(), R.layout.item_product_img);
                // The grid's positions map one-to-one onto dataBean.getRecommend(), which the item
                // click relies on.
                binding.gv.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void setListener() {
        //分享
        binding.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web;
                // Nothing to share before the detail has loaded.
                if (detailBean==null)return;
                // The shared link is the same location URL loaded into the web view.
                web = new UMWeb(detailBean.getDetail().getLocation());
                web.setThumb(new UMImage(ProductInfoActivity.this, R.drawable.ic_launcher));  //缩略图
                web.setTitle(detailBean.getDetail().getTitle());//标题
                web.setDescription("点击查看详情");//描述
                // The share panel offers only the WEIXIN and WEIXIN_CIRCLE targets.
                new ShareAction(ProductInfoActivity.this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).open();
            }
        });
        //首页
        binding.llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BusinessActivity.class);
            }
        });
        binding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean!=null){
                    // Zero or negative stock stops here, before the quantity dialog opens.
                    if (detailBean.getDetail().getStockNum()<=0){
                        ToastUtils.showToast("库存不够了！");
                        return;
                    }
                    // The dialog gets the image, price, standards and stock, and reports the
                    // chosen quantity through onSure.
                    DialogUtils.getInstance().showOrderDialog(ProductInfoActivity.this,
                            detailBean.getDetail().getImgUrl(),
                            detailBean.getDetail().getPrice(),
                            detailBean.getDetail().getStandards(),
                            detailBean.getDetail().getStockNum(),
                            new DialogUtils.IdialogCallback() {
                                @Override
                                public void onSure(Object res) {
                                    // res arrives as Object and is unboxed to int, so the dialog
                                    // must pass an Integer.
                                    int count=(int)res;
                                    Intent intent=new Intent(ProductInfoActivity.this,OrderEnsureActivity.class);
                                    // Sent as a Serializable extra and read back by
                                    // getSerializableExtra("data") in OrderEnsureActivity.
                                    intent.putExtra("data",detailBean);
                                    intent.putExtra("count",count);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancle(Object res) {

                                }
                            });
                }
            }
        });
        //推荐产品点击
        binding.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the recommend list of the product now shown, which is the same
                // list the grid adapter was built from; the result reloads this screen in place.
                businessViewModel.getGoodsDetail(CacheMode.DEFAULT, detailBean.getRecommend().get(position).getGoodsId()).observe(ProductInfoActivity.this, new Observer<GoodsDetailBean>() {
                    @Override
                    public void onChanged(GoodsDetailBean dataBean) {
                        // Replacing detailBean makes share and buy act on the newly shown product.
                        detailBean=dataBean;
                        binding.tvTitle.setText(dataBean.getDetail().getTitle());
                        binding.tvInfo.setText(dataBean.getDetail().getSummary());
                        binding.tvNewprice.setText("￥"+dataBean.getDetail().getPrice());
                        binding.tvKucun.setText("库存 "+dataBean.getDetail().getStockNum());
                        //设置图文详情
                        binding.webView.loadUrl(dataBean.getDetail().getLocation());
                        binding.banner.setAdapter(new PicBannerAdapter(dataBean.getDetail().getBanner(), ProductInfoActivity.this))
                                .setIndicator(binding.bannerIndicator, false);
                        //设置推荐产品
                        adapter = new RecommonedGridAdapter(ProductInfoActivity.this, dataBean.getRecommend(), R.layout.item_product_img);
                        binding.gv.setAdapter(adapter);
                        // Scrolls back to the top so the new product's banner and title are
                        // visible.
                        binding.scrollView.scrollTo(0,0);
                    }
                });

            }
        });
        // Load failures posted to failMsg appear as a toast.
        businessViewModel.failMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(ProductInfoActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onLayout() {
        binding = AcProductDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        // Transparent status bar with light icons; this screen uses its own ivBack rather than the
        // shared title layout.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These settings apply before any page loads. GBK is only the fallback encoding for pages
        // that declare none, LOAD_NO_CACHE fetches the detail page fresh on each load, and a text
        // zoom of 100 ignores the system font-size setting.
        WebSettings settings = binding.webView.getSettings();
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 是否支持使用屏幕控制缩放的页面
        settings.setSupportZoom(true);
        // 设置默认的文本编码名称
        settings.setDefaultTextEncodingName("GBK");
        // 是否使用其广泛视图端口
        // 自适应屏幕
        settings.setUseWideViewPort(true);
        // 是否使用概存视图模式，如果页面的meta viewport标记或使用宽视图端口。
        settings.setLoadWithOverviewMode(true);
        // 是否存储文档域，即使用适用与dom的存储API
        settings.setDomStorageEnabled(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 文字缩放比例
        settings.setTextZoom(100);
        // Moves focus to the web view as the screen opens.
        binding.webView.requestFocus(View.FOCUS_DOWN);
    }
}
