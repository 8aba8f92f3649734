/*
 * Shows a live camera stream for the camera passed in the launching intent, with controls for play
 * and stop, sound, snapshot, local recording and full screen. onResume calls startRealPlay, which
 * builds an EZPlayer bound to the surface holder and to mHandler; handleMessage then sends codes
 * 102 and 103 to the success and failure handlers, which enable or disable the controls. mStatus
 * is shared by every path: 0 before the first start, 1 while starting, 3 after success, 2 after
 * any stop and 4 after onStop. Snapshot and recording pass through
 * RemotePlayActivityPermissionsDispatcher first. While recording, a one-second Timer posts
 * messages that redraw the elapsed time on the main thread.
 */
package com.mx.torvazo.hb.ui.spjk;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcRemotePlayBinding;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RemotePlayActivity extends BaseActivity_ implements SurfaceHolder.Callback, View.OnClickListener, Handler.Callback {


    /**
     * View binding inflated in onLayout; every other method reads its views, so onLayout must run
     * before them.
     */
    AcRemotePlayBinding binding;

    /**
     * Tracks whether sound is on; the voice button flips it and swaps the icon to match.
     */
    private boolean isOpenSound =true;

    /**
     * Camera read from the intent in initView; its title, access token and stream URL are used, so
     * the extra must be present.
     */
    private CameraBean.ListBean cameraInfo;


    /**
     * Current surface holder, updated by surfaceCreated and cleared by surfaceDestroyed, and
     * handed to each new player.
     */
    private SurfaceHolder mRealPlaySh = null;
    /**
     * Play state checked by startRealPlay, onClick and onStop; the values are listed in the
     * overview.
     */
    private int mStatus = 0;
    /**
     * Player for the current stream; replaced on each start and released in onDestroy.
     */
    private EZPlayer mEZPlayer = null;
    /**
     * 消息回调
     */
    private Handler mHandler = null;
    /**
     * Message code posted once per timer tick while recording; it is also removed from the queue
     * when recording stops.
     */
    public static final int MSG_VIDEO_TAPE_UPDATE = 200;
    /**
     * Checked only in onResume, where landscape skips starting the stream.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * True between a successful startLocalRecordWithFile and stopRealPlayRecord; it is what makes
     * stopRealPlayRecord safe to call more than once.
     */
    private boolean mIsRecording = false;
    /**
     * Seconds recorded so far, reset to 0 on each successful start and incremented on the timer
     * thread.
     */
    private int mRecordSecond = 0;
    /**
     * Timer and task for the recording clock; both are nulled by stopTimeRecord so the next
     * recording makes fresh ones.
     */
    private java.util.Timer mUpdateTimer = null;
    private java.util.TimerTask mUpdateTimerTask = null;
    /**
     * Subscription of the most recent snapshot, disposed in onDestroy so its main-thread callback
     * cannot run after the activity is gone.
     */
    private Disposable disposable;

    @Override
    protected void onLayout() {
        // Keeps the display awake while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = AcRemotePlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemotePlayActivity.this.finish();
            }
        });

        // A missing extra leaves cameraInfo null, and the next line then fails.
        cameraInfo = (CameraBean.ListBean) getIntent().getSerializableExtra("intent_camera_info");


        binding.titleLayout.setTitle(cameraInfo.getTitle());
    }

    @Override
    protected void initData() {
        // Registering this activity as the surface callback lets surfaceCreated and
        // surfaceDestroyed keep the player's surface in step with the view.
        mRealPlaySh = binding.surfaceviewRealplaySv.getHolder();
        mRealPlaySh.addCallback(this);
        // Handler on the main looper; the player and the record timer post to it, and
        // handleMessage runs on the UI thread.
        mHandler = new Handler(RemotePlayActivity.this);
    }

    @Override
    protected void setListener() {
        binding.textviewCameraVideotape.setOnClickListener(this);
        binding.textviewCameraPlay.setOnClickListener(this);
        binding.textviewCameraFull.setOnClickListener(this);
        binding.textviewCameraMulti.setOnClickListener(this);
        binding.textviewCameraVoice.setOnClickListener(this);
        binding.textviewCameraShot.setOnClickListener(this);
        binding.imageviewRemoteplaybackLoadingPlayBtn.setOnClickListener(this);
        binding.imageviewExitFullScreen.setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // In landscape the stream is not restarted on resume.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        // startRealPlay ignores the call while mStatus is 1 or 3, so resuming during play does not
        // open a second stream.
        startRealPlay();
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Messages that arrive while the activity is closing are dropped so no views are touched.
        if (this.isFinishing()) {
            return false;
        }

        switch (msg.what) {
            case MSG_VIDEO_TAPE_UPDATE:
                updateRecordTime();
                break;
            // 播放成功
            case 102:
                handlePlaySuccess(msg);
                break;
            // 播放失败
            case 103:
                handlePlayFail(msg.obj);
                break;
        }
        // Returning false lets the Handler still run its own handleMessage.
        return false;
    }

    /**
     * 播放失败回调
     */
    private void handlePlayFail(Object obj) {
        // A null obj leaves the code at 0, so only the stop below runs and the offline tip stays
        // hidden.
        int errorCode = 0;
        if (obj != null) {
            ErrorInfo info = (ErrorInfo) obj;
            errorCode = info.errorCode;
        }
        // Every failure resets to the stopped state, which shows the play button again.
        stopRealPlay();

        // 设备不在线
        if (errorCode == 400901) {
            // Only this code shows the tip; any other failure leaves the normal play button
            // visible.
            binding.textviewRealplayTipTv.setVisibility(View.VISIBLE);
            binding.imageviewRemoteplaybackLoadingPlayBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 停止取流
     */
    private void stopRealPlay() {
        // Set before the null check so the state reads stopped even if no player was ever created;
        // onClick then treats the next tap as a start.
        mStatus = 2;
        if (mEZPlayer != null) {
            // Recording is closed before the stream so the local file is finished while data still
            // exists.
            stopRealPlayRecord();
            mEZPlayer.stopRealPlay();

            binding.textviewCameraPlay.setText(R.string.text_play_camera);
            Drawable top = getResources().getDrawable(R.drawable.ic_play_camera);
            binding.textviewCameraPlay.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        }


        // The play overlay and play button stay usable; the controls that need a live stream are
        // disabled below.
        binding.imageviewRemoteplaybackLoadingPlayBtn.setVisibility(View.VISIBLE);
        binding.progressbarRealplayLoading.setVisibility(View.GONE);
        binding.textviewCameraPlay.setEnabled(true);


        binding.textviewCameraVideotape.setEnabled(false);
        binding.textviewCameraFull.setEnabled(false);
        binding.textviewCameraMulti.setEnabled(false);
        binding.textviewCameraVoice.setEnabled(false);
        binding.textviewCameraShot.setEnabled(false);
    }


    private void handlePlaySuccess(Message msg) {
        // Status 3 makes later onResume calls skip startRealPlay and makes the play button act as
        // stop.
        mStatus = 3;

        binding.progressbarRealplayLoading.setVisibility(View.GONE);
        binding.textviewCameraPlay.setEnabled(true);
        binding.textviewCameraVideotape.setEnabled(true);
        binding.textviewCameraFull.setEnabled(true);
        binding.textviewCameraMulti.setEnabled(true);
        binding.textviewCameraVoice.setEnabled(true);
        binding.textviewCameraShot.setEnabled(true);

        binding.textviewCameraPlay.setText(R.string.text_stop_camera);
        Drawable top = getResources().getDrawable(R.drawable.ic_stop_camera);
        binding.textviewCameraPlay.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
    }

    private void startRealPlay() {

        // Guard against starting while a start is pending (1) or playing (3); states 0, 2 and 4
        // all go on.
        if (mStatus == 1 || mStatus == 3) {
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(this)) {

            Toast.makeText(this, R.string.text_realplay_play_fail_becauseof_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // The overlay is hidden and the play button disabled until success or failure re-enables
        // it, which blocks a double start.
        binding.imageviewRemoteplaybackLoadingPlayBtn.setVisibility(View.GONE);
        binding.textviewCameraPlay.setEnabled(false);
        mStatus = 1;

        binding.progressbarRealplayLoading.setVisibility(View.VISIBLE);
        // The library is set up again on each start, with P2P off, before the token is set and a
        // player is built.
        initEZOpenSDK("YOUR_EZVIZ_APP_KEY");
        EZOpenSDK.getInstance().setAccessToken(cameraInfo.getAccesstoken());

        // Each start creates a new player and overwrites the field. The previous instance is
        // released first, and onDestroy releases the latest one.
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
        // The player is made from the camera's URL and bound to the handler and holder before
        // startRealPlay; the holder may be null if the surface is not yet created, and
        // surfaceCreated binds it later.
        mEZPlayer = EZOpenSDK.getInstance().createPlayerWithUrl(cameraInfo.getMoniterurl1());


        mEZPlayer.setHandler(mHandler);
        mEZPlayer.setSurfaceHold(mRealPlaySh);
        mEZPlayer.startRealPlay();

    }


    /**
     * 初始化播放器插件OpenSDK
     */
    private void initEZOpenSDK(String appKey) {
        EZOpenSDK.enableP2P(false);
        EZOpenSDK.initLib(getApplication(), appKey);

    }

    /**
     * 判断距给定时间是否已过6天
     */
    public boolean getTimeDifference(long time) {
        // Whole days are found by integer division of the millisecond gap by 86,400,000: a time
        // 6.5 days ago gives 6 and returns true, 5.9 days ago gives 5 and returns false, and a
        // future time gives a negative count and false.
        Date yunDate = new Date(time);
        Date nowDate = new Date(System.currentTimeMillis());//获取当前系统时间
        long diff = nowDate.getTime() - yunDate.getTime();//差值单位为毫秒
        long days = diff / (1000 * 60 * 60 * 24);

        if (days >= 6) {
            return true;
        }
        return false;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Rebinds a player that already exists to the new surface, for example after the view is
        // recreated.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_camera_play:
            case R.id.imageview_remoteplayback_loading_play_btn:
                binding.imageviewRemoteplaybackLoadingPlayBtn.setVisibility(View.GONE);
                // Any state but 2 counts as playing or starting and is stopped; the start state 0
                // and the after-stop state 4 also stop on a tap, and only 2 starts.
                if (mStatus != 2) {
                    stopRealPlay();
                } else {
                    startRealPlay();
                }
                break;

            case R.id.imageview_exit_full_screen:
                portrait();
                break;

            case R.id.textview_camera_full:
                landscape();
                break;

            case R.id.textview_camera_multi:
                // Only one camera is supported here, so the multi-view button just shows a toast.
                Toast.makeText(this, R.string.text_single_camera, Toast.LENGTH_SHORT).show();
                break;
            case R.id.textview_camera_shot:

                checkpicPermission();
                break;
            case R.id.textview_camera_videotape:
                checkVideoPermission();
                break;
            case R.id.textview_camera_voice:
                // Sound is on by default, so the first tap closes it.
                if (isOpenSound) {
                    mEZPlayer.closeSound();
                    binding.textviewCameraVoice.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_close_voice_camera), null, null);
                    isOpenSound = false;
                } else {
                    mEZPlayer.openSound();
                    binding.textviewCameraVoice.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_open_voice_camera), null, null);
                    isOpenSound = true;
                }

                break;
        }
    }


    private void checkpicPermission(){
        // Runs onCapturePicBtnClick now if the permissions are held, otherwise after they are
        // granted.
        RemotePlayActivityPermissionsDispatcher.onCapturePicBtnClickWithPermissionCheck(RemotePlayActivity.this);
    }
    /**
     * 单击抓拍按钮
     */
    public void onCapturePicBtnClick(){
        // Storage checks run before the player check: no usable card, or less than 1024*1024*10 =
        // 10,485,760 bytes free, stops the capture with a toast.
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(RemotePlayActivity.this, R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        if (SDCardUtil.getSDCardRemainSize() < 1024 * 1024 * 10) {
            Utils.showToast(RemotePlayActivity.this, R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        if (mEZPlayer == null) {
            return;
        }

        // Capture, save and media scan run on an IO thread; only the bitmap and toast return to
        // the main thread.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bmp = mEZPlayer.capturePicture();
                Date d = new Date();
                // Path is a folder of year, month and day digits, then a file of hour, minute,
                // second and millisecond digits; a capture at 14:03:07.045 is named 140307045.jpg.
                String strDate = Environment.getExternalStorageDirectory().getPath() + "/dangjian/CapturePicture/" + String.format("%tY", d) + String.format("%tm", d) + String.format("%td", d) + "/" + String.format("%tH", d) + String.format("%tM", d) +
                        String.format("%tS", d) + String.format("%tL", d) + ".jpg";
                com.mx.torvazo.hb.utils.Utils.saveCapturePictrue(strDate, bmp);
                MediaScanner s = new MediaScanner(RemotePlayActivity.this);
                // Scanning the new file makes it show up in the device's media store.
                s.scanFile(strDate, "jpg");
                emitter.onNext(bmp);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The bitmap was already written to disk on the IO thread, so it is
                        // recycled here to free its memory.
                        bitmap.recycle();
                        Toast.makeText(RemotePlayActivity.this, RemotePlayActivity.this.getResources().getString(R.string.text_already_saved_to_volume), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 开启录像计时
     */
    private void startTimeRecord() {
        // A Timer starts with delay 0 and period 1000 ms, so the first tick runs at once and the
        // display reads 00:01 almost straight after the 00:00 set in handleRecordSuccess.
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {

            @Override
            public void run() {
                // The counter changes on the timer thread; the view is only touched when the
                // handler message reaches the main thread.
                mRecordSecond++;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_VIDEO_TAPE_UPDATE);
                }
            }
        };
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);

    }

    /**
     * 停止录像计时
     */
    private void stopTimeRecord() {
        // Queued ticks are removed first so no late update redraws the clock after recording ends.
        mHandler.removeMessages(MSG_VIDEO_TAPE_UPDATE);

        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }

    /**
     * 更新录像带计时
     */
    private void updateRecordTime() {
        // Toggling visibility on each tick makes the time blink once per second.
        if (binding.realplayRecordTv.getVisibility() == View.VISIBLE) {
            binding.realplayRecordTv.setVisibility(View.INVISIBLE);
        } else {
            binding.realplayRecordTv.setVisibility(View.VISIBLE);
        }
        int min, sec;
        // Hours are dropped: 3725 s gives 3725 % 3600 = 125, so 125 / 60 = 2 minutes, and 3725 %
        // 60 = 5 seconds, shown as "02:05".
        min = mRecordSecond % 3600;
        min = min / 60;
        sec = mRecordSecond % 60;
        String time = String.format("%02d:%02d", min, sec);
        binding.realplayRecordTv.setText(time);
    }

    /**
     * 停止录像
     */
    private void stopRealPlayRecord() {

        if (mEZPlayer == null) {
            return;
        }

        // Returning here when not recording lets stopRealPlay, onStop and handleRecordFail all
        // call this without checking first.
        if (!mIsRecording) {
            return;
        }
        stopTimeRecord();
        Toast.makeText(this, getResources().getString(R.string.text_already_saved_to_volume), Toast.LENGTH_SHORT).show();
        mEZPlayer.stopLocalRecord();
        binding.realplayRecordLy.setVisibility(View.GONE);
        binding.textviewCameraVideotape.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_close_videotape_camera), null, null);
        mIsRecording = false;
    }


    private void checkVideoPermission(){
        RemotePlayActivityPermissionsDispatcher.onRecordBtnClickWithPermissionCheck(RemotePlayActivity.this);
    }

    /**
     * 单击开始录像按钮
     */
    public void onRecordBtnClick() {
        // The same button stops a running recording, so one tap starts and the next one stops.
        if (mIsRecording) {
            stopRealPlayRecord();
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(RemotePlayActivity.this, R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        if (SDCardUtil.getSDCardRemainSize() < 1024 * 1024 * 10) {
            Utils.showToast(RemotePlayActivity.this, R.string.remoteplayback_record_fail_for_memory);
            return;
        }

        if (mEZPlayer == null) {
            return;
        }

        Date d = new Date();
        // Uses the same date folder and time file naming as snapshots, under Records with an .mp4
        // ending.
        String strDate = Environment.getExternalStorageDirectory().getPath() + "/dangjian/Records/" + String.format("%tY", d) + String.format("%tm", d) + String.format("%td", d) + "/" + String.format("%tH", d) + String.format("%tM", d) +
                String.format("%tS", d) + String.format("%tL", d) + ".mp4";
        // The boolean from the player decides between the success setup and the failure toast;
        // nothing is recorded on false.
        boolean ret = mEZPlayer.startLocalRecordWithFile(strDate);
        if (ret) {
            handleRecordSuccess(strDate);
        } else {
            handleRecordFail();
        }
    }

    /**
     * 录像失败回调
     */
    private void handleRecordFail() {
        Utils.showToast(RemotePlayActivity.this, R.string.remoteplayback_record_fail);
        if (mIsRecording) {
            stopRealPlayRecord();
        }
    }

    /**
     * 录像成功
     *
     * @param recordFilePath 录像带路径
     */
    private void handleRecordSuccess(String recordFilePath) {
        mIsRecording = true;
        binding.realplayRecordLy.setVisibility(View.VISIBLE);
        binding.realplayRecordTv.setText("00:00");
        // Counter is reset before the timer starts so its first tick counts from 1.
        mRecordSecond = 0;
        startTimeRecord();

        binding.textviewCameraVideotape.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_opne_videotape_camera), null, null);

    }


    /**
     * 横屏
     */
    public void landscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        binding.linearlayoutControlPanel.setVisibility(View.GONE);
        binding.titleLayout.setVisibility(View.GONE);
        // The surface fills the parent while the title and control panel are hidden.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        binding.surfaceviewRealplaySv.setLayoutParams(params);
        binding.imageviewExitFullScreen.setVisibility(View.VISIBLE);
        fullScreen(true);


    }

    /**
     * 竖屏
     */
    public void portrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        binding.titleLayout.setVisibility(View.VISIBLE);
        binding.linearlayoutControlPanel.setVisibility(View.VISIBLE);
        // Restores the fixed 200 dp stream height used in portrait.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(this, 200));
        binding.surfaceviewRealplaySv.setLayoutParams(params);
        binding.imageviewExitFullScreen.setVisibility(View.GONE);
        fullScreen(false);
    }



    @Override
    public void onBackPressed() {
        //如果是横屏转为竖屏，竖屏则关闭activity
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // In landscape, back only returns to portrait and keeps the activity open.
            portrait();
            return;
        }
        // Stream is stopped before finish so recording is closed and the player is halted.
        stopRealPlay();
        finish();
    }

    /**
     * 全屏或还原
     *
     * @param enable 是否全屏
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Adds or clears both the full-screen flag and FLAG_LAYOUT_NO_LIMITS together so the
            // two modes undo each other.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            // Detaches the player from the destroyed surface so it does not draw into it.
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A running or pending stream is stopped and then marked 4, a state startRealPlay does not
        // block, so the next onResume starts playing again.
        if (mStatus != 2) {
            stopRealPlay();
            mStatus = 4;
        }
        // Also ends a recording when the stream was already stopped; when stopRealPlay ran just
        // above, this returns at once.
        stopRealPlayRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }

        // Null until a snapshot has been taken.
        if (disposable != null) {
            disposable.dispose();
        }

        // Clears every pending message, including late timer ticks, so handleMessage never runs
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so a granted request runs the snapshot or recording that asked for
        // it.
        RemotePlayActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
