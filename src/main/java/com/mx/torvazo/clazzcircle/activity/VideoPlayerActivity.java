/*
 * Full-screen player for the video whose address arrives in the "videoPath" extra. It shows the
 * video in a square VideoView as wide as the screen, with a standard MediaController. Playback
 * pauses and resumes with the activity and is stopped when the activity is destroyed.
 */
package com.mx.torvazo.clazzcircle.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.campus.activity.BaseActivity;
import com.mx.torvazo.hb.R;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener{

	private VideoView vv_video_player;
	private TextView tv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_player_activity);
		init();
	}
	
	private void init(){
		tv_back=(TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		
		vv_video_player=(VideoView) findViewById(R.id.vv_video_player);
		
		DisplayMetrics outMetrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int wid=outMetrics.widthPixels;
		
		
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)vv_video_player.getLayoutParams();
		params.width=wid;
		// Height is set equal to width, so the view is a screen-wide square whatever the video's
		// proportions.
		params.height=wid;
		vv_video_player.setLayoutParams(params);
		
		//设置视频控制条
		vv_video_player.setMediaController(new MediaController(this));
		
		Bundle bundle=getIntent().getExtras();
		String path="";
		// If the bundle or the key is missing, path keeps its initial value.
		if(bundle!=null){
			if(bundle.getString("videoPath")!=null){
				path=bundle.getString("videoPath");
			}
		}
		//设置视频路径
		Uri uri=Uri.parse(path);
		vv_video_player.setVideoURI(uri);
		
		//开始播放
		vv_video_player.start();
		//获取焦点
		vv_video_player.requestFocus();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	protected void onPause() {
		if(vv_video_player!=null){
			vv_video_player.pause();
		}
		super.onPause();
	}

	@SuppressLint("NewApi") @Override
	protected void onResume() {
		if(vv_video_player!=null){
			// VideoView.resume needs API level 8, hence the NewApi suppression on this method.
			vv_video_player.resume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(vv_video_player!=null){
			vv_video_player.stopPlayback();
			// Cleared after stopPlayback so the activity drops its reference to the stopped
			// player.
			vv_video_player=null;
		}
	}
}
