/*
 * Shows a details page in a WebView and, based on a server check, offers a button that opens
 * ApprovalActivity for this item. initView reads the DetailsBean from the intent, loads its
 * content URL and wires sharing. initData then sends a GET request with the item id and user id,
 * and the check flag in the reply shows or hides the button. DetailsPresenter is attached in
 * onCreate and detached in onDestroy. Its results arrive through onSuccess and onError, which only
 * show a toast.
 */
package com.mx.torvazo.hb.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.callback.SimpleCallback;
import com.mx.torvazo.hb.common.DetailsBean;
import com.mx.torvazo.hb.databinding.AcWebMqglBinding;
import com.mx.torvazo.hb.model.ApiResult;
import com.mx.torvazo.hb.old.DetailsContract;
import com.mx.torvazo.hb.old.DetailsPresenter;
import com.mx.torvazo.hb.ui.mqgl.ApprovalActivity;
import com.mx.torvazo.hb.ui.mqgl.SpCheckBean;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class MqglWebOldActivity extends BaseActivity implements DetailsContract.View {

    private AcWebMqglBinding binding;

    protected DetailsBean details;

    private DetailsPresenter mPresenter;

    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AcWebMqglBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mPresenter = new DetailsPresenter();
        mPresenter.attachView(this);

        // initView must come first, because initData reads details.getId() for the request and the
        // click handler.
        initView();
        initData();
    }

    private void initView() {
        setSupportActionBar(binding.mtArticle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true).init();

        // Uses the same extra key as the other detail screens. If it is missing, details is null
        // and the next calls throw.
        details = (DetailsBean) getIntent().getSerializableExtra("intent_transmit_details");

        WebSettings settings = binding.wv.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        binding.wv.loadUrl(details.getNewscontent());

        binding.ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMWeb umWeb = new UMWeb(details.getNewscontent());
                umWeb.setThumb(new UMImage(MqglWebOldActivity.this, R.drawable.ic_launcher));
                umWeb.setTitle(details.getContentTitle());
                umWeb.setDescription("点击查看详情");
                new ShareAction(MqglWebOldActivity.this)
                        .withMedia(umWeb)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .open();
            }
        });

    }

    private void initData() {
        // The request below uses the id read here, once. A later login picked up in onResume does
        // not resend it.
        userId = PreferencesUtils.getUserId();

        // Sends the item id and user id as query parameters and parses the reply into
        // ApiResult<SpCheckBean>.
        OkGo.<ApiResult<SpCheckBean>>get("https://service.example/dangJian/app/jxfh/appgetconditionpowerjxfh")
                .cacheMode(CacheMode.NO_CACHE)
                .cacheTime(5 * 60 * 1000)
                .params("id", details.getId())
                .params("userid", userId)
                .execute(new SimpleCallback<ApiResult<SpCheckBean>>() {
                    @Override
                    public void onSuccess(ApiResult<SpCheckBean> response) {
                        // true shows the button; false sets it to GONE, so it also takes no layout
                        // space. getData() must be non-null here.
                        if (response.getData().check) {
                            binding.tvSign.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvSign.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(String message) {

                    }

                    @Override
                    public void onCacheSuccess(Response<ApiResult<SpCheckBean>> response) {
                        // Same rule as onSuccess, applied to a cached reply read through
                        // Response.body().
                        if (response.body().getData().check) {
                            binding.tvSign.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvSign.setVisibility(View.GONE);
                        }
                    }
                });

        // The listener is set whatever the check returns; a GONE view cannot be tapped.
        binding.tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MqglWebOldActivity.this, ApprovalActivity.class);
                // The item id goes to ApprovalActivity under the key "intent_conditions_id".
                intent.putExtra("intent_conditions_id", details.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.wv.onResume();
        // Refreshed for later use; the permission request in initData is not sent again here.
        userId = PreferencesUtils.getUserId();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.wv.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy the WebView must not be touched, so the presenter is detached and dropped
        // next.
        binding.wv.destroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(String txt) {
        // The presenter's text is only toasted; the screen's views are left as they are.
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable throwable, String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used as the share panel's callback; its four callbacks are empty, so share results leave the
     * screen unchanged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param share_media 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享成功的回调
         * @param share_media 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        /**
         * @descrption 分享失败的回调
         * @param share_media 平台类型
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        /**
         * @descrption 分享取消的回调
         * @param share_media 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
}
