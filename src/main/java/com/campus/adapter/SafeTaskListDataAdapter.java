/*
 * Shows SafeTrainTaskStruct rows with a title, a description and a status label whose text and
 * color depend on a flag from "1" to "6". The adapter takes no action of its own on clicks. Clicks
 * on the control image, the status label or the control layout all report the row position through
 * the OnClickImageBtn callback given to the constructor.
 */
package com.campus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.campus.conmon.SafeTrainTaskStruct;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

public class SafeTaskListDataAdapter extends BaseAdapter {

	Context mContext;
	private ArrayList<SafeTrainTaskStruct> lists;
	/**
	 * Receives the adapter position of the clicked row, not the item, so the implementer reads the
	 * item from its own list.
	 */
	public interface OnClickImageBtn
	{
		void onClickMe(int pos);
	}
	private  OnClickImageBtn mInterface;
	public SafeTaskListDataAdapter(Context context,
			ArrayList<SafeTrainTaskStruct> list,OnClickImageBtn iFace) {

		mContext = context;
		lists = list;
		mInterface=iFace;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		if (convertView == null) {

			// The row layout is inflated once and its views are cached in a Holder stored as the
			// view's tag.
			convertView = View.inflate(mContext,
					R.layout.campus_safe_train_list_item, null);

			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.dir_item_txt);
			holder.desText = (TextView) convertView
					.findViewById(R.id.dir_item_time_txt);
			holder.statusTxt=(TextView)convertView
					.findViewById(R.id.safe_task_status);
			
			holder.controlImg = (ImageView) convertView
					.findViewById(R.id.apply_btn);

			holder.linearLayout=(LinearLayout)convertView.findViewById(R.id.safe_train_task_control);
			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();
		}
		SafeTrainTaskStruct resDataStruction = lists.get(position);
		holder.nameTxt.setText(resDataStruction.getYagcTitle());
		holder.desText.setText(resDataStruction.getYagcDesc());
		// Each flag is tested separately and none clears the label. A flag outside "1" to "6"
		// leaves the label unchanged, so a recycled row that last showed red "暂停" for flag "3"
		// keeps it.
		if(resDataStruction.getYagcFlag().equals("1"))
		{
			holder.statusTxt.setText("未启动");
			holder.statusTxt.setTextColor(0xFF666666);
		}

		if(resDataStruction.getYagcFlag().equals("2"))
		{
			holder.statusTxt.setText("已启动");
			holder.statusTxt.setTextColor(0xFF008B0D);
		}
		if(resDataStruction.getYagcFlag().equals("3"))
		{
			holder.statusTxt.setText("暂停");
			holder.statusTxt.setTextColor(0xFFFF0000);
		}
		if(resDataStruction.getYagcFlag().equals("4"))
		{
			holder.statusTxt.setText("结束");
			holder.statusTxt.setTextColor(0xFF666666);
		}
		if(resDataStruction.getYagcFlag().equals("5"))
		{
			holder.statusTxt.setText("错误");
			holder.statusTxt.setTextColor(0xFFFF0000);
		}

		if(resDataStruction.getYagcFlag().equals("6"))
		{
			holder.statusTxt.setText("求救");
			holder.statusTxt.setTextColor(0xFFFF0000);
		}
		// The three views get separate listener instances that share the same position.
		holder.controlImg.setOnClickListener(new OnClickEvent(position));
		holder.statusTxt.setOnClickListener(new OnClickEvent(position));
		holder.linearLayout.setOnClickListener(new OnClickEvent(position));
		return convertView;
	}

	public class Holder {

		TextView nameTxt;
		TextView desText;
		TextView statusTxt;
		ImageView controlImg;
		LinearLayout linearLayout;
	}

	public class OnClickEvent implements View.OnClickListener {

		private int mpos;

		public OnClickEvent(int pos) {

			mpos = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// These three ids match the three views given listeners in getView, so every click
			// reaches the callback.
			case R.id.apply_btn:
			case R.id.safe_task_status:
			case R.id.safe_train_task_control:
				try
				{
					// Without a callback, clicks do nothing.
					if(mInterface!=null)
					{
						mInterface.onClickMe(mpos);
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
		}

	}
}
