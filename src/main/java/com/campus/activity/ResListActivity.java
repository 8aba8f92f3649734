/*
 * Lists resource files for one directory or one search query, with paging, pull-to-refresh and a
 * load-more footer. onCreate reads the list type and directory code from the intent, wires clicks
 * and a close broadcast, builds the adapter, then fetches page 1. getData sends the search request
 * when type is 1 and the directory request otherwise, and both callbacks feed parseJson. parseJson
 * clears listDatas only on page 1 and appends on later pages. Tapping load more advances page,
 * pulling down resets it to 1, and onDestroy stops the adapter's playback and unregisters the
 * receiver.
 */
package com.campus.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.adapter.ResListDataAdapter;
import com.campus.application.MyApplication;
import com.campus.broadcast.BroadInterFace;
import com.campus.broadcast.BroadProc;
import com.campus.conmon.HttpGetNetData.HttpGetInterFace;
import com.campus.conmon.ResDataStruction;
import com.campus.conmon.Utils;
import com.campus.wheel.widget.PullToRefreshView;
import com.campus.wheel.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件列表
 * 
 */
public class ResListActivity extends BaseListActivity implements OnHeaderRefreshListener, OnClickListener {

	private ResListDataAdapter adapter;
	/**
	 * Handed to the adapter in iniUi, and parseJson clears or appends to this same instance.
	 */
	private ArrayList<ResDataStruction> listDatas = new ArrayList<ResDataStruction>();
	PullToRefreshView mPullToRefreshView;
	private BroadProc broadProc;

	/**
	 * Keys for the intent extras this screen reads in onCreate and in its two fetch methods.
	 */
	public static String RES_CODE = "res_code";
	public static String RES_TITLE = "res_title";
	public static String RES_LIST_TYPE = "res_list_type";
	public static String RES_SEARCH_CONTEN = "res_search_conten";

