/*
 * Lets the user tick contacts from a list and share a resource link with them, then logs the
 * share. The constructor keeps only contacts whose ROLE is "2" as DataItems, and each row's click
 * toggles that item's status between 0 and 1. Send joins the JIDs of the ticked items, rebuilds
 * the link from the book and resource codes in url, and calls sendShareRes; a "ret" of "true"
 * shows success and passes the same ticked JIDs and names to saveResShare. The context must be an
 * Activity, since it is cast to one to reach the window manager and the application.
 */
package com.mx.torvazo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResSharePopUpWindow extends PopupWindow implements View.OnClickListener{

	private MyAdpter mItemAdapter = new MyAdpter();
	/**
	 * Shared selection state: the adapter sets each item's status, and both the send click and the
	 * share result read it.
	 */
	private List<DataItem> dataList = new ArrayList<DataItem>();

	private Context mContext;
	private LayoutInflater mInflater;
	View popupWindowView;

	private String from ="";
	private String title ="";
	private String url = "";
	private String pic = "";
	private String resid = "";
	private String usercode = "";
	private String username = "";
	private ListView mListViewPubSubItem;
	public ResSharePopUpWindow(Context context,List<StudyRouster> list,String from,String title,String url,String pic,String resid,String username) {
		mContext = context;
		this.from = from;
		this.title = title;
		this.url = url;
		this.pic = pic;
		this.resid = resid;
		this.username = username;
		mInflater = LayoutInflater.from(mContext);
		popupWindowView = mInflater.inflate(R.layout.activity_res_share_popuowindow, null);
		mListViewPubSubItem = (ListView)popupWindowView.findViewById(R.id.sel_on_list);

		mListViewPubSubItem.setAdapter(mItemAdapter);
		List<StudyRouster> listPubSubItem = list;
		// The passed list must be non-null and each ROLE must be non-null, since equals is called
		// on it.
		for (int i = 0; i < listPubSubItem.size(); i++) {
			if(listPubSubItem.get(i).getROLE().equals("2")){
				DataItem item = new DataItem();
				item.jid = listPubSubItem.get(i).getJid();
				item.name = listPubSubItem.get(i).getNickName();
				dataList.add(item);
			}
		}

		initPopUpWindow();
	}

	private void initPopUpWindow(){

		popupWindowView.findViewById(R.id.send).setOnClickListener(this);
		popupWindowView.findViewById(R.id.cancle).setOnClickListener(this);

		//对mPopupWindow进行设置
		this.setContentView(popupWindowView);

		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(-1342177280);
		this.setBackgroundDrawable(dw);

		this.setFocusable(true);
		((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		this.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);// 设置弹出窗体的宽
		this.setHeight(RelativeLayout.LayoutParams.FILL_PARENT); // 设置弹出窗体的高
		this.setAnimationStyle(R.style.AnimTop2);// 设置弹出窗体动画效果
		popupWindowView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:{
			String groupid = "";
			// Ticked items are joined with commas in list order: ticked "a" and "c" around an
			// unticked "b" give "a,c".
			for (int i = 0; i < dataList.size(); i++) {
				if(dataList.get(i).status==1){
					if(groupid.length()>0){
						groupid += ","+dataList.get(i).jid;
					}else{
						groupid =dataList.get(i).jid ;
					}
				}
			}
			if(groupid.length()>0){
				String bookcode = "";
				String resCode = "";
				// Cuts each value out of url, from just after its key up to the next "&".
				// "bookCode=" is 9 characters and "rmsCode=" is 8. For
				// "...?bookCode=B1&rmsCode=R2&x=1" this gives "B1" and "R2". A value with no "&"
				// after it runs to the end of url, and a missing key gives "".
				bookcode = queryValue(url, "bookCode=");
				resCode = queryValue(url, "rmsCode=");
				// The shared link keeps only the two extracted codes plus fixed parameters;
				// everything else in url is dropped.
				String sharedUrl = "http://www.resource-portal.example/rms/phoneres/rmsPlay.do?bookCode="+bookcode+"&rmsCode="+resCode+"&web_title=web_title&messagefrom=rms";
				shareRes(groupid,sharedUrl);
				// Dismissing does not clear dataList, so the share callback can still read which
				// items were ticked.
				dismiss();
			}else{
				Toast.makeText(mContext, "请选择发送对象！", Toast.LENGTH_SHORT).show();
			}
		}break;

		case R.id.cancel:
			dismiss();
			break;

		default:
			dismiss();
			break;
		}
	}

	public class DataItem {
		String jid = "";
		int status = 0;
		String name = "";
	}

	private class MyAdpter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// On a recycled row this fresh holder is replaced by the one stored in the row's tag.
			ViewHolderItem holder = new ViewHolderItem();
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.activity_class_item, null);
				holder.class_name = (TextView)convertView.findViewById(R.id.class_name);
				holder.select_image = (ImageView)convertView.findViewById(R.id.select_image);
				holder.select = (RelativeLayout)convertView.findViewById(R.id.select);

				convertView.setBackgroundColor(Color.parseColor("#EFEFEF"));
				convertView.setTag(holder);
			}else{
				holder = (ViewHolderItem)convertView.getTag();
			}
			final DataItem dataItem = dataList.get(position);
			holder.select_image.setVisibility(View.VISIBLE);
			// Each bind draws the icon that matches the item's status.
			holder.select_image.setImageDrawable(mContext.getResources().getDrawable(dataItem.status == 1 ? R.drawable.campus_check_checked : R.drawable.campus_check_normal));
			holder.class_name.setText(dataItem.name);
			final ImageView imageView = holder.select_image;
			// The listener is set again on every bind, so a recycled row toggles the item it
			// currently shows. It updates the icon directly, without refreshing the adapter.
			holder.select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(dataItem.status ==0){
						imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.campus_check_checked));
						dataItem.status = 1;
					}else{
						imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.campus_check_normal));
						dataItem.status = 0;
					}
				}
			});

			return convertView;
		}
	}

	public final class ViewHolderItem {
		public TextView class_name;
		public ImageView select_image;
		public RelativeLayout select;
	}

	/**
	 * Only the first occurrence of the key is used.
	 */
	private static String queryValue(String url, String key){
		int start = url.indexOf(key);
		if(start < 0){
			return "";
		}
		start += key.length();
		int end = url.indexOf("&", start);
		return url.substring(start, end < 0 ? url.length() : end);
	}

	private void shareRes(String groupid,String shareurl){
		((MyApplication)((Activity)mContext).getApplication()).
		getNetInterFace().sendShareRes(from,groupid,title, shareurl,username,pic, new HttpGetNetData.HttpGetInterFace() {

			@Override
			public void onStart() {

			}

			@Override
			public void onResult(String result) {
				try {
					// An empty or null result counts as failure, while a JSON parse error is
					// caught and shows no message at all.
					if (result!=null&&result.length()>0) {
						JSONObject json = new JSONObject(result);
						String ret = PreferencesUtils.isNull(json,"ret");
						if(ret!=null&&ret.equals("true")){
							Toast.makeText(mContext, "推荐成功！", Toast.LENGTH_SHORT).show();
							// The JIDs and names are rebuilt from the current ticks, in the same
							// order as the send click, and passed on to sendResShareHistory.
							String groupid = "";
							String name = "";
							for (int i = 0; i < dataList.size(); i++) {
								if(dataList.get(i).status==1){
									if(name.length()>0){
										name = name+","+dataList.get(i).name;
									}else{
										name = dataList.get(i).name;
									}
									if(groupid.length()>0){
										groupid = groupid+","+dataList.get(i).jid;
									}else{
										groupid = dataList.get(i).jid;
									}
								}
							}
							sendResShareHistory(groupid, name);
						}else{
							Toast.makeText(mContext, "推荐失败！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext, "推荐失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 资源分享记录
	 */
	private void sendResShareHistory(String groupid,String name){
		((MyApplication)((Activity)mContext).getApplication()).
		getNetInterFace().saveResShare(resid, from, username, groupid, name, 
				new HttpGetNetData.HttpGetInterFace() {

			// Both callbacks are empty, so the history save's outcome is neither reported nor
			// retried.
			@Override
			public void onStart() {

			}

			@Override
			public void onResult(String result) {

			}
		});
	}
}
