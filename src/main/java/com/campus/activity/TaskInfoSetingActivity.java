/*
 * Shows a selection list for one task setting and returns the user's choice to the caller. The
 * Intent's "type" picks the content: 0 gives five fixed task types, 3 gives counts one to nine,
 * and 2 gives broadcast areas from Constants.mListHanHuaDatas with multiple choice and a
 * select-all checkbox. Other types choose one row, preselected from the int extra "pos". Rows are
 * TaskSelData objects whose check flags the adapter renders. OK returns the result with the type
 * as result code.
 */
package com.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.adapter.TaskInfoAdapter;
import com.campus.conmon.Constants;
import com.campus.conmon.HanHuaData;
import com.campus.conmon.TaskSelData;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class TaskInfoSetingActivity extends BaseActivity implements OnClickListener{
	
	private ArrayList<TaskSelData> lists=new ArrayList<TaskSelData>();
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * Index of the single checked row for non-area types; item clicks and normalSel keep it in
	 * step with the list.
	 */
	private int mpos;
	private int type;
	private CheckBox checkBox;
	/**
	 * Comma-separated area codes passed in through the "pos" extra when type is 2.
	 */
	private String outputid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.campus_task_info_seting_activity);
		// iniData runs first so the rows exist before the adapter is built in iniUi.
		iniData();
		iniUi();
	}
	
	private void iniUi(){
		try {
    		adapter=new TaskInfoAdapter(this, lists,getIntent().getIntExtra("type", 0));
			listView=(ListView) findViewById(R.id.content_listview);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					// In area mode a tap only ever checks a row; rows are cleared only through the
					// select-all control.
					if (type==2) {
						chagetData(pos, true);
					}else {
						chagetData(mpos, false);
						mpos=pos;
						chagetData(mpos, true);
					}
					adapter.notifyDataSetChanged();
				}
			});
			findViewById(R.id.btn_ok).setOnClickListener(this);
			findViewById(R.id.btn_chenal).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void chagetData(int pos,boolean check){
		try {
			TaskSelData taskSelData=lists.get(pos);
			taskSelData.setCheck(check);
		} catch (Exception e) {}
	}
	
	/**
	 * Each type builds its own rows and title; row index i in area mode corresponds to index i of
	 * Constants.mListHanHuaDatas, which gook relies on.
	 */
	private void iniData(){
		try {
			type=getIntent().getIntExtra("type", 0);
			if (type==0) {
				 addData("通知公告", false);
				 addData("安全教育", false);
				 addData("校园文化", false);
				 addData("作息铃声", false);
				 addData("其他广播", false);
				 setShowName(R.id.taskname_show_txt, "任务类型");
			}
			if (type==3) {
				 for (int i = 1; i <= 9; i++) {
					 String strNum=i+"次";
					 addData(strNum, false);
				}
				 setShowName(R.id.taskname_show_txt, "播报次数");
			}
			if (type==2) {
			  findViewById(R.id.broad_layout).setVisibility(View.VISIBLE);
			  findViewById(R.id.chanel_sel).setOnClickListener(this);
			  findViewById(R.id.broad_layout).setOnClickListener(this);
			  setShowName(R.id.taskname_show_txt, "播报区域");
			  for(int i=0;i<Constants.mListHanHuaDatas.size();i++){
					HanHuaData h=Constants.mListHanHuaDatas.get(i);
					 addData(h.outputname, false);
				 }
				 outputSel();
			}else {
				normalSel();
			}
		
		} catch (Exception e) {
		}
	}
	
    /**
     * Preselects areas whose code appears in outputid; an empty or missing id instead checks the
     * select-all box and checks every row.
     */
    private void outputSel(){
    	try {
    		checkBox=(CheckBox) findViewById(R.id.chanel_sel);
    		outputid=getIntent().getStringExtra("pos");
    		if (null!=outputid&&outputid.length()>0) {
    			for(int j=0;j<Constants.mListHanHuaDatas.size();j++){
					HanHuaData h=Constants.mListHanHuaDatas.get(j);
					TaskSelData taskSelData=lists.get(j);
					if (isCheck(outputid, h.outputcode)) {
						taskSelData.setCheck(true);
					}
				}
			}else {
				checkBox.setChecked(true);
				// Runs during onCreate before the adapter exists, so notifyDataSetChanged throws
				// into broadSel's empty catch after all flags are set; iniUi then draws the list
				// from those flags.
				broadSel();
			}
		} catch (Exception e) {}
    }
	/**
	 * Exact match against each comma-separated token, e.g. "3,12" matches code "12" but not "1".
	 */
	private boolean isCheck(String outputid,String outputcode) {
		try {
			String[] outArray=outputid.split(",");
			for(int i=0;i<outArray.length;i++){
				if (outArray[i].equals(outputcode)) {
					return true;
				}
			}
		} catch (Exception e) {}
		return false;
	}
	
    /**
     * An out-of-range "pos" throws in get and leaves no row checked.
     */
    private void normalSel(){
    	try {
    		mpos=getIntent().getIntExtra("pos", 0);
            lists.get(mpos).setCheck(true);
		} catch (Exception e) {}
    }
	
	private void setShowName(int id,String name) {
		try {
			TextView textView=(TextView) findViewById(id);
			textView.setText(name);
		} catch (Exception e) {}
	}
	private void addData(String name,boolean check){
		try {
			TaskSelData tSelData=new TaskSelData();
			tSelData.setName(name);
			tSelData.setCheck(check);
			lists.add(tSelData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Area mode joins checked codes with commas, e.g. rows 0 and 2 checked give "codeA,codeC". An
	 * empty result blocks closing with a toast unless there are no areas at all, in which case an
	 * empty string is returned.
	 */
	private void gook(){
		Intent intent=new Intent();
		String strOutput="";
		if (type==2) {
			 for(int i=0;i<lists.size();i++){
				 TaskSelData taskSelData=lists.get(i);
				 HanHuaData h= Constants.mListHanHuaDatas.get(i);
				 if (taskSelData.getCheck()) {
					 if (strOutput.length()>0) {
						 strOutput=strOutput+","+h.outputcode;
					}else {
						strOutput=h.outputcode;
					}
				}
			 }
			 if (strOutput.length()<=0&&Constants.mListHanHuaDatas.size()>0) {
				Toast.makeText(this, "请选择播报区域！", Toast.LENGTH_SHORT).show();
				return;
			}
			 intent.putExtra("data", strOutput);
		}else {
			// Non-area types return the chosen row index as an int under the same "data" key.
			intent.putExtra("data", mpos);
		}
		setResult(type, intent);
		finish();
	}
	
	/**
	 * Returns false without calling the superclass, so key presses get no default handling here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * Sets every row to the checkbox's current state; a tap on broad_layout reads the checkbox
	 * without toggling it.
	 */
	private void broadSel() {
		try {
			if (checkBox.isChecked()) {
				for (int i = 0; i < lists.size(); i++) {
					 lists.get(i).setCheck(true);
				}
			}else {
				for (int i = 0; i < lists.size(); i++) {
					 lists.get(i).setCheck(false);
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {}
	}
	
	/**
	 * Checks the select-all box only when every row is checked; an empty list leaves it checked.
	 */
	public void setSelCheck() {
		try {
			CheckBox checkBox=(CheckBox) findViewById(R.id.chanel_sel);
			for (int i = 0; i < lists.size(); i++) {
				 TaskSelData taskSelData=lists.get(i);
				 if (!taskSelData.getCheck()) {
					 checkBox.setChecked(false);
					 return;
				}
			}
			checkBox.setChecked(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			gook();
			break;

		case R.id.btn_chenal:
			finish();
			break;
		case R.id.chanel_sel:case R.id.broad_layout:
			broadSel();
			break;
		default:
			break;
		}
		
	}
}
