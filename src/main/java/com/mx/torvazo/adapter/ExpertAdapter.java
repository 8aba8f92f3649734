/*
 * Feeds a list with one row per StudyRouster, recycling rows through a ViewHolder kept in each
 * row's tag. A head with a URL is loaded by ImageLoader with rounded corners; a head without one
 * is handed to Utils.setHeadPhoto. setmList only swaps the list and does not call
 * notifyDataSetChanged, so the caller does that.
 */
package com.mx.torvazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表: head, name and research direction of each expert.
 */
public class ExpertAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<StudyRouster> mList = new ArrayList<StudyRouster>();
	private DisplayImageOptions options;

	public ExpertAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Built once and shared by every row. The boy head drawable stands in for an empty URI or
		// a failed load, images are cached in memory and on disk, and corners are rounded with
		// radius 8.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_boy)
				.showImageOnFail(R.drawable.head_boy).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(8)).build();
	}

	public void setmList(List<StudyRouster> list) {
		// A null list becomes an empty one, so getCount and getView never work on null.
		mList = list == null ? new ArrayList<StudyRouster>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a place in the list, not an expert.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list has none to recycle. The holder stored in its tag
		// spares the three findViewById calls on every later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expert_list_item, parent, false);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.research = (TextView) convertView.findViewById(R.id.tv_research);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudyRouster rouster = mList.get(position);
		holder.name.setText(rouster.getNickName());
		holder.research.setText(rouster.getResearch());
		String headUrl = rouster.getHeadUrl();
		if (headUrl != null && headUrl.length() > 0)
			ImageLoader.getInstance().displayImage(headUrl, holder.head, options);
		else
			Utils.setHeadPhoto(mContext, rouster, holder.head);
		return convertView;
	}

	/**
	 * Holds the three child views of one row for as long as that row is recycled.
	 */
	static class ViewHolder {
		ImageView head;
		TextView name;
		TextView research;
	}
}
