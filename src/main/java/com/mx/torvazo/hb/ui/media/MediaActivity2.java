/*
 * Runs a single full-screen GSY player through the hooks of BaseActivity_. onLayout inflates the
 * binding, initView sets full screen, initData starts the URL from the intent, and setListener
 * makes the back icon finish the activity. Playback pauses and resumes with the activity, and all
 * GSY videos are released when it is destroyed.
 */
package com.mx.torvazo.hb.ui.media;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcSimplePlayBinding;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Plays one video of a goods banner full screen (extra "location", its URL), with no controls but
 * a back icon.
 */
public class MediaActivity2 extends BaseActivity_ {

    private AcSimplePlayBinding binding;

    @Override
    protected void onLayout() {
        binding = AcSimplePlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fullScreen(true).init();
    }

    @Override
    protected void initData() {
        String location = getIntent().getStringExtra("location");
        // The title is empty and true asks GSY to cache while playing.
        binding.videoPlayer.setUp(location, true, "");
        binding.videoPlayer.startPlayLogic();
    }

    @Override
    protected void setListener() {
        binding.videoPlayer.getBackButton().setOnClickListener(view -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause is unconditional; this screen has no background-play option.
        binding.videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
}
