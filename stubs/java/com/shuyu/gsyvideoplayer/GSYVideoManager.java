// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project: only the members the app calls.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

import java.lang.ref.WeakReference;

/** Knows the player that was started last, as only one plays at a time. */
public final class GSYVideoManager {

    private static WeakReference<NormalGSYVideoPlayer> current = new WeakReference<>(null);

    private GSYVideoManager() {
    }

    /** Called by a player when it starts; a player started earlier is released. */
    public static void onPlayerStarted(NormalGSYVideoPlayer player) {
        NormalGSYVideoPlayer previous = current.get();
        if (previous != null && previous != player) {
            previous.release();
        }
        current = new WeakReference<>(player);
    }

    /** Releases the playing player, leaving it in the normal (not started) state. */
    public static void releaseAllVideos() {
        NormalGSYVideoPlayer player = current.get();
        if (player != null) {
            player.release();
        }
        current = new WeakReference<>(null);
    }
}
