/*
 * Shows one video and its recommendations. onCreate reads the CommonNewsBean extra, initView sets
 * up the player, the list header, the adapter, the background-play box and sharing, and initData
 * requests the collected state and the recommendations through MediaViewModel and observes the
 * answers. The collect box gets its listener only while a user id above 0 is stored. onResume
 * rereads that id and starts the stay timer, and onPause turns the elapsed time into the learning
 * record it submits.
 */
package com.mx.torvazo.hb.ui.media;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.BuildApplication;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityMediaBinding;
import com.mx.torvazo.hb.databinding.ItemMediaHeadBinding;
import com.mx.torvazo.hb.model.CommonNewsBean;
import com.mx.torvazo.hb.model.HomeArticleBean;
import com.mx.torvazo.hb.ui.home.filter.provider.MediaItemProvider;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.List;

/**
 * Plays one video (extra ixrelio_intent_article_param) with its title, source and date, and lists
 * recommended videos under it. Logged-in users can collect it; the seconds spent on the page are
 * reported as a learning record on every pause. Playback goes on in the background only when the
 * background-play box is ticked.
 */
public class MediaActivity extends BaseActivity {

    private ActivityMediaBinding binding;
    private ItemMediaHeadBinding headBinding;
    private MediaViewModel viewModel;
    private RecommendAdapter adapter;
    /**
     * Taken from the intent and dereferenced throughout, so the extra must be present.
     */
    private CommonNewsBean newsItem;
    /**
     * Read from preferences; only a value above 0 counts as logged in (see updateCollectionView).
     */
    private long userId;
    /**
     * elapsedRealtime at the last onResume; onPause measures the stay from it.
     */
    private long startTime;

