/*
 * Shows a paged list of question records for the signed-in account, filtered by the selected tab
 * type and an optional question category, and backs it with a local database. Network loads go
 * through MyQuestion, which reports back through an AsyEvent. On success the rows are saved to the
 * database and the visible list is rebuilt from it between minRecordId and maxRecordId; on failure
 * the next page is read from the database instead. All list and footer changes go through the
 * Handler as numbered messages. EventBus events and a connectivity receiver also change or resync
 * the list.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.MyQuestionEvent;
import com.mx.torvazo.Interceptor.MyQuestionNotice;
import com.mx.torvazo.adapter.MyQuestionAdapter;
import com.mx.torvazo.asynctask.MyQuestion;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.MyQuestionModel;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.view.Loading;
import com.mx.torvazo.view.MyPageTabsView;
import com.mx.torvazo.view.MyPageTabsView.TabsOnClickListener;
import com.mx.torvazo.view.RTPullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the back button, the two title-bar buttons and the list footer.
 */
public class MyQuestionListActivity extends Activity implements OnClickListener{
	private LinearLayout back;
	private TextView mTitleTextView;
	private ImageView ivType,ivSearch;
	
	private RTPullListView mRefreshableView;
	private ListView lvPhotograph;
	private View footView;
	private ProgressBar pBarAddMore;
	private TextView tvAddMore;
	private MyPageTabsView pageTab1;
	private MyPageTabsView pageTab2;
	
	/**
	 * Cleared and refilled in place by the load callbacks, the event handlers and the tab switch;
	 * message 1 hands it to the adapter again.
	 */
	private List<MyQuestionModel> friendList = new ArrayList<MyQuestionModel>();
	
	private MyQuestionAdapter mFriendsAdapter;
	
	private MyReceiver myReceiver;
	
	//网络数据刷新相关全局变量
	private String mUserAccount;
	/**
	 * Newest record id loaded so far; 0 means nothing has loaded yet, which sends the first
	 * successful "new" result down the first-load branch of onSuccess.
	 */
	private int maxRecordId = 0;
	/**
	 * Oldest record id loaded; the footer asks for records older than this, and 0 also means
	 * unknown.
	 */
	private int minRecordId = 0;
	/**
	 * Page size; any result shorter than this is taken as the end of the data and hides the
	 * footer.
	 */
	private int PAGE_COUNT = 10;
	/**
	 * List filter set by the second tab bar: "new", "reply" or "person".
	 */
	private String type = "new";
	/**
	 * Question category; starts empty and is replaced by the "subid" extra returned from the type
	 * search screen.
	 */
	private String Questiontype = "";
	
	//网络连接标识
	private boolean isConn = true;
	
	/**
	 * Loading dialog used only by the tab-switch callback asyEvent2.
	 */
	private Loading mLoading;
	
	//Tab切换标识
	private boolean flagPageChange = false;
	
	//获取相册listview总宽度变量及标识
	private int listViewWidth;
	/**
	 * Makes the pre-draw listener pass the list width to the adapter once only.
	 */
	private boolean hasMeasured = false;
	
