/*
 * Shows a list of class-circle posts (FriendModel) as rows and wires each row's clicks to detail,
 * album, image, video, share and delete screens or actions. getView reuses each row's ViewHolder,
 * fills the common header and counters, then hands off to setMsgs2Show, which picks text, images,
 * video or a shared link by resource type. Praise and delete requests go through ClazzCircle with
 * praiseEvent or delEvent; those callbacks find the post in mList by circle id, update it and the
 * local database, and post EventBus notices. setListViewWidth should run before rows are inflated,
 * since the widths it computes size the video thumbnail and the name field.
 */
package com.mx.torvazo.clazzcircle.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.ImagePagerActivity;
import com.campus.activity.WebviewActivity;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.clazzcircle.activity.ClazzAlbumActivity;
import com.mx.torvazo.clazzcircle.activity.DetailsInfoActivity;
import com.mx.torvazo.clazzcircle.activity.VideoPlayerActivity;
import com.mx.torvazo.clazzcircle.asyctask.ClazzCircle;
import com.mx.torvazo.clazzcircle.asyctask.FriendCircleNotice;
import com.mx.torvazo.clazzcircle.asyctask.OperateEventType;
import com.mx.torvazo.clazzcircle.model.FriendModel;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.DiskCacheUtils;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子的adapter
 */
public class CircleAdapter extends BaseAdapter{
	/**
	 * Backing data for the list; setList swaps in the caller's list and the praise and delete
	 * callbacks edit its entries in place.
	 */
	private List<FriendModel> mList = new ArrayList<FriendModel>();
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Pixel widths derived in setListViewWidth; they stay 0 until it is called.
	 */
	private int mGridViewItemWidth = 0;
	private int nameMaxWidth = 0;
	private int nameMaxWidth4Link = 0;
	public DisplayImageOptions optionsImg;
	public DisplayImageOptions optionShare;
	public DisplayImageOptions options;
	
