/*
 * Renders a timeline of posts, one row per post. A row can show a date header, a share card that
 * opens a web page, up to four image thumbnails sized by the image count, a video cover, and the
 * text content. The date header is hidden when the post falls on the same day as the row above.
 * Child views are cached in a ViewHolder on the row's tag. Because rows are recycled, every branch
 * in getView sets visibility, sizes and images explicitly. The three image option sets differ only
 * in their placeholder drawable: one for thumbnails, one for video covers, one for share images.
 */
package com.mx.torvazo.clazzcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.campus.activity.WebviewActivity;
import com.mx.torvazo.clazzcircle.model.FriendModel;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumAdapter extends BaseAdapter{

	/**列表数据**/
	private List<FriendModel> mList = new ArrayList<FriendModel>();
	/**上下文**/
	private Context mContext;
	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater mInflater;
	/**图片加载配置**/
	public DisplayImageOptions optionsOne;
	/**
	 * Options for the video cover image.
	 */
	public DisplayImageOptions optionsVideo;
	/**
	 * Options for the share card image.
	 */
	public DisplayImageOptions optionShare;
	/**九宫格图片最大宽度**/
	private int imgMaxWidth;
	/**九宫格图片最小宽度**/
	private int imgMinWidth;
	
	/**
	 * Swaps in the caller's list by reference with no refresh; notifyDataSetChanged must follow
	 * for the view to update.
	 */
	public void setList(List<FriendModel> mList) {
		this.mList = mList;
	}
	
	/**
	 * Returns the live backing list, not a copy, so changes to it show on the next refresh.
	 */
	public List<FriendModel> getList() {
		return mList;
	}
 
	public MyAlbumAdapter(Context context) {
		// The tall-or-single image side and the small-cell side, in pixels, computed once from 86
		// dp and 42 dp.
		this.imgMaxWidth = Utils.dip2px(context, 86);
		this.imgMinWidth = Utils.dip2px(context, 42);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		
		
		optionsOne = new DisplayImageOptions.Builder()
		// 设置图片缩放方式
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		// 在ImageView加载过程中显示图片
		.showStubImage(R.drawable.add_format_down)
		// image连接地址为空时
		.showImageForEmptyUri(R.drawable.add_format_down)
		// image加载失败
		.showImageOnFail(R.drawable.add_format_down)
		// 加入缓存 重要
		.cacheInMemory(true).cacheOnDisc(true)
		// 构建完成
		.build();
		
		optionsVideo = new DisplayImageOptions.Builder()
		// 设置图片缩放方式
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		// 在ImageView加载过程中显示图片
		.showStubImage(R.drawable.cir_cover1)
		// image连接地址为空时
		.showImageForEmptyUri(R.drawable.cir_cover1)
		// image加载失败
		.showImageOnFail(R.drawable.cir_cover1)
		// 加入缓存 重要
		.cacheInMemory(true).cacheOnDisc(true)
		// 构建完成
		.build();
		
		optionShare = new DisplayImageOptions.Builder()
		// 设置图片缩放方式
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		// 在ImageView加载过程中显示图片
		.showStubImage(R.drawable.cir_share_default)
		// image连接地址为空时
		.showImageForEmptyUri(R.drawable.cir_share_default)
		// image加载失败
		.showImageOnFail(R.drawable.cir_share_default)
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			// Inflated with a null parent, so the item's root layout parameters from XML are not
			// applied to the row.
			convertView = mInflater.inflate(R.layout.clazzcircle_album_item, null);
			holder = new ViewHolder();
			holder.tv_paddingtop = (TextView)convertView.findViewById(R.id.tv_paddingtop);
			holder.rl_date_container = (RelativeLayout)convertView.findViewById(R.id.rl_date_container);
			holder.mDay = (TextView)convertView.findViewById(R.id.tv_day);
			holder.mMonth = (TextView)convertView.findViewById(R.id.tv_month);
			holder.mYear = (TextView)convertView.findViewById(R.id.tv_year);
			holder.ll_pics_container = (LinearLayout)convertView.findViewById(R.id.ll_pics_container);
			holder.ll_secondcol_pics = (LinearLayout)convertView.findViewById(R.id.ll_secondcol_pics);
			holder.firstImg = (ImageView)convertView.findViewById(R.id.iv_first_pic);
			holder.secondImg = (ImageView)convertView.findViewById(R.id.iv_second_pic);
			holder.thirdImg = (ImageView)convertView.findViewById(R.id.iv_third_pic);
            holder.forthImg = (ImageView)convertView.findViewById(R.id.iv_forth_pic);
            holder.layoutVideo = (RelativeLayout)convertView.findViewById(R.id.layout_video);
            holder.videoImg = (ImageView)convertView.findViewById(R.id.iv_video_pic);
            holder.content = (TextView)convertView.findViewById(R.id.tv_content);
            holder.picsNum = (TextView)convertView.findViewById(R.id.tv_pic_num);
            holder.ll_content_container = (LinearLayout)convertView.findViewById(R.id.ll_content_container);
			
            holder.tv_share_content = (TextView)convertView.findViewById(R.id.tv_share_content);
            holder.iv_share_imgurl = (ImageView)convertView.findViewById(R.id.iv_share_imgurl);
            holder.ll_share_content = (LinearLayout)convertView.findViewById(R.id.ll_share_content);
            
            convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Declared final so the share click listener below can capture this row's post.
		final FriendModel friend = mList.get(position);
		//判断是否需要提示时间
		if(position > 0){
			//和上一条比较,在同一天就不需要显示日期
			String curMonth = mList.get(position - 1).getCreateTime();
			// Compares this post's creation time with the previous row's. When both are on the
			// same day, the date box is made INVISIBLE, so it still reserves its width and the
			// content column stays aligned, and the top spacer is removed.
			if(Utils.compare2Day(curMonth,friend.getCreateTime())){
				holder.rl_date_container.setVisibility(View.INVISIBLE);
				holder.tv_paddingtop.setVisibility(View.GONE);
			}else{
				holder.rl_date_container.setVisibility(View.VISIBLE);
				holder.tv_paddingtop.setVisibility(View.VISIBLE);
			}
		}else{
			//第一条需要显示时间
			holder.tv_paddingtop.setVisibility(View.VISIBLE);
			holder.rl_date_container.setVisibility(View.VISIBLE);
		}
		
		//日期
		String dateStr = Utils.getFormatDate(friend.getCreateTime());
		// The year is hidden by default and shown only for dates outside the current year.
		holder.mYear.setVisibility(View.GONE);
		// The formatted date is either a 2-character day or YYYY-MM-DD; any other length under 10
		// makes the substrings below throw.
		if(dateStr.length() == 2){
			//日期格式:DD
			holder.mMonth.setVisibility(View.GONE);
			holder.mDay.setText(dateStr);
			holder.mDay.setTextSize(30);
		}else{
			holder.mMonth.setVisibility(View.VISIBLE);
			//日期格式为YYYY-MM-DD
	        String year = dateStr.substring(0,4);
	        // For a value shaped YYYY-MM-DD, characters 5–6 are the month and 8–9 the day.
	        String month = dateStr.substring(5, 7);
	        String day = dateStr.substring(8, 10);
	        //日期
			holder.mDay.setText(day);
			holder.mDay.setTextSize(30);
			//月份汉字
	        String mText = Utils.formatMonth(month);
	        holder.mMonth.setText(mText);
	        //判断是否是今年
	        if(!Utils.compare2CurrentYear(year)){
	        	holder.mYear.setVisibility(View.VISIBLE);
	        	holder.mYear.setText(year + "年");
	        }
		}
		
		// Rows with resource type 6 show the share card. The listener is reattached on every bind,
		// so a recycled row opens the current post's link, not the old one.
		if(friend.getResourceType() ==  6){
			holder.ll_share_content.setVisibility(View.VISIBLE);
			holder.tv_share_content.setText(friend.getShareContent());
			ImageLoader.getInstance().displayImage(friend.getShareImgurl(),holder.iv_share_imgurl,optionShare);
			holder.ll_share_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Starting an activity needs mContext to be an Activity; other contexts
					// require FLAG_ACTIVITY_NEW_TASK.
					Intent intent = new Intent(mContext, WebviewActivity.class);
					intent.putExtra("title", "分享");
					intent.putExtra("url", friend.getShareContenturl());
					mContext.startActivity(intent);
				}
			});
		}else{
			holder.ll_share_content.setVisibility(View.GONE);
		}
		
		//相册
		if(friend.getImgcontentList() == null || friend.getImgcontentList().size() == 0){
			// A null or empty image list hides both the thumbnail block and the count label.
			holder.ll_pics_container.setVisibility(View.GONE);
			holder.picsNum.setVisibility(View.GONE);
		}else{
			holder.ll_pics_container.setVisibility(View.VISIBLE);
			// A single image fills the first cell as a square at the large size, and the second
			// column is hidden.
			if(friend.getImgcontentList().size() == 1){
				holder.picsNum.setVisibility(View.GONE);
				holder.secondImg.setVisibility(View.GONE);
				holder.ll_secondcol_pics.setVisibility(View.GONE);
				// Sizes are reset on every bind, because a recycled row keeps the cell sizes from
				// whatever image count it showed before.
				setImgWidthHeight(holder.firstImg, imgMaxWidth, imgMaxWidth);
				ImageLoader.getInstance().displayImage(friend.getImgcontentList().get(0),holder.firstImg,optionsOne);
			}else if(friend.getImgcontentList().size() == 2){
				// Two images: the first and third cells become narrow, tall cells (small width,
				// large height), and the second and fourth cells are hidden.
				holder.picsNum.setVisibility(View.VISIBLE);
				holder.picsNum.setText("共2张");
				
				holder.secondImg.setVisibility(View.GONE);
				holder.ll_secondcol_pics.setVisibility(View.VISIBLE);
				holder.forthImg.setVisibility(View.GONE);
				setImgWidthHeight(holder.firstImg, imgMinWidth, imgMaxWidth);
				setImgWidthHeight(holder.thirdImg, imgMinWidth, imgMaxWidth);
				ImageLoader.getInstance().displayImage(friend.getImgcontentList().get(0),holder.firstImg,optionsOne);
				ImageLoader.getInstance().displayImage(friend.getImgcontentList().get(1),holder.thirdImg,optionsOne);
			}else if(friend.getImgcontentList().size() == 3){
				// Three images: the first cell is tall, and the third and fourth cells are small
				// squares.
				holder.picsNum.setVisibility(View.VISIBLE);
				holder.picsNum.setText("共3张");
				holder.secondImg.setVisibility(View.GONE);
				holder.ll_secondcol_pics.setVisibility(View.VISIBLE);
				holder.forthImg.setVisibility(View.VISIBLE);
				setImgWidthHeight(holder.firstImg, imgMinWidth, imgMaxWidth);
				setImgWidthHeight(holder.thirdImg, imgMinWidth, imgMinWidth);
				setImgWidthHeight(holder.forthImg, imgMinWidth, imgMinWidth);
				ImageLoader.getInstance().displayImage(friend.getImgcontentList().get(0),holder.firstImg,optionsOne);
				ImageLoader.getInstance().displayImage(friend.getImgcontentList().get(1),holder.thirdImg,optionsOne);
				ImageLoader.getInstance().displayImage(friend.getImgcontentList().get(2),holder.forthImg,optionsOne);
			}else if(friend.getImgcontentList().size() >= 4){
				// Four or more images: all four cells are small squares showing only the first
				// four images, while the label counts them all; nine images show "共9张".
				holder.picsNum.setVisibility(View.VISIBLE);
				holder.picsNum.setText("共"+friend.getImgcontentList().size()+"张");
				holder.secondImg.setVisibility(View.VISIBLE);
				holder.ll_secondcol_pics.setVisibility(View.VISIBLE);
				holder.forthImg.setVisibility(View.VISIBLE);
				setImgWidthHeight(holder.firstImg, imgMinWidth, imgMinWidth);
				setImgWidthHeight(holder.secondImg, imgMinWidth, imgMinWidth);
				setImgWidthHeight(holder.thirdImg, imgMinWidth, imgMinWidth);
				setImgWidthHeight(holder.forthImg, imgMinWidth, imgMinWidth);
				ImageLoader.getInstance().displayImage(friend.getImgcontentList().get(0),holder.firstImg,optionsOne);
				ImageLoader.getInstance().displayImage(friend.getImgcontentList().get(1),holder.secondImg,optionsOne);
				ImageLoader.getInstance().displayImage(friend.getImgcontentList().get(2),holder.thirdImg,optionsOne);
				ImageLoader.getInstance().displayImage(friend.getImgcontentList().get(3),holder.forthImg,optionsOne);
			}
		}
		//视频
		if(friend.getVideocontent() == null || "".equals(friend.getVideocontent())){
			// The video block shows whenever the video content is non-empty, but its cover is
			// loaded from the separate video image URL.
			holder.layoutVideo.setVisibility(View.GONE);
		}else{
			holder.layoutVideo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(friend.getVideoimgurl(),holder.videoImg,optionsVideo);
		}
		//描述内容
		holder.content.setText(friend.getContent());
		// Resource types 1 and 6 get the light gray content background; every other type gets a
		// transparent background, since color 0 has zero alpha.
		if(friend.getResourceType() != 1 && friend.getResourceType() != 6){
			holder.ll_content_container.setBackgroundColor(0);
		}else{
			holder.ll_content_container.setBackgroundResource(R.color.lightgary);
		}
		return convertView;
	}
	
	/**
	 * 设置控件大小
	 * @param view  控件
	 * @param imgWidth 宽度
	 * @param imgHeight 高度
	 */
	private void setImgWidthHeight(View view,int imgWidth,int imgHeight){
		
			// Requires the view's current layout parameters to be LinearLayout.LayoutParams, or
			// the cast throws.
			LinearLayout.LayoutParams layout_param = (LinearLayout.LayoutParams) view.getLayoutParams();
			layout_param.height = imgHeight;
			layout_param.width = imgWidth;
			view.setLayoutParams(layout_param);
	}

	/**
	 * Holds one row's child views, looked up once when the row is inflated and reused on every
	 * later bind.
	 */
	private class ViewHolder {
		/**日期列表**/
		public RelativeLayout rl_date_container;
		/**顶部占位**/
		public TextView tv_paddingtop;
		/**日期**/
		public TextView mDay;
		/**月份**/
		public TextView mMonth;
		/**年份**/
		public TextView mYear;
		/**多张时九宫格**/
		public MyGridView gvImgs;
		/**九宫格容器**/
		public LinearLayout ll_pics_container;
		/**第二列的图片的容器**/
		public LinearLayout ll_secondcol_pics;
		/**图片1**/
		public ImageView firstImg;
		/**
		 * The second, third and fourth thumbnail cells; which ones show, and at what size, depends
		 * on the image count.
		 */
		public ImageView secondImg;
		public ImageView thirdImg;
		public ImageView forthImg;
		/**图片数量**/
		public TextView picsNum;
		/**视频**/
		public ImageView videoImg;
		/**视频容器**/
		public RelativeLayout layoutVideo;
		/**内容**/
		public TextView content;
		/**内容容器**/
		public LinearLayout ll_content_container;
		/**
		 * The share card container, its text and its image; they are used only for resource type 6
		 * rows.
		 */
		public LinearLayout ll_share_content;
		public TextView tv_share_content;
		public ImageView iv_share_imgurl;
	}
}
