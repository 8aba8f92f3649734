/*
 * Narrows the normal GSY player to a bare layout; both constructors bind its back button so
 * callers can hide it or give it a listener.
 */
package com.mx.torvazo.hb.ui.media;

import android.content.Context;
import android.util.AttributeSet;

import com.mx.torvazo.hb.R;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

/**
 * Player without controls (layout empty_control_video): only the video surface and a back icon.
 */
public class EmptyControlVideo extends NormalGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        // The super constructor inflates the layout from getLayoutId, so iv_back can be looked up
        // only after it returns.
        super(context);
        mBackButton = findViewById(R.id.iv_back);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackButton = findViewById(R.id.iv_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }
}
