/*
 * Shows one activity's details (image, title, intro, counts, stage links, time status) as a list
 * header above a paged list of replies that can be sorted as hot, new or the user's own. onCreate
 * builds the views, then starts two EventsAsyc requests: one refreshes the activity model and
 * re-runs initData, and one fills the reply list through asyEvent. Tab switches, footer taps and
 * returns from publishing all reload through the same request, and the start and type fields
 * decide whether a result replaces or extends replyDataList. EventBus events report picture picks,
 * reply deletes and edits, and video download progress.
 */
package com.mx.torvazo.clazzcircle.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.activity.WebviewActivity;
import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.IPitcureSelEvent;
import com.mx.torvazo.clazzcircle.adapter.EventsReplyAdapter;
import com.mx.torvazo.clazzcircle.asyctask.EventsAsyc;
import com.mx.torvazo.clazzcircle.asyctask.FriendCircleNotice;
import com.mx.torvazo.clazzcircle.asyctask.OperateEventType;
import com.mx.torvazo.clazzcircle.model.EventsModel;
import com.mx.torvazo.clazzcircle.model.EventsReplyModel;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.CameraActivity;
import com.mx.torvazo.notify.NotifyPicsAdd;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.Loading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the title bar, sort tabs, footer and the publish dialog's
 * buttons, so onClick dispatches on view id.
 */
