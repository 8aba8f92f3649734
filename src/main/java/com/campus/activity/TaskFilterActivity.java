/*
 * Lets the user pick three task-list filters (user scope, time range, task type) and hands the
 * choice back to the caller. On start, iniUi reads each saved value from the private preferences
 * file, checks the matching radio button and records it in radioButtons, so that list holds one
 * checked button per group. Clicks update the in-memory value and swap the highlighted button in
 * that group through stateChange. OK writes all three values back to preferences and returns true;
 * cancel returns false without saving. The caller is expected to re-read the preferences after a
 * true result.
 */
package com.campus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;

import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class TaskFilterActivity extends BaseActivity implements OnClickListener{
	/**
	 * Saved values: 0 or 1 for filterUserType, 0 to 4 for filterTimeType, and -1 or 1 to 5 for
	 * filterTaskType (there is no 0).
	 */
	private int filterUserType;
	private int filterTaskType;
	private int filterTimeType;
	/**
	 * Slot 0 holds the checked user button, slot 1 the time button and slot 2 the task-type
	 * button, in the order iniUi calls the three init methods.
	 */
	private ArrayList<RadioButton> radioButtons=new ArrayList<RadioButton>();
	public final static String FILTER_FILE_NAME="FILTER_FILE_NAME";
	public final static String FILTER_TASK_TIME="filter_task_time";
	public final static String FILTER_TASK_TYPPE="FILTER_TASK_TYPE";
	public final static String FILTER_USER_TYPE="task_type_user_type";
	public final static String FILTER_TASK_TYPE_SET="FILTER_TASK_TYPE_SET";
	/**
	 * Used as the result code for both OK and cancel, so the caller tells them apart by the
	 * FILTER_TASK_TYPE_SET extra.
	 */
	public final static int TASK_FILTER_NUM=0x77;//筛选结果返回码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.campus_task_filter_activity);
		iniUi();
	}
	
	private  void iniUi() {
		try {
			 // The read defaults apply only when nothing is saved yet: all users (0), time option
			 // 2, and all task types (-1).
			 filterUserType=getSectionInt(FILTER_USER_TYPE, 0);
			 // Each group's init must run before the next, because setRadioCheck appends and
			 // stateChange later addresses the groups by these fixed positions.
			 iniUserRadioCheck(filterUserType);
			 filterTimeType=getSectionInt(FILTER_TASK_TIME,2);
			 iniTimeRadioCheck(filterTimeType);
			 filterTaskType=getSectionInt(FILTER_TASK_TYPPE, -1);
			 iniTaskRadioCheck(filterTaskType);
			 
			 iniEvent(R.id.allUser_radioButton);
			 iniEvent(R.id.private_user_radioButton);
			 iniEvent(R.id.tdbs_radioButton);
			 iniEvent(R.id.yesterday_radioButton);
			 iniEvent(R.id.terday_radioButton);
			 iniEvent(R.id.tomorrow_radioButton);
			 iniEvent(R.id.afd_radioButton);
			 
			 iniEvent(R.id.all_type_radioButton);
			 iniEvent(R.id.ring_type_radioButton);
			 iniEvent(R.id.notice_type_radioButton);
			 iniEvent(R.id.safetain_type_radioButton);
			 iniEvent(R.id.sateknowledge_type_radioButton);
			 iniEvent(R.id.other_type_radioButton);
			 iniEvent(R.id.btn_ok);
			 iniEvent(R.id.btn_chenal);
		} catch (Exception e) {}
	}
	/**
	 * A saved value with no matching case checks nothing and adds nothing to radioButtons.
	 */
	private void iniUserRadioCheck(int pos) {
		   try {
			switch (pos) {
			case 0:
				setRadioCheck(R.id.allUser_radioButton);
				break;
            case 1:
            	setRadioCheck(R.id.private_user_radioButton);
            	break;
			default:
				break;
			}
		} catch (Exception e) {}
	}
	private void iniTimeRadioCheck(int pos) {
		try {
			switch (pos) {
			case 0:
				setRadioCheck(R.id.tdbs_radioButton);
				break;
			case 1:
				setRadioCheck(R.id.yesterday_radioButton);
				break;
			case 2:
				setRadioCheck(R.id.terday_radioButton);
				break;
			case 3:
				setRadioCheck(R.id.tomorrow_radioButton);
				break;
			case 4:
				setRadioCheck(R.id.afd_radioButton);
				break;
			default:
				break;
			}
		} catch (Exception e) {}
	}
	/**
	 * Task types skip 0, so -1 maps to the all-types button and 1 to 5 map to the five specific
	 * types.
	 */
	private void iniTaskRadioCheck(int pos) {
		try {
			switch (pos) {
			case -1:
				setRadioCheck(R.id.all_type_radioButton);
				break;
			case 1:
				setRadioCheck(R.id.ring_type_radioButton);
				break;
			case 2:
				setRadioCheck(R.id.notice_type_radioButton);
				break;
			case 3:
				setRadioCheck(R.id.safetain_type_radioButton);
				break;
			case 4:
				setRadioCheck(R.id.sateknowledge_type_radioButton);
				break;
			case 5:
				setRadioCheck(R.id.other_type_radioButton);
				break;
			default:
				break;
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Checks the button, shows it in the selected text colour and appends it as the current entry
	 * for its group.
	 */
	private void setRadioCheck(int id){
	    try {
	    	RadioButton radioButton=(RadioButton) findViewById(id);
	    	radioButton.setChecked(true);
	    	radioButton.setTextColor(getResources().getColor(R.color.white));
	    	radioButtons.add(radioButton);
		} catch (Exception e) {}
	}
	
	/**
	 * Returns the stored int for key, or the given default when the key is absent or the read
	 * throws.
	 */
	private int getSectionInt(String key,int id){
		try {
			SharedPreferences sharedPreferences=getSharedPreferences(FILTER_FILE_NAME, Context.MODE_PRIVATE);
			id=sharedPreferences.getInt(key, id);
		} catch (Exception e) {}
		return id;
	}
	private void iniEvent(int id) {
		try {
			 findViewById(id).setOnClickListener(this);
		} catch (Exception e) {}
	}
	
	/**
	 * commit writes synchronously, so the values are on disk before gobakc finishes the activity.
	 */
	private void saveSec(String key,int id) {
		try {
			  SharedPreferences sharedPreferences=getSharedPreferences(FILTER_FILE_NAME, Context.MODE_PRIVATE);
			  sharedPreferences.edit().putInt(key, id).commit();
		} catch (Exception e) {}
	}
	private void saveKey() {
		try {
			saveSec(FILTER_USER_TYPE, filterUserType);
			saveSec(FILTER_TASK_TIME, filterTimeType);
			saveSec(FILTER_TASK_TYPPE, filterTaskType);
		} catch (Exception e) {}
	}
	
	/**
	 * The caller receives TASK_FILTER_NUM as the result code, with the boolean under
	 * FILTER_TASK_TYPE_SET.
	 */
	private void gobakc(boolean ret) {
		Intent intent=new Intent();
		intent.putExtra(FILTER_TASK_TYPE_SET,ret);
		setResult(TASK_FILTER_NUM,intent);
		finish();
	}
	
	/**
	 * Swaps the highlighted button of one group: pos is the group slot in radioButtons. For
	 * example, with yesterday saved, slot 1 holds that button; tapping tomorrow unchecks
	 * yesterday, recolours it orange, whites tomorrow and stores it in slot 1. Tapping the
	 * already-stored button changes nothing.
	 */
	private void stateChange(int id,int pos) {
		RadioButton radioButton=(RadioButton) findViewById(id);
		RadioButton radioButton2=radioButtons.get(pos);
		if (radioButton!=radioButton2) {
			radioButton2.setChecked(false);
			radioButton2.setTextColor(getResources().getColor(R.color.orangetxt));
			radioButton.setTextColor(getResources().getColor(R.color.white));
			// Remove then add at the same index keeps the other two groups in their slots.
			radioButtons.remove(pos);
			radioButtons.add(pos,radioButton);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.allUser_radioButton:
			filterUserType=0;
			stateChange(R.id.allUser_radioButton,0);
			break;
		case R.id.private_user_radioButton:
			filterUserType=1;
			stateChange(R.id.private_user_radioButton,0);
			break;
		case R.id.tdbs_radioButton:
			filterTimeType=0;
			stateChange(R.id.tdbs_radioButton,1);
			break;
		case R.id.yesterday_radioButton:
			filterTimeType=1;
			stateChange(R.id.yesterday_radioButton,1);
			break;
		case R.id.terday_radioButton:
			filterTimeType=2;
			stateChange(R.id.terday_radioButton,1);
			break;
		case R.id.tomorrow_radioButton:
			filterTimeType=3;
			stateChange(R.id.tomorrow_radioButton,1);
			break;
		case R.id.afd_radioButton:
			filterTimeType=4;
			stateChange(R.id.afd_radioButton,1);
			break;
		case R.id.all_type_radioButton:
			filterTaskType=-1;
			stateChange(R.id.all_type_radioButton,2);
			break;
		case R.id.ring_type_radioButton:
			filterTaskType=1;
			stateChange(R.id.ring_type_radioButton,2);
			break;
		case R.id.notice_type_radioButton:
			filterTaskType=2;
			stateChange(R.id.notice_type_radioButton,2);
			break;
		case R.id.safetain_type_radioButton:
			filterTaskType=3;
			stateChange(R.id.safetain_type_radioButton,2);
			break;
		case R.id.sateknowledge_type_radioButton:
			filterTaskType=4;
			stateChange(R.id.sateknowledge_type_radioButton,2);
			break;
		case R.id.other_type_radioButton:
			filterTaskType=5;
			stateChange(R.id.other_type_radioButton,2);
			break;
		// Only OK persists the selection; cancel leaves the saved preferences untouched.
		case R.id.btn_ok:
			saveKey();
			gobakc(true);
			break;
		case R.id.btn_chenal:
			gobakc(false);
			break;

		default:
			break;
		}
	}
}
