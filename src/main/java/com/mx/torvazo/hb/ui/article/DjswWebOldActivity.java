/*
 * Shows an event's detail page in a WebView and lets the user sign up for the event and check in,
 * both through DetailsPresenter. onCreate attaches the presenter before anything else. Next,
 * initView reads the DetailsBean from the intent, loads its content URL and wires sharing. Then
 * initData sets the sign-up count and the two buttons from the status strings in the bean. The
 * presenter reports back through onSuccess and onError; the success text decides which button gets
 * locked. onDestroy detaches the presenter and drops it.
 */
package com.mx.torvazo.hb.ui.article;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.common.DetailsBean;
import com.mx.torvazo.hb.databinding.AcWebDjswBinding;
import com.mx.torvazo.hb.old.DetailsContract;
import com.mx.torvazo.hb.old.DetailsPresenter;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class DjswWebOldActivity extends BaseActivity implements DetailsContract.View {

    private AcWebDjswBinding binding;

    /**
     * Assigned in initView and read by initData and every click handler, so it must be non-null
     * once initView has run.
     */
    protected DetailsBean details;

    private DetailsPresenter mPresenter;

    /**
     * Refreshed on resume, but the click handlers read the id straight from PreferencesUtils.
     */
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AcWebDjswBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mPresenter = new DetailsPresenter();
        // Attached before any request, so presenter results can reach this view; it is detached in
        // onDestroy.
        mPresenter.attachView(this);

        // This order is required: initData dereferences details, which initView sets.
        initView();
        initData();
    }

    private void initData() {
        userId = PreferencesUtils.getUserId();
        // Concatenating with "" turns the count into text, so setText shows a value such as 12 as
        // "12" rather than treating it as a resource id.
        binding.tvAlreadySign.setText("" + details.getSignNum());

        // Any status other than exactly "未签到" (null included) disables the check-in button and
        // shows that status. Otherwise the button keeps its layout state.
        if (!"未签到".equals(details.getIssign())) {
            binding.tvSign.setEnabled(false);
            binding.tvSign.setText(details.getIssign());
        }

        // The same test applies to sign-up, but here the else branch re-enables the button
        // explicitly.
        if (!"未报名".equals(details.getIsenroll())) {
            binding.tvToSign.setEnabled(false);
            binding.tvToSign.setText(details.getIsenroll());
        } else {
            binding.tvToSign.setEnabled(true);
        }

        binding.tvToSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id and name are read at tap time. getUserInfo() must return non-null
                // here, or the tap throws.
                mPresenter.signUp(details.getId(), PreferencesUtils.getUserId(), PreferencesUtils.getUserInfo().getUsername());
            }
        });

        binding.tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkIn();
            }
        });
    }

    /**
     * Mirrors sign-up but calls signIn. The result comes back through onSuccess or onError.
     */
    private void checkIn() {
        mPresenter.signIn(details.getId(), PreferencesUtils.getUserId(), PreferencesUtils.getUserInfo().getUsername());
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.wv.onResume();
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
        binding.wv.destroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    private void initView() {
        // Makes the bottom bar with the sign-up and check-in buttons visible.
        binding.llBom.setVisibility(View.VISIBLE);
        setSupportActionBar(binding.mtArticle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true).init();

        details = (DetailsBean) getIntent().getSerializableExtra("intent_transmit_details");

        WebSettings settings = binding.wv.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // newscontent is used as a URL, both for loading the page and as the shared link.
        binding.wv.loadUrl(details.getNewscontent());

        binding.ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shared as a web link with the app icon as its thumbnail, offered only to WeChat
                // and WeChat Moments.
                UMWeb umWeb = new UMWeb(details.getNewscontent());
                umWeb.setThumb(new UMImage(DjswWebOldActivity.this, R.drawable.ic_launcher));
                umWeb.setTitle(details.getContentTitle());
                umWeb.setDescription("点击查看详情");
                new ShareAction(DjswWebOldActivity.this)
                        .withMedia(umWeb)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .open();
            }
        });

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
        // The text must match exactly. A match locks the matching button with its final label; any
        // other text is only shown.
        if ("签到成功".equals(txt)) {
            binding.tvSign.setText("已签到");
            binding.tvSign.setEnabled(false);
        } else if ("报名成功".equals(txt)) {
            binding.tvToSign.setEnabled(false);
            binding.tvToSign.setText("已报名");
        }
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable throwable, String errorMsg) {
        // Errors are only toasted, so both buttons stay enabled and the user can retry.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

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