	/**
	 * Created as a field, so it runs on the main thread, and every view change from the callbacks
	 * goes through it. Codes: 21 shows the footer spinner, 31 shows the footer, 1 gives the list
	 * to the adapter and ends the pull refresh, 3 hides the footer because no more data remains,
	 * and any other code (0 is used) only restores the footer and ends the refresh.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 21://显示加载中状态
				pBarAddMore.setVisibility(View.VISIBLE); tvAddMore.setVisibility(View.GONE);
				break;
			case 31://刷新尾部隐藏显示
				footView.setVisibility(View.VISIBLE);
				break;
			case 1://每次刷新按返回的list更新list
				mFriendsAdapter.setList(friendList);
				mFriendsAdapter.notifyDataSetChanged();
				pBarAddMore.setVisibility(View.GONE); tvAddMore.setVisibility(View.VISIBLE);
				mRefreshableView.finishRefresh();
				break;
			case 3://没有更多数据，隐藏刷新尾部
				pBarAddMore.setVisibility(View.GONE); tvAddMore.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
				
				mRefreshableView.finishRefresh();
				mFriendsAdapter.notifyDataSetChanged();
				return;
			default://增加更多数据失败，恢复显示状态
				pBarAddMore.setVisibility(View.GONE); tvAddMore.setVisibility(View.VISIBLE);
				mRefreshableView.finishRefresh();
				break;
			}
		}
	};
	
	/**
	 * Callback for the pull refresh, footer, first and result-driven loads. The result map holds
	 * "flushType", "friendsList" and the two id bounds, whose values are read through toString.
	 */
	private AsyEvent asyEvent = new AsyEvent() {

		@SuppressWarnings("unchecked")
		public void onSuccess(Object arg) {

			Map<String, Object> Friendcircle = (Map<String, Object>) arg;
			String tmpFlushType = Friendcircle.get("flushType").toString();
			ArrayList<MyQuestionModel> tmpFriendsList = (ArrayList<MyQuestionModel>) Friendcircle.get("friendsList");
			int tmpmaxRecordId = Integer.parseInt(Friendcircle.get("maxRecordId").toString());
			int tmpminRecordId = Integer.parseInt(Friendcircle.get("minRecordId").toString());
			if(tmpFriendsList != null && tmpFriendsList.size() > 0){
				//保存网络获取数据到数据库
				DBManager.Instance(MyQuestionListActivity.this).getMyQuestionTable().updateMyQuestionsInfo(tmpFriendsList,mUserAccount,Questiontype);
				//更新最大、小记录ID
				if("new".equals(tmpFlushType) && tmpmaxRecordId!=0){//服务器返回新数据
					//第一次进入界面时再更新最小记录ID
					if(maxRecordId == 0){
						if(tmpFriendsList.size() < PAGE_COUNT){
							handler.sendEmptyMessage(3);
						}else{
							handler.sendEmptyMessage(31);
						}
						//listview及时更新数据后,更新最小ID记录
						if(minRecordId == 0 || minRecordId>tmpminRecordId){
							minRecordId = tmpminRecordId;
						}
					}
					// Moved forward on every non-empty "new" page, so the next pull refresh asks
					// only for records above it.
					maxRecordId = tmpmaxRecordId;
				}else if("old".equals(tmpFlushType) && tmpminRecordId!=0){//服务器返回旧数据
					minRecordId = tmpminRecordId;
					if(tmpFriendsList.size() < PAGE_COUNT){
						handler.sendEmptyMessage(3);
					}
				}
				//更新一次数据
				friendList.clear();
				DBManager.Instance(MyQuestionListActivity.this).getMyQuestionTable().queryMyQuestionMsgs2Show(friendList,maxRecordId,minRecordId,type,Questiontype,mUserAccount);
				handler.sendEmptyMessage(1);
			}else{//服务器返回空，说明没有新数据，或没有旧数据
				// An empty "new" result on the first load means there is no data at all: hide the
				// footer and show a toast. On a later refresh it only stops the spinner.
				if("new".equals(tmpFlushType)){
					if(maxRecordId == 0){
						handler.sendEmptyMessage(3);
						Toast.makeText(MyQuestionListActivity.this, "没有相关信息！", Toast.LENGTH_SHORT).show();
					}else{
						handler.sendEmptyMessage(0);
					}
				}else if("old".equals(tmpFlushType)){
					Toast.makeText(MyQuestionListActivity.this, "无更多信息！", Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(3);
				}
			}
		}
		
		@Override
		public void onStart() {
			handler.sendEmptyMessage(21);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onFailure(Object arg) {
			// If the "firstFailure" flag is "500" and less than a page is shown, the footer is
			// hidden before any cache fallback.
			Map<String, String> map = (HashMap<String, String>) arg;
			//判断有网而请求数据失败时，记录页面已有数据条数，不足时隐藏刷新尾部
			if("500".equals(map.get("firstFailure"))){
				if(friendList.size() < PAGE_COUNT){
					handler.sendEmptyMessage(3);
				}
			}
			//网络请求失败时(有网没网)加载sqlite数据
			if(("old").equals(map.get("flushType"))){
				List<MyQuestionModel> tmpList = new ArrayList<MyQuestionModel>();
				minRecordId = DBManager.Instance(MyQuestionListActivity.this).getMyQuestionTable().queryMyQuestionMsgs(
						tmpList, minRecordId, PAGE_COUNT, type,Questiontype,mUserAccount);
				if(tmpList.size()>0){
					friendList.addAll(tmpList);
					handler.sendEmptyMessage(1);
					
					if(tmpList.size() < PAGE_COUNT){
						handler.sendEmptyMessage(3);
					}
				}else{
					handler.sendEmptyMessage(3);
				}
			}else if(("new").equals(map.get("flushType")) && flagPageChange && "500".equals(map.get("firstFailure"))){
				List<MyQuestionModel> tmpList = new ArrayList<MyQuestionModel>();
				minRecordId = DBManager.Instance(MyQuestionListActivity.this).getMyQuestionTable().queryMyQuestionMsgs(
						tmpList, 0, PAGE_COUNT, type,Questiontype,mUserAccount);
				if(tmpList.size()>0){
					friendList.addAll(tmpList);
					handler.sendEmptyMessage(1);
					
					if(tmpList.size() < PAGE_COUNT){
						handler.sendEmptyMessage(3);
					}
				}else{
					handler.sendEmptyMessage(3);
				}
			}else{
				handler.sendEmptyMessage(0);
			}
		}
		
	};
	/**
	 * Clears flagPageChange so that a failed refresh is not handled as the first load after a tab
	 * switch.
	 */
	private RTPullListView.RefreshListener refreshLister = new RTPullListView.RefreshListener() {

		public void onRefresh(RTPullListView view) {
			flagPageChange = false;
			new MyQuestion(MyQuestionListActivity.this, asyEvent,(MyApplication) getApplication())
					.loadMyQuestionList("new", maxRecordId + "", PAGE_COUNT + "",type,Questiontype);
		}
	};
	
	/**
	 * Used by the tab switch. It shows or closes the loading dialog and then passes every call on
	 * to asyEvent, so the two follow the same list logic.
	 */
	private AsyEvent asyEvent2 = new AsyEvent(){

		@Override
		public void onStart() {
			mLoading.showTitle("数据加载中……");
			asyEvent.onStart();
		}

		@Override
		public void onFailure(Object arg) {
			mLoading.close(null);
			asyEvent.onFailure(arg);
		}

		@Override
		public void onSuccess(Object arg) {
			mLoading.close(null);
			asyEvent.onSuccess(arg);
		}
		
	};
	
	/**
	 * Used after a reconnect. It only stores the returned rows in the database and changes no
	 * views; the list is rebuilt from the database in the MyQuestionNotice handler.
	 */
	public AsyEvent synchrodataEvent = new AsyEvent() {

		public void onFailure(Object arg) {}

		public void onStart() {}

		@SuppressWarnings("unchecked")
		public void onSuccess(Object arg) {

			Map<String, Object> map = (Map<String, Object>) arg;
			ArrayList<MyQuestionModel> tmpList = (ArrayList<MyQuestionModel>) map.get("friendsList");
			if(tmpList != null && tmpList.size() > 0){
				DBManager.Instance(MyQuestionListActivity.this).getMyQuestionTable().asynUpdateMyQuestionsInfo(tmpList,mUserAccount,Questiontype);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friendcircle);
		// Registered before any load starts so the onEventMainThread handlers receive events; it
		// is unregistered in onDestroy.
		EventBus.getDefault().register(this);
		
		init();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new MyReceiver();
		// Registered after init, so friendList and the adapter exist when the first connectivity
		// broadcast arrives. Because isConn starts as true, a broadcast that reports a connection
		// does not trigger a resync.
		registerReceiver(myReceiver, filter);
	}

	private void init() {
		
		mLoading = new Loading(this, R.style.dialog);
		
		mTitleTextView = (TextView) findViewById(R.id.content_info);
		String title =getIntent().getStringExtra("title");
		// Falls back to a fixed title when the caller passes none.
		if(title==null)title="农事医生";
		mTitleTextView.setText(title);

		back=(LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		ivType=(ImageView)findViewById(R.id.right_btn);
		ivType.setVisibility(View.VISIBLE);
		ivType.setBackgroundResource(R.drawable.type_selector_bg);
		ivType.setOnClickListener(this);
		
		ivSearch=(ImageView)findViewById(R.id.right_second_btn);
		ivSearch.setVisibility(View.VISIBLE);
		ivSearch.setBackgroundResource(R.drawable.btn_search_title);
		ivSearch.setOnClickListener(this);
		
		mRefreshableView = (RTPullListView) findViewById(R.id.refresh_view);
		mRefreshableView.setRefreshListener(refreshLister);
		
		//获取相册ListView对象
		lvPhotograph = (ListView) findViewById(R.id.friends_list);
		
		//设置第1个TabBar
		pageTab1 = new MyPageTabsView(MyQuestionListActivity.this);
		// Tab names are empty because this bar shows the three background images instead of text.
		String tabNames1[] = {"","",""};
		// The screen width is read once and used for both tab bars.
		int width1 = getWindowManager().getDefaultDisplay().getWidth();
		pageTab1.initPageTabsView(tabNames1,width1);
		pageTab1.setTabsBackgroundImgs(new int[]{R.drawable.reservation_item1_bg,R.drawable.reservation_item2_bg,R.drawable.reservation_item3_bg});
		pageTab1.setSliderVisible(View.GONE);
		pageTab1.setCanRepeatClick(true);
		pageTab1.setTabsOnClickListener(new TabsOnClickListener1());
		
		//设置第2个TabBar
		pageTab2 = new MyPageTabsView(MyQuestionListActivity.this);
		String tabNames2[] = {"最新","我参与","我的"};
		pageTab2.initPageTabsView(tabNames2,width1);
		pageTab2.setTabsTextSize(16);
		pageTab2.setTabsBackgroudColor(Color.rgb(241, 241, 241));
		pageTab2.setTabsOnClickListener(new TabsOnClickListener2());
		
		//设置Listview headerview及footview
		lvPhotograph.addHeaderView(pageTab1);
		lvPhotograph.addHeaderView(pageTab2);
		footView = LayoutInflater.from(this).inflate(R.layout.list_foot_addmore, null);
		pBarAddMore = (ProgressBar) footView.findViewById(R.id.pbar_addmore);
		tvAddMore = (TextView) footView.findViewById(R.id.tv_addmore);
		
		// The footer has no id case in onClick, so it is matched there by reference.
		footView.setOnClickListener(this);
		lvPhotograph.addFooterView(footView);
		
		//设置相册ListView Adapter对象
		mFriendsAdapter = new MyQuestionAdapter(this);
		lvPhotograph.setAdapter(mFriendsAdapter);
		mFriendsAdapter.setFlagFrom("PhotographActivity");
		//获取相册ListView总宽度
		ViewTreeObserver vto = lvPhotograph.getViewTreeObserver();
		// The list's measured width is still 0 until layout, so it is read in the first pre-draw.
		// The listener stays attached, and returning true lets drawing go on.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
		      @Override
		      public boolean onPreDraw() {
		        if (!hasMeasured) {
		          listViewWidth = lvPhotograph.getMeasuredWidth();
		          mFriendsAdapter.setListViewWidth(listViewWidth);
		          hasMeasured = true;
		        }
		        return true;
		      }
		    });
		
			//先显示本地缓存数据，再从网络获取最新数据
			List<MyQuestionModel> tmpList = new ArrayList<MyQuestionModel>();
			// The account is read before the cache query and before any network callback, because
			// both use it.
			mUserAccount = PreferencesUtils.getSharePreStr(this, "USER_NAME");
			// Shows the first cached page at once. minRecordId comes from the cache, but
			// maxRecordId stays 0, so the following network result takes the first-load branch.
			minRecordId = DBManager.Instance(this).getMyQuestionTable().queryMyQuestionMsgs(
					tmpList, 0, PAGE_COUNT, type,Questiontype,mUserAccount);
			
			if(tmpList!=null&&tmpList.size()>0){
				friendList.addAll(0, tmpList);
				
				mFriendsAdapter.setList(friendList);
				mFriendsAdapter.notifyDataSetChanged();
			}
			// Passes an empty start id so the server returns its newest page.
			new MyQuestion(this, asyEvent,(MyApplication) getApplication())
			.loadMyQuestionList("new", "", PAGE_COUNT + "",type,Questiontype);
	}
	
	/**
	 * 页面回调重写
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//当从发布页返回时，从网络刷新数据
		if(requestCode == 1 && resultCode==1){
			// Request code 1 comes from the issue screen opened by the middle image tab. The list
			// scrolls to the top and fetches records above maxRecordId.
			lvPhotograph.setSelection(0);
			
			new MyQuestion(this, asyEvent,(MyApplication) getApplication())
			.loadMyQuestionList("new", maxRecordId + "", PAGE_COUNT + "",type,Questiontype);
		}else if(requestCode == 300 && resultCode==300){
			// Changing the category resets the id window and the list, so the next success is
			// handled as a first load for that category.
			minRecordId = 0;
			maxRecordId = 0;
			friendList.clear();
			mFriendsAdapter.notifyDataSetChanged();
			
			Questiontype=data.getStringExtra("subid");
			new MyQuestion(this, asyEvent,(MyApplication) getApplication())
			.loadMyQuestionList("new", maxRecordId + "", PAGE_COUNT + "",type,Questiontype);
		}
		
	}

	// 问题操作结果事件
	public void onEventMainThread(MyQuestionEvent event) {

		// Success codes: "000" and "111" only show a toast, "333" removes the row with the same
		// prob_id, and "666" replaces that row with event.friend. On failure a toast appears only
		// for three-character codes.
		if (event.mFlagSuccess) {
			String circle_id = null;
			int position = -1;
			if ("000".equals(event.mFlagType)) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			} else if ("111".equals(event.mFlagType)) {
				Toast.makeText(this, "已赞", Toast.LENGTH_SHORT).show();
			} else if ("333".equals(event.mFlagType)) {
				if (event.friend == null)
					circle_id = null;
				else
					circle_id = event.friend.getProb_id();

				// Only the first row with a matching prob_id is removed; nothing changes if none
				// matches or the event carries no record.
				int delPosition = -1;
				for (int i = 0; i < friendList.size(); i++) {
					if (circle_id != null
							&& circle_id.equals(friendList.get(i)
									.getProb_id())) {
						delPosition = i;
						break;
					}
				}
				if (delPosition != -1)
					friendList.remove(delPosition);

			} else if ("666".equals(event.mFlagType)) {
				MyQuestionModel circle = event.friend;

				// The matching row is replaced in place, so its position in the list stays the
				// same.
				for (int i = 0; i < friendList.size(); i++) {
					if (circle != null && circle.getProb_id()!= null
							&& circle.getProb_id().equals(
									friendList.get(i).getProb_id())) {
						position = i;
						break;
					}
				}
				if (position != -1)
					friendList.set(position, circle);
			}
			mFriendsAdapter.notifyDataSetChanged();
		}else if(event.mFlagType != null && event.mFlagType.length() == 3){
			Toast.makeText(this, event.mFailureMsg, Toast.LENGTH_SHORT).show();
		}
	
	}

	// 问题数据更新完成时刷新列表
	public void onEventMainThread(MyQuestionNotice event) {
		
		// Re-reads the current id window from the database. This is how rows saved by the
		// reconnect sync reach the screen.
		if(MyQuestionNotice.eFriendCircleStatus.updateSuccess.equals(event.getmType())){

			friendList.clear();
			DBManager.Instance(this).getMyQuestionTable().queryMyQuestionMsgs2Show(
					friendList, maxRecordId, minRecordId, type,Questiontype,mUserAccount);
			mFriendsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		// The back button closes the screen. The type button waits for a result with code 300, and
		// the search button starts its screen without one.
		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;
		 case R.id.right_btn:
			 Intent searchIntent=new Intent();
			 searchIntent.setClass(this, MyQuestionTypeSearchActivity.class);
			 startActivityForResult(searchIntent,300);	
             break;
		case R.id.right_second_btn:
			Intent intent=new Intent();
			intent.setClass(this, MyQuestionSearchActivity.class);
			startActivity(intent);	
			break;
		}
		
		// A footer tap asks for the page older than minRecordId.
		if(view==footView){
			new MyQuestion(this, asyEvent,(MyApplication) getApplication())
			.loadMyQuestionList("old", minRecordId + "", PAGE_COUNT + "",type,Questiontype);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
		
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(myReceiver);
	}
	
	/**
	 * Shows a small dialog with a fixed message and one button that closes it; it is opened by the
	 * first and third image tabs.
	 */
	public void showDialog(){
		
		View layout = getLayoutInflater().inflate(R.layout.item_long_click, null);
		
		final Dialog dlg = new Dialog(MyQuestionListActivity.this, R.style.alertdialog_theme);
		dlg.setContentView(layout);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		
		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setText("温馨提示");
		
		TextView textView1 = (TextView) layout.findViewById(R.id.textView1);
		textView1.setText("正在建设中");
		
		TextView textView2 = (TextView) layout.findViewById(R.id.textView2);
		textView2.setText("确定");
		textView2.setTextColor(Color.rgb(52, 158, 57));
		textView2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}});
		
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = RelativeLayout.LayoutParams.FILL_PARENT;
		
