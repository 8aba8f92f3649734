/*
 * Shows the replies to a question as list rows, reusing each inflated row through a ViewHolder
 * kept in the row's tag. Every bind fills in the name, the avatar, a relative time and the
 * content, then setMsgs2Show uses the reply's resource type to choose between text only, one
 * stretched image or a grid of thumbnails. Tapping any image calls picPriview, which opens
 * ImagePagerActivity with the full URL list and the tapped index. The width given to
 * setListViewWidth is shared state: it sizes the grid cells and caps the single-image size in
 * imageLoadingListener, so it should be set before rows bind.
 */
package com.mx.torvazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.campus.activity.ImagePagerActivity;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.MyQuestionDiscuss;
import com.mx.torvazo.utils.ExpressionUtil;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionDiscussAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until setList is called.
	 */
	private List<MyQuestionDiscuss> mList = new ArrayList<MyQuestionDiscuss>();
	private Context mContext;
	/**GridView 单位长度*/
	private int mGridViewItemWidth = 0;
	/**设置ListView item的宽度*/
	public void setListViewWidth(int width) {
		// Used as the grid cell width and, doubled, as the largest edge allowed for a single
		// image.
		mGridViewItemWidth = width;
	}
	public void setList(List<MyQuestionDiscuss> list) {
		// Keeps the caller's list itself rather than a copy and does not call
		// notifyDataSetChanged, so the caller must do that after replacing the list.
		this.mList = list;
	}
	public MyQuestionDiscussAdapter(Context context) {
		this.mContext = context;
		// These options apply only to the avatar: head_boy is shown while loading, for an empty
		// URI and on failure, and results are cached in memory and on disk.
		options =new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.showStubImage(R.drawable.head_boy)
		.showImageForEmptyUri(R.drawable.head_boy)
		.showImageOnFail(R.drawable.head_boy)
		.cacheInMemory(true) .cacheOnDisc(true)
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	public DisplayImageOptions options;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views looked up once; a recycled row gets them back
		// from its tag, which is why every view below must be set again for each position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.friend_discuss_list_item, null);
			holder.iv_top_padding = (LinearLayout) convertView.findViewById(R.id.iv_top_padding);
			holder.discussIcon = (ImageView) convertView.findViewById(R.id.iv_discuss_icon);
			holder.user_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headImg = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.reply_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.reply_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.ivOneImg = (ImageView)convertView.findViewById(R.id.iv_oneimg);
			holder.gvImgs = (MyGridView)convertView.findViewById(R.id.gv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyQuestionDiscuss friendDiscuss = mList.get(position);

		// Both branches are needed because a recycled row keeps the dot and top padding it had for
		// its earlier position.
		if (position == 0) {// 第一个时显示圆点
			holder.discussIcon.setVisibility(View.VISIBLE);
			holder.iv_top_padding.setVisibility(View.VISIBLE);
		} else {
			holder.discussIcon.setVisibility(View.INVISIBLE);
			holder.iv_top_padding.setVisibility(View.GONE);
		}
		// An empty name shows the anonymous label instead of a blank.
		if (friendDiscuss.getUser_name().length()==0) {
			holder.user_name.setText("匿名");
		}else{
			holder.user_name.setText(friendDiscuss.getUser_name());
		}
		ImageLoader.getInstance().displayImage(friendDiscuss.getHead_imgurl(), holder.headImg,options);
		// The interval is computed from two times carried by the reply itself, not from the device
		// clock.
		holder.reply_time.setText(Utils.getInterval(friendDiscuss.getReply_time_long(), friendDiscuss.getCur_time_long()));
		holder.reply_content.setText(ExpressionUtil.getExpressionString(mContext, friendDiscuss.getReply_content(), 0));
		setMsgs2Show(holder, friendDiscuss);//设置信息
		return convertView;
	}
	/** 设置信息 */
	private void setMsgs2Show(ViewHolder holder, final MyQuestionDiscuss friendDiscuss) {
		// The resource type must be a decimal integer string or parseInt throws; only 1, 2 and 4
		// are handled, and any other value leaves the views as the recycled row had them.
		switch(Integer.parseInt(friendDiscuss.getResourcetype())){
			case 1:// 纯文本
				holder.reply_content.setVisibility(View.VISIBLE);
				holder.gvImgs.setVisibility(View.GONE);
				holder.ivOneImg.setVisibility(View.GONE);
				holder.reply_content.setText(ExpressionUtil.getExpressionString(mContext, friendDiscuss.getReply_content(), 0));
				break;
			case 2:// 纯图片
				holder.reply_content.setVisibility(View.GONE);
				if (holder.gvImgs!=null) {
					// One URL goes to the large single image, two or more go to the grid, and zero
					// hides both.
					if (friendDiscuss.getPicUrlsList().size()==1) {
						holder.ivOneImg.setVisibility(View.VISIBLE);
						holder.ivOneImg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The cast needs the list to be an ArrayList at runtime; index 0
								// opens the pager on the only image.
								picPriview((ArrayList<String>)friendDiscuss.getPicUrlsList(), 0);
							}
						});
						holder.gvImgs.setVisibility(View.GONE);
						// This load uses imageLoadingListener instead of options, so it has no
						// placeholder and the bitmap is downscaled before display.
						ImageLoader.getInstance().displayImage((String)friendDiscuss.getPicUrlsList().get(0), holder.ivOneImg,imageLoadingListener);
					}else if (friendDiscuss.getPicUrlsList().size()>1) {
						holder.ivOneImg.setVisibility(View.GONE);
						holder.gvImgs.setVisibility(View.VISIBLE);
						// A new grid adapter is made on every bind so that a recycled grid shows
						// this reply's URLs and not the previous ones.
						MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(mContext,friendDiscuss.getPicUrlsList(), mGridViewItemWidth);
						holder.gvImgs.setAdapter(gridViewAdapter);
						holder.gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The grid position matches the index in the URL list, so the
								// pager opens on the tapped thumbnail.
								picPriview((ArrayList<String>)friendDiscuss.getPicUrlsList(), position);
							}
						});
						// The grid's layout params are set from 3 and the cell width after its
						// adapter is in place.
						Utils.updateGridViewLayoutParams(holder.gvImgs, 3, mGridViewItemWidth, "2");
					}else{
						holder.ivOneImg.setVisibility(View.GONE);
						holder.gvImgs.setVisibility(View.GONE);
					}
				}
				break;
			case 4:// 图文
				// Same image handling as type 2, but the text stays visible above the images.
				holder.reply_content.setVisibility(View.VISIBLE);
				holder.reply_content.setText(ExpressionUtil.getExpressionString(mContext, friendDiscuss.getReply_content(), 0));
				if (holder.gvImgs!=null) {
					if (friendDiscuss.getPicUrlsList().size()==1) {
						holder.ivOneImg.setVisibility(View.VISIBLE);
						holder.ivOneImg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								picPriview((ArrayList<String>)friendDiscuss.getPicUrlsList(), 0);
							}
						});
						holder.gvImgs.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage((String)friendDiscuss.getPicUrlsList().get(0), holder.ivOneImg,imageLoadingListener);
					}else if (friendDiscuss.getPicUrlsList().size()>1) {
						holder.ivOneImg.setVisibility(View.GONE);
						holder.gvImgs.setVisibility(View.VISIBLE);
						MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(mContext,friendDiscuss.getPicUrlsList(), mGridViewItemWidth);
						holder.gvImgs.setAdapter(gridViewAdapter);
						holder.gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								picPriview((ArrayList<String>)friendDiscuss.getPicUrlsList(), position);
							}
						});
						Utils.updateGridViewLayoutParams(holder.gvImgs, 3, mGridViewItemWidth, "2");
					}else{
						holder.ivOneImg.setVisibility(View.GONE);
						holder.gvImgs.setVisibility(View.GONE);
					}
				}
				break;
		}
	}
	/** 开启图片预览 */
	private void picPriview(ArrayList<String> urlsList, int position){
		// The pager gets the tapped index under "img_position", every URL under "imgs" and a type
		// of 0, and is started from the adapter's context.
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		Bundle b = new Bundle();
		// 查看大图只需要当前点击位置的position和所有源图地址的数据即可
		b.putInt("img_position", position);
		b.putStringArrayList("imgs", urlsList);
		b.putInt("type", 0);
		intent.putExtras(b);
		mContext.startActivity(intent);
	}
	/**
	 * Downscales a single image so that its longer edge is no more than twice the cell width; with
	 * a width of 100, a 400x300 image gives scalePic a factor of 200/400 = 0.5, a 150x300 image
	 * gets 200/300, and a 150x120 image is left as it is.
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			float w = loadedImage.getWidth();
			float h = loadedImage.getHeight();
			// A square image falls into this first branch because w >= h holds.
			if ( w >= h && w >= 2*mGridViewItemWidth)
			{
				loadedImage = Utils.scalePic(loadedImage,(float)2*mGridViewItemWidth/w);
			}else if(w < h&& h >= 2*mGridViewItemWidth){
				loadedImage = Utils.scalePic(loadedImage,(float)2*mGridViewItemWidth/h);
			}
			((ImageView)view).setImageBitmap(loadedImage);
		}
		// Cancel, failure and start do nothing, so in those cases the view keeps whatever it was
		// already showing.
		public void onLoadingCancelled(String imageUri, View view)
		{

		}
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{

		}
		public void onLoadingStarted(String imageUri, View view)
		{

		}
	};
	/**
	 * Caches one row's child views so that getView does not call findViewById on every bind.
	 */
	private class ViewHolder {
		public LinearLayout iv_top_padding;// 第一个item上方的padding
		public ImageView discussIcon;// 回复列表左下角的圆点
		public TextView user_name;// 回复人姓名
		public ImageView headImg;//头像
		public TextView reply_time;// 回复时间
		public TextView reply_content;// 回复内容
		public MyGridView gvImgs;// 回复图片
		public ImageView ivOneImg;// 回复图片
	}
}
