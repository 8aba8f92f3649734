/*
 * Dialog-style screen that, when started with type 1, places a date picker at the bottom of its
 * layout and returns the picked time to the caller. Before building the picker it stores sizes
 * scaled from the screen in preferences "WhellView".
 */
package com.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.mx.torvazo.hb.R;

public class DlgActivity extends BaseActivity implements SelectDate.DateSelect{
	private  int mType;
	private CheckBox mCheckBox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.campus_activity_listview);
		initData();
	}
	
	public void initData() {
		if (mType == 1) {
			try {			
				 DisplayMetrics dm = new DisplayMetrics();
			     getWindowManager().getDefaultDisplay().getMetrics(dm);
	
				 // Sizes are scaled from a 720x1280 reference: a 1080x1920 screen gives w =
				 // 1080*30/720 = 45 and h = 1920*40/1280 = 60.
				 int w = dm.widthPixels*30/720;
				 int h = dm.heightPixels*40/1280;
				
				getSharedPreferences("WhellView", MODE_PRIVATE).edit().putInt("W_K", w).commit();
				getSharedPreferences("WhellView", MODE_PRIVATE).edit().putInt("W_W_K", h).commit();
				
				// The "start" extra is handed to the picker, and this activity is registered to
				// receive onDateFinish.
				SelectDate date = new SelectDate(this,getIntent().getStringExtra("start"));
				RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.root);
				date.setInterface(this);
				LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				param.addRule(RelativeLayout.CENTER_HORIZONTAL);
				relativeLayout.addView(date.getContentView(),param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDateFinish(String time) {
		// A null time finishes without setting a result, so the caller gets the default cancelled
		// code; otherwise result code 1 carries the time in "data".
		if (time != null) {
			Intent intent = new Intent();
			intent.putExtra("data", time);
			setResult(1,intent);
		}
		finish();
	}
	
	
}
