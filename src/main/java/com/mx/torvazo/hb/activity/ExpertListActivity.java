/*
 * Shows a paged list of experts loaded through OperatorRouster and opens an expert's detail screen
 * when a row is tapped. The list can be filtered by a two-tab "与我相关"/"全部" switch, a question type
 * and an area. Every load shares mPage, dataList and the "load more" footer: the AsyEvent
 * callbacks advance or roll back mPage and post codes to mHandler, which updates the adapter and
 * footer. A filter change resets mPage to 1 and clears dataList, then reloads through asyEvent2.
 * Focus changes posted on EventBus update the row that was last opened.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.MyQuestionNotice;
import com.mx.torvazo.adapter.ExpertAdapter;
import com.mx.torvazo.asynctask.OperatorRouster;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.view.Loading;
import com.mx.torvazo.view.MyPageTabsView;
import com.mx.torvazo.view.MyPageTabsView.TabsOnClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ExpertListActivity extends Activity implements
		OnItemClickListener, OnClickListener {
	/** 返回键 */
	private ImageView back_btn;
	/** list */
	private ListView listView;
	/** 添加更多footView */
	private View footView;
	/** 添加更多进度 */
	private ProgressBar pBarAddMore;
	/** 添加更多提示 */
	private TextView tvAddMore;
	private List<StudyRouster> dataList = new ArrayList<StudyRouster>();
	private ExpertAdapter mAdapter;
	/**
	 * Next page to request. Each load's onStart raises it before results arrive, and onFailure
	 * rolls it back.
	 */
	private int mPage = 1;
	/**
	 * Page size sent with each request. A page with fewer rows than this ends paging.
	 */
	private int count = 10;
	/**
	 * Tab filter sent with every request: "0" for the first tab, "1" for the second.
	 */
	private String isAll = "0";
	private String searchType = "";
	private String area = "";
	private ImageView ivType;
	private ImageView ivArea;
	/**
	 * Row last opened in onItemClick, so EventBus focus updates know which item to change.
	 */
	private int clickItemPosition = 0;
	private Loading mLoading;
	private MyPageTabsView pageTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_view);
		EventBus.getDefault().register(this);
		// Falls back to a fixed caption when the launching Intent carries no "title" extra.
		String t = getIntent().getStringExtra("title");
		if (t == null) {
			t = "首席专家";
		}
		((TextView) findViewById(R.id.content_info)).setText(t);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		ivType = (ImageView) findViewById(R.id.right_btn);
		ivType.setVisibility(View.VISIBLE);
		ivType.setBackgroundResource(R.drawable.type_selector_bg);
		ivType.setOnClickListener(this);

		ivArea = (ImageView) findViewById(R.id.right_second_btn);
		ivArea.setVisibility(View.VISIBLE);
		ivArea.setBackgroundResource(R.drawable.area_selector_bg);
		ivArea.setOnClickListener(this);

		mLoading = new Loading(this, R.style.dialog);

		pageTabs = (MyPageTabsView) findViewById(R.id.mypagetabs);
		pageTabs.setVisibility(View.VISIBLE);
		String[] strings = new String[] { "与我相关", "全部", };
		// Screen width in pixels is passed to the tab view together with the label text size.
		int windowWith = getWindowManager().getDefaultDisplay().getWidth();
		pageTabs.initPageTabsView(strings, windowWith, 18.0F);
		pageTabs.setTabsOnClickListener(new MyPageTabsOnClickListener());

		listView = (ListView) findViewById(R.id.common_list);
		footView = LayoutInflater.from(this).inflate(
				R.layout.list_foot_addmore, null);
		pBarAddMore = (ProgressBar) footView.findViewById(R.id.pbar_addmore);
		tvAddMore = (TextView) footView.findViewById(R.id.tv_addmore);
		// The footer is matched in onClick by reference, and each click there requests the next
		// page.
		footView.setOnClickListener(this);// 添加响应
		listView.addFooterView(footView);
		mAdapter = new ExpertAdapter(this);
		listView.setAdapter(mAdapter);
		mAdapter.setmList(dataList);
		listView.setOnItemClickListener(this);
		// The first load uses event directly, so no loading dialog is shown. mPage is turned into
		// the string "1" here, before onStart raises it to 2.
		OperatorRouster p = new OperatorRouster(this, event,
				(MyApplication) getApplication());
		p.loadUserList("", mPage + "", count + "", "50", searchType, isAll,
				area);
	}

	/**
	 * 刷新数据处理
	 */
	private Handler mHandler = new Handler() {
		// Message codes: 1 refreshes the list and restores the footer text; 3 also hides the
		// footer because no more pages are expected; 21 shows the spinner; 31 shows the footer
		// again; anything else, such as 0 from onFailure, only restores the footer text.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 添加数据
				mAdapter.setmList(dataList);
				mAdapter.notifyDataSetChanged();
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				break;
			case 3: // 关闭点击更多
				// 修改本页状态
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
				mAdapter.setmList(dataList);
				mAdapter.notifyDataSetChanged();
				break;
			case 21:
				pBarAddMore.setVisibility(View.VISIBLE);
				tvAddMore.setVisibility(View.GONE);
				break;
			case 31:
				footView.setVisibility(View.VISIBLE);
				break;
			default:
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	/** 网络请好回调 */
	private AsyEvent event = new AsyEvent() {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object object) {
			List<StudyRouster> tmpList = (ArrayList<StudyRouster>) object;
			if (tmpList != null && tmpList.size() > 0) {// 增加数据
				dataList.addAll(tmpList);
				// Example: with count 10, a page of 7 rows is appended and code 3 hides the
				// footer.
				if (tmpList.size() < count) {
					mHandler.sendEmptyMessage(3);
				} else {
					// mPage is 2 only right after a first page. So a full first page, such as 10
					// of 10 rows after a filter reset, brings back a footer that an earlier short
					// list hid.
					if (tmpList.size() == count && mPage == 2) {
						mHandler.sendEmptyMessage(31);
					}
					mHandler.sendEmptyMessage(1);
				}
			} else {
				mHandler.sendEmptyMessage(3);
			}
		}

		@Override
		public void onStart() {
			// Raised before the result arrives, so the next footer click asks for the following
			// page.
			mPage++;
			mHandler.sendEmptyMessage(21);
		}

		@Override
		public void onFailure(Object object) {
			// Example: if the first load fails, mPage goes from 2 to 1 and code 3 hides the
			// footer. If a later load fails, mPage goes from 3 to 2 and code 0 keeps the footer
			// for a retry.
			if (mPage > 0) {
				mPage--;
			}
			if (mPage == 1) {
				mHandler.sendEmptyMessage(3);
			} else {
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 添加点击listView item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转到抽赏专家信息界面
		Intent intent = new Intent(this, ExpertInfoActivity.class);
		clickItemPosition = position;
		intent.putExtra("rouster", dataList.get(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:// 返回按钮
			finish();
			break;
		case R.id.right_btn:// 搜索类型弹出框
			Intent intent = new Intent();
			intent.setClass(this, MyQuestionTypeSearchActivity.class);
			intent.putExtra("subType", isAll);
			// onActivityResult acts only when the result code is also 300.
			startActivityForResult(intent, 300);
			break;
		case R.id.right_second_btn:// 设置地域
			Intent i = new Intent(this, SetLocationActivity.class);
			i.putExtra("from", "ExpertListActivity");
			// onActivityResult acts only when the result code is also 101.
			startActivityForResult(i, 101);
			break;

		default:
			break;
		}
		// Loads the next page with the current type, tab and area filters, without a loading
		// dialog.
		if (v == footView) {// 添加更多,再次发请求
			OperatorRouster p = new OperatorRouster(this, event,
					(MyApplication) getApplication());
			p.loadUserList("", mPage + "", count + "", "50", searchType, isAll,
					area);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new type resets paging and empties the list, then reloads page 1 with a loading
		// dialog.
		if (requestCode == 300 && resultCode == 300) {
			mPage = 1;
			dataList.clear();
			mAdapter.notifyDataSetChanged();
			searchType = data.getStringExtra("subid");
			OperatorRouster p = new OperatorRouster(this, asyEvent2,
					(MyApplication) getApplication());
			p.loadUserList("", mPage + "", count + "", "50", searchType, isAll,
					area);
		} else if (requestCode == 101 && resultCode == 101) {
			// A null or empty areaid leaves the area and the list unchanged. "-1" clears the area
			// filter, so an empty area is sent.
			if (data.getStringExtra("areaid") != null
					&& !"".equals(data.getStringExtra("areaid"))) {
				if ("-1".equals(data.getStringExtra("areaid"))) {
					area = "";
				} else {
					area = data.getStringExtra("areaid");
				}
				dataList.clear();
				mAdapter.notifyDataSetChanged();
				mPage = 1;
				OperatorRouster p = new OperatorRouster(this, asyEvent2,
						(MyApplication) getApplication());
				p.loadUserList("", mPage + "", count + "", "50", searchType,
						isAll, area);
			}
		}
	}

	/**
	 * EventBus calls this on the main thread. downFailure sets the last opened item's focus to
	 * "2", downSuccess sets it to "1", and any other type only refreshes the adapter.
	 */
	public void onEventMainThread(MyQuestionNotice focusState) {
		if (focusState.getmType() == MyQuestionNotice.eFriendCircleStatus.downFailure) {
			dataList.get(clickItemPosition).setFocus("2");
		} else if (focusState.getmType() == MyQuestionNotice.eFriendCircleStatus.downSuccess) {
			dataList.get(clickItemPosition).setFocus("1");
		}
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Wraps event with a loading dialog: it opens the dialog before delegating onStart and closes
	 * it before delegating either outcome, so all paging logic stays in event.
	 */
	private AsyEvent asyEvent2 = new AsyEvent() {

		public void onStart() {
			mLoading.showTitle("数据加载中……");
			event.onStart();
		}

		public void onFailure(Object object) {
			mLoading.close(null);
			event.onFailure(object);
		}

		public void onSuccess(Object object) {
			mLoading.close(null);
			event.onSuccess(object);
		}
	};

	@Override
	protected void onDestroy() {
		// Balances the register call in onCreate, so EventBus stops delivering to this activity
		// once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private class MyPageTabsOnClickListener implements TabsOnClickListener {
		
		@Override
		public void secondTabOnClickListener() {
			// Both tabs reset paging and clear the list. They differ only in the isAll value they
			// send.
			isAll = "1";
			mPage = 1;
			dataList.clear();
			mAdapter.notifyDataSetChanged();
			OperatorRouster p = new OperatorRouster(ExpertListActivity.this, asyEvent2,
					(MyApplication) getApplication());
			p.loadUserList("", mPage + "", count + "", "50", searchType, isAll,
					area);
		}
		
		@Override
		public void firstTabOnClickListener() {
			
			isAll = "0";
			mPage = 1;
			dataList.clear();
			mAdapter.notifyDataSetChanged();
			OperatorRouster p = new OperatorRouster(ExpertListActivity.this, asyEvent2,
					(MyApplication) getApplication());
			p.loadUserList("", mPage + "", count + "", "50", searchType, isAll,
					area);
		}
		
		@Override
		public void thirdTabOnClickListener() {
		}
		
		@Override
		public void fourthTabOnClickListener() {

		}
		
		@Override
		public void fifthTabOnClickListener() {

		}
	}
}
