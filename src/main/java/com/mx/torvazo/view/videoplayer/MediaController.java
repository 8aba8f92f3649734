/*
 * Control bar for a video player, built on a FrameLayout that inflates the controller layout and
 * registers itself as listener for its seek bar and five buttons. User input goes outward as calls
 * on a MediaControlImpl supplied through setMediaControl, and the host pushes state back through
 * the public setters: play and buffer progress on a 0–100 scale, play or pause icon, expand or
 * shrink button, and elapsed and total time text. setMediaControl has to run before any click or
 * drag reaches the view, because the handlers call the callback directly.
 */
package com.mx.torvazo.view.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mx.torvazo.hb.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 *
 * 主要定制一个播放器的控制器view，功能有：
 * 		1,视频粗略播放进度的展示
 * 		2,播放暂停状态控制
 * 		3，快退，快进
 * 		4.全屏模式与非全屏模式切换
 *
 */
public class MediaController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener{

	private MediaControlImpl mMediaControl;

	private ImageView mBackImg;//快退
	private ImageView mPlayImg;//播放暂停
	private ImageView mSpeedImg;//快进
	private SeekBar mProgressSeekBar;
	private TextView tv_play_time;//已播放时间
	private TextView tv_total_time;//总时间
	private ImageView mExpandImg;
	private ImageView mShrinkImg;
	private RelativeLayout rl_expand_container;

	/**
	 * The value 10000 is passed unchanged to onSeekBackTurn and onSeekSpeedTurn on each back or
	 * forward click.
	 */
	public static final int perSeekNumb = 10*1000;//快退、快进 10秒

	/**
	 * Callback the hosting player implements; the click and seek-bar handlers below call the first
	 * five methods.
	 */
	public interface MediaControlImpl{
		abstract void onPlayTurn();
		abstract void onSeekBackTurn(long seekTime);
		abstract void onSeekSpeedTurn(long seekTime);
		abstract void onProgressTurn(ProgressState state, int progress);
		abstract void onPageTurn();
		abstract void alwaysShowController();
	}

	/**
	 * START and STOP bracket one drag on the seek bar, and DOING carries each user-driven progress
	 * value in between.
	 */
	public enum ProgressState{
		START,DOING,STOP
	}
	public enum PlayState{
		PLAY,PAUSE
	}
	public enum PageType{
		EXPAND,SHRINK
	}


	public MediaController(Context context) {
		this(context,null);
	}

	public MediaController(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors delegate here, so inflation and listener setup run exactly once
	 * however the view is created.
	 */
	public MediaController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context){
		// Inflating with this as root attaches the layout's children to this FrameLayout, which is
		// what lets the findViewById calls below find them.
		inflate(context, R.layout.video_controller_layout, this);
		mBackImg = (ImageView) findViewById(R.id.iv_media_back);
		mPlayImg = (ImageView) findViewById(R.id.iv_media_play);
		mSpeedImg = (ImageView) findViewById(R.id.iv_media_speed);
		mProgressSeekBar = (SeekBar) findViewById(R.id.media_controller_progress);
		tv_play_time = (TextView)findViewById(R.id.tv_play_time);
		tv_total_time = (TextView)findViewById(R.id.tv_total_time);
		mExpandImg = (ImageView) findViewById(R.id.expand);
		mShrinkImg = (ImageView) findViewById(R.id.shrink);
		rl_expand_container = (RelativeLayout)findViewById(R.id.rl_expand_container);


		initData();
	}


	private void initData(){
		mProgressSeekBar.setOnSeekBarChangeListener(this);

		mBackImg.setOnClickListener(this);
		mPlayImg.setOnClickListener(this);
		mSpeedImg.setOnClickListener(this);
		mShrinkImg.setOnClickListener(this);
		mExpandImg.setOnClickListener(this);
		// Starting state: expand button hidden, shrink button shown, and the play icon, as for a
		// paused player.
		setPageType(PageType.EXPAND);
		setPlayState(PlayState.PAUSE);
	}

