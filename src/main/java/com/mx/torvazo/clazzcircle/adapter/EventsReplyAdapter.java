/*
 * Binds reply items to rows that show the author, avatar, relative time, text, a single image, an
 * image grid or a video thumbnail, plus praise, comment and delete controls. setListViewWidth must
 * run before rows are first inflated, because the grid cell width and name width it computes are
 * read only when a row is created. Clicks open the detail, image pager or video player screens.
 * Praise and delete start an EventsAsyc request whose callbacks edit the shared list and post an
 * OperateEventType on EventBus, while video download states are posted as FriendCircleNotice. The
 * adapter never calls notifyDataSetChanged itself, so rows reflect list changes only when getView
 * runs again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.ImagePagerActivity;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.clazzcircle.activity.DetailsInfoActivity;
import com.mx.torvazo.clazzcircle.activity.VideoPlayerActivity;
import com.mx.torvazo.clazzcircle.asyctask.EventsAsyc;
import com.mx.torvazo.clazzcircle.asyctask.FriendCircleNotice;
import com.mx.torvazo.clazzcircle.asyctask.OperateEventType;
import com.mx.torvazo.clazzcircle.model.EventsReplyModel;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.DiskCacheUtils;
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
 * 类介绍：班级圈作业评论列表适配器
 */