		dlg.show();
	}
	
	/**
	 * Tracks connectivity in isConn and starts a background resync only when the connection comes
	 * back.
	 */
	private class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo ni = manager.getActiveNetworkInfo();  

			if(ni != null && ni.isConnectedOrConnecting()){
				//网络连接
				//只有当前网络状态为断开状态时才更新数据
				//防止不停切换网络可能造成的数据更新问题
				if(!isConn){
					if(friendList != null && friendList.size()>0){
						// Finds the largest prob_id shown, parsed as an int, and asks for "old"
						// records from that id, as many as are shown. For example, ids 30 down to
						// 21 request 10 records from 30.
						int tmpMaxId = 0;
						for(MyQuestionModel friend : friendList){
							if(Integer.parseInt(friend.getProb_id()) > tmpMaxId){
								tmpMaxId = Integer.parseInt(friend.getProb_id());
							}
						}
						new MyQuestion(MyQuestionListActivity.this, synchrodataEvent,(MyApplication) getApplication())
						.loadMyQuestionList("old", tmpMaxId + "", friendList.size() + "",type,Questiontype);
					}
				}
				isConn = true;
			}else{
				//网络未连接
				isConn = false;
			}
		}
	}
	
	/**
	 * The middle tab opens the issue screen with request code 1, which onActivityResult handles.
	 * The fourth and fifth handlers are empty because this bar has three tabs.
	 */
	private class TabsOnClickListener1 implements TabsOnClickListener{

		@Override
		public void firstTabOnClickListener() {
			showDialog();
		}

		@Override
		public void secondTabOnClickListener() {
			Intent imgintent = new Intent(MyQuestionListActivity.this, MyQuestionIssueActivity.class);
			imgintent.putExtra("resource_type", "2");
			imgintent.putExtra("flagFrom", "PhotographActivity");
			MyQuestionListActivity.this.startActivityForResult(imgintent,1);
		}

		@Override
		public void thirdTabOnClickListener() {
			showDialog();
		}

		@Override
		public void fourthTabOnClickListener() {
		}

		@Override
		public void fifthTabOnClickListener() {
		}
		
	}
	
	/**
	 * Each of the three tabs sets type and reloads the list; the fourth and fifth handlers are
	 * empty.
	 */
	private class TabsOnClickListener2 implements TabsOnClickListener{

		@Override
		public void firstTabOnClickListener() {
			type = "new";
			loadDataByTabsClick();
		}

		@Override
		public void secondTabOnClickListener() {
			type = "reply";
			loadDataByTabsClick();
		}

		@Override
		public void thirdTabOnClickListener() {
			type = "person";
			loadDataByTabsClick();
		}

		@Override
		public void fourthTabOnClickListener() {
		}

		@Override
		public void fifthTabOnClickListener() {
		}
		
		/**
		 * Resets the id window, clears the list and loads through asyEvent2 for the loading
		 * dialog. flagPageChange lets a failed first load fall back to the cache in onFailure.
		 */
		private void loadDataByTabsClick(){
			
			maxRecordId = 0;
			minRecordId = 0;
			
			if(friendList!=null){
				flagPageChange = true;
				
				friendList.clear();
				mFriendsAdapter.notifyDataSetChanged();
				
				new MyQuestion(MyQuestionListActivity.this, asyEvent2,(MyApplication) getApplication())
				.loadMyQuestionList("new", "", PAGE_COUNT + "",type,Questiontype);
			}
		}
		
	}

}
