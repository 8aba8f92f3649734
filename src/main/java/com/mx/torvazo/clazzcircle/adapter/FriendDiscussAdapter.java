/*
 * Binds a list of discussion replies to list rows. Each row is inflated once, and its child views
 * are cached in a ViewHolder stored as the view's tag, so recycled rows skip the view lookups.
 * Only the first row shows the discussion icon and the top padding. Avatars load asynchronously
 * through the shared ImageLoader, using rounded-corner options built once in the constructor.
 */
package com.mx.torvazo.clazzcircle.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.torvazo.clazzcircle.model.FriendDiscussModel;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.ExpressionUtil;
import com.mx.torvazo.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FriendDiscussAdapter extends BaseAdapter {
	private Context mContext;
	/** 列表数据 **/
	private List<FriendDiscussModel> mList = new ArrayList<FriendDiscussModel>();
	/**
	 * 图片加载配置
	 */
	public DisplayImageOptions options;

	public void setList(List<FriendDiscussModel> mList) {
		// Keeps the caller's list by reference with no copy and no refresh, so callers must call
		// notifyDataSetChanged themselves; a null list would make getCount throw.
		this.mList = mList;
	}

	public FriendDiscussAdapter(Context context) {
		mContext = context;
		// Converts 24 dp to pixels for the avatar corner radius; at a density of 2.0 this gives 48
		// px, and the int cast truncates any fraction.
		int iconCorners = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24, context.getResources().getDisplayMetrics());
		options = new DisplayImageOptions.Builder()
				// 设置图片缩放方式
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				// 在ImageView加载过程中显示图片
				.showImageOnLoading(R.drawable.head_boy)
				// image连接地址为空时
				.showImageForEmptyUri(R.drawable.head_boy)
				// image加载失败
				.showImageOnFail(R.drawable.head_boy)
				// 是否设置为圆角，弧度为多少
				.displayer(new RoundedBitmapDisplayer(iconCorners))
				// 加入缓存 重要
				.cacheInMemory(true).cacheOnDisc(true)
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row builds its holder here; a recycled row reads the same holder back from its
		// tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.friend_discuss_list_item,null);
			holder.discussIcon = (ImageView) convertView.findViewById(R.id.iv_discuss_icon);
			holder.user_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headImg = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.reply_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.reply_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_top_padding = (LinearLayout)convertView.findViewById(R.id.iv_top_padding);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FriendDiscussModel friendDiscuss = mList.get(position);
		// Both branches set visibility because a recycled row keeps whatever state its previous
		// position left behind.
		if(position == 0){
			holder.discussIcon.setVisibility(View.VISIBLE);
			holder.iv_top_padding.setVisibility(View.VISIBLE);
		}else{
			holder.discussIcon.setVisibility(View.INVISIBLE);
			holder.iv_top_padding.setVisibility(View.GONE);
		}
		// An empty name falls back to the anonymous label; the name itself must not be null, or
		// length() throws.
		if(friendDiscuss.getUser_name().length() == 0){
			holder.user_name.setText("匿名");
		}else{
			holder.user_name.setText(friendDiscuss.getUser_name());
		}
		ImageLoader.getInstance().displayImage(friendDiscuss.getHead_imgurl(),holder.headImg,options);
		holder.reply_time.setText(Utils.getInterval(friendDiscuss.getReply_time()));
		holder.reply_content.setText(ExpressionUtil.getExpressionString(mContext, friendDiscuss.getReply_content(), 0));

		return convertView;
	}

	/**
	 * Caches the row's child views so getView looks each one up only once per inflated row.
	 */
	private class ViewHolder {
		/**头像**/
		public ImageView headImg;
		/**姓名**/
		public TextView user_name;
		/**回复时间**/
		public TextView reply_time;
		/**回复内容**/
		public TextView reply_content;
		/**评论图标**/
		public ImageView discussIcon;
		public LinearLayout iv_top_padding;
	}
}
