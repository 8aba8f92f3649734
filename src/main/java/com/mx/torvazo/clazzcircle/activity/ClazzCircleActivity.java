/*
 * Shows a class circle feed as a pull-to-refresh list backed by a local friend-circle table:
 * cached rows are shown first, then network pages are loaded through ClazzCircle. Two record-id
 * bounds, maxRecordId and minRecordId, mark the window of posts on screen. When a page has rows,
 * asyEvent stores them, moves the bounds, re-reads the window into clazzDataList and signals the
 * adapter through the handler. Pulling down asks for newer posts from maxRecordId and the footer
 * asks for older ones from minRecordId. EventBus events edit or reload the list, a connectivity
 * receiver resyncs shown posts when the network returns, and a bottom dialog starts posting text,
 * photos, album images or video.
 */
package com.mx.torvazo.clazzcircle.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.IPitcureSelEvent;
import com.mx.torvazo.clazzcircle.adapter.CircleAdapter;
import com.mx.torvazo.clazzcircle.asyctask.ClazzCircle;
import com.mx.torvazo.clazzcircle.asyctask.FriendCircleNotice;
import com.mx.torvazo.clazzcircle.asyctask.OperateEventType;
import com.mx.torvazo.clazzcircle.model.FriendModel;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.CameraActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.NotifyPicsAdd;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.Loading;
import com.mx.torvazo.view.RTPullListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClazzCircleActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout back;
	private TextView mTitleTextView;
	private ImageView mSecond;
	private ImageView iv_head_photo;
	private RTPullListView mRefreshableView;
	private ListView lvClazzCircle;
	private View footView;
	private ProgressBar pBarAddMore;
	private TextView tvAddMore;
	private List<FriendModel> clazzDataList = new ArrayList<FriendModel>();
	private CircleAdapter mCircleAdapter;
	private Dialog dialog; //发布选择类型的dialog
	/**
	 * Handler message codes; any other value, such as the 0 sent after an empty or failed refresh,
	 * falls into the default branch, which only stops the spinner and the pull refresh.
	 */
	private final static int NOTIFY_DATASET_CHANGED = 1;
	private final static int PROGRESS_CLOSE = 3;
	private final static int PROGRESS_SHOW = 21;
	private final static int ADD_MORE_SHOW = 31;
	/**
	 * Passed unchanged as the data type of every loadCircleList request.
	 */
	private String dataType = "class";  //"friend":好友，"class":班级
	/**
	 * Newest and oldest record ids of the shown window, 0 meaning not yet known; init sets
	 * minRecordId from the cache, while maxRecordId is set only by a "new" network page.
	 */
	private int maxRecordId = 0;
	private int minRecordId = 0;
	private int pageCount = 10; //每页显示的数量
	private MyReceiver myReceiver;
	/**
	 * Last known connectivity; starting at true means a broadcast received while already connected
	 * does not trigger a resync.
	 */
	private boolean isConn = true;
	/**
	 * All view changes from the load callbacks are posted here; the handler is built without a
	 * Looper, so it binds to the thread that creates the activity.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADD_MORE_SHOW:
				footView.setVisibility(View.VISIBLE);
				break;
			// Ends the pull animation and refreshes rows but leaves the footer's visibility as it
			// was.
			case NOTIFY_DATASET_CHANGED:
				mCircleAdapter.notifyDataSetChanged();
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				mRefreshableView.finishRefresh();
				break;
			case PROGRESS_SHOW:
				pBarAddMore.setVisibility(View.VISIBLE);
				tvAddMore.setVisibility(View.GONE);
				break;
			// Hides the footer, so no further "load older" clicks are possible until ADD_MORE_SHOW
			// shows it again.
			case PROGRESS_CLOSE:
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
				mRefreshableView.finishRefresh();
				break;
			default:
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				mRefreshableView.finishRefresh();
				break;
			}
		};
	};
	/**
	 * Callback for getDataList; onSuccess expects a map with flushType, friendsList, maxRecordId
	 * and minRecordId, and the ids go through Integer.parseInt, so a non-numeric value throws.
	 */
	private AsyEvent asyEvent = new AsyEvent() {
		
		@Override
		public void onSuccess(Object object) {
			Map<String,Object> tmpMap = (Map<String, Object>) object;
			String tmpFlushType = tmpMap.get("flushType").toString();
			ArrayList<FriendModel> tmpCircleList = (ArrayList<FriendModel>) tmpMap.get("friendsList");
			int tmpmaxRecordId = Integer.parseInt(tmpMap.get("maxRecordId").toString());
			int tmpminRecordId = Integer.parseInt(tmpMap.get("minRecordId").toString());
			if(tmpCircleList!=null&&tmpCircleList.size()>0){
				// Rows are stored before the bounds change, so the window re-read below includes
				// this page.
				DBManager.Instance(ClazzCircleActivity.this).getFriendCircleTable()
				                                                   .updateFriendsInfo(tmpCircleList, mUserAccount);
				
				if("new".equals(tmpFlushType)){
					if(tmpmaxRecordId!=0){
						// Only the first network page, while maxRecordId is still 0, decides the
						// footer: with pageCount 10, a 7-row page passes its id bounds to
						// delFriendsInfo and hides the footer, while a 10-row page shows it.
						if(maxRecordId == 0){
							if(tmpCircleList.size()<pageCount){ //无更多信息
								DBManager.Instance(ClazzCircleActivity.this).getFriendCircleTable()
								                                                   .delFriendsInfo(tmpmaxRecordId, tmpminRecordId);
								handler.sendEmptyMessage(PROGRESS_CLOSE);
							}else{
								handler.sendEmptyMessage(ADD_MORE_SHOW);
							}
							// Keeps the lowest id known: a cached minimum of 40 and a page minimum
							// of 55 leave 40, while a cached minimum of 0 takes 55.
							if(minRecordId==0||minRecordId>tmpminRecordId){
								minRecordId = tmpminRecordId;
							}
						}
						// Every "new" page with a nonzero top id moves maxRecordId, but only the
						// first one touches minRecordId.
						maxRecordId = tmpmaxRecordId;
					}
				}else if("old".equals(tmpFlushType)){
					// An older page makes its lowest id the new lower bound; a page shorter than
					// pageCount means the end was reached, so the footer is hidden.
					if(tmpminRecordId!=0){
						minRecordId = tmpminRecordId;
						if(tmpCircleList.size()<pageCount){ //无更多信息
							DBManager.Instance(ClazzCircleActivity.this).getFriendCircleTable()
							                                                   .delFriendsInfo(-1, tmpminRecordId);
							handler.sendEmptyMessage(PROGRESS_CLOSE);
						}
					}
				}
				// The list is rebuilt from the database between both bounds rather than from the
				// page, so it always matches the stored window.
				clazzDataList.clear();
				DBManager.Instance(ClazzCircleActivity.this).getFriendCircleTable()
				                                                   .queryFriendMsgs2Show(clazzDataList, maxRecordId, minRecordId, -1, mUserAccount);
				handler.sendEmptyMessage(NOTIFY_DATASET_CHANGED);
				}else{
					// An empty "new" page with no known top id means nothing exists yet: the call
					// with -1, -1 runs, the list is emptied and a notice shown; with a known top
					// id it only stops the refresh.
					if("new".equals(tmpFlushType)){
						if(maxRecordId == 0){
							DBManager.Instance(ClazzCircleActivity.this).getFriendCircleTable()
							                                                   .delFriendsInfo(-1, -1);
							clazzDataList.clear();
							handler.sendEmptyMessage(NOTIFY_DATASET_CHANGED);
							handler.sendEmptyMessage(PROGRESS_CLOSE);
							Toast.makeText(ClazzCircleActivity.this, "没有相关信息！", Toast.LENGTH_SHORT).show();
						}else{
							handler.sendEmptyMessage(0);
						}
					}else if("old".equals(tmpFlushType)){
						// An empty "old" page means the history ended, so the footer is hidden
						// after the call and the notice.
						DBManager.Instance(ClazzCircleActivity.this).getFriendCircleTable()
						                                                   .delFriendsInfo(-1, tmpminRecordId);
						Toast.makeText(ClazzCircleActivity.this, "无更多信息！", Toast.LENGTH_SHORT).show();
						handler.sendEmptyMessage(PROGRESS_CLOSE);
					}
				}		
		}
		
		@Override
		public void onStart() {
			handler.sendEmptyMessage(PROGRESS_SHOW);
		}
		
		@Override
		public void onFailure(Object object) {
			Map<String,String> tmpMap = (HashMap<String,String>)object;
			if("500".equals(tmpMap.get("firstFailure"))){
				if(clazzDataList.size()<pageCount){
					handler.sendEmptyMessage(PROGRESS_CLOSE);
				}
			}
			if("old".equals(tmpMap.get("flushType"))){
				List<FriendModel> list = new ArrayList<FriendModel>();
				// For an older-page failure the cache is used instead: queryFriendMsgs fills the
				// list from minRecordId with pageCount, and its return value becomes the new
				// minRecordId, as in init.
				minRecordId = DBManager.Instance(ClazzCircleActivity.this).getFriendCircleTable()
                                                                                             .queryFriendMsgs(list, minRecordId, pageCount, -1, mUserAccount);
				if(list.size()>0){
					// Cached rows are appended rather than re-queried, so offline paging extends
					// the list; a short result also hides the footer.
					clazzDataList.addAll(list);
					handler.sendEmptyMessage(NOTIFY_DATASET_CHANGED);
					if(list.size()<pageCount){
						handler.sendEmptyMessage(PROGRESS_CLOSE);
					}
				}else{
					handler.sendEmptyMessage(PROGRESS_CLOSE);
				}
			}else{
				// Any other failure only stops the spinner and refresh through the default branch.
				handler.sendEmptyMessage(0);
			}
		}
	};
	/**
	 * A pull-down asks for posts newer than maxRecordId, sending "0" if no network page has set it
	 * yet.
	 */
	private RTPullListView.RefreshListener refreshLister = new RTPullListView.RefreshListener() {
		@Override
		public void onRefresh(RTPullListView view) {
			getDataList("new", maxRecordId+"");
				
		}
	};
	/**
	 * Width of one image cell, three per row after a 92dp margin: a 1080px screen where dip2px(92)
	 * gives 276 yields (1080 - 276) / 3 = 268.
	 */
	private int itemWidth;
	private StudyRouster mContact;
	/**
	 * Guards against stacking a second dialog on repeated taps; the dismiss listener resets it.
	 */
	private boolean dialogIsShow = false;
	private String mUserAccount;
	private Loading mLoading;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_clazzcircle);
		EventBus.getDefault().register(this);
		init();
		myReceiver = new MyReceiver();
	}
	
	@SuppressLint("InflateParams")
	private void init() {
		//标题栏
		mTitleTextView = (TextView) findViewById(R.id.title_textview);
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			title = "班级圈";
		}
		mTitleTextView.setText(title);
		mSecond = (ImageView) findViewById(R.id.image_second);
		mSecond.setVisibility(View.VISIBLE);
		mSecond.setBackgroundResource(R.drawable.btn_shotphoto);
		mSecond.setOnClickListener(this);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		mRefreshableView = (RTPullListView) findViewById(R.id.refresh_view);
		mRefreshableView.setRefreshListener(refreshLister);
		lvClazzCircle = (ListView)findViewById(R.id.friends_list);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View headView = mInflater.inflate(R.layout.list_clazz_circle_head, null);
		lvClazzCircle.addHeaderView(headView);
		iv_head_photo = (ImageView) headView.findViewById(R.id.iv_head_photo);
		iv_head_photo.setOnClickListener(this);
		footView = mInflater.inflate(R.layout.list_foot_addmore, null);
		pBarAddMore = (ProgressBar) footView.findViewById(R.id.pbar_addmore);
		tvAddMore = (TextView) footView.findViewById(R.id.tv_addmore);
		footView.setOnClickListener(this);
		lvClazzCircle.addFooterView(footView);
		mCircleAdapter = new CircleAdapter(this);
		lvClazzCircle.setAdapter(mCircleAdapter);
		//单张需要控件的大小
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		itemWidth = (outMetrics.widthPixels - Utils.dip2px(this, 92.0F)) / 3;
		//设置列表的宽度
		mCircleAdapter.setListViewWidth(outMetrics.widthPixels);
		mCircleAdapter.setList(clazzDataList);
		//获取本地最新数据进行更新
		List<FriendModel> list = new ArrayList<FriendModel>();
		mUserAccount = PreferencesUtils.getSharePreStr(this, "account_username");	
		minRecordId = DBManager.Instance(this).getFriendCircleTable().queryFriendMsgs(list, 0, pageCount, -1, mUserAccount);
		if(list!=null&&list.size()>0){
			clazzDataList.addAll(0,list);
			mCircleAdapter.notifyDataSetChanged();
		}
		//http接口更新数据
		getDataList("new", "");
		// The same placeholder covers loading, empty and failed avatar URLs, drawn with rounded
		// corners of radius 2.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.cir_bighead1)
				.showImageForEmptyUri(R.drawable.cir_bighead1)
				.showImageOnFail(R.drawable.cir_bighead1)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(2)).build();
		// Own profile; a null result only shows a message, and the avatar loads only for a
		// non-empty head URL.
		mContact = KernerHouse.instance().getMyInfo(this);
		if (mContact == null) {
			PreferencesUtils.showMsg(this,
					getResources().getString(R.string.failed_to_load_my_info));
		} else {
			if (mContact.getHeadUrl() != null
					&& !"".equals(mContact.getHeadUrl())) {
				ImageLoader.getInstance().displayImage(
						mContact.getHeadUrl(), iv_head_photo,options);
			}
		}
	}
	
	/**
	 * With shot flag 1, the path is a ";"-separated list split into image paths (empty when the
	 * path is empty) and sent to IssueActivity as type "2" under request 1, whose result refreshes
	 * the list.
	 */
	public void onEventMainThread(IPitcureSelEvent ip){
		if(ip == null) return;
		if(ip.getmFlagShot() == 1){	
			ArrayList<String>  imagPaths= new ArrayList<String>();
			if(ip.getPath() != null && ip.getPath().length() > 0){
				String[] picStrings=ip.getPath().split(";");
				for (int i=0; i<picStrings.length; i++) {
					imagPaths.add(picStrings[i]);
				}
			}				
			Intent imgintent = new Intent(ClazzCircleActivity.this, IssueActivity.class);
			imgintent.putExtra("resource_type", "2");
			imgintent.putStringArrayListExtra("imagPaths", imagPaths);
			startActivityForResult(imgintent,1);
		}
	}
	
	/**
	 * List delete and praise only show a notice; detail delete removes the first item with the
	 * same circle id and detail return replaces it, with no change when nothing matches; the
	 * database is not touched here.
	 */
	public void onEventMainThread(OperateEventType event) {
		if (event.mFlagSuccess) {//简单逻辑处理，直接在本地删除刷新列表，不做其他优化
			if (OperateEventType.OperateType.circle_list_del.equals(event.mOperateType)) {
				Toast.makeText(ClazzCircleActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
			} else if (OperateEventType.OperateType.circle_list_praise.equals(event.mOperateType)) {
				Toast.makeText(ClazzCircleActivity.this, "已赞", Toast.LENGTH_SHORT).show();
			} else if (OperateEventType.OperateType.circle_info_del.equals(event.mOperateType)) {
				String circle_id = ((FriendModel) event.mObject).getCircleId();
				int delPosition = -1;
				for (int i = 0; i < clazzDataList.size(); i++) {
					if (circle_id.equals(clazzDataList.get(i)
							.getCircleId())) {
						delPosition = i;
						break;
					}
				}
				if (delPosition >= 0)
					clazzDataList.remove(delPosition);
			}else if (OperateEventType.OperateType.circle_info_back.equals(event.mOperateType)) {
				FriendModel friend = (FriendModel) event.mObject;
				int position = -1;
				for (int i = 0; i < clazzDataList.size(); i++) {
					if (friend.getCircleId().equals(clazzDataList.get(i).getCircleId())) {
						position = i;
						break;
					}
				}
				if (position >= 0)
					clazzDataList.set(position, friend);
			}
			mCircleAdapter.notifyDataSetChanged();
		}else{
			Toast.makeText(ClazzCircleActivity.this, event.mFailureMsg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The close branches assume an earlier downStart already created mLoading; updateSuccess
	 * re-reads the current window from the database.
	 */
	public void onEventMainThread(FriendCircleNotice event) {
		if (FriendCircleNotice.eFriendCircleStatus.downStart.equals(event
				.getmType())) {
			if (mLoading == null) {
				mLoading = new Loading(this, R.style.dialog);
				mLoading.setCanceledOnTouchOutside(true);
			}
			mLoading.showTitle("视频下载中……");
		} else if (FriendCircleNotice.eFriendCircleStatus.downSuccess
				.equals(event.getmType())) {
			mLoading.close(null);
		} else if (FriendCircleNotice.eFriendCircleStatus.downFailure
				.equals(event.getmType())) {
			mLoading.close("视频下载失败,将在线播放");
		} else if (FriendCircleNotice.eFriendCircleStatus.downFailureWithNoNet
				.equals(event.getmType())) {
			mLoading.close("网络不可用,请检查您的网络设置");
		} else if (FriendCircleNotice.eFriendCircleStatus.updateSuccess.equals(event.getmType())) {
			clazzDataList.clear();
			DBManager.Instance(this).getFriendCircleTable().queryFriendMsgs2Show(clazzDataList,
																							maxRecordId, minRecordId, -1, mUserAccount);
			mCircleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.image_second:
			IssueTypeDialog();
			break;
		// Request codes: 1000 album, 100 camera, 1 issue screen, 200 video recorder.
		case R.id.btn_album: //相册
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent albumintent = new Intent(this, NotifyPicsAdd.class);
			albumintent.putExtra("count", 9);
			albumintent.putExtra("album", 1);
			startActivityForResult(albumintent, 1000);
			break;
		case R.id.btn_photo: //拍照
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent photointent = new Intent();
			photointent.setClass(this, CameraActivity.class);
			photointent.putExtra("ID", "clazzcircle");
			startActivityForResult(photointent, 100);
			break;
		case R.id.btn_text: //文字
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent textintent = new Intent(this, IssueActivity.class);
			textintent.putExtra("resource_type", "1");
			startActivityForResult(textintent, 1);
			break;
		case R.id.btn_video: //视屏
			if (dialog != null) {
				dialog.dismiss();
			}
			Intent videoIintent = new Intent(this, VideoRecoderActivity.class);
			startActivityForResult(videoIintent, 200);
			break;
		case R.id.btn_cancle:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		case R.id.iv_head_photo:
			Intent intent = new Intent(this, ClazzAlbumActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		if(v==footView){
			getDataList("old",minRecordId+"");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		if(requestCode == 1000 && resultCode == 1){
			Intent intent = new Intent();
			intent.setClass(this, CameraActivity.class);
			intent.putExtra("ID", "friendcircle");
			startActivityForResult(intent, 100);
		}else if (requestCode == 100 && resultCode == RESULT_OK) {
			// The chosen photo is compressed first and the path Tools.saveCompressBitmp returns is
			// the one posted.
			String path = data.getStringExtra("path");
			path = Tools.saveCompressBitmp(this, path);
			ArrayList<String> imagPaths = new ArrayList<String>();
			imagPaths.add(path);
			Intent imgintent = new Intent(this, IssueActivity.class);
			imgintent.putExtra("resource_type", "2");
			imgintent.putStringArrayListExtra("imagPaths", imagPaths);
			startActivityForResult(imgintent,1);
		}else if(requestCode == 1 && resultCode == 1){
			lvClazzCircle.setSelection(0);
			getDataList("new",maxRecordId+"");
		}else if(requestCode == 200 && resultCode == 200){
			// Video results forward path, length and cover extras to IssueActivity as type "5",
			// again under request 1 so a post refreshes the feed.
			Intent videoIntent = new Intent(ClazzCircleActivity.this, IssueActivity.class);
			videoIntent.putExtra("resource_type", "5");
			videoIntent.putExtra("videoPath", data.getStringExtra("videoPath"));
			videoIntent.putExtra("videoLong", data.getStringExtra("videoLong"));
			videoIntent.putExtra("videoImgUrl", data.getStringExtra("videoImgUrl"));
			startActivityForResult(videoIntent, 1);
		}
	}
	
	/**
	 * Bottom dialog sized to the screen width minus 120 pixels and lifted 50 pixels; each button
	 * routes back to onClick, which dismisses it.
	 */
	private void IssueTypeDialog() {
		if(!dialogIsShow){
			dialog = new Dialog(this,R.style.alertdialog_theme);
			View view = View.inflate(this, R.layout.clazzcircle_bottom_popupwindow,null);
			Button btn_text = (Button) view.findViewById(R.id.btn_text);
			btn_text.setOnClickListener(this);
			Button btn_photo = (Button) view.findViewById(R.id.btn_photo);
			btn_photo.setOnClickListener(this);
			Button btn_album = (Button) view.findViewById(R.id.btn_album);
			btn_album.setOnClickListener(this);
			Button btn_video = (Button) view.findViewById(R.id.btn_video);
			btn_video.setOnClickListener(this);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancle);
			btn_cancel.setOnClickListener(this);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.y = 50; // 新位置Y坐标
			lp.width = getWindowManager().getDefaultDisplay().getWidth() - 120; // 宽度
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so EventBus stops delivering to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Each request uses a new ClazzCircle sharing asyEvent, so every page lands in the same
	 * onSuccess; startId is "" on the first load.
	 */
	private void getDataList(String flushType,String startId){
		MyApplication myApplication = (MyApplication)getApplication();
		ClazzCircle getClazzCircle = new ClazzCircle(ClazzCircleActivity.this,
				asyEvent,myApplication);
		getClazzCircle.loadCircleList(flushType, startId, pageCount+"", dataType, itemWidth);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(myReceiver !=null){
			unregisterReceiver(myReceiver);
		}
		// 进入后台记录lastTime2GetMsg
		String login = PreferencesUtils.getSharePreStr(this,"account_username").trim();
		PreferencesUtils.putSharePre(this, login+"lastTime2GetMsg",System.currentTimeMillis()+"");
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if(myReceiver==null){
			myReceiver=new MyReceiver();
		}
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(myReceiver, intentFilter);
	}
	
	/**
	 * Resyncs only on a disconnected-to-connected change with posts shown: with ids 12, 30 and 25
	 * it asks for "old" posts from 30 with count "3", through synchrodataEvent.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = manager.getActiveNetworkInfo();
			if (ni != null && ni.isConnectedOrConnecting()) {
				if (!isConn) {
					if(clazzDataList !=null && clazzDataList.size()>0){
						int tmpMaxId=0;
						try {
							for(FriendModel friend:clazzDataList){
								// Any non-numeric circle id throws inside the try, skipping the
								// whole resync.
								if(Integer.parseInt(friend.getCircleId())>tmpMaxId){
											tmpMaxId= Integer.parseInt(friend.getCircleId());
								}
							}
							MyApplication myApplication = (MyApplication)getApplication();
							ClazzCircle getClazzCircle = new ClazzCircle(ClazzCircleActivity.this,
									synchrodataEvent,myApplication);
							 getClazzCircle.loadCircleList("old", tmpMaxId+"",
									 clazzDataList.size()+"", dataType, itemWidth);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Updated after the check, so a second connected broadcast in a row does not
				// resync again.
				isConn = true;
			}else{
				isConn = false;
			}
		}
	}
	
	/**
	 * Only writes returned rows to the database; it leaves clazzDataList and the bounds alone, and
	 * its start and failure callbacks do nothing.
	 */
	public AsyEvent synchrodataEvent = new AsyEvent() {
		
		@Override
		public void onSuccess(Object object) {
			Map<String,Object> tmpMap = (Map<String, Object>) object;
			ArrayList<FriendModel> tmpFriendsList = (ArrayList<FriendModel>) tmpMap.get("friendsList");
			if(tmpFriendsList!=null &&tmpFriendsList.size()>0){	
				DBManager.Instance(ClazzCircleActivity.this).getFriendCircleTable()
				                                                   .asynUpdateFriendsInfo(tmpFriendsList, mUserAccount);
			}
		}
		
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onFailure(Object object) {
			
		}

	};
}