	/**
	 * 是否显示底部控制面板
	 * @param isShow
	 */
	public void setExpandShow(boolean isShow){
		if(isShow)
		{
			rl_expand_container.setVisibility(View.VISIBLE);
		}
		else
		{
			rl_expand_container.setVisibility(View.GONE);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// setProgress calls made by setPlayProgress also fire this listener with fromUser false;
		// skipping them keeps pushed progress from coming back as a seek.
		if(fromUser){
			mMediaControl.onProgressTurn(ProgressState.DOING, progress);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// START and STOP carry 0 because the actual position only travels with DOING events.
		mMediaControl.onProgressTurn(ProgressState.START, 0);
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mMediaControl.onProgressTurn(ProgressState.STOP, 0);
	}


	/**
	 * 设置播放进度
	 * @param PlayProgress：0<=PlayProgress<=100
	 *
	 */
	public void setPlayProgress(int PlayProgress){
		// Clamp to 0..100, e.g. 130 becomes 100 and -5 becomes 0.
		if(PlayProgress <0){
			PlayProgress = 0;
		}
		if(PlayProgress > 100){
			PlayProgress = 100;
		}
		mProgressSeekBar.setProgress(PlayProgress);
	}

	/**
	 * @param bufferProgress
	 *            0<=bufferProgress<=100
	 */
	public void setBufferProgress(int bufferProgress) {
		if (bufferProgress < 0) {
			bufferProgress = 0;
		}
		if (bufferProgress > 100) {
			bufferProgress = 100;
		}
		mProgressSeekBar.setSecondaryProgress(bufferProgress);
	}


	/**
	 *  设置播放暂停状态的展示
	 * @param playState
	 */
	public void setPlayState(PlayState playState) {
		// The icon shows the action a tap would take: the pause drawable while PLAY, the play
		// drawable otherwise.
		mPlayImg.setImageResource(playState.equals(PlayState.PLAY) ? R.drawable.video_pause
						: R.drawable.video_play);
	}

	public void setPageType(PageType pageType){
		// Each type hides its own button and shows the other: EXPAND hides mExpandImg and shows
		// mShrinkImg, SHRINK the reverse.
		mExpandImg.setVisibility(pageType.equals(PageType.EXPAND)?View.GONE:View.VISIBLE);
		mShrinkImg.setVisibility(pageType.equals(PageType.SHRINK)?View.GONE:View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
				// Expand and shrink both send onPageTurn, so which way the page changes is left to
				// the callback.
				if(v.getId() == R.id.iv_media_play){
					mMediaControl.onPlayTurn();
				}else if(v.getId() == R.id.iv_media_back){
					mMediaControl.onSeekBackTurn(perSeekNumb);
				}else if(v.getId() == R.id.iv_media_speed){
					mMediaControl.onSeekSpeedTurn(perSeekNumb);
				}else if(v.getId() == R.id.expand){
					mMediaControl.onPageTurn();
				}else if(v.getId() == R.id.shrink){
					mMediaControl.onPageTurn();
				}
	}

	/**
	 * 设置当前播放到的时间
	 * @param nowSecond
	 */
	public void setPlayProgressTxt(long nowSecond)
	{
		tv_play_time.setText(getFormatTime(nowSecond));
	}

	/**
	 * 设置总时间
	 * @param allSecond
	 */
	public void setAllTimeTxt(long allSecond)
	{
		tv_total_time.setText(getFormatTime(allSecond));
	}
	
	/**
	 * 播放完成
	 */
	public void playFinish(long allTime)
	{
		// Clears played and buffered bars, shows 00:00 elapsed and allTime as total, and returns
		// the icon to play.
		mProgressSeekBar.setProgress(0);
		mProgressSeekBar.setSecondaryProgress(0);
		setPlayProgressTxt(0);
		setAllTimeTxt(allTime);
		setPlayState(PlayState.PAUSE);
	}


	@SuppressLint("SimpleDateFormat")
	private String formatPlayTime(long time){
		DateFormat formatter;
	    // 3600*1000 ms is one hour; at or above it hours are shown, e.g. 3725000 gives 01:02:05,
	    // while 65000 gives 01:05. HH wraps at 24 hours.
	    if (time >=3600*1000)
	    {
	        formatter = new SimpleDateFormat("HH:mm:ss");
	    }
	    else
	    {
	        formatter = new SimpleDateFormat("mm:ss");
	    }
	    // 时长按UTC格式化，避免本地时区偏移
	    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	    // Date(time) treats the duration as an instant after the epoch; with the UTC zone set, its
	    // clock fields equal the duration.
	    return formatter.format(new Date(time));
	}

	private String getFormatTime(long timeStr) 
	{
		String secondStr = "00:00";
		// Zero or negative values skip formatting and show 00:00.
		if (timeStr > 0) {
			secondStr = formatPlayTime(timeStr);
		}
		return secondStr;
	}


	/**
	 * Handlers dereference this field without a check, so it must be set before the user can touch
	 * the controls.
	 */
	public void setMediaControl(MediaControlImpl mediaControl){
		mMediaControl = mediaControl;
	}


}