	public CircleAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		// 24dp turned into pixels for the avatar's rounded-corner radius below.
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, 
				context.getResources().getDisplayMetrics());
	
		// Avatar options: the head_boy image stands in while loading, for an empty URL and on
		// failure, and corners are rounded.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.showImageOnLoading(R.drawable.head_boy)
		.showImageForEmptyUri(R.drawable.head_boy) 
		.showImageOnFail(R.drawable.head_boy) 
		.displayer(new RoundedBitmapDisplayer(dp))
		.cacheInMemory(true)
		.cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
		.build();
		// Options for a shared link's thumbnail, with cir_share_default for an empty URL or a
		// failure.
		optionShare = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.showImageForEmptyUri(R.drawable.cir_share_default) 
		.showImageOnFail(R.drawable.cir_share_default) 		
		.cacheInMemory(true)
		.cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
		.build();
		// Options for post images and video thumbnails; RGB_565 uses two bytes per pixel instead
		// of four.
		optionsImg = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.showImageOnLoading(R.drawable.defult_bg_img)
		.showImageForEmptyUri(R.drawable.defult_bg_img) 
		.showImageOnFail(R.drawable.defult_bg_img) //设置图片加载或解码过程中发生错误显示的图片 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
		.build();
	}
	
	/**
	 * @param listViewWidth: listView中item的宽度, GridViewItem的宽度=(listViewWidth-92dp)/3
	 */
	public void setListViewWidth(int listViewWidth){
		// If dip2px gives 276 for 92dp on a 1080-pixel list, a grid cell is (1080 - 276) / 3 = 268
		// pixels wide.
		mGridViewItemWidth = (listViewWidth - Utils.dip2px(mContext, 92))/3;
		// Name limits: for the same 1080 list with 130dp = 390 and 250dp = 750, ordinary rows
		// allow 690 pixels and share rows 330.
		nameMaxWidth = listViewWidth - Utils.dip2px(mContext, 130);
		nameMaxWidth4Link = listViewWidth - Utils.dip2px(mContext, 250);	//使姓名所占用的宽度小于等于最大允许宽度
	}

	/**
	 * @param list：传入adapter的数据集
	 */
	public void setList(List<FriendModel> list){
		// The list is kept by reference, so later edits by the callbacks change the caller's list
		// too.
		mList = list;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; recycled rows fetch the holder from
		// the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.circle_list_item, null);
			holder = new ViewHolder();
			holder.rl_item_root = (RelativeLayout)convertView.findViewById(R.id.rl_item_root);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headImg = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.ivOneImg = (ImageView) convertView.findViewById(R.id.iv_oneimg);
			holder.gvImgs = (MyGridView) convertView.findViewById(R.id.gv_img);			 
			holder.layoutVideo = (RelativeLayout) convertView.findViewById(R.id.layout_video);			
			holder.videoImg = (ImageView) convertView.findViewById(R.id.iv_video_pic);	
			holder.iv_video_play = (ImageView) convertView.findViewById(R.id.iv_video_play);			
			holder.praiseNum = (TextView) convertView.findViewById(R.id.tv_praise_num);
			holder.discussNum = (TextView) convertView.findViewById(R.id.tv_discuss_num);
			holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.discuss = (Button) convertView.findViewById(R.id.btn_discuss);
			holder.Praise = (Button) convertView.findViewById(R.id.btn_Praise);
			holder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
			//分享
			holder.tv_share_desc = (TextView) convertView.findViewById(R.id.tv_share_desc);
			holder.tv_share_content = (TextView) convertView.findViewById(R.id.tv_share_content);
			holder.iv_share_imgurl = (ImageView) convertView.findViewById(R.id.iv_share_imgurl);
			holder.ll_share_content = (LinearLayout) convertView.findViewById(R.id.ll_share_content);			
			// The video thumbnail is made a square two grid cells wide, e.g. 536 x 536 for a
			// 268-pixel cell; this runs only when a row is inflated, so rows made before
			// setListViewWidth keep a size of 0.
			RelativeLayout.LayoutParams lpVideo = (android.widget.RelativeLayout.LayoutParams) holder.videoImg.getLayoutParams();
			lpVideo.width = mGridViewItemWidth * 2;
			lpVideo.height = mGridViewItemWidth * 2;
			holder.videoImg.setLayoutParams(lpVideo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind so a recycled row acts on the post now shown, not
		// the one it showed before.
		final FriendModel friend = mList.get(position);
		holder.rl_item_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(mContext, DetailsInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("friend", friend);
				bundle.putInt("mGridViewItemWidth", mGridViewItemWidth);
				bundle.putString("from", "FriendCircleActivity");
				if (intent != null) {
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
		
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(mContext, ClazzAlbumActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("friend", friend);
				intent.putExtras(bundle);				
				mContext.startActivity(intent);
			}
		});
		
		//设置昵称
		holder.name.setMaxWidth(nameMaxWidth);
		String userName = friend.getCreateUserName();
		// An empty creator name is shown as 匿名.
		if (userName.length() == 0) {
			holder.name.setText("匿名");
		} else {
			holder.name.setText(userName);
		}
		
		//设置班级信息
		if ("".equals(friend.getClassame()) || friend.getClassame() == null) {
			holder.tv_class.setVisibility(View.GONE);
		} else {
			holder.tv_class.setVisibility(View.VISIBLE);
			holder.tv_class.setText(friend.getClassame());
		}
		
		//设置头像
		ImageLoader.getInstance().displayImage(friend.getHeadphotoUrl(), holder.headImg, options);
		//设置时间
		holder.time.setText(Utils.getInterval(friend.getCreateTime()));
		//设置文字和图片
		setMsgs2Show(holder, friend);
		//设置评论、点赞选项
		holder.discussNum.setText(friend.getReplyCount() + "评论");
		holder.praiseNum.setText(friend.getPariseCount() + "赞");
		
		//判断是否赞过
		final Button btnPraise = (Button)holder.Praise;
		// A recycled row may have had its praise button disabled by an earlier click, so it is
		// made clickable again here.
		btnPraise.setClickable(true);
		// Praise status "1" means this post is already praised; only that value selects the
		// praised background.
		if("1".equals(friend.getPraiseStatus())) { 
			holder.Praise.setBackgroundResource(R.drawable.btn_praise_has);
		} else {
			holder.Praise.setBackgroundResource(R.drawable.btn_praise);
		}
		// A second praise is refused with a toast. Otherwise the button is disabled before the
		// request so repeated taps can't send it again while it is pending, and the result goes to
		// praiseEvent.
		holder.Praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(friend.getPraiseStatus())) {
					Toast.makeText(mContext, "您已赞，不可重复点赞", Toast.LENGTH_SHORT).show();
				} else {
					btnPraise.setClickable(false);
					new ClazzCircle(mContext, praiseEvent).asyExcuePraise(friend.getCircleId());
				}
			}
		});
		
		//判断是否有删除权限
		if ("1".equals(friend.getIsdel())) {
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setClickable(true);
			final TextView delTextView = (TextView)holder.delete;
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delDialog(friend.getCircleId(), delTextView);
				}
			});
		} else {
			holder.delete.setVisibility(View.GONE);
		}
		
		//跳转页面
		holder.discuss.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailsInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("friend", friend);
				bundle.putInt("mGridViewItemWidth", mGridViewItemWidth);
				bundle.putString("replayType", "1");
				bundle.putString("from", "FriendCircleActivity");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});		
		return convertView;
	};
	
	/**
	 * 根据消息类型, 确定显示不同的文字和图片
	 */
	private void setMsgs2Show(ViewHolder holder, final FriendModel friend) {
		// Every optional section is hidden first because rows are recycled; each case then shows
		// only what its type needs, and any other type shows none of them.
		holder.content.setVisibility(View.GONE);
		holder.gvImgs.setVisibility(View.GONE);
		holder.ivOneImg.setVisibility(View.GONE);
		holder.layoutVideo.setVisibility(View.GONE);
		holder.tv_share_desc.setVisibility(View.GONE);
		holder.ll_share_content.setVisibility(View.GONE);
		
		// Types: 1 text, 2 images, 3 video, 4 text with images, 5 text with video, 6 shared link
		// with optional text.
		switch(friend.getResourceType()){
		case 1:
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(friend.getContent());			
			break;
		case 2:
			setImgs2Show(holder, friend);
			break;
		case 3:
			holder.layoutVideo.setVisibility(View.VISIBLE);
			setVideoImg2Show(holder.videoImg, holder.iv_video_play, friend);
			break;
		case 4:
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(friend.getContent());
			setImgs2Show(holder, friend);
			break;
		case 5:
			holder.content.setVisibility(View.VISIBLE);
			holder.layoutVideo.setVisibility(View.VISIBLE);
			holder.content.setText(friend.getContent());
			setVideoImg2Show(holder.videoImg, holder.iv_video_play, friend);
			break;
		case 6:
			// Share rows keep the name narrower, leaving room in the header.
			holder.name.setMaxWidth(nameMaxWidth4Link);
			holder.ll_share_content.setVisibility(View.VISIBLE);
			holder.tv_share_desc.setVisibility(View.VISIBLE);
			// The share text block is shown only when the content is neither empty nor null.
			if (!"".equals(friend.getContent()) && friend.getContent() != null) {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(friend.getContent());	
			}						
			holder.tv_share_content.setText(friend.getShareContent());
			// The default picture is set before loading so a recycled row doesn't briefly show the
			// previous post's share image.
			holder.iv_share_imgurl.setImageResource(R.drawable.cir_share_default);		
			ImageLoader.getInstance().displayImage(friend.getShareImgurl(), holder.iv_share_imgurl, optionShare);
			// Tapping the share card opens the shared URL in WebviewActivity under the title 分享.
			holder.ll_share_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent  = new Intent(mContext, WebviewActivity.class);
					intent.putExtra("title", "分享");
					intent.putExtra("url", friend.getShareContenturl());
					mContext.startActivity(intent);
				}
			});
			break;
		}
	}
	
	private void setImgs2Show(ViewHolder holder, final FriendModel friend) {
		// A single image gets its own view sized from a "WxH" string: "300x200" gives a width of
		// 300 and a height of 200. If the string can't be parsed the exception is dropped and the
		// layout's size stays.
		if(friend.getImgcontentList().size() == 1){
			holder.ivOneImg.setVisibility(View.VISIBLE);
			String imgUrl = friend.getImgSize2First();
			try {
				android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.ivOneImg.getLayoutParams();
				lp.width = Integer.parseInt(imgUrl.split("x")[0]);
				lp.height = Integer.parseInt(imgUrl.split("x")[1]);
				holder.ivOneImg.setLayoutParams(lp);
			} catch (Exception e) {
			}
			holder.ivOneImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					picPriview((ArrayList<String>)friend.getImgcontentList(), 0);
				}
			});
			// The first image URL plus "_700x" is what gets loaded; the preview screen gets the
			// plain URLs.
			ImageLoader.getInstance().displayImage((String)friend.getImgcontentList().get(0) + "_700x", holder.ivOneImg, optionsImg);
		}else if(friend.getImgcontentList().size() > 1){
			holder.gvImgs.setVisibility(View.VISIBLE);
			//根据配置设置列数以及GridView宽度（列数_宽度）
			try {
				String gridViewConfig = friend.getGridImgsBean();
				int ciols = Integer.parseInt(gridViewConfig.split("_")[0]);
				holder.gvImgs.setNumColumns(ciols);	
				android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams)holder.gvImgs.getLayoutParams();
				lp.width = Integer.parseInt(friend.getGridImgsBean().split("_")[1]);
				holder.gvImgs.setLayoutParams(lp);				 
			} catch (Exception e) {
			}			
			// A new ImgShowAdapter is made on each bind with the same cell width used for the
			// video thumbnail.
			ImgShowAdapter imgShowAdapter = new ImgShowAdapter(mContext, friend.getImgcontentList(), mGridViewItemWidth);
			holder.gvImgs.setAdapter(imgShowAdapter);
			
			holder.gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped cell's position opens the preview at that image.
					picPriview((ArrayList<String>)friend.getImgcontentList(), position);
				}
			});
		}
	}
	
	/**
	 * Opens ImagePagerActivity with the URL list, the start index under img_position, and type 0.
	 */
	private void picPriview(ArrayList<String> urlsList, int position) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		Bundle b = new Bundle();
		b.putInt("img_position",position);
		b.putStringArrayList("imgs", urlsList);
		b.putInt("type", 0);
		intent.putExtras(b);
		mContext.startActivity(intent);
	}
	
	/**
	 * 显示视频截图
	 */
	private void setVideoImg2Show(ImageView videoImg, ImageView iv_video_play, final FriendModel friend) {
		// With no thumbnail URL a toast is shown and no image is loaded, but the play button is
		// still wired below.
		if(!TextUtils.isEmpty(friend.getVideoimgurl())){
			ImageLoader.getInstance().displayImage(friend.getVideoimgurl() + "_700x", videoImg, optionsImg);
		}else{
			Toast.makeText(mContext, "网络不给力，视频截图加载失败！", Toast.LENGTH_SHORT).show();
		}
		iv_video_play.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String videoRemoteUrl = friend.getVideocontent();
				// Cache category 2 is asked for a local copy of the video; a non-null path plays
				// at once, otherwise a background download starts and downVideoEvent reports back.
				String videoLocalUrl = DiskCacheUtils.getDiskCacheFilePath(mContext, 2, videoRemoteUrl);
				if(videoLocalUrl != null){
					//缓存文件存在时，直接播放视频
					intent2VideoPlayer(videoLocalUrl);
				}else{
					//缓存文件不存在时，先将视频文件缓存到本地
					DiskCacheUtils.asynCacheFile2Local(mContext, 2, videoRemoteUrl, downVideoEvent);
				}
			}
		});
	}
	
	/**
	 * Download callbacks post FriendCircleNotice states for listeners elsewhere. On success the
	 * result is taken as the remote URL and resolved again to its cached path for the player.
	 */
	protected AsyEvent downVideoEvent = new AsyEvent() {
		
		@Override
		public void onSuccess(Object object) {
			EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.downSuccess));
			String diskCacheFilePath = DiskCacheUtils.getDiskCacheFilePath(mContext, 2, object.toString());
			intent2VideoPlayer(diskCacheFilePath);
		}
		@Override
		public void onStart() {
			EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.downStart));
		}
		@Override
		public void onFailure(Object object) {
			// A failure result of "-1" posts downFailureWithNoNet and stops; any other result
			// posts downFailure and then passes that result's text to the player as the video
			// path.
			if("-1".equals(object.toString())) {
				EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.downFailureWithNoNet));
			} else {
				EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.downFailure));
				intent2VideoPlayer(object.toString());
			}			
		}
	};

	/**
	 * Every playback path, local or from a callback, reaches VideoPlayerActivity through the
	 * videoPath extra.
	 */
	private void intent2VideoPlayer(String videoUrl) {
		Intent intent = new Intent(mContext, VideoPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("videoPath", videoUrl);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * Holds one row's views so findViewById runs only when the row is inflated.
	 */
	private class ViewHolder {
		public TextView name;
		public ImageView headImg;
		public TextView time;
		public TextView content;
		public ImageView ivOneImg;
		public MyGridView gvImgs;
		public RelativeLayout layoutVideo;
		public ImageView videoImg;
		public ImageView iv_video_play;
		public TextView praiseNum;
		public TextView discussNum;
		public TextView delete;
		public Button discuss;
		public Button Praise;
		public TextView tv_class;
		public RelativeLayout rl_item_root;
		public LinearLayout ll_share_content;
		public ImageView iv_share_imgurl;
		public TextView tv_share_content;
		public TextView tv_share_desc;
	}

	/**
	 * Stops a second confirm dialog while one is open; only the dismiss listener clears it.
	 */
	private boolean dialogIsShow = false;
	private void delDialog(final String circleId, final TextView delTextView) {
		// A tap while a dialog is showing does nothing.
		if (!dialogIsShow) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			final AlertDialog dialog = builder.create();
			View view = View.inflate(mContext, R.layout.dialog_confirm_cancel, null);
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Confirm disables the delete label, sends the delete with delEvent as callback, and
			// closes the dialog.
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delTextView.setClickable(false);
					new ClazzCircle(mContext, delEvent).asyExcueDel(circleId);
					dialog.dismiss();
				}
			});
			// The listener fires on every dismissal (either button or a cancel), so the flag is
			// reset whichever way the dialog closes.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogIsShow = false;
				}
			});
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
			// The flag is set after show(), so a dialog that fails to show never blocks later
			// ones.
			dialogIsShow = true;
		}
	}

	/**
	 * Delete callbacks: a failure posts a circle_list_del event with mFlagSuccess false and the
	 * failure text.
	 */
	private AsyEvent delEvent = new AsyEvent() {
		public void onStart() {
		}
		public void onFailure(Object obj) {
			OperateEventType event = new OperateEventType(OperateEventType.OperateType.circle_list_del);
			event.mFailureMsg = obj.toString();
			event.mFlagSuccess = false;
			EventBus.getDefault().post(event);
		}
		public void onSuccess(Object object) {
			// The result is read as the circle id and searched for in mList; if the post is gone,
			// for example after setList replaced the list, nothing happens.
			String circle_id = object.toString();
			int delPosition = -1;
			for(int i=0; i<mList.size(); i++) {
				if(circle_id.equals(mList.get(i).getCircleId())){
					delPosition = i;
					break;
				}
			}
			if (delPosition < 0) {
				return;
			}
			// The local database row is deleted while the model is still at delPosition; the event
			// is posted next, and only then is the entry dropped from mList.
			DBManager.Instance(mContext).getFriendCircleTable().deleteOneFriendMsg(mList.get(delPosition));
			EventBus.getDefault().post(new OperateEventType(OperateEventType.OperateType.circle_list_del));
			mList.remove(delPosition);
		}
	};

	/**
	 * Praise callbacks: a failure posts a circle_list_praise event with mFlagSuccess false and the
	 * failure text.
	 */
	private AsyEvent praiseEvent = new AsyEvent() {
		public void onStart() {
		}
		public void onFailure(Object obj) {
			String tmp = obj.toString();
			OperateEventType event = new OperateEventType(OperateEventType.OperateType.circle_list_praise);
			event.mFailureMsg = tmp;
			event.mFlagSuccess = false;
			EventBus.getDefault().post(event);
		}
		public void onSuccess(Object object) {
			// As with delete, the result is read as the circle id and looked up linearly; if no
			// post matches, nothing happens.
			String circle_id = object.toString();
			int praisePosition = -1;
			for(int i=0; i<mList.size(); i++){
				if(circle_id.equals(mList.get(i).getCircleId())) {
					praisePosition = i;
					break;
				}
			}
			if (praisePosition < 0) {
				return;
			}
			// The count goes up by one on the cached model, e.g. 4 becomes 5, and the status
			// becomes "1" so the next bind shows the praised style and blocks a repeat.
			int praiseCount = mList.get(praisePosition).getPariseCount();
			praiseCount = praiseCount + 1;
			mList.get(praisePosition).setPariseCount(praiseCount);
			mList.get(praisePosition).setPraiseStatus("1");
			//更新点赞状态和点赞数到本地数据
			String preName = PreferencesUtils.getSharePreStr(mContext, "account_username");
			DBManager.Instance(mContext).getFriendCircleTable().updateFriendMsg(mList.get(praisePosition), preName);			
			//通知界面更新
			EventBus.getDefault().post(new OperateEventType(praiseCount, OperateEventType.OperateType.circle_list_praise));
		}
	};
}