    /**
     * Attached only while logged in; each toggle by the user sends the new state to the server,
     * and the confirming toast comes later from collectionLiveData.
     */
    private final CompoundButton.OnCheckedChangeListener collectionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean like) {
            viewModel.collectionArticle(newsItem.getId(), userId, like);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMediaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(MediaViewModel.class);
        // initView reads this bean immediately, so it must be set before initView and initData
        // run.
        newsItem = (CommonNewsBean) getIntent().getSerializableExtra("ixrelio_intent_article_param");
        initView();
        initData();
    }

    private void initView() {
        setSupportActionBar(binding.mtArticle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        // The toolbar already has a back arrow.
        binding.detailPlayer.getBackButton().setVisibility(View.GONE);
        // The true argument asks GSY to cache while playing; the title is handed to the player.
        binding.detailPlayer.setUp(newsItem.getLocation(), true, newsItem.getTitle());
        binding.detailPlayer.startPlayLogic();

        binding.rvMediaDetailsRecommend.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the RecyclerView without attaching, so it gets list layout params
        // before the adapter adds it as a header.
        headBinding = ItemMediaHeadBinding.inflate(getLayoutInflater(), binding.rvMediaDetailsRecommend, false);
        headBinding.tvPlayerTitle.setText(newsItem.getTitle());
        headBinding.tvPlayerSource.setText(newsItem.getIsFrom());
        headBinding.tvPlayerCreateTime.setText(newsItem.getCreateDate());

        adapter = new RecommendAdapter();
        adapter.addHeaderView(headBinding.getRoot());
        binding.rvMediaDetailsRecommend.setAdapter(adapter);
        // Each tap stacks a new MediaActivity for the chosen recommendation, using the same extra
        // key.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            Intent intent = new Intent(MediaActivity.this, MediaActivity.class);
            intent.putExtra("ixrelio_intent_article_param", adapter.getData().get(position));
            startActivity(intent);
        });

        // The box mirrors the stored background-play flag and writes every change back at once;
        // onPause reads the stored value, not the box.
        binding.mcbBroadcast.setChecked(PreferencesUtils.isBackgroudPlayState());
        binding.mcbBroadcast.setOnCheckedChangeListener((compoundButton, checked) ->
                PreferencesUtils.setBackgroudPlayState(checked));

        binding.ibShare.setOnClickListener(view -> {
            // The share button is unchecked at once, so it never stays in a checked state.
            binding.ibShare.setChecked(false);
            DialogUtils.getInstance().showYsxy(MediaActivity.this, new DialogUtils.IdialogCallback() {
                @Override
                public void onSure(Object content) {
                    // Sharing runs only from the dialog's onSure; initUmeng is called there,
                    // before the ShareAction is built, and the share sheet lists just the two
                    // WEIXIN targets.
                    BuildApplication.getInstances().initUmeng();
                    UMVideo umVideo = new UMVideo(newsItem.getLocation());
                    umVideo.setThumb(new UMImage(MediaActivity.this, R.drawable.ic_launcher));
                    umVideo.setTitle(newsItem.getTitle());
                    umVideo.setDescription("点击查看详情");
                    new ShareAction(MediaActivity.this)
                            .withMedia(umVideo)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .open();
                }

                @Override
                public void onCancle(Object content) {
                }
            });
        });
    }

    private void initData() {
        userId = PreferencesUtils.getUserId();
        // The request goes out before the observer is added; LiveData still hands the latest
        // posted value to a later observer.
        viewModel.getMediaDetailsRecommend(newsItem.getId(), userId);
        viewModel.mediaDetailsRecommend.observe(this, mediaBean -> {
            // The stored state is shown without sending it back as a toggle.
            binding.mcbCollection.setOnCheckedChangeListener(null);
            binding.mcbCollection.setChecked(mediaBean.isLike());
            // Called after setChecked, so the listener is reattached (when logged in) only once
            // the stored state is already shown.
            updateCollectionView();
            // A null list leaves the current recommendations in place.
            if (mediaBean.getList() != null) {
                adapter.setList(mediaBean.getList());
            }
        });
        viewModel.collectionLiveData.observe(this, like ->
                Toast.makeText(this, like ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show());
        viewModel.resultLiveData.observe(this, msg -> {
            // resultLiveData can carry a null or empty msg from a server reply; such values show
            // no toast.
            if (msg != null && !msg.isEmpty()) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logged in: the box toggles the collection. Otherwise the overlay around it opens login.
     */
    private void updateCollectionView() {
        // A userId of 0 or below takes the else branch.
        if (userId > 0) {
            binding.mcbCollection.setClickable(true);
            // Exactly one of the box and the rlIslogin overlay takes taps at any time.
            binding.rlIslogin.setClickable(false);
            binding.mcbCollection.setOnCheckedChangeListener(collectionListener);
        } else {
            // The listener is removed first, so no toggle can be sent without a login.
            binding.mcbCollection.setOnCheckedChangeListener(null);
            binding.mcbCollection.setClickable(false);
            binding.rlIslogin.setClickable(true);
            binding.rlIslogin.setOnClickListener(view ->
                    startActivity(new Intent(MediaActivity.this, LoginActivity.class)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the pause from onPause; with background play on, the video kept playing anyway.
        binding.detailPlayer.onVideoResume();
        // A login made meanwhile takes effect here.
        userId = PreferencesUtils.getUserId();
        updateCollectionView();
        // elapsedRealtime is unaffected by changes to the wall clock, so the measured stay cannot
        // go negative through a clock change.
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stored flag is read at pause time, so the latest state of the box decides.
        if (!PreferencesUtils.isBackgroudPlayState()) {
            binding.detailPlayer.onVideoPause();
        }
        if (PreferencesUtils.getUserInfo() != null) {
            // Example: resumed at 10000 ms and paused at 75500 ms gives 65 seconds, because
            // integer division drops the remainder.
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            viewModel.submitLearningRecords(userId, newsItem.getId(), seconds);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GSY players live in the shared GSYVideoManager, not in this activity, so they are
        // released here explicitly.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recommended videos, shown with the home feed's media row.
     */
    static class RecommendAdapter extends BaseProviderMultiAdapter<HomeArticleBean.NewsListBean.ListBean> {

        private final MediaItemProvider provider = new MediaItemProvider();

        RecommendAdapter() {
            addItemProvider(provider);
        }

        @Override
        protected int getItemType(@NonNull List<? extends HomeArticleBean.NewsListBean.ListBean> data, int position) {
            // There is only one provider, so every row, whatever its data, uses the media layout.
            return provider.getItemViewType();
        }
    }
}
