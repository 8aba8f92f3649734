/*
 * Shows sound and shake on/off switches backed by a StudySetting loaded from the local settings
 * table. The stored flags are copied into fields and drawn as icons; each tap flips one flag,
 * redraws its icon and writes the whole setting back through updateNotice.
 */
package com.mx.torvazo.hb.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.campus.activity.BaseActivity;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudySetting;

public class NoticeActivity extends BaseActivity implements OnClickListener {

	StudySetting mSetting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice);
		
		// The stored flags replace the field defaults of 1 before any icon is drawn.
		mSetting = DBManager.Instance(this).getMySettingDb().queryIsLocalDb();
		if_voice = mSetting.getVoice();
		if_shake  = mSetting.getShake();
		
		Log.i(String.valueOf(if_voice), String.valueOf(if_shake));
		initWidget();
		
	}
	
	
	private RelativeLayout voice;
	private RelativeLayout shake;
	private ImageView voice_Image;
	private ImageView shake_Image;
	private void initWidget() {
		voice = (RelativeLayout)findViewById(R.id.voice);
		shake = (RelativeLayout) findViewById(R.id.shake);
		voice_Image = (ImageView)findViewById(R.id.voice_image);
		shake_Image = (ImageView)findViewById(R.id.shake_image);
		
		// initData needs the image views, so it runs only after they are found.
		initData();
		voice.setOnClickListener(this);
		shake.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	
	private  int if_voice = 1;
	private  int if_shake = 1;
	private void initData() {
		Log.i("voice--------", String.valueOf(if_voice));
		// Only 0 counts as off; any other stored value shows the open icon.
		if(if_voice == 0){
			voice_Image.setImageResource(R.drawable.campus_closeed_sel);
		}else {
			voice_Image.setImageResource(R.drawable.campus_open_sel);
		}
		
		Log.i("shake--------",String.valueOf(if_shake));
		if(if_shake ==  0){
			shake_Image.setImageResource(R.drawable.campus_closeed_sel);
		}else {
			shake_Image.setImageResource(R.drawable.campus_open_sel);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voice:
			// Reads the flag from mSetting rather than if_voice, because updateNotice changes
			// mSetting only; e.g. stored 0 shows open and saves 1, and the next tap reads 1, shows
			// closed and saves 0.
			if_voice = mSetting.getVoice();
			if(if_voice ==  0){
				voice_Image.setImageResource(R.drawable.campus_open_sel);
				updateNotice(0, 1);
			}else {
				voice_Image.setImageResource(R.drawable.campus_closeed_sel);
				updateNotice(0, 0);
			}
			break;
		case R.id.shake:
			if_shake = mSetting.getShake();
			if(if_shake ==  0){
				shake_Image.setImageResource(R.drawable.campus_open_sel);
				updateNotice(1, 1);
			}else {
				shake_Image.setImageResource(R.drawable.campus_closeed_sel);
				updateNotice(1, 0);
			}
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * notice_type 0 sets voice and any other value sets shake; the full setting is written, so
	 * both flags persist together.
	 */
	public void updateNotice(int notice_type, int notice) {
		if(notice_type == 0){
			mSetting.setVoice(notice);
		}else {
			mSetting.setShake(notice);
		}
		
		DBManager.Instance(this).getMySettingDb().updateMySetting(mSetting);
	}
}
