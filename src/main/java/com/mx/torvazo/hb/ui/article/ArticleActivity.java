/*
 * Shows one article in a WebView, keeps its bookmark toggle in step with the server for the
 * current user, and reports how long the user read it. onCreate gets the activity-scoped
 * MediaViewModel and then runs initView, which reads the article from the intent, loads its URL
 * and wires the share button. After that, initData asks for the bookmark state and observes the
 * reply. Each onResume re-reads the user id, rewires the bookmark controls for logged-in or
 * logged-out use and starts a timer. onPause turns that timer into whole seconds and submits it.
 */
package com.mx.torvazo.hb.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.CompoundButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.BuildApplication;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityArticleBinding;
import com.mx.torvazo.hb.model.CommonNewsBean;
import com.mx.torvazo.hb.model.MediaBean;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.ui.media.MediaViewModel;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

public class ArticleActivity extends BaseActivity {

    /**
     * View holder inflated in onCreate; every view in the layout is reached through it.
     */
    private ActivityArticleBinding binding;
    private MediaViewModel viewModel;
    /**
     * Monotonic timestamp from elapsedRealtime, so a change of the wall clock cannot skew the
     * reading time that onPause computes.
     */
    private long startTime;

    /**
     * Set from the intent in initView; its id keys the bookmark and reading-record calls.
     */
    private CommonNewsBean newsItem;

    /**
     * Values above zero mean a logged-in user; it is re-read on every resume.
     */
    private long userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityArticleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this).get(MediaViewModel.class);
        // initView must run before initData, because initData reads newsItem, which initView
        // assigns.
        initView();
        initData();

    }

    private void initData() {
        userId = PreferencesUtils.getUserId();
        //判断这个文章是否收藏
        viewModel.articleIsCollection(newsItem.getId(), userId);

        // The observer is tied to this activity's lifecycle, so it only delivers while the screen
        // is started.
        viewModel.mediaDetailsRecommend.observe(this, new Observer<MediaBean>() {
            @Override
            public void onChanged(MediaBean dataBean) {
                binding.mcbCollection.setChecked(dataBean.isLike());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.wvArticle.onResume();
        // Re-read here so that a login finished in LoginActivity takes effect when the user comes
        // back.
        userId = PreferencesUtils.getUserId();
        updateCollectionView();
        // Reset on every resume, so each pause reports only the time since the latest resume.
        startTime = SystemClock.elapsedRealtime();

    }

    private void updateCollectionView() {
        // The checkbox and the overlay swap roles: logged in, the checkbox takes taps; logged out,
        // the overlay takes them and opens the login screen.
        if (userId > 0) {
            binding.mcbCollection.setClickable(true);
            binding.rlIslogin.setClickable(false);
            // A new listener replaces the previous one, so repeated resumes do not stack handlers.
            binding.mcbCollection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean like) {
                    viewModel.collectionArticle(newsItem.getId(), userId, like);
                }
            });
        } else {
            binding.rlIslogin.setClickable(true);
            binding.mcbCollection.setClickable(false);
            binding.rlIslogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ArticleActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A record is sent only when stored user info exists.
        if (PreferencesUtils.getUserInfo() != null) {
            long end = SystemClock.elapsedRealtime();
            // Integer division drops the remainder: 2,999 ms becomes 2 s, and a visit under one
            // second becomes 0.
            long total = (end - startTime) / 1000;
            viewModel.submitLearningRecords(userId, newsItem.getId(), total);
        }
        binding.wvArticle.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy, binding.wvArticle must not be used again.
        binding.wvArticle.destroy();
    }

    private void initView() {
        setSupportActionBar(binding.mtArticle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true).init();

        // This key must match the sender's extra. If the extra is absent, newsItem is null and the
        // calls below throw NullPointerException.
        newsItem = (CommonNewsBean) getIntent().getSerializableExtra("ixrelio_intent_article_param");

        WebSettings settings = binding.wvArticle.getSettings();
        // LOAD_NO_CACHE fetches the page from the network every time instead of from the WebView
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        binding.wvArticle.loadUrl(newsItem.getLocation());

        binding.ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing goes ahead only from onSure. Cancelling the dialog does nothing.
                DialogUtils.getInstance().showYsxy(ArticleActivity.this, new DialogUtils.IdialogCallback() {
                    @Override
                    public void onSure(Object content) {
                        // The share SDK is initialised here, right before the first share is
                        // built.
                        BuildApplication.getInstances().initUmeng();
                        // The article location is sent as video media, with the app icon as its
                        // thumbnail.
                        UMVideo umVideo = new UMVideo(newsItem.getLocation());
                        umVideo.setThumb(new UMImage(ArticleActivity.this, R.drawable.ic_launcher));
                        umVideo.setTitle(newsItem.getTitle());
                        umVideo.setDescription("点击查看详情");
                        // The share panel offers only WeChat and WeChat Moments.
                        new ShareAction(ArticleActivity.this)
                                .withMedia(umVideo)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener)
                                .open();
                    }

                    @Override
                    public void onCancle(Object content) {

                    }
                });

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used as the callback of the share panel; every callback is empty, so a share's outcome does
     * not change the screen.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

}