@SuppressLint("NewApi")
public class EventsReplyAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * After setList this is the caller's list itself; the praise and delete callbacks change it in
	 * place, so the caller sees those changes.
	 */
	private List<EventsReplyModel> mList = new ArrayList<EventsReplyModel>();
	/**
	 * options draws avatars with a 24dp rounded corner; optionsImg is used for content images and
	 * video thumbnails.
	 */
	public DisplayImageOptions options, optionsImg;
	/**
	 * Stays 0 until setListViewWidth runs; rows inflated before then get a 0 by 0 video thumbnail
	 * and a name max width of 0.
	 */
	private int mGridViewItemWidth = 0;
	private int nameMaxWidth = 0;

	public void setList(List<EventsReplyModel> ls)
	{
		this.mList = ls;
	}

	public void setListViewWidth(int listWidth)
	{
		// Example: listWidth 1080, with dip2px returning 276 for 92dp and 390 for 130dp, gives a
		// grid cell width of (1080 - 276) / 3 = 268 and a name max width of 690.
		this.mGridViewItemWidth = (listWidth - Utils.dip2px(mContext, 92)) / 3;
		this.nameMaxWidth = listWidth - Utils.dip2px(mContext, 130);
	}

	public EventsReplyAdapter(Context context)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		int mCornerImgSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics()); // 圆角图像圆角大小:
																																							// 24dp

		this.options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).showImageOnLoading(R.drawable.head_boy)
				.showImageForEmptyUri(R.drawable.head_boy).showImageOnFail(R.drawable.head_boy).displayer(new RoundedBitmapDisplayer(mCornerImgSize))
				.cacheInMemory(true).cacheOnDisc(true).build();
		this.optionsImg = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).showImageOnLoading(R.drawable.defult_bg_img)
				.showImageForEmptyUri(R.drawable.defult_bg_img).showImageOnFail(R.drawable.defult_bg_img).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount()
	{
		return this.mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.circle_list_item, null);
			holder = new ViewHolder();

			holder.rl_item_root = (RelativeLayout) convertView.findViewById(R.id.rl_item_root);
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

			// 重设视频截图视图宽高
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.videoImg.getLayoutParams();
			// The thumbnail is two grid cells square, 536 by 536 for a 268 cell. This size and the
			// name width are applied only at inflation, so recycled rows keep the sizes they were
			// created with.
			params.width = this.mGridViewItemWidth * 2;
			params.height = this.mGridViewItemWidth * 2;
			holder.videoImg.setLayoutParams(params);

			holder.name.setMaxWidth(this.nameMaxWidth);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final EventsReplyModel replyModel = mList.get(position);

		// Listeners are re-created on every bind so they capture this position's replyModel; a
		// recycled row's old listener would act on the previous item.
		holder.rl_item_root.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 查看作业详情
				Intent intent = new Intent(mContext, DetailsInfoActivity.class);
				Bundle bundle = new Bundle();
				// The row click and the discuss button both open DetailsInfoActivity with the
				// model under "themeVideo"; only the discuss button also adds "replayType" with
				// value "1".
				bundle.putSerializable("themeVideo", replyModel);
				bundle.putString("from", "VideoShowInfoActivity");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		// 姓名
		if (replyModel.getUser_name() == null || replyModel.getUser_name().length() == 0)
		{
			holder.name.setText("匿名");
		} else
		{
			holder.name.setText(replyModel.getUser_name());
		}
		// 头像
		ImageLoader.getInstance().displayImage(replyModel.getHeadphoto(), holder.headImg, options);
		// 时间
		holder.time.setText(Utils.getInterval(replyModel.getReply_time()));
		// 内容
		holder.content.setText(replyModel.getReply_content());

		// Runs after the content text is set above and may hide it again, since it first hides all
		// four media views and then shows only those the resource type needs.
		setMsgs2Show(holder, replyModel);

		// 点赞数
		holder.praiseNum.setText(replyModel.getPraise_num() + "赞");
		// 回复数
		holder.discussNum.setText(replyModel.getReply_num() + "评论");

		// 删除作业
		if (1 != replyModel.getIsdel())
		{
			holder.delete.setVisibility(View.GONE);
		} else
		{
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setClickable(true);
			// Captured so the confirm dialog can disable this exact view while the delete request
			// runs; the next bind of this row makes it clickable again.
			final TextView delTextView = holder.delete;
			holder.delete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					delDialog(replyModel.getId(), delTextView);
				}
			});
		}

		// 点赞
		if (1 == replyModel.getPraise_status())
		{
			holder.Praise.setBackgroundResource(R.drawable.btn_praise_has);
		} else
		{
			holder.Praise.setBackgroundResource(R.drawable.btn_praise);
		}
		// Clickability is restored on every bind because a praise request turns it off; after a
		// failed request it stays off until the row is bound again.
		holder.Praise.setClickable(true);
		final Button tmpPraise = holder.Praise;
		holder.Praise.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The status is read at click time, not bind time, so a praise that succeeded
				// after binding already blocks a second request.
				if (1 == replyModel.getPraise_status())
				{
					Toast.makeText(mContext, "您已赞，不可重复点赞", Toast.LENGTH_SHORT).show();
				} else
				{
					tmpPraise.setClickable(false);
					new EventsAsyc(mContext, praiseEvent).eventReplyPraise(replyModel.getId());
				}
			}
		});

		// 评论
		holder.discuss.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 查看作业详情
				Intent intent = new Intent(mContext, DetailsInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("themeVideo", replyModel);
				bundle.putString("replayType", "1");
				bundle.putString("from", "VideoShowInfoActivity");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 描述：设置消息显示.
	 *
	 * @param holder
	 * @param replyModel
	 */
	private void setMsgs2Show(ViewHolder holder, final EventsReplyModel replyModel)
	{
		// Hiding everything first keeps a recycled row from showing the previous item's media.
		// Cases: 1 is text, 2 images, 3 video, 4 text plus images, 5 text plus video; any other
		// type leaves all four views hidden.
		holder.content.setVisibility(View.GONE);
		holder.gvImgs.setVisibility(View.GONE);
		holder.ivOneImg.setVisibility(View.GONE);
		holder.layoutVideo.setVisibility(View.GONE);
		// 根据获取到的资源类型，判断要显示的内容
		switch (replyModel.getResourcetype())
		{
		case 1:// 文本
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(replyModel.getReply_content());
			break;
		case 3: // 视频
			holder.layoutVideo.setVisibility(View.VISIBLE);
			setVideoImg2Show(holder.videoImg, holder.iv_video_play, replyModel);
			break;
		case 2: // 图片
			setImgs2Show(holder, replyModel);
			break;
		case 5: // 文本+视频
			holder.content.setVisibility(View.VISIBLE);
			holder.layoutVideo.setVisibility(View.VISIBLE);
			holder.content.setText(replyModel.getReply_content());
			setVideoImg2Show(holder.videoImg, holder.iv_video_play, replyModel);
			break;
		case 4: // 文本 + 图片
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(replyModel.getReply_content());
			setImgs2Show(holder, replyModel);
			break;
		}
	}

	/**
	 * 描述：设置图片显示.
	 *
	 * @param holder
	 * @param replyModel
	 */
	private void setImgs2Show(ViewHolder holder, final EventsReplyModel replyModel)
	{
		if (holder.gvImgs != null)
		{ // 图片集合
			// Exactly one image shows the single ImageView, sized from getImgSize2First as a
			// "widthxheight" string: "400x300" gives 400 by 300. An empty list shows neither view.
			if (replyModel.getImgcontentList().size() == 1)
			{ // 单张图片，根据实际尺寸显示
				holder.ivOneImg.setVisibility(View.VISIBLE);
				String imgSize = replyModel.getImgSize2First();
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivOneImg.getLayoutParams();
				params.width = Integer.parseInt(imgSize.split("x")[0]);
				params.height = Integer.parseInt(imgSize.split("x")[1]);
				holder.ivOneImg.setLayoutParams(params);

				holder.ivOneImg.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						picPriview((ArrayList<String>) replyModel.getImgcontentList(), 0);
					}
				});
				ImageLoader.getInstance().displayImage(replyModel.getImgcontentList().get(0) + "_700x", holder.ivOneImg, this.optionsImg);
			} else if (replyModel.getImgcontentList().size() > 1)
			{
				holder.gvImgs.setVisibility(View.VISIBLE);
				// 根据获取的列数设置
				int columns = Integer.parseInt(replyModel.getGridImgsBean().split("_")[0]);
				holder.gvImgs.setNumColumns(columns);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gvImgs.getLayoutParams();
				params.width = Integer.parseInt(replyModel.getGridImgsBean().split("_")[1]);
				holder.gvImgs.setLayoutParams(params);
				// A new ImgShowAdapter is built on each bind, using the cell width computed in
				// setListViewWidth.
				ImgShowAdapter imgShowAdapter = new ImgShowAdapter(mContext, replyModel.getImgcontentList(), this.mGridViewItemWidth);
				holder.gvImgs.setAdapter(imgShowAdapter);

				holder.gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The tapped grid position becomes the pager's starting index over the
						// full URL list.
						picPriview((ArrayList<String>) replyModel.getImgcontentList(), position);
					}
				});
			}
		}
	}

	/**
	 * 描述：图片放大预览.
	 *
	 * @param urlsList
	 * @param position
	 */
	private void picPriview(ArrayList<String> urlsList, int position)
	{
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		Bundle b = new Bundle();
		b.putInt("img_position", position); // 图片位置
		b.putStringArrayList("imgs", urlsList); // 图片集合
		b.putInt("type", 0); // 是否为删除的检查 0、1
		intent.putExtras(b);
		mContext.startActivity(intent);
	}

	/**
	 * 描述：设置视频截图显示.
	 *
	 * @param videoImg
	 * @param iv_video_play
	 * @param replyModel
	 */
	private void setVideoImg2Show(ImageView videoImg, ImageView iv_video_play, final EventsReplyModel replyModel)
	{
		// Without a thumbnail URL a toast is shown, but the play button is still wired, so the
		// video can still be opened.
		if (!TextUtils.isEmpty(replyModel.getVideoimgurl()))
		{
			ImageLoader.getInstance().displayImage(replyModel.getVideoimgurl() + "_700x", videoImg, this.optionsImg);
		} else
		{
			Toast.makeText(mContext, "网络不给力，视频截图加载失败！", Toast.LENGTH_SHORT).show();
		}

		iv_video_play.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String videoRemoteUrl = replyModel.getVideocontent();
				// A non-null path means the video is already in the disk cache and plays at once;
				// otherwise it is downloaded first, and downVideoEvent starts playback.
				String videoLocalUrl = DiskCacheUtils.getDiskCacheFilePath(mContext, 2, videoRemoteUrl);
				if (videoLocalUrl != null)
				{
					intent2VideoPlayer(videoLocalUrl);
				} else
				{
					DiskCacheUtils.asynCacheFile2Local(mContext, 2, videoRemoteUrl, downVideoEvent);
				}
			}
		});
	}

	/**
	 * 描述：跳转至视频播放器.
	 *
	 * @param videoUrl
	 *          : 视频路径
	 */
	private void intent2VideoPlayer(String videoUrl)
	{
		Intent intent = new Intent(mContext, VideoPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("videoPath", videoUrl);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/** 视频下载的回调 */
	protected AsyEvent downVideoEvent = new AsyEvent()
	{
		@Override
		public void onSuccess(Object object)
		{ // 视频下载完，立即跳去播放
			// Download states are broadcast as FriendCircleNotice; the adapter itself shows none.
			// object is passed as the remote URL to look up the cached file path.
			EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.downSuccess));
			intent2VideoPlayer(DiskCacheUtils.getDiskCacheFilePath(mContext, 2, object.toString()));
		}

		@Override
		public void onStart()
		{
			EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.downStart));
		}

		@Override
		public void onFailure(Object object)
		{
			// "-1" marks no network and only posts the notice; any other failure posts downFailure
			// and hands the failure string straight to the player as its path.
			if ("-1".equals(object.toString()))
			{ // 无网络
				EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.downFailureWithNoNet));
			} else
			{
				EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.downFailure));
				intent2VideoPlayer(object.toString());
			}
		}
	};

	/** 点赞的回调 */
	private AsyEvent praiseEvent = new AsyEvent()
	{
		@Override
		public void onSuccess(Object object)
		{
			// The result is matched by reply id, not by position, because the list may change
			// while the request runs; an id no longer in the list is ignored.
			String reply_id = object.toString();
			int praisePosition = -1;
			for (int i = 0; i < mList.size(); i++)
			{
				if (reply_id.equals(mList.get(i).getId()))
				{
					praisePosition = i;
					break;
				}
			}
			if (praisePosition < 0)
			{
				return;
			}
			// Example: praise_num 4 becomes 5 with status 1, and the posted event carries 5 cast
			// to int.
			long praiseCount = mList.get(praisePosition).getPraise_num() + 1;
			mList.get(praisePosition).setPraise_num(praiseCount);
			mList.get(praisePosition).setPraise_status(1);
			EventBus.getDefault().post(new OperateEventType((int) praiseCount, OperateEventType.OperateType.activity_list_praise));
		}

		@Override
		public void onStart()
		{

		}

		@Override
		public void onFailure(Object object)
		{
			// The failure text travels in mFailureMsg with mFlagSuccess false, so a subscriber can
			// tell this event from a success.
			String tmp = object.toString();
			OperateEventType event = new OperateEventType(OperateEventType.OperateType.activity_list_praise);
			event.mFailureMsg = tmp;
			event.mFlagSuccess = false;
			EventBus.getDefault().post(event);
		}
	};

	/**
	 * Blocks a second confirm dialog on repeated taps; it is set after show() and cleared in the
	 * dismiss listener, which both buttons trigger by dismissing.
	 */
	private boolean dialogIsShow = false;

	/**
	 * 描述：删除活动确认弹出对话框.
	 *
	 * @param replyId
	 * @param delTextView
	 */
	private void delDialog(final String replyId, final TextView delTextView)
	{
		if (!this.dialogIsShow)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			final AlertDialog dialog = builder.create();
			View view = View.inflate(mContext, R.layout.dialog_confirm_cancel, null);

			Button btn_ok = (Button) view.findViewById(R.id.btn_ok); // 确认返回
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel); // 取消返回
			btn_cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					delTextView.setClickable(false);
					// The second argument is null here; delEvent reads the success result as the
					// id of the reply to remove.
					new EventsAsyc(mContext, delEvent).delReplyOrReplyDiscuss(replyId, null);
					dialog.dismiss();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					EventsReplyAdapter.this.dialogIsShow = false;
				}
			});
			// Zero spacing on all four sides lets the custom layout fill the dialog.
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
			this.dialogIsShow = true;
		}
	}

	/** 删除作业的回调 */
	private AsyEvent delEvent = new AsyEvent()
	{
		@Override
		public void onSuccess(Object object)
		{
			String reply_id = object.toString();
			// The list must be modifiable, or remove() throws.
			int delPosition = -1;
			for (int i = 0; i < mList.size(); i++)
			{
				if (reply_id.equals(mList.get(i).getId()))
				{
					delPosition = i;
					break;
				}
			}
			if (delPosition < 0)
			{
				return;
			}
			// Removing an item shifts later rows down one position, and since getItemId returns
			// the position, their ids change as well.
			mList.remove(delPosition);
			EventBus.getDefault().post(new OperateEventType(OperateEventType.OperateType.activity_list_del));
		}

		@Override
		public void onStart()
		{

		}

		@Override
		public void onFailure(Object object)
		{
			// Mirrors the praise failure path, tagged activity_list_del.
			OperateEventType event = new OperateEventType(OperateEventType.OperateType.activity_list_del);
			event.mFailureMsg = object.toString();
			event.mFlagSuccess = false;
			EventBus.getDefault().post(event);
		}
	};

	private class ViewHolder
	{
		public RelativeLayout rl_item_root;
		public TextView name;
		public ImageView headImg;
		public RelativeLayout layoutVideo;
		public ImageView ivOneImg;
		public MyGridView gvImgs;
		public ImageView videoImg;
		public ImageView iv_video_play;
		public TextView praiseNum;
		public TextView discussNum;
		public TextView delete;
		public Button discuss;
		public Button Praise;
		public TextView time;
		public TextView content;
	}

}
