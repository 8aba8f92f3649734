/*
 * Full-screen popup for picking classes from a checklist. Tapping a row toggles the isSelected
 * flag of the ClazzModel objects in the caller's list in place, so the caller sees each change
 * directly. Confirm posts updateSelectd.TRUE on the default EventBus and closes. Cancel resets
 * every flag from dataMap, the caller's record of the earlier choice keyed by clazzId, and closes
 * without posting.
 */
package com.mx.torvazo.clazzcircle.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.torvazo.clazzcircle.model.ClazzModel;
import com.mx.torvazo.hb.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClazzPopWindow extends PopupWindow implements View.OnClickListener {
	private Context mActivity;
	private LayoutInflater mInflater;
	private View popupWindowView;
	public ClazzAdapter mAdapter;
	private List<ClazzModel> dataList = new ArrayList<ClazzModel>();
	private Map<String, Boolean> dataMap=new HashMap<String,Boolean>();
    private ListView mListView;
    
    //按钮
	public Button mBtnOk;
	public Button mBtnCancel;
	
	/**
	 * Payload posted on EventBus when the user confirms; only TRUE is posted here.
	 */
	public enum updateSelectd {
		TRUE,
		FALSE;
	}

	public MyClazzPopWindow(Context context,List<ClazzModel> dataList, Map<String, Boolean> dataMap) {
		super(context);
		mActivity = context;
		// The references are kept as given, so flags changed here change the caller's own models.
		this.dataList=dataList;
		this.dataMap=dataMap;
		// Must run after the fields are set, because the adapter reads dataList.
		initPopUpWindow();
	}

	private void initPopUpWindow() {
		mAdapter = new ClazzAdapter();
		mInflater = LayoutInflater.from(mActivity);
		popupWindowView = mInflater.inflate(R.layout.content_select_popwindow,
				null);

		mListView = (ListView) popupWindowView.findViewById(R.id.list_data);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemClicklistener);
		// 按钮
		mBtnOk = (Button) popupWindowView.findViewById(R.id.btn_ok);
		mBtnCancel = (Button) popupWindowView.findViewById(R.id.btn_cancel);
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		this.setContentView(popupWindowView);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 设置弹出窗体大小
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimTop2);

		// Taps on the background reach onClick but match no case, so they do nothing.
		popupWindowView.setOnClickListener(this);
	}

	/**
	 * 监听
	 */
	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Flips the flag and repaints only the tapped row's icon; getView draws the same icon
			// from the flag whenever the row is redrawn later.
			if (dataList.get(arg2).isSelected) {
				dataList.get(arg2).isSelected=false;
				((ImageView) arg1.findViewById(R.id.iv_select_icon))
						.setImageResource(R.drawable.campus_check_normal);
			} else {
				dataList.get(arg2).isSelected=true;
				((ImageView) arg1.findViewById(R.id.iv_select_icon))
						.setImageResource(R.drawable.campus_check_checked);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定按钮，通知选择已更新
		case R.id.btn_ok:
			EventBus.getDefault().post(updateSelectd.TRUE);
			dismiss();
			break;
		// 取消按钮，恢复原来的选择状态
		case R.id.btn_cancel:
			for(int i=0;i<dataList.size();i++){
				// A clazzId that has no entry in dataMap counts as not selected.
				dataList.get(i).isSelected=(dataMap.get(dataList.get(i).clazzId)==null)?false:dataMap.get(dataList.get(i).clazzId);
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads dataList on every call, so it reflects flag changes made by the item listener and by
	 * cancel.
	 */
	public class ClazzAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so the child views are looked up
			// only once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.string_select_item,
						null);
				holder.tvClazzName = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.ivClazzSel = (ImageView) convertView
						.findViewById(R.id.iv_select_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ClazzModel clazzInfo=dataList.get(position);

			holder.tvClazzName.setText(clazzInfo.clazzName);
			if (clazzInfo.isSelected) {
				holder.ivClazzSel
						.setImageResource(R.drawable.campus_check_checked);
			} else {
				holder.ivClazzSel
						.setImageResource(R.drawable.campus_check_normal);
			}
			return convertView;
		}
	}

	private class ViewHolder {
		public TextView tvClazzName;
		public ImageView ivClazzSel;
	}
}
