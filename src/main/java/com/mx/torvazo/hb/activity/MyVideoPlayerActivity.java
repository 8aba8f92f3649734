/*
 * Plays a video from a URL passed in the intent and, when the caller asks for timing and passes a
 * play log, saves viewing progress to the local database. Player callbacks start, stop or finish a
 * one-second tick on a Handler. Each tick counts a second watched and saves every fifth one, pause
 * and error save at once, and finish saves with the position set to "0". On create, the position
 * already stored for the same item is read before the new log is inserted and becomes the seek
 * start. On destroy, the log's play source is passed to MainTabControl.sendTask2Service.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.mx.torvazo.control.MainTabControl;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.PlayLogModel;
import com.mx.torvazo.view.videoplayer.MyVideoPlayer;
import com.mx.torvazo.view.videoplayer.VideoData;

public class MyVideoPlayerActivity extends Activity {
    // 定义视频链接标志
    public static final String VIDEO_URL = "videoUrl";
    // 定义视频名称标志
    public static final String VIDEO_NAME = "videoName";
    // 定义播放日志对象标志
    public static final String VIDEO_PLAY_LOG = "videoPlayLog";
    // 声明是否需要后台计时上报
    public static final String VIDEO_NEED_TIMER = "videoNeedTimer";

    private MyVideoPlayer videoPlayer;
    private String path = "";
    private PlayLogModel mPlayLog;
    private boolean needTimer;
    private int mVideoPlayTime;

    /**
     * Message 1 is the per-second tick, 2 saves current progress and 3 saves on completion;
     * mVideoPlayTime is only changed by message 1.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1: // 每秒计时，每5秒保存一次播放记录
                    mVideoPlayTime++;
                    // The count starts at 0 in init, so saves fall on seconds 5, 10, 15 and so on;
                    // after the tenth tick 10%5 is 0 and progress is written.
                    if(mVideoPlayTime%5 == 0) {
                        updatePlayInfo();
                    }
                    // Dropping any queued tick before posting the next keeps at most one pending,
                    // so a tick also posted by onVideoPlay cannot double the count.
                    mTimerHandler.removeMessages(1);
                    mTimerHandler.sendEmptyMessageDelayed(1, 1000);
                    break;

                case 2:
                    updatePlayInfo();
                    break;

                case 3:
                    // Unlike updatePlayInfo, this writes the play position as "0" instead of the
                    // player's position.
                    mPlayLog.setPlayRunTime(String.valueOf(mVideoPlayTime));
                    mPlayLog.setVideoPlayTime("0");
                    DBManager.Instance(getApplicationContext()).getTbPlayLog().updatePlayLogByLogId(mPlayLog);
                    break;

                default:break;
            }
        }

        private void updatePlayInfo() {
            mPlayLog.setPlayRunTime(String.valueOf(mVideoPlayTime));
            // The position is divided by 1000 and truncated, so 12500 becomes 12; a result of 0
            // leaves the previously stored position in the log.
            int playEndTime = videoPlayer.getCurrPosition()/1000;
            if(playEndTime > 0) {
                mPlayLog.setVideoPlayTime(String.valueOf(playEndTime));
            }
            DBManager.Instance(getApplicationContext()).getTbPlayLog().updatePlayLogByLogId(mPlayLog);
        }
    };

    private MyVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new MyVideoPlayer.VideoPlayCallbackImpl() {

        @Override
        public void onVideoPrepared(MediaPlayer player) {
        }

        @Override
        public void onVideoPlay() {
            // Timing runs only when both the flag and a log were supplied; otherwise playback is
            // not recorded.
            if(needTimer && mPlayLog != null) {
                mTimerHandler.removeMessages(1);
                mTimerHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        @Override
        public void onVideoPause() {
            if(needTimer && mPlayLog != null) {
                // Stops ticking and saves immediately so time watched since the last fifth-second
                // save is kept.
                mTimerHandler.removeMessages(1);
                mTimerHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onPlayFinish(MediaPlayer play) {
            if(needTimer && mPlayLog != null) {
                mTimerHandler.removeMessages(1);
                mTimerHandler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onBackClick() {
            finish();
        }

        @Override
        public void onVideoPlayError(MediaPlayer player, int what, int extra) {
            Toast.makeText(getApplicationContext(),"视频加载失败！", Toast.LENGTH_SHORT).show();
            if(needTimer && mPlayLog != null) {
                mTimerHandler.removeMessages(1);
                mTimerHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onSwitchPageType() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_videoplayer);
        init();
    }

    private void init() {
        String videoUrl = getIntent().getStringExtra(VIDEO_URL);
        // A missing or empty URL ends the activity before the player view is found, leaving
        // videoPlayer null, which onDestroy checks for.
        if (videoUrl == null || videoUrl.length() == 0) {
            Toast.makeText(getApplicationContext(), "视频链接不可用", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String videoName = getIntent().getStringExtra(VIDEO_NAME);
        needTimer = getIntent().getBooleanExtra(VIDEO_NEED_TIMER, false);
        mPlayLog = (PlayLogModel) getIntent().getSerializableExtra(VIDEO_PLAY_LOG);

        path = videoUrl;
        videoPlayer = (MyVideoPlayer) findViewById(R.id.video_player);
        videoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        videoPlayer.setTitleContent(videoName);

        int playTime = 0;
        if(needTimer && mPlayLog != null) {
            mVideoPlayTime = 0;
            // The stored position is read before this log is inserted, and is the seek start;
            // without timing playTime stays 0 and playback starts from the beginning.
            playTime = DBManager.Instance(getApplicationContext()).getTbPlayLog().getVideoPlayTime(mPlayLog.getPlayRmsSid());
            DBManager.Instance(getApplicationContext()).getTbPlayLog().insertPlayLog(mPlayLog);
        }
        videoPlay(path, playTime);
    }

    private void videoPlay(String path, int playTime) {
        videoPlayer.setVisibility(View.VISIBLE);
        VideoData video = new VideoData();
        video.setVideoUrl(path);
        video.setSeekTo(playTime);
        videoPlayer.loadVideo(video);
    }

    @Override
    protected void onPause() {
        videoPlayer.pausePlay();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.stopPlay();
        }
        // Runs after the player is stopped and only for timed sessions.
        if(needTimer && mPlayLog != null) {
            MainTabControl.sendTask2Service(getApplicationContext(),mPlayLog.getPlayFrom());
        }
        super.onDestroy();
    }
}
