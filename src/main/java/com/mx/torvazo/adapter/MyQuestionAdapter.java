/*
 * Binds a list of MyQuestionModel rows into friend_list_item views and wires each row's clicks to
 * detail screens, an image pager, and a delete confirmation dialog. flagFrom selects one of three
 * modes ("PhotographActivity", "ReservationExpert", or anything else, including null), and that
 * choice controls which counters, buttons, detail screen and async delete task are used. Call
 * setFlagFrom and setListViewWidth before rows are drawn, because mGridViewItemWidth stays 0 until
 * then and sizes every image. A confirmed delete runs MyQuestion or ReservationExpert with
 * delEvent; its callbacks remove the row from mList and report the outcome as a MyQuestionEvent on
 * the default EventBus.
 */
package com.mx.torvazo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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
import com.mx.torvazo.Interceptor.MyQuestionEvent;
import com.mx.torvazo.asynctask.MyQuestion;
import com.mx.torvazo.asynctask.ReservationExpert;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.MyQuestionDetailsInfo;
import com.mx.torvazo.hb.activity.ReservationExpertDetailsActivity;
import com.mx.torvazo.model.MyQuestionModel;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAdapter extends BaseAdapter {

	/**
	 * Rows shown by the adapter; delEvent removes entries from it and praiseEvent updates entries
	 * in place.
	 */
	private List<MyQuestionModel> mList = new ArrayList<MyQuestionModel>();

	private LayoutInflater mInflater;
	/**
	 * Both option sets stretch the image to the view and show head_boy while loading, for an empty
	 * URI and on failure, caching in memory and on disk.
	 */
	public DisplayImageOptions options,optionsVideo;
	private Context mContext;
	private String userAccount = "";
	/**
	 * Compared only with string literals via equals, so a null value falls into the third, default
	 * mode everywhere.
	 */
	private String flagFrom;
	public void setFlagFrom(String flagFrom){
		this.flagFrom = flagFrom;
	}
	/**
	 * Width of one grid cell in pixels; the single-image limit and the screen-capture thumbnail
	 * side are both twice this value.
	 */
	private int mGridViewItemWidth = 0;

	public void setListViewWidth(int listViewWidth) {
		// Reserves 92dp of horizontal space and splits the rest over three columns; for example, a
		// 1080 px list with 276 px reserved gives (1080 - 276) / 3 = 268 px per cell.
		mGridViewItemWidth = (listViewWidth - Utils.dip2px(mContext, 92.0f)) / 3;
	}

	public void setList(List<MyQuestionModel> list) {
		// Keeps the caller's list object itself, so deletions made by delEvent also show up in the
		// caller's list.
		mList = list;
	}

	public List<MyQuestionModel> getList() {
		return mList;
	}

	public MyQuestionAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showStubImage(R.drawable.head_boy)
				.showImageForEmptyUri(R.drawable.head_boy)
				.showImageOnFail(R.drawable.head_boy).cacheInMemory(true)
				.cacheOnDisc(true).build();
		optionsVideo = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showStubImage(R.drawable.head_boy)
				.showImageForEmptyUri(R.drawable.head_boy)
				.showImageOnFail(R.drawable.head_boy).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// Read once here, so the ownership check in getView compares against the account saved
		// when the adapter was built.
		userAccount = PreferencesUtils.getSharePreStr(mContext,
				"account_username");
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
		// Row ids are just positions, so they shift after a delete.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches child views only for a new row; recycled rows reuse the holder
		// stored in the tag, so every bind below must reset each view it changes.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.friend_list_item, null);

			holder = new ViewHolder();
			holder.rl_item_root = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_root);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.content = (TextView) convertView
					.findViewById(R.id.tv_content);

			holder.ivOneImg = (ImageView) convertView
					.findViewById(R.id.iv_oneimg);
			holder.gvImgs = (MyGridView) convertView.findViewById(R.id.gv_img);

			holder.layoutVideo = (RelativeLayout) convertView
					.findViewById(R.id.layout_video);
			holder.videoImg = (ImageView) convertView
					.findViewById(R.id.iv_video_pic);
			holder.iv_video_play = (ImageView) convertView
					.findViewById(R.id.iv_video_play);

			holder.praiseNum = (TextView) convertView
					.findViewById(R.id.tv_praise_num);
			holder.discussNum = (TextView) convertView
					.findViewById(R.id.tv_discuss_num);
			holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.discuss = (Button) convertView.findViewById(R.id.btn_discuss);
			holder.Praise = (Button) convertView.findViewById(R.id.btn_Praise);
			holder.tv_reservation_state = (TextView) convertView.findViewById(R.id.tv_reservation_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyQuestionModel friend = mList.get(position);

		// The listener is replaced on every bind so it captures the model at the current position
		// rather than that of a recycled row.
		holder.rl_item_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Only the two named modes have a detail screen; in the default mode intent stays
				// null and the tap does nothing.
				if ("PhotographActivity".equals(flagFrom)) {
					intent = new Intent(mContext, MyQuestionDetailsInfo.class);
				} else if ("ReservationExpert".equals(flagFrom)) {
					intent = new Intent(mContext, ReservationExpertDetailsActivity.class);
				}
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

		// An empty creator name shows the anonymous label instead.
		if (friend.getCreateUserName().length() == 0) {
			holder.name.setText("匿名");
		} else {
			holder.name.setText(friend.getCreateUserName());
		}
		ImageLoader.getInstance().displayImage(friend.getHeadphotoUrl(),
				holder.headImg, options);
		holder.time
				.setText(Utils.getInterval(friend.getCreateTimeLong(), friend.getCur_time_long()));

		if("ReservationExpert".equals(flagFrom)){
			holder.tv_reservation_state.setVisibility(View.VISIBLE);
			// Grey is the starting color, and each known state overrides it; a state other than
			// "0", "1" or "2" hides the label.
			holder.tv_reservation_state.setTextColor(Color.rgb(126, 126, 126));
			// 预约状态（0-预约中，1-预约成功，2-预约失败）
			if("0".equals(friend.getReservationState())){// 预约中
				holder.tv_reservation_state.setText("  【预约中】");
				holder.tv_reservation_state.setTextColor(Color.rgb(255, 165, 0));
			}else if("1".equals(friend.getReservationState())){// 预约成功
				holder.tv_reservation_state.setText("  【预约成功】");
				holder.tv_reservation_state.setTextColor(Color.BLUE);
			}else if("2".equals(friend.getReservationState())){// 预约失败
				holder.tv_reservation_state.setText("  【预约失败】");
				holder.tv_reservation_state.setTextColor(Color.RED);
			}else{
				holder.tv_reservation_state.setVisibility(View.GONE);
			}
		}else{
			holder.tv_reservation_state.setVisibility(View.GONE);
		}
		
		
		setMsgs2Show(holder, friend);

		// The photo-question mode hides the praise controls and shows only a reply count; the
		// reservation mode also hides the reply counter and discuss button; the default mode shows
		// comment and praise counts, with the praise background chosen by whether praiseStatus is
		// "1".
		if ("PhotographActivity".equals(flagFrom)) {
			holder.praiseNum.setVisibility(View.GONE);
			holder.Praise.setVisibility(View.GONE);
			// tv_center and centerline are not cached in the holder, so they are looked up on each
			// bind.
			convertView.findViewById(R.id.tv_center)
					.setVisibility(View.GONE);
			holder.discussNum.setText(new StringBuilder(String.valueOf(friend
					.getReplyCount())).append("回复").toString());
		} else if ("ReservationExpert".equals(flagFrom)) {
			holder.praiseNum.setVisibility(View.GONE);
			holder.Praise.setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_center)
					.setVisibility(View.GONE);
			convertView.findViewById(R.id.centerline).setVisibility(View.GONE);
			holder.discussNum.setVisibility(View.GONE);
			holder.discuss.setVisibility(View.GONE);
		} else {
			holder.discussNum.setText(new StringBuilder(String.valueOf(friend
					.getReplyCount())).append("评论").toString());
			holder.praiseNum.setText(new StringBuilder(String.valueOf(friend
					.getPariseCount())).append("赞").toString());
			holder.Praise.setClickable(true);
			if ("1".equals(friend.getPraiseStatus())) {
				holder.Praise.setBackgroundResource(R.drawable.btn_praise_has);
			} else {
				holder.Praise.setBackgroundResource(R.drawable.btn_praise);
			}
		}

		// Only the row's creator sees the delete control, and in reservation mode not once the
		// reservation has succeeded ("1").
		if (!userAccount.equals(friend.getCreateUserAccount())) {
			holder.delete.setVisibility(View.GONE);
		} else {
			if("ReservationExpert".equals(flagFrom)){
				if("1".equals(friend.getReservationState())){// 预约成功
					holder.delete.setVisibility(View.GONE);
				}else{
					holder.delete.setVisibility(View.VISIBLE);
				}
			}else{
				holder.delete.setVisibility(View.VISIBLE);
			}
			holder.delete.setClickable(true);
			final TextView delTextView = holder.delete;
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both named modes delete by prob_id, which is also the id delEvent matches
					// against; the default mode passes circleId.
					if("PhotographActivity".equals(flagFrom)||"ReservationExpert".equals(flagFrom))
						delDialog(friend.getProb_id(), delTextView);
					else
						delDialog(friend.getCircleId(), delTextView);
				}
			});
		}

		holder.discuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo-question mode opens the same detail screen as a row tap but adds
				// replayType "1"; the reservation mode does nothing here because its discuss
				// button is hidden.
				if ("PhotographActivity".equals(flagFrom)) {
					Intent intent = new Intent(mContext,
							MyQuestionDetailsInfo.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("friend", friend);
					bundle.putInt("mGridViewItemWidth", mGridViewItemWidth);
					bundle.putString("replayType", "1");
					bundle.putString("from", "FriendCircleActivity");
					intent.putExtras(bundle);
					if (intent != null) {
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				} else if ("ReservationExpert".equals(flagFrom)) {
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView name;
		public ImageView headImg;
		public TextView content;
		public MyGridView gvImgs;
		public ImageView ivOneImg;
		public RelativeLayout layoutVideo;
		public ImageView videoImg, iv_video_play;
		public TextView time;
		public TextView praiseNum;
		public TextView discussNum;
		public TextView delete;
		public Button discuss;
		public Button Praise;
		public RelativeLayout rl_item_root;
		public TextView tv_reservation_state;// 预约状态
	}

	/**
	 * Shows the text, images or screen-capture thumbnail according to resourceType, switching off
	 * the views that type does not use, since the row may be recycled.
	 */
	private void setMsgs2Show(ViewHolder holder,
			final MyQuestionModel friend) {
		String html = "";
		// In reservation mode with a non-empty expert name, the grey header becomes
		// "【type】--expert" followed by a line break before the content; otherwise content follows
		// the grey "【type】" on the same line.
		if("ReservationExpert".equals(flagFrom)&&friend.getExpert_name()!=null&&friend.getExpert_name().length()>0){
			 html = "<html><body><font color=\"#7e7e7e\">【"
					+ friend.getProb_type() + "】--"+friend.getExpert_name()+"</font><font><br>" + friend.getContent()
					+ "</font></p></body></html>";
		}else{
			 html = "<html><body><font color=\"#7e7e7e\">【"
					+ friend.getProb_type() + "】</font><font>" + friend.getContent()
					+ "</font></body></html>";
		}
		//资源类型（1-文本，2-图片，3-截屏，4-图文，5-截屏图文）
		switch (friend.getResourceType()) {
		case 1:// 1-文本
			holder.content.setVisibility(View.VISIBLE);
			holder.gvImgs.setVisibility(View.GONE);
			holder.ivOneImg.setVisibility(View.GONE);
			holder.layoutVideo.setVisibility(View.GONE);
			holder.content.setText(Html.fromHtml(html));
			break;
		case 2:// 2-图片
			holder.content.setVisibility(View.GONE);
			holder.layoutVideo.setVisibility(View.GONE);

			// Exactly one image uses the single ImageView, scaled by imageLoadingListener; two or
			// more use the three-column grid; an empty list hides both.
			if (holder.gvImgs != null) {
				if (friend.getImgcontentList()
						.size() == 1) {
					holder.ivOneImg.setVisibility(View.VISIBLE);
					holder.ivOneImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							picPriview(
									(ArrayList<String>) friend.getImgcontentList(),
									0);
						}
					});
					holder.gvImgs.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							friend.getImgcontentList().get(0),
							holder.ivOneImg, imageLoadingListener);
				} else if (friend.getImgcontentList()
						.size() > 1) {
					holder.ivOneImg.setVisibility(View.GONE);
					holder.gvImgs.setVisibility(View.VISIBLE);
					// A new grid adapter is built on every bind so a recycled grid never shows
					// another row's images.
					MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(
							mContext, friend.getImgcontentList(),
							mGridViewItemWidth);
					holder.gvImgs.setAdapter(gridViewAdapter);
					holder.gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							picPriview(
									(ArrayList<String>) friend.getImgcontentList(),
									position);
						}
					});
					// Sizes the grid for three columns of mGridViewItemWidth.
					Utils.updateGridViewLayoutParams(holder.gvImgs, 3,
							mGridViewItemWidth,"1");
				} else {
					holder.ivOneImg.setVisibility(View.GONE);
					holder.gvImgs.setVisibility(View.GONE);
				}
			}
			break;
		// Screen captures show only the thumbnail block; type 5 shows it together with the text.
		case 3:// 3-截屏
			holder.content.setVisibility(View.GONE);
			holder.gvImgs.setVisibility(View.GONE);
			holder.ivOneImg.setVisibility(View.GONE);
			holder.layoutVideo.setVisibility(View.VISIBLE);
			setVideoImg2Show(holder.videoImg, holder.iv_video_play, friend);
			break;
		case 4:// 4-图文
			holder.content.setVisibility(View.VISIBLE);
			holder.layoutVideo.setVisibility(View.GONE);
			holder.content.setText(Html.fromHtml(html));
			if (holder.gvImgs != null) {
				if (friend.getImgcontentList().size() == 1) {
					holder.ivOneImg.setVisibility(View.VISIBLE);
					holder.ivOneImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							picPriview(
									(ArrayList<String>) friend.getImgcontentList(),
									0);
						}
					});
					holder.gvImgs.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(
							friend.getImgcontentList().get(0),
							holder.ivOneImg, imageLoadingListener);
				} else if (friend.getImgcontentList().size() > 1) {
					holder.ivOneImg.setVisibility(View.GONE);
					holder.gvImgs.setVisibility(View.VISIBLE);
					MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(
							mContext, friend.getImgcontentList(),
							mGridViewItemWidth);
					holder.gvImgs.setAdapter(gridViewAdapter);
					holder.gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							picPriview(
									(ArrayList<String>) friend.getImgcontentList(),
									position);
						}
					});
					Utils.updateGridViewLayoutParams(holder.gvImgs, 3,
							mGridViewItemWidth,"1");
				} else {
					holder.ivOneImg.setVisibility(View.GONE);
					holder.gvImgs.setVisibility(View.GONE);
				}
			}
			break;
		case 5:// 5-截屏图文
			holder.content.setVisibility(View.VISIBLE);
			holder.gvImgs.setVisibility(View.GONE);
			holder.ivOneImg.setVisibility(View.GONE);
			holder.layoutVideo.setVisibility(View.VISIBLE);
			holder.content.setText(Html.fromHtml(html));
			setVideoImg2Show(holder.videoImg, holder.iv_video_play, friend);
			break;
		// Any other resource type changes no visibility.
		default:
			break;
		}
	}

	// 查看大图
	private void picPriview(ArrayList<String> urlsList, int position) {
		// Opens the pager on the tapped image: img_position is the index within imgs, so a tap on
		// the third grid cell passes 2.
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		Bundle b = new Bundle();
		b.putInt("img_position", position);
		b.putStringArrayList("imgs", urlsList);
		b.putInt("type", 0);
		intent.putExtras(b);
		mContext.startActivity(intent);
	}

	private void setVideoImg2Show(ImageView videoImg, ImageView iv_video_play,
			MyQuestionModel friend) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoImg
				.getLayoutParams();
		// Makes the thumbnail a square two cells wide; with 268 px cells it is 536 × 536 px.
		params.width = mGridViewItemWidth * 2;
		params.height = mGridViewItemWidth * 2;
		videoImg.setLayoutParams(params);

		// Loads only for a non-empty URL; otherwise the thumbnail is left unchanged and a
		// network-failure toast is shown.
		if (friend.getVideoimgurl() != null&&friend.getVideoimgurl().length() > 0) {
			ImageLoader.getInstance().displayImage(friend.getVideoimgurl(),
					videoImg, optionsVideo);
		}else{
			Toast.makeText(mContext, "网络不给力，图片加载失败！", Toast.LENGTH_SHORT).show();
		}
	}

	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Shrinks the image so its longer side fits two cells, keeping the aspect ratio. With
			// 268 px cells the limit is 536: a 1200 × 800 image gets factor 536 / 1200 ≈ 0.447,
			// and a 600 × 900 image gets 536 / 900 ≈ 0.596. Images already within the limit are
			// set unchanged.
			int height = loadedImage.getHeight();
			int width = loadedImage.getWidth();
			if (width >= height && width >= mGridViewItemWidth * 2) {
				float w = (float) (mGridViewItemWidth * 2) / width;
				loadedImage = Utils.scalePic(loadedImage, w);
			} else if (width < height && height >= mGridViewItemWidth * 2) {
				float h = (float) (mGridViewItemWidth * 2) / height;
				loadedImage = Utils.scalePic(loadedImage, h);
			}
			((ImageView) view).setImageBitmap(loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	/**
	 * Prevents a second confirmation dialog from opening while one is on screen.
	 */
	private boolean dialogIsShow = false; // 标记自定义对话框是否正在显示

	/**
	 * Shows a custom confirm/cancel dialog for deleting the item with the given id; the async task
	 * runs only after OK is pressed.
	 */
	private void delDialog(final String circleId, final TextView delTextView) {
		if (!dialogIsShow) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			final AlertDialog dialog = builder.create();
			View view = View.inflate(mContext, R.layout.dialog_confirm_cancel,
					null);
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disables the delete control so repeated taps cannot start a second delete
					// while the first is running; in the default mode no task is started and the
					// dialog simply closes.
					delTextView.setClickable(false);
					if("PhotographActivity".equals(flagFrom)){
						new MyQuestion(mContext,
								delEvent).asyExcueDel(
								circleId);
					}else if("ReservationExpert".equals(flagFrom)){
						new ReservationExpert(mContext,
								delEvent).asyExcueDel(
								circleId);
					}
					
					dialog.dismiss();
				}
			});

			// Resetting the flag on dismiss covers every way of closing the dialog: OK, cancel,
			// back or an outside touch.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogIsShow = false;
				}
			});

			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
			// Set after show so the guard is active from the moment the dialog is visible.
			dialogIsShow = true;
		}
	}

	/**
	 * Receives the async delete result. The success data's string form is the deleted id, which is
	 * matched against prob_id.
	 */
	private AsyEvent delEvent = new AsyEvent() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object data) {
			String circle_id = data.toString();
			int pos = -1;
			for (int i = 0; i < mList.size(); i++) {
				if (circle_id != null
						&& circle_id.equals(mList.get(i).getProb_id())) {
					pos = i;
					break;
				}
			}
			// The local database row is deleted before mList.remove because the delete needs the
			// model at pos. The event code depends on the mode: "000" for photo questions, "0000"
			// for reservations, "0" otherwise. The event is posted even when no row matched.
			if ("PhotographActivity".equals(flagFrom)) {
				if (pos != -1) {
					DBManager.Instance(mContext).getMyQuestionTable().deleteOneMyQuestionMsg(mList.get(pos));
				}
				EventBus.getDefault().post(new MyQuestionEvent("000"));
			}else if("ReservationExpert".equals(flagFrom)){
				EventBus.getDefault().post(new MyQuestionEvent("0000"));
			}else{
				EventBus.getDefault().post(new MyQuestionEvent("0"));
			}
			// The row leaves mList only if a matching prob_id was found.
			if (pos != -1) {
				mList.remove(pos);
			}
		}

		@Override
		public void onFailure(Object data) {
			// Failure uses the same per-mode codes as success, carrying the data's string form as
			// the message with the success flag cleared.
			MyQuestionEvent event;
			if ("PhotographActivity".equals(flagFrom)) {
				event = new MyQuestionEvent("000");
			}else if("ReservationExpert".equals(flagFrom)){
				event = new MyQuestionEvent("0000");
			}else{
				event = new MyQuestionEvent("0");
			}
			event.mFailureMsg = data.toString();
			event.mFlagSuccess = false;
			EventBus.getDefault().post(event);
		}
	};

	/**
	 * Applies a successful praise to the row whose circleId matches the returned id: it adds one
	 * to the count (4 becomes 5), marks the row as praised, and posts the new count with code "1".
	 */
	private AsyEvent praiseEvent = new AsyEvent() {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object data) {
			String circle_id = data.toString();
			int pos = -1;
			for (int i = 0; i < mList.size(); i++) {
				if (circle_id.equals(mList.get(i).getCircleId())) {
					pos = i;
					break;
				}
			}

			if (pos != -1) {
				int pariseCount = mList.get(pos).getPariseCount() + 1;
				mList.get(pos).setPariseCount(pariseCount);
				mList.get(pos).setPraiseStatus("1");
				// Nothing is posted when no row matches the returned id.
				EventBus.getDefault().post(
						new MyQuestionEvent(pariseCount, "1"));
			}
		}

		@Override
		public void onFailure(Object data) {
			String tmp = data.toString();
			// Praise failures are always reported with code "1", whatever the mode.
			MyQuestionEvent event = new MyQuestionEvent("1");
			event.mFailureMsg = tmp;
			event.mFlagSuccess = false;
			EventBus.getDefault().post(event);
		}
	};
}