public class EventsReplyActivity extends BaseActivity implements View.OnClickListener{
	// 返回
	private LinearLayout back;
	// 发布
	private TextView mTitleTextView;
	private ImageView ivPublish;
	// 菜单
	private Dialog dialog;
	// 下载
	private Loading mLoading;
	/**
	 * Holds the vshow_list_head header and the load-more footer around the reply rows.
	 */
	private ListView listView2Disply;
	private EventsReplyAdapter replyAdapter;
	/**
	 * Taken from the launching Intent, then replaced by the fuller model returned from
	 * getActivityInfo.
	 */
	private EventsModel eventsModel;
	/**
	 * Passed to the adapter once in initView, so it must be cleared and refilled in place;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<EventsReplyModel> replyDataList  = new ArrayList<EventsReplyModel>();
	//活动对象
	private ImageView iv_theme_img;
	private RelativeLayout rl_title_container;
	private TextView tv_theme_title;
	private TextView tv_content;
	private TextView tv_join_num;
	private TextView tv_click_num;
	private TextView tv_theme_time;
	private LinearLayout ll_stages;
	private Button btn_stage1;	
	private Button btn_stage2;
	private Button btn_stage3;
	private TextView tv_type_hot;
	private TextView tv_type_new;
	private TextView tv_type_my;
	private DisplayImageOptions options;
	/**
	 * Offset sent with the next reply request; zero means the result replaces the list instead of
	 * extending it.
	 */
	private int start = 0;
	private int pageCount = 10;
	/**
	 * One of "hot", "new" or "person", matching the tab whose index is in currIndex (0, 1 or 2).
	 */
	private String type = "hot";
	private int basicWidth = 0;//1/3屏的宽度
	/**
	 * Slider offset where the last animation ended, used as the start of the next one.
	 */
	private int startX = 0;
	private int currIndex = 0;
	private TextView tv_slider;//下滑线
	private ProgressBar pBarAddMore;
	private TextView tvAddMore;
	private View footView;
	/**
	 * Set in initView before the first reply request, and sent with every request.
	 */
	private int itemWidth;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_list_view);
		// Must stay paired with the unregister in onDestroy, or EventBus keeps a reference to the
		// finished activity.
		EventBus.getDefault().register(this);
		Intent intent = getIntent();		
		// Assumes the launcher put a serializable EventsModel under "videoShow"; a missing extra
		// fails here.
		eventsModel = (EventsModel) intent.getExtras().getSerializable("videoShow");
		initView();
		//接口请求活动信息、回复信息
		new EventsAsyc(this, getActivityEvent, (MyApplication) this.getApplication())
		.getActivityInfo(eventsModel.getActivity_id());
		// Starts with start = 0 and type "hot", so the first page replaces the empty list.
		new EventsAsyc(this, asyEvent, (MyApplication) this.getApplication())
		.loadEventReplyList(eventsModel.getActivity_id()+"", type, pageCount+"", start+"",itemWidth);
		// Fills the header at once from the Intent's model; getActivityEvent calls it again when
		// the server copy arrives.
		initData();
	}	
	/**
	 * Must run before the requests in onCreate because it creates mLoading and computes itemWidth,
	 * which those calls use.
	 */
	private void initView() {
		mLoading = new Loading(EventsReplyActivity.this, R.style.dialog);
		mLoading.setCanceledOnTouchOutside(false);
		mTitleTextView = (TextView) findViewById(R.id.title_textview);
		mTitleTextView.setText("详情");
		ivPublish = (ImageView) findViewById(R.id.image_second);
		ivPublish.setVisibility(View.VISIBLE);
		ivPublish.setBackgroundResource(R.drawable.btn_shotphoto);
		ivPublish.setOnClickListener(this);
		
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		listView2Disply = (ListView) findViewById(R.id.common_list);
		LayoutInflater mInflater = LayoutInflater.from(EventsReplyActivity.this);
		//head		
		View headView = mInflater.inflate(R.layout.vshow_list_head, null);
		iv_theme_img = (ImageView) headView.findViewById(R.id.iv_theme_img);
		rl_title_container = (RelativeLayout) headView.findViewById(R.id.rl_title_container);
		tv_theme_title = (TextView) headView.findViewById(R.id.tv_theme_title);
		tv_content = (TextView) headView.findViewById(R.id.tv_content);
		tv_join_num = (TextView) headView.findViewById(R.id.tv_join_num);
		tv_click_num = (TextView) headView.findViewById(R.id.tv_click_num);
		tv_theme_time = (TextView) headView.findViewById(R.id.tv_theme_time);
		tv_type_hot = (TextView) headView.findViewById(R.id.tv_type_hot);
		tv_type_new = (TextView) headView.findViewById(R.id.tv_type_new);
		tv_type_my = (TextView) headView.findViewById(R.id.tv_type_my);
		tv_slider = (TextView) headView.findViewById(R.id.tv_slider_line);
		ll_stages =(LinearLayout) headView.findViewById(R.id.ll_stages);
		btn_stage1 = (Button) headView.findViewById(R.id.btn_stage1);
		btn_stage2 = (Button) headView.findViewById(R.id.btn_stage2);
		btn_stage3 = (Button) headView.findViewById(R.id.btn_stage3);
		tv_type_hot.setOnClickListener(this);
		tv_type_new.setOnClickListener(this);
		tv_type_my.setOnClickListener(this);		
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView2Disply.addHeaderView(headView);
		// 布局完成后按标签宽度设置下滑线的宽度和位置
		final TextView tv_tmptypeHot = tv_type_hot;
		// Tab width is 0 until the first layout pass, so the slider is sized in a one-shot layout
		// listener.
		tv_tmptypeHot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so the sizing runs only once, not on every later layout.
				tv_tmptypeHot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_slider.getLayoutParams();
				// Slider is half a tab wide and indented a quarter, so it sits centred under the
				// tab; with a 360 px tab it is 180 px wide at margin 90.
				lp.width = tv_tmptypeHot.getWidth()/2;
				lp.leftMargin = tv_tmptypeHot.getWidth()/4;
				tv_slider.setLayoutParams(lp);
			}
		});


		// Tapping the footer loads the next page; see the footView check at the end of onClick.
		footView = mInflater.inflate(R.layout.list_foot_addmore, null);
		pBarAddMore = (ProgressBar) footView.findViewById(R.id.pbar_addmore);
		tvAddMore = (TextView) footView.findViewById(R.id.tv_addmore);
		footView.setOnClickListener(this);
		
		listView2Disply.addFooterView(footView);
		
		//list adapter
		replyAdapter = new EventsReplyAdapter(EventsReplyActivity.this);
		listView2Disply.setAdapter(replyAdapter);
		replyAdapter.setList(replyDataList);
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Each tab is taken as a third of the screen, so moving the slider to tab n translates it
		// by n × basicWidth.
		basicWidth = outMetrics.widthPixels/3;//1/3屏的宽度

		replyAdapter.setListViewWidth(outMetrics.widthPixels);
		
		// Width of one of three cells after 92 dp of margins; if dip2px(92) gives 276 px on a 1080
		// px screen, itemWidth is (1080 − 276) / 3 = 268.
		itemWidth = (outMetrics.widthPixels - Utils.dip2px(this, 46+46))/3;
	}
	/**
	 * Can run twice, once from the Intent's model and once from the server copy, so each view is
	 * set from eventsModel every time.
	 */
	private void initData() {
		// A missing or empty name hides the title block and keeps the title bar at "详情".
		if (eventsModel.getActivity_name() != null && eventsModel.getActivity_name().length() > 0) {
			mTitleTextView.setText(eventsModel.getActivity_name());
			this.rl_title_container.setVisibility(View.VISIBLE);
			tv_theme_title.setText(eventsModel.getActivity_name());
		} else {
			this.rl_title_container.setVisibility(View.GONE);
		}
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showStubImage(R.drawable.defult_bg_img).
				showImageForEmptyUri(R.drawable.defult_bg_img).
				showImageOnFail(R.drawable.defult_bg_img).
				cacheInMemory(true).cacheOnDisc(true).
				bitmapConfig(Bitmap.Config.RGB_565).
				build();
		// Image width is screen width less 35 dp and height is half of screen width less 37 dp,
		// about a 2:1 box.
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_theme_img.getLayoutParams();
		params.width = width - Utils.dip2px(this, 35);
		params.height = (width - Utils.dip2px(this, 37))/2;
		iv_theme_img.setLayoutParams(params);

		ImageLoader.getInstance().displayImage(eventsModel.getActivity_img_url()+"_700x", iv_theme_img,options);
		tv_content.setText(eventsModel.getIntro());
		tv_join_num.setText(Utils.formatNumber(eventsModel.getJoinCount(),1)+"参与");
		tv_click_num.setText(Utils.formatNumber(eventsModel.getClick_num(),1)+"浏览");
		// A null or empty stages map hides the whole button row.
		if (eventsModel.getStages() == null || eventsModel.getStages().size() == 0) {
			ll_stages.setVisibility(View.GONE);
		} else {
			ll_stages.setVisibility(View.VISIBLE);
			int flag = 0;
			// Only the first three entries get a button, one per flag value 0, 1, 2; later entries
			// are skipped. Which entries come first depends on the map's iteration order.
			for (Map.Entry<String,String> me : eventsModel.getStages().entrySet()) {
				final String key = me.getKey();
				final String value = me.getValue();
				// Each button opens the entry's value as a URL in WebviewActivity, titled with the
				// key minus "进入".
				if (flag == 0) {
					btn_stage1.setVisibility(View.VISIBLE);
					btn_stage1.setText(key);
					btn_stage1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(EventsReplyActivity.this, WebviewActivity.class);
							intent.putExtra("url", value);
							intent.putExtra("title", key.replace("进入", ""));
							EventsReplyActivity.this.startActivity(intent);

						}
					});

				} else if (flag == 1) {
					btn_stage2.setVisibility(View.VISIBLE);
					btn_stage2.setText(key);
					btn_stage2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(EventsReplyActivity.this, WebviewActivity.class);
							intent.putExtra("url", value);
							intent.putExtra("title", key.replace("进入", ""));
							EventsReplyActivity.this.startActivity(intent);

						}
					});
				} else if (flag == 2) {
					btn_stage3.setVisibility(View.VISIBLE);
					btn_stage3.setText(key);
					btn_stage3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(EventsReplyActivity.this, WebviewActivity.class);
							intent.putExtra("url", value);
							intent.putExtra("title", key.replace("进入", ""));
							EventsReplyActivity.this.startActivity(intent);

						}
					});
				}
				flag ++;
			}
		}
		tv_theme_time.setText(eventsModel.getEnd_flag_desc());
		// End flag 0 shows the time in orange and keeps the publish button; any other value hides
		// publishing and shows black text.
		if (eventsModel.getEnd_flag() == 0) {
			tv_theme_time.setTextColor(Color.rgb(249, 141, 26));
		} else {
			ivPublish.setVisibility(View.GONE);
			tv_theme_time.setTextColor(Color.BLACK);
		}

	}

	@Override
	public void onClick(View v) {
		// The three tab cases share one pattern: act only if another tab was current, animate the
		// slider, recolour the labels, set type, reset start to 0 and reload through asyEvent2.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Opens the bottom dialog whose buttons are handled by the btn_ cases below.
		case R.id.image_second:// 弹出发布类型选择框
			IssueTypeDialog();
			break;
		case R.id.btn_text:// 文字
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent textintent = new Intent(this, IssueActivity.class);
			textintent.putExtra("flagFrom", "VideoShowInfoActivity");
			textintent.putExtra("themeid", eventsModel.getActivity_id()+"");
			textintent.putExtra("resource_type", "1");
			// IssueActivity returns result code 1 for request 1, which reloads the list in
			// onActivityResult.
			startActivityForResult(textintent, 1);
			break;
		case R.id.btn_photo:// 拍照
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent photointent = new Intent();
			photointent.setClass(this, CameraActivity.class);
			photointent.putExtra("ID", "clazzcircle");
			// Request 100; the photo path returns in onActivityResult.
			startActivityForResult(photointent, 100);
			break;
		case R.id.btn_album:// 相册
			if (dialog != null) {
				dialog.dismiss();
			}
			// Started without a result; picked images come back as an IPitcureSelEvent on
			// EventBus.
			Intent albumintent = new Intent(this, NotifyPicsAdd.class);
			albumintent.putExtra("count", 9);
			albumintent.putExtra("album", 1);
			startActivity(albumintent);
			break;
		case R.id.btn_video:// 视频
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent VideoIintent = new Intent(this, VideoRecoderActivity.class);
			// Request 200; VideoRecoderActivity answers with result code 200, not RESULT_OK.
			startActivityForResult(VideoIintent, 200);
			break;			
		case R.id.btn_cancle:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case R.id.tv_type_new:
			if (currIndex != 1) {
				startTranslateAnimation(startX,basicWidth);
				tv_type_hot.setTextColor(Color.BLACK);
				tv_type_new.setTextColor(EventsReplyActivity.this.getResources().getColor(R.color.pagecurr));
				tv_type_my.setTextColor(Color.BLACK);
				startX = basicWidth;
				currIndex = 1;
				type = "new";
				// Resetting start makes asyEvent treat the result as a first page and replace the
				// old tab's rows.
				start = 0;
				if (replyDataList != null) {
					new EventsAsyc(EventsReplyActivity.this, asyEvent2, (MyApplication) EventsReplyActivity.this.getApplication())
					.loadEventReplyList(eventsModel.getActivity_id()+"", type, pageCount+"", start+"", itemWidth);
				}				
			}
			break;
		case R.id.tv_type_my:
			if (currIndex != 2) {
				startTranslateAnimation(startX,basicWidth*2);
				tv_type_hot.setTextColor(Color.BLACK);
				tv_type_new.setTextColor(Color.BLACK);
				tv_type_my.setTextColor(EventsReplyActivity.this.getResources().getColor(R.color.pagecurr));
				startX = basicWidth*2;
				currIndex = 2;
				type = "person";
				start = 0;
				if (replyDataList != null) {
					new EventsAsyc(EventsReplyActivity.this, asyEvent2, (MyApplication) EventsReplyActivity.this.getApplication())
					.loadEventReplyList(eventsModel.getActivity_id()+"", type, pageCount+"", start+"", itemWidth);
				}				
			}
			break;
		case R.id.tv_type_hot:
			if (currIndex != 0) {
				startTranslateAnimation(startX,0);
				tv_type_hot.setTextColor(EventsReplyActivity.this.getResources().getColor(R.color.pagecurr));
				tv_type_new.setTextColor(Color.BLACK);
				tv_type_my.setTextColor(Color.BLACK);
				startX = 0;
				currIndex = 0;
				type = "hot";
				start = 0;
				if (replyDataList != null) {
					new EventsAsyc(EventsReplyActivity.this, asyEvent2, (MyApplication) EventsReplyActivity.this.getApplication())
					.loadEventReplyList(eventsModel.getActivity_id()+"", type, pageCount+"", start+"", itemWidth);
				}				
			}
			break;			
		}
		// Checked outside the switch because the footer is matched by reference, not by id; it
		// sends the current start and type to fetch the next page.
		if (v == footView) {
			new EventsAsyc(EventsReplyActivity.this, asyEvent, (MyApplication) this.getApplication())
			.loadEventReplyList(eventsModel.getActivity_id()+"", type, pageCount+"", start+"",itemWidth);
		}

	}
	private void IssueTypeDialog() {
		// dialogIsShow stops a second tap from stacking another dialog; the dismiss listener
		// clears it.
		if (!dialogIsShow) {
			dialog = new Dialog(EventsReplyActivity.this,
					R.style.alertdialog_theme);
			View view = View.inflate(EventsReplyActivity.this,
					R.layout.clazzcircle_bottom_popupwindow, null);
			// Each button's behaviour comes from its id in onClick.
			Button b_text = (Button) view.findViewById(R.id.btn_text);
			b_text.setOnClickListener(EventsReplyActivity.this);
			Button b_photo = (Button) view.findViewById(R.id.btn_photo);
			b_photo.setOnClickListener(EventsReplyActivity.this);
			Button b_album = (Button) view.findViewById(R.id.btn_album);
			b_album.setOnClickListener(EventsReplyActivity.this);
			Button b_video = (Button) view.findViewById(R.id.btn_video);
			b_video.setOnClickListener(EventsReplyActivity.this);
			Button b_cancle = (Button) view.findViewById(R.id.btn_cancle);
			b_cancle.setOnClickListener(EventsReplyActivity.this);

			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Lifts the dialog 50 px above the bottom edge and leaves 60 px of screen on each
			// side.
			lp.y = 50;
			lp.width = EventsReplyActivity.this.getWindowManager()
					.getDefaultDisplay().getWidth() - 120;
			dialogWindow.setAttributes(lp);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogIsShow = false;
				}
			});
			dialog.show();
			dialogIsShow = true;
		}
	}
	/**
	 * A TranslateAnimation moves only the drawing, so fillAfter keeps the slider at its end; the
	 * layout stays put, which is why startX is tracked separately.
	 */
	private void startTranslateAnimation(int fromXDelta, int toXDelta) {
		TranslateAnimation ta = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		ta.setDuration(200);
		ta.setFillAfter(true);
		tv_slider.startAnimation(ta);
	}
	
	/**
	 * Reports video download progress on the shared mLoading dialog, recreating it if needed.
	 */
	public void onEventMainThread(FriendCircleNotice event) {
		if (FriendCircleNotice.eFriendCircleStatus.downStart.equals(event.getmType())) {
			if (mLoading == null) {
				mLoading = new Loading(EventsReplyActivity.this, R.style.dialog);
				mLoading.setCanceledOnTouchOutside(true);
			}
			mLoading.showTitle("视频下载中……");
		} else if (FriendCircleNotice.eFriendCircleStatus.downSuccess.equals(event.getmType())){
			mLoading.close(null);
		}  else if (FriendCircleNotice.eFriendCircleStatus.downFailure.equals(event.getmType())){
			mLoading.close("视频下载失败,将在线播放");
		}  else if (FriendCircleNotice.eFriendCircleStatus.downFailureWithNoNet.equals(event.getmType())){
			mLoading.close("网络不可用,请检查您的网络设置");
		}

	}
	/*
	 * 相片添加
	 */
	public void onEventMainThread(IPitcureSelEvent event) {
		// Only flag 1 is handled; the paths arrive as one string split on ";".
		if (event != null && event.getmFlagShot() == 1) {
			ArrayList<String> imagPaths = new ArrayList<String>();
			if (event.getPath() != null && event.getPath().length() > 0) {
				String[] picStrings = event.getPath().split(";");
				for (int i = 0; i < picStrings.length; i++) {
					imagPaths.add(picStrings[i]);
				}
			}
			// resource_type "2" marks an image post, as in the camera branch of onActivityResult.
			Intent imgintent = new Intent(this, IssueActivity.class);
			imgintent.putExtra("resource_type", "2");
			imgintent.putExtra("flagFrom", "VideoShowInfoActivity");
			imgintent.putExtra("themeid", eventsModel.getActivity_id()+"");
			imgintent.putStringArrayListExtra("imagPaths", imagPaths);
			startActivityForResult(imgintent, 1);
		}
	}
	/*
	 * 赞、删除
	 */
	public void onEventMainThread(OperateEventType event) {
		// On success each branch updates replyDataList where needed and the adapter is refreshed
		// once after them; failure only shows the server's message.
		if (event.mFlagSuccess) {
			if (OperateEventType.OperateType.activity_list_del.equals(event.mOperateType)) {
				Toast.makeText(EventsReplyActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
			} else if (OperateEventType.OperateType.activity_list_praise.equals(event.mOperateType)) {
				Toast.makeText(EventsReplyActivity.this, "已赞", Toast.LENGTH_SHORT).show();
			} else if (OperateEventType.OperateType.activity_info_del.equals(event.mOperateType)) {
				// Removes or replaces the reply matching the event's id.
				String _id = ((EventsReplyModel)event.mObject).getId();
				// Rows are matched by reply id, and only the first match is removed; no match
				// leaves the list unchanged.
				int delPosition = -1;
				for (int i = 0; i < this.replyDataList.size(); i++) {
					if (_id.equals(this.replyDataList.get(i).getId())) {
						delPosition = i;
						break;
					}
				}
				if (delPosition >= 0)
					replyDataList.remove(delPosition);
			} else if (OperateEventType.OperateType.activity_info_back.equals(event.mOperateType)) {
				// The event's model replaces the row with the same id in place, keeping its
				// position.
				EventsReplyModel tmpReplayModel = (EventsReplyModel)event.mObject;
				int position = -1;
				for (int i = 0; i < replyDataList.size(); i++) {
					if (tmpReplayModel.getId().equals(replyDataList.get(i).getId())) {
						position = i;
						break;
					}
				}
				if (position >= 0)
					replyDataList.set(position, tmpReplayModel);
			}
			replyAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(EventsReplyActivity.this, event.mFailureMsg, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 拍照、视频返回后进入发布，发布返回后刷新回复列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {// 拍照返回图片进行添加
			String path = data.getStringExtra("path");
			// The camera's file is compressed first, and the returned path is posted as a
			// one-image list.
			path = Tools.saveCompressBitmp(EventsReplyActivity.this, path);
			ArrayList<String> imagPaths = new ArrayList<String>();
			imagPaths.add(path);
			Intent imgintent = new Intent(this, IssueActivity.class);
			imgintent.putExtra("resource_type", "2");
			imgintent.putExtra("themeid", eventsModel.getActivity_id()+"");
			imgintent.putExtra("flagFrom", "VideoShowInfoActivity");
			imgintent.putStringArrayListExtra("imagPaths", imagPaths);
			startActivityForResult(imgintent, 1);
		} else if (requestCode == 200 && resultCode == 200) {// 视频
			// resource_type "5" marks a video post; path, length and cover URL are copied from the
			// recorder's result.
			Intent videoIntent = new Intent(this, IssueActivity.class);
			videoIntent.putExtra("resource_type", "5");
			videoIntent.putExtra("themeid", eventsModel.getActivity_id()+"");
			videoIntent.putExtra("flagFrom", "VideoShowInfoActivity");
			videoIntent.putExtra("videoPath",
					data.getStringExtra("videoPath"));
			videoIntent.putExtra("videoLong",
					data.getStringExtra("videoLong"));
			videoIntent.putExtra("videoImgUrl",
					data.getStringExtra("videoImgUrl"));
			startActivityForResult(videoIntent, 1);
		} else if (requestCode == 1 && resultCode == 1){// 发布返回后重新加载回复列表
			// Scrolls to the top and clears the rows with start reset, so the reload after
			// publishing starts from the first page.
			listView2Disply.setSelection(0);
			replyDataList.clear();
			start = 0;
			new EventsAsyc(EventsReplyActivity.this, asyEvent, (MyApplication) this.getApplication())
			.loadEventReplyList(eventsModel.getActivity_id()+"", type, pageCount+"", start+"",itemWidth);
		}
	}

	/*
	 * 获取活动信息
	 */
	private AsyEvent getActivityEvent = new AsyEvent() {

		// Replaces the model and re-runs initData so the header shows the server's data.
		@Override
		public void onSuccess(Object object) {
			eventsModel = (EventsModel) object;
			initData();
			mLoading.close("");
		}

		@Override
		public void onStart() {
			mLoading.showTitle("数据加载中……");			
		}

		@Override
		public void onFailure(Object object) {
			mLoading.close("活动详情更新失败");			
		}
	};	
	/*
	 * 获取回复信息
	 */
	private AsyEvent asyEvent = new AsyEvent() {
		// Shared by first loads, footer loads and, through asyEvent2, tab switches; start and the
		// list size pick the branch.
		@Override
		public void onSuccess(Object object) {
			@SuppressWarnings("unchecked")
			ArrayList<EventsReplyModel> replyList = (ArrayList<EventsReplyModel>) object;
			if (replyList != null && replyList.size() > 0) {
				// A first page replaces the list and shows the footer again, since an empty
				// earlier result may have hidden it.
				if (start == 0) {
					replyDataList.clear();
					footView.setVisibility(View.VISIBLE);
					start += replyList.size() + 1;
				} else {
					start += replyList.size();
				}
				replyDataList.addAll(replyList);
				replyAdapter.notifyDataSetChanged();
			} else {//无数据
				// An empty first page clears the list with "no replies"; an empty later page keeps
				// the rows and reports no more. Both hide the footer.
				if (start == 0) {
					replyDataList.clear();
					replyAdapter.notifyDataSetChanged();
					Toast.makeText(EventsReplyActivity.this, "没有相关回复信息！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EventsReplyActivity.this, "无更多回复信息！", Toast.LENGTH_SHORT).show();
				}
				footView.setVisibility(View.GONE);
			}
			// Every success path swaps the footer spinner back to its text, undoing onStart.
			pBarAddMore.setVisibility(View.GONE);
			tvAddMore.setVisibility(View.VISIBLE);
		}

		@Override
		public void onStart() {
			pBarAddMore.setVisibility(View.VISIBLE);
			tvAddMore.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(Object object) {
			// A failure whose value prints as "500" hides the footer; any failure on a first page
			// empties the list.
			if ("500".equals(object.toString())) {
				footView.setVisibility(View.GONE);
			}
			if (start == 0) {
				replyDataList.clear();
				replyAdapter.notifyDataSetChanged();
			}
			pBarAddMore.setVisibility(View.GONE);
			tvAddMore.setVisibility(View.VISIBLE);
			Toast.makeText(EventsReplyActivity.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * True while the publish dialog is open; set in IssueTypeDialog.
	 */
	private boolean dialogIsShow = false;	
	/**
	 * Used by tab switches: wraps asyEvent with the blocking loading dialog, closing it before
	 * delegating success or failure.
	 */
	private AsyEvent asyEvent2 = new AsyEvent() {
		
		@Override
		public void onStart() {
			mLoading.showTitle("数据加载中……");
			asyEvent.onStart();
		}
		
		@Override
		public void onFailure(Object object) {
			mLoading.close(null);
			asyEvent.onFailure(object);
		}
		
		@Override
		public void onSuccess(Object object) {
			mLoading.close(null);
			asyEvent.onSuccess(object);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters after super.onDestroy so no more EventBus events reach this activity.
		EventBus.getDefault().unregister(this);
	}
}
