/*
 * Shows each string in the list as an image URI in a square grid cell, loaded with Universal Image
 * Loader into recycled item views. All cells share one set of display options built in the
 * constructor, and the list must be non-null because the count and items read it directly.
 */
package com.mx.torvazo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mx.torvazo.hb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 我的照片墙的适配器
 * 
 *
 */
public class MyGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	private int itemWidth;
	private boolean flagWidth = false;

	DisplayImageOptions options;
	// 设置图片的适配器
	public MyGridViewAdapter(Context context,
			List<String> list, int gridViewItemWidth) {
		this.mContext = context;
		this.mList = list;
		this.itemWidth = gridViewItemWidth;
		// Built once and shared by every cell: a placeholder image stands in while loading, for an
		// empty URI and on failure, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)  //缩放固定宽高
		.showStubImage(R.drawable.add_format_down) // 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.add_format_down) // image连接地址为空时
				.showImageOnFail(R.drawable.add_format_down) // image加载失败
				.cacheInMemory(true) // 加载图片时会在内存中加载缓存
				.cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
				.build();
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
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView =  View.inflate(mContext, R.layout.friend_gridview_item, null);

			ImageView iView = (ImageView) convertView.findViewById(R.id.iv_friend_pic);
			// The tag keeps the ImageView, so recycled views skip the lookup.
			convertView.setTag(iView);
		}
		
		ImageView iView = (ImageView) convertView.getTag();
		
		// The cast requires the ImageView's parent in the item layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iView.getLayoutParams();
		// Both sides take the same value, so a width of 200 gives a 200 by 200 cell.
		params.height = itemWidth;
		params.width = itemWidth;
		iView.setLayoutParams(params);

		ImageLoader.getInstance().displayImage(mList.get(position), iView,options);	

		
		
        return convertView;
	}
}
