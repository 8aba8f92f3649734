/*
 * Shows a paged, pull-to-refresh list of reservation records, filtered by a status tab and by a
 * type picked in another screen. Every load goes through ReservationExpert.loadMyReservationList,
 * whose callbacks (asyEvent, or asyEvent2, which wraps it with a loading dialog) merge results
 * into dataList and post integer codes to handler, which then updates the footer and the adapter.
 * maxRecordId and minRecordId bound the records held: "new" requests pass maxRecordId and prepend,
 * while footer taps send "old" requests with minRecordId and append. Tab switches and type changes
 * reset both ids and clear the list before reloading, and EventBus events delete or replace
 * entries in place.
 */
package com.mx.torvazo.hb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.MyQuestionEvent;
import com.mx.torvazo.adapter.MyQuestionAdapter;
import com.mx.torvazo.asynctask.ReservationExpert;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.MyQuestionModel;
import com.mx.torvazo.view.Loading;
import com.mx.torvazo.view.MyPageTabsView;
import com.mx.torvazo.view.RTPullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationExpertsActivity extends Activity implements View.OnClickListener{
	private LinearLayout back;
	private TextView mTitleTextView;
	private RTPullListView mRefreshableView;
	private MyPageTabsView pageTab1;
	private TextView tvPublish;
	private ListView mListView;
	private MyQuestionAdapter mFriendsAdapter;
	/**
	 * Shared with the adapter through setList and changed by the callbacks and the event handler;
	 * new pages go to index 0, so the newest records stay at the top.
	 */
	private List<MyQuestionModel> dataList = new ArrayList<MyQuestionModel>();
	/**
	 * Zero means no "new" page has been merged yet; onSuccess checks this to decide whether the
	 * page size should set the footer.
	 */
	private int maxRecordId = 0;
	private int minRecordId = 0;
	/**
	 * Page size, sent to the server as a string; a page shorter than this is read as the end of
	 * the data.
	 */
	private int PAGE_COUNT = 10;
	private Loading mLoading;
	
	/**
	 * Status filter set by the tabs: "" for the first tab, "1" and "2" for the others;
	 * Questiontype holds the "subid" returned by the type screen.
	 */
	private String type = "";
	private String Questiontype = "";
	private ImageView ivType;
	private ImageView ivSearch;
	
	private View footView;
	private ProgressBar pBarAddMore;
	private TextView tvAddMore;
	
	// 刷新 加载更多 显示
	@SuppressLint("HandlerLeak")Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 加载更多
			case 21:
				pBarAddMore.setVisibility(View.VISIBLE);
				tvAddMore.setVisibility(View.GONE);
				break;
			case 31:
				footView.setVisibility(View.VISIBLE);
				break;
			// 数据请求完成，刷新
			case 1:
				mFriendsAdapter.setList(dataList);
				mFriendsAdapter.notifyDataSetChanged();
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				mRefreshableView.finishRefresh();
				break;
				// 没有请求到消息,显示没有加载更多
			case 3:
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
				mRefreshableView.finishRefresh();
				mFriendsAdapter.notifyDataSetChanged();
				break;
			default:

				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);

				mRefreshableView.finishRefresh();
				break;
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friendcircle);
		// Paired with unregister in onDestroy so events stop reaching a finished activity.
		EventBus.getDefault().register(this);
		init();
	}

	@SuppressLint("InflateParams") 
	private void init(){
		mLoading = new Loading(this,R.style.dialog);
		mTitleTextView = (TextView) findViewById(R.id.content_info);
		mTitleTextView.setText("预约现场");
		back =(LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		ivType = (ImageView) findViewById(R.id.right_btn);
		ivType.setVisibility(View.VISIBLE);
		ivType.setBackgroundResource(R.drawable.type_selector_bg);
		ivType.setOnClickListener(this);
		ivSearch = (ImageView) findViewById(R.id.right_second_btn);
		ivSearch.setVisibility(View.VISIBLE);
		ivSearch.setBackgroundResource(R.drawable.btn_search_title);
		ivSearch.setOnClickListener(this);
		tvPublish = (TextView) findViewById(R.id.textview_firt);
		tvPublish.setVisibility(View.VISIBLE);
		tvPublish.setText("预约");
		tvPublish.setOnClickListener(this);
		mRefreshableView = (RTPullListView) findViewById(R.id.refresh_view);
		mRefreshableView.setRefreshListener(refreshLister);
		mListView = (ListView) findViewById(R.id.friends_list);
		pageTab1 = new MyPageTabsView(this);
		String[] names1={"最新","预约成功","预约失败"};
		int totalWidth = getWindowManager().getDefaultDisplay().getWidth();
		pageTab1.initPageTabsView(names1, totalWidth);
		pageTab1.setTabsTextSize(16);
		pageTab1.setTabsOnClickListener(new TabsOnClickListener1());
		// The tab strip is a list header, so it scrolls with the records.
		mListView.addHeaderView(pageTab1);
		// 加载更多
		footView = LayoutInflater.from(this).inflate(R.layout.list_foot_addmore,
				null);
		pBarAddMore = (ProgressBar) footView.findViewById(R.id.pbar_addmore);
		tvAddMore = (TextView) footView.findViewById(R.id.tv_addmore);
		footView.setOnClickListener(this);
		// Header and footer are added before setAdapter, which older ListView versions require.
		mListView.addFooterView(footView);
		mFriendsAdapter = new MyQuestionAdapter(this);
		mListView.setAdapter(mFriendsAdapter);
		mFriendsAdapter.setFlagFrom("ReservationExpert");
		mFriendsAdapter.setList(dataList);
		
		ViewTreeObserver vto = mListView.getViewTreeObserver();
		// onPreDraw runs before every frame; hasMeasured passes the measured width to the adapter
		// only once, and returning true lets each draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					listViewWidth = mListView.getMeasuredWidth();
					mFriendsAdapter.setListViewWidth(listViewWidth);
					hasMeasured = true;
				}
				return true;
			}
		});
		
		// 首次进入获取列表
		new ReservationExpert(this, asyEvent,(MyApplication) getApplication())
				.loadMyReservationList("new", "", PAGE_COUNT+"",type,Questiontype);
	}
	
	/**
	 * Declared after init but set when the object is built, before onCreate runs.
	 */
	private boolean hasMeasured = false;
	private int listViewWidth;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes back from the publish screen; only records newer than maxRecordId are
		// fetched and prepended, so the current list is kept.
		if (requestCode == 1 && resultCode == 1) {
			mListView.setSelection(0);
			// 重新获取列表
			new ReservationExpert(ReservationExpertsActivity.this, asyEvent,
					(MyApplication) getApplication()).loadMyReservationList("new",
					maxRecordId + "", PAGE_COUNT + "",type,Questiontype);
		}else if(requestCode == 300 && resultCode == 300){
			// A new type makes the held ids and rows invalid, so both ids go back to 0 and the
			// list is emptied before the first page is fetched again.
			minRecordId = 0;
			maxRecordId = 0;
			dataList.clear();
			mFriendsAdapter.notifyDataSetChanged();
			// Kept for every later load, including pull-to-refresh and load-more.
			Questiontype = data.getStringExtra("subid");
			// 按所选类型重新获取列表
			new ReservationExpert(ReservationExpertsActivity.this, asyEvent,
					(MyApplication) getApplication()).loadMyReservationList("new",
					maxRecordId + "", PAGE_COUNT + "",type,Questiontype);
		}
	}

	/**
	 * Used only by the tabs: it shows a dialog on start and closes it on either outcome, then
	 * hands off to asyEvent so the list logic is the same.
	 */
	private AsyEvent asyEvent2 = new AsyEvent() {

		@Override
		public void onStart() {
			mLoading.showTitle("数据加载中……");
			asyEvent.onStart();
		}

		@Override
		public void onFailure(Object res) {
			mLoading.close(null);
			asyEvent.onFailure(res);
		}

		@Override
		public void onSuccess(Object res) {
			mLoading.close(null);
			asyEvent.onSuccess(res);
		}

	};
	private AsyEvent asyEvent = new AsyEvent() {

		@Override
		public void onStart() {

			handler.sendEmptyMessage(21);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFailure(Object res) {
			// A "500" under firstFailure means the server had no data, so code 3 hides the footer;
			// code 0 is then sent in every case to end the refresh.
			HashMap<String, String> hm = (HashMap<String, String>) res;

			if ("500".equals(hm.get("firstFailure")))// 服务器无数据
			{
				handler.sendEmptyMessage(3);
			}

			// 请求完成，结束刷新
			handler.sendEmptyMessage(0);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object res) {

			Map<String, Object> friendcircle = (Map<String, Object>) res;
			String tmpFlushType = friendcircle.get("flushType").toString();

			// 判断有无消息，更新maxRecordId和minRecordId
			ArrayList<MyQuestionModel> tmpFriendsList = (ArrayList<MyQuestionModel>) friendcircle
					.get("friendsList");
			// The ids arrive as objects and are parsed from their string form.
			int tmpmaxRecordId = Integer.parseInt(friendcircle
					.get("maxRecordId").toString());
			int tmpminRecordId = Integer.parseInt(friendcircle
					.get("minRecordId").toString());
			if (tmpFriendsList != null && tmpFriendsList.size() > 0) {
				// On the first "new" page the size sets the footer: with PAGE_COUNT 10, seven rows
				// send 3 and hide it, while ten rows send 31 and show it. minRecordId is set only
				// then and keeps the smallest id seen.
				if ("new".equals(tmpFlushType) && tmpmaxRecordId != 0) {
					if (maxRecordId == 0) {
						if (tmpFriendsList.size() < PAGE_COUNT)// 如果请求最新消息，没有取到足够的记录数，说明没有更多加载
						{
							handler.sendEmptyMessage(3);
						} else
							handler.sendEmptyMessage(31);
						
						if(minRecordId == 0||minRecordId>tmpminRecordId)
							minRecordId = tmpminRecordId;
					}
					maxRecordId = tmpmaxRecordId;
					// Prepended so that refreshed records appear above the ones already shown.
					dataList.addAll(0, tmpFriendsList);

				} else if ("old".equals(tmpFlushType) && tmpminRecordId != 0) {
					// Older pages move the lower bound down and are appended; a short page, for
					// example 4 of 10, sends 3 to hide the footer.
					minRecordId = tmpminRecordId;
					dataList.addAll(tmpFriendsList);
					if (tmpFriendsList.size() < PAGE_COUNT)// 请求更多，没有取到足够的记录数，说明没有更多加载
						handler.sendEmptyMessage(3);
				}

				// Sent after 3 or 31 so the adapter refresh follows the footer change; it is also
				// sent when neither branch matched, leaving the list as it was.
				handler.sendEmptyMessage(1);

			} else {
				// 判断是不是请求新消息
				if ("new".equals(tmpFlushType)) // 如果请求新消息没有数据，说明没有新数据了
				{
					// An empty "new" page on an empty list shows the no-data toast and hides the
					// footer; if rows are already shown, only the refresh is ended.
					if (maxRecordId == 0)
					// 当前没有数据
					{
						handler.sendEmptyMessage(3);
						// 提示获取不到信息
						Toast.makeText(ReservationExpertsActivity.this, "没有相关信息！",
								Toast.LENGTH_SHORT).show();
					} else
					// 当前已经有数据，不用关心服务器的返回
					{
						handler.sendEmptyMessage(0);
					}
				} else if ("old".equals(tmpFlushType)) {

					// 获取更多消息，提示没有更多信息
					Toast.makeText(ReservationExpertsActivity.this, "无更多信息！",
							Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(3);
				}
			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs on the main thread, so dataList is changed on the same thread the adapter reads it. On
	 * success, 0000 and 1111 only show a toast, 3333 removes the first row whose prob_id matches,
	 * and 6666 replaces the matching row with the event's model; the adapter is then notified.
	 */
	public void onEventMainThread(MyQuestionEvent event) {
		if(event.mFlagSuccess){
			if ("0000".equals(event.mFlagType)) {//删除成功
				Toast.makeText(ReservationExpertsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
			}else if("1111".equals(event.mFlagType)){//点赞
				Toast.makeText(ReservationExpertsActivity.this, "已赞", Toast.LENGTH_SHORT).show();
			}else if("3333".equals(event.mFlagType)){//删除
				String circle_id = event.friend==null?null:event.friend.getProb_id();
				int delPosition = -1;
				for (int i = 0; i < dataList.size(); i++) {
					if (null!=circle_id&&circle_id.equals(dataList.get(i).getProb_id())) {
						delPosition = i;
						break;
					}
				}
				if(delPosition!=-1){
					dataList.remove(delPosition);
				}
			}else if("6666".equals(event.mFlagType)){//回答
				MyQuestionModel friend = event.friend;
				int position = -1;
				for (int i = 0; i < dataList.size(); i++) {
					if(null!=friend&&null!=friend.getProb_id()&&friend.getProb_id().equals(dataList.get(i).getProb_id())){
						position = i;
						break;
					}
				}
				
				if(position!=-1){
					dataList.set(position, friend);
				}
			}
			
			
			mFriendsAdapter.notifyDataSetChanged();
		}else{
			// Failures show a message only when the type code has four characters.
			if(null!=event.mFlagType&&event.mFlagType.length()==4){//错误类型
				Toast.makeText(ReservationExpertsActivity.this, event.mFailureMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Pull-to-refresh asks only for records newer than maxRecordId, which are prepended.
	 */
	private RTPullListView.RefreshListener refreshLister = new RTPullListView.RefreshListener() {
		@Override
		public void onRefresh(RTPullListView view) {
			new ReservationExpert(ReservationExpertsActivity.this, asyEvent,
					(MyApplication) getApplication()).loadMyReservationList("new",
					maxRecordId + "", PAGE_COUNT + "",type,Questiontype);
		}
	};

	@Override
	public void onClick(View v) {
		// Footer taps are not among the cases and are checked by identity after the switch.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right_btn :  // 选择类型
			Intent searchIntent = new Intent(this,
					MyQuestionTypeSearchActivity.class);
			// The result comes back to onActivityResult with request code 300, which resets the
			// list for the chosen type.
			startActivityForResult(searchIntent, 300);

			break;
		case R.id.textview_firt:
			Intent intent = new Intent(this,MyQuestionIssueActivity.class);
			intent.putExtra("resource_type",	"2");
			intent.putExtra("flagFrom", "ReservationExpert");
			// Request code 1 is handled in onActivityResult by fetching newer records.
			startActivityForResult(intent, 1);
			break;
		case R.id.right_second_btn: // 搜索
			Intent searchIntent1 = new Intent(this,
					MyQuestionSearchActivity.class);
			searchIntent1.putExtra("from", "ReservationExpert");
			startActivity(searchIntent1);

			break;
		}
		
		// 加载更多
		if (v == footView) {
			// Asks for records older than minRecordId; the callback appends them.
			new ReservationExpert(ReservationExpertsActivity.this, asyEvent,
					(MyApplication) getApplication()).loadMyReservationList("old",
					minRecordId + "", PAGE_COUNT + "",type,Questiontype);
		}
	}
	/**
	 * Each of the first three tabs sets its type, resets both ids, clears the list and reloads
	 * through asyEvent2 so a dialog shows; the fourth and fifth tabs do nothing.
	 */
	private class TabsOnClickListener1 implements MyPageTabsView.TabsOnClickListener{

		@Override
		public void firstTabOnClickListener() {
			type = "";
			maxRecordId = 0;
			minRecordId = 0;
			if (null==dataList) {
				return;
			}else{
				dataList.clear();
				mFriendsAdapter.notifyDataSetChanged();
			}
			new ReservationExpert(ReservationExpertsActivity.this, asyEvent2,(MyApplication) getApplication()).loadMyReservationList(
					"new", "", PAGE_COUNT+"",type,Questiontype);
		}
		@Override
		public void secondTabOnClickListener() {
			type = "1";
			maxRecordId = 0;
			minRecordId = 0;
			if (null==dataList) {
				return;
			}else{
				dataList.clear();
				mFriendsAdapter.notifyDataSetChanged();
			}
			new ReservationExpert(ReservationExpertsActivity.this, asyEvent2,(MyApplication) getApplication()).loadMyReservationList(
					"new", "", PAGE_COUNT+"",type,Questiontype);
		}
		@Override
		public void thirdTabOnClickListener() {
			type = "2";
			maxRecordId = 0;
			minRecordId = 0;
			if (null==dataList) {
				return;
			}else{
				dataList.clear();
				mFriendsAdapter.notifyDataSetChanged();
			}
			new ReservationExpert(ReservationExpertsActivity.this, asyEvent2,(MyApplication) getApplication()).loadMyReservationList(
					"new", "", PAGE_COUNT+"",type,Questiontype);
		}
		@Override
		public void fourthTabOnClickListener() {
		}
		@Override
		public void fifthTabOnClickListener() {
		}
		
	}
	
}