	/**
	 * Public and static, so it holds the code from the most recently created instance; the
	 * requests read RES_CODE straight from the intent instead.
	 */
	public static String reid = "";
	/**
	 * This page number is sent with each request, and parseJson treats page 1 as a fresh list.
	 */
	private int page = 1;
	/**
	 * 1 selects search mode. getDataFromIntent overwrites it, and a missing extra yields 0, which
	 * means directory mode.
	 */
	private int type = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.campus_res_dir_activity);
			// Wrapped on its own so a failure while setting the title does not skip the intent
			// parsing and the first fetch below.
			try {
				iniTitle(getIntent().getStringExtra(RES_TITLE));
			} catch (Exception e) {
			}

			// Must run before getData, which branches on the type read here.
			getDataFromIntent();
			iniEvent();
			iniUi();
			getData();
			mPullToRefreshView.setOnHeaderRefreshListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取传来的数据
	 */
	private void getDataFromIntent(){
		try {
			type = getIntent().getIntExtra(RES_LIST_TYPE, 0);
			reid = getIntent().getStringExtra(RES_CODE);
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches the current page of the directory named by the RES_CODE extra. onResult hides the
	 * footer, puts the load-more text back in place of its spinner, restores the refresh image and
	 * ends the header refresh.
	 */
	private void getResList() {
		try {
			((MyApplication) getApplication()).getNetInterFace().getResList(page, getIntent().getStringExtra(RES_CODE), new HttpGetInterFace() {

				@Override
				public void onStart() {
					showProgress(true);
					isShowRefreash(View.GONE, View.VISIBLE);
				}

				@Override
				public void onResult(String result) {
					parseJson(result);
					showLoadMoreState(View.GONE);
					showProgress(false);
					isShowRefreash(View.VISIBLE, View.GONE);
					mPullToRefreshView.onHeaderRefreshComplete(null);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 查询文件列表
	 */
	private void getSearchResList() {
		// Sends the RES_SEARCH_CONTEN extra as the query; the callbacks make the same UI updates
		// as getResList, only in a different order.
		try {
			((MyApplication) getApplication()).getNetInterFace().searchRes(page, getIntent().getStringExtra(RES_SEARCH_CONTEN), new HttpGetInterFace() {

				@Override
				public void onStart() {
					showProgress(true);
					isShowRefreash(View.GONE, View.VISIBLE);
				}

				@Override
				public void onResult(String result) {
					parseJson(result);
					isShowRefreash(View.VISIBLE, View.GONE);
					mPullToRefreshView.onHeaderRefreshComplete(null);
					showLoadMoreState(View.GONE);
					showProgress(false);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		try {
			// For example, an intent with RES_LIST_TYPE 1 searches, while RES_LIST_TYPE 2 or no
			// extra at all loads the directory.
			if (type == 1) {
				getSearchResList();
			} else {
				getResList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseJson(String result) {
		try {
			if (result.length() > 0) {
				JSONObject object = new JSONObject(result);
				// Rows sit under the ResInfo array of a JSON object, not in a bare array as on the
				// directory screen.
				JSONArray jsonArray = object.getJSONArray("ResInfo");
				// Page 1 replaces the rows and later pages append to them, e.g. 10 rows followed
				// by a page 2 of 10 gives 20.
				if (1 == page) {
					listDatas.clear();
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ResDataStruction reStruction = new ResDataStruction();
					reStruction.resType = Utils.isNull(jsonObject, "rmsTypeCode");
					String resType = reStruction.resType;
					// Only entries whose rmsTypeCode is GB002 become rows, so a page can add fewer
					// rows than the response held.
					if (resType.equals("GB002")) {
						reStruction.resname = Utils.isNull(jsonObject, "rmsTitle");
						reStruction.resid = Utils.isNull(jsonObject, "rmsCode");
						reStruction.content = Utils.isNull(jsonObject, "rmsDesc");
						reStruction.timelength = Utils.isNull(jsonObject, "rmsTimeLong");
						reStruction.respath = Utils.isNull(jsonObject, "rmsPath");
						listDatas.add(reStruction);
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(ResListActivity.this, "请检查网络是否建立连接！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addTest() {
		for (int i = 0; i < 14; i++) {
			ResDataStruction rsd = new ResDataStruction();
			rsd.resname = "下课铃声";
			rsd.catalogueid = "1023项目";
			rsd.content = "更新于2014-2-14";
			listDatas.add(rsd);
		}

	}

	/**
	 * Swaps the load-more text for the spinner while a request runs, and back again when it ends.
	 */
	private void showProgress(boolean showProgress) {
		try {
			if (showProgress) {
				findViewById(R.id.loadmore_txt).setVisibility(View.GONE);
				findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.loadmore_txt).setVisibility(View.VISIBLE);
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows or hides the whole load-more footer; the scroll listener and both fetch callbacks
	 * drive it.
	 */
	private void showLoadMoreState(int sate) {
		findViewById(R.id.loadmore_layout).setVisibility(sate);
	}

	private void isShowRefreash(int btnVaisable, int proVasiable) {
		try {
			findViewById(R.id.img_refreash).setVisibility(btnVaisable);
			findViewById(R.id.img_refreash_progress).setVisibility(proVasiable);
		} catch (Exception e) {
		}
	}

	private void showRefreashBtn() {
		try {
			ImageView btn = (ImageView) findViewById(R.id.img_refreash);
			btn.setOnClickListener(this);
			btn.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	private void iniUi() {
		try {
			Button btnButton = (Button) findViewById(R.id.stop_pre_now);
			btnButton.setBackgroundResource(R.drawable.search);
			btnButton.setText("");
			btnButton.setVisibility(View.VISIBLE);
			btnButton.setOnClickListener(this);
			showRefreashBtn();
			mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
			adapter = new ResListDataAdapter(ResListActivity.this, listDatas);
			setListAdapter(adapter);
			getListView().setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Reveals the footer once scrolling stops with the last item visible, e.g.
					// with 20 items the last visible position must be 19.
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						System.out.println(view.getLastVisiblePosition() + "===" + view.getCount());
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							showLoadMoreState(View.VISIBLE);
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					try {
						// Hides the footer again as soon as the last visible position is one above
						// the last item, e.g. position 18 of 20, so it shows only at the very
						// bottom.
						if (view.getLastVisiblePosition() == totalItemCount - 2) {
							showLoadMoreState(View.GONE);
						}
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
	}

	private void regestBroad() {
		try {
			broadProc = new BroadProc();
			broadProc.setOnProc(new BroadInterFace() {
				@Override
				public void proc(String arg0, Intent arg1) {
					finish();
				}

				@Override
				public void proc() {

				}
			});
			// Any broadcast with this action closes the screen.
			registerReceiver(broadProc, new IntentFilter("com.reslist.close"));
		} catch (Exception e) {
		}
	}

	private void unRegistBroad() {
		try {
			if (broadProc != null) {
				this.unregisterReceiver(broadProc);
			}
		} catch (Exception e) {
		}
	}

	private void iniEvent() {
		try {
			findViewById(R.id.loadmore_txt).setOnClickListener(this);
			regestBroad();
		} catch (Exception e) {
		}
	}

	private void iniTitle(String strTile) {
		findViewById(R.id.left_back_layout).setOnClickListener(this);
		TextView tView = (TextView) findViewById(R.id.content_info);
		tView.setText(strTile);
	}

	private void startSearch() {
		try {
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.content_info:
		case R.id.left_back_layout:
			finish();
			// finish only schedules the close, so playback is stopped at once here and stopped
			// again in onDestroy.
			adapter.stopPlay();
			break;
		case R.id.loadmore_txt:
			// Advancing page first makes parseJson append the new rows instead of replacing the
			// list.
			page += 1;
			getData();
			break;
		case R.id.stop_pre_now:
			startSearch();
			break;
		case R.id.img_refreash:
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to page 1 makes parseJson clear the list and drop every page loaded earlier.
		page = 1;
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback stops and the receiver is removed here even when the screen closes without
		// onClick, such as through the system back key.
		adapter.stopPlay();
		unRegistBroad();
	}
}
