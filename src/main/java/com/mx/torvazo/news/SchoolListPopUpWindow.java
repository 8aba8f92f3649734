/*
 * Shows a full-screen popup listing news categories and highlights the one whose id equals the
 * current school code. Picking a row calls News.initList with that category's id and position,
 * makes it the highlighted code, redraws the list and closes the popup. The list is the caller's
 * own object, so the activity can change it and then call setChangNotify to redraw the rows.
 */
package com.mx.torvazo.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.news.News.NewsCategory;

import java.util.ArrayList;
import java.util.List;

public class SchoolListPopUpWindow extends PopupWindow implements View.OnClickListener {

	private LayoutInflater mInflater;
	View popupWindowView;
	/**
	 * Replaced in the constructor by the caller's list itself, not a copy, so later changes made
	 * by the activity appear only after setChangNotify.
	 */
	private List<NewsCategory> mSchoolList  = new ArrayList<NewsCategory>();
	private MyItemAdapter mItemAdapter;
	private ListView mListViewPubSubItem;
	private News mActivity;
	@SuppressWarnings("unused")
	private String schoolcode;
	
	/**
	 * str becomes the initially highlighted category id; it must be non-null before rows are
	 * drawn, because getView calls equals on it.
	 */
	public SchoolListPopUpWindow(News pActivity,List<NewsCategory> mListStudyRouster,String str) {
		super(pActivity);
		mActivity = pActivity;
		mSchoolList = mListStudyRouster;
		mItemAdapter = new MyItemAdapter(mActivity);
		mInflater = LayoutInflater.from(mActivity);
		popupWindowView = mInflater.inflate(R.layout.news_school_list_popupwindow, null);
		mListViewPubSubItem = (ListView) popupWindowView.findViewById(R.id.sel_on_list);
		mListViewPubSubItem.setAdapter(mItemAdapter);
		mListViewPubSubItem.setOnItemClickListener(itemClicklistener);
		this.schoolcode = str;
		initPopUpWindow();
	}
	
	private void initPopUpWindow() {
		this.setContentView(popupWindowView);
		// A background drawable plus setFocusable(true) lets the full-screen window take key
		// focus, so the back key can close it.
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setAnimationStyle(R.style.AnimTop2);
	}
	
	/**
	 * Call after changing the shared category list or the school code so visible rows are rebound.
	 */
	public void setChangNotify(){
		mItemAdapter.notifyDataSetChanged();
	}

	public void setSchoolCode(String str){
		schoolcode = str;
	}
	

	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	private class MyItemAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public MyItemAdapter(Context pContext) {
			
			mInflater = LayoutInflater.from(pContext);
		}
		
		@Override
		public int getCount() {
			
			return mSchoolList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return mSchoolList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled: a layout is inflated and its holder stored in the tag only
			// when convertView is null, otherwise the tagged holder is reused.
			ViewHolderItem holder  = new ViewHolderItem();
			if( null == convertView ) {
				
				convertView = mInflater.inflate(R.layout.news_school_list_item, null);
				holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
				holder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
				holder.select  = (RelativeLayout) convertView.findViewById(R.id.select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderItem) convertView.getTag();
			}
			NewsCategory sps = mSchoolList.get(position);
			// The row whose id matches schoolcode gets the highlight colour and every other row
			// gets grey, so after a click only the chosen category's colour changes.
			if (schoolcode.equals(sps.id)) {
				holder.class_name.setTextColor(new Color().parseColor("#E6433C"));
			}else {
				holder.class_name.setTextColor(new Color().parseColor("#666666"));
			}
			holder.class_name.setText(sps.name);
			return convertView;
		}
	}
	
	public final class ViewHolderItem {
		public TextView class_name;
		public ImageView select_image;
		public RelativeLayout select;
	}
	
	private AdapterView.OnItemClickListener itemClicklistener  = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			try {
				NewsCategory studyPubSub = mSchoolList.get(position);
				// The activity is told first; if initList throws, the catch skips the highlight
				// update and the popup stays open.
				mActivity.initList(studyPubSub.id,position);
				schoolcode = studyPubSub.id;
				mItemAdapter.notifyDataSetChanged();
				if (isShowing()) {
					dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
