/*
 * Shows a list of image URLs as square thumbnails in a grid. The side length in pixels is fixed at
 * construction. Each URL gets "_200" appended before it is loaded. The thumbnail's ImageView
 * itself is stored as the cell's tag, in place of a holder class.
 */
package com.mx.torvazo.clazzcircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class ImgShowAdapter extends BaseAdapter {
	private List<String> mList;
	private Context mContext;
	private int itemWidth;
	DisplayImageOptions options;

	/**
	 * The width argument is used directly as the layout width and height in pixels, with no dp
	 * conversion here, so callers pass pixels.
	 */
	public ImgShowAdapter(Context context, List<String> list, int dpWidth){
		mContext = context;
		mList = list;
		this.itemWidth = dpWidth;
		// Power-of-two downsampling and RGB_565 at 2 bytes per pixel, against 4 for ARGB_8888,
		// keep the grid thumbnails small in memory.
		options = new DisplayImageOptions.Builder()
		// 设置图片缩放方式
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		// 在ImageView加载过程中显示图片
		.showImageOnLoading(R.drawable.defult_bg_img)
		// image连接地址为空时
		.showImageForEmptyUri(R.drawable.defult_bg_img)
		// image加载失败
		.showImageOnFail(R.drawable.defult_bg_img)
		// 加入缓存 重要
		.cacheInMemory(true).cacheOnDisc(true)
		// 设置图片的质量
		.bitmapConfig(Bitmap.Config.RGB_565)
		// 构建完成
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
			convertView = View.inflate(mContext,R.layout.friend_gridview_item,null);
			ImageView iView = (ImageView)convertView.findViewById(R.id.iv_friend_pic);
			// The cast requires the ImageView's parent in the layout to be a LinearLayout. The
			// size is set only on inflation, because recycled cells keep it.
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) iView.getLayoutParams();
			lParams.height = itemWidth;
			lParams.width = itemWidth;
			iView.setLayoutParams(lParams);
			convertView.setTag(iView);
		}
		
		ImageView iView = (ImageView) convertView.getTag(); 
		// The suffix is appended to every entry, so "a.jpg" is requested as "a.jpg_200".
		ImageLoader.getInstance().displayImage(mList.get(position)+"_200",iView,options);
			
		return convertView;
	}
}
