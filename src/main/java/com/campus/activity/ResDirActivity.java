/*
 * Shows a pull-to-refresh list of resource directories fetched through the application's network
 * interface. onCreate sets the title, wires click handlers and a close broadcast, builds the
 * adapter over listDatas, then starts the first fetch. Both the pull-down header and the refresh
 * image call getData again. Each non-empty response rebuilds listDatas in place and notifies the
 * adapter, while the refresh image and its progress spinner trade visibility around the request. A
 * broadcast carrying the adapter's resource action closes the screen.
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

import com.campus.adapter.DataAdapter;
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

public class ResDirActivity extends BaseListActivity implements OnHeaderRefreshListener, OnClickListener {

	private DataAdapter adapter;
	private BroadProc receive;

	/**
	 * Handed to the adapter in iniUi, and parseJson only clears and refills this same instance,
	 * never reassigns it.
	 */
	private ArrayList<ResDataStruction> listDatas = new ArrayList<ResDataStruction>();
	PullToRefreshView mPullToRefreshView;
	public static boolean showResList = true;
	private String titleName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.campus_res_dir_activity);
			titleName = getIntent().getStringExtra("title");
			// A missing or empty "title" extra falls back to the built-in heading.
			if (null != titleName && titleName.length() > 0) {
				iniTitle(titleName);
			} else {
				iniTitle("广播资源浏览");
			}

			iniEvent();
			iniUi();
			// The adapter has to exist before this fetch, because parseJson calls
			// adapter.notifyDataSetChanged(). If iniUi ran later, that call would throw and the
			// error would only be printed.
			getData();
			mPullToRefreshView.setOnHeaderRefreshListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback's onStart hides the refresh image and shows its spinner, and onResult parses,
	 * swaps them back and ends any header refresh animation, so the button and the pull gesture
	 * both finish through this path.
	 */
	private void getData() {
		try {
			((MyApplication) getApplication()).getNetInterFace().getResDirList(new HttpGetInterFace() {

				@Override
				public void onStart() {
					isShowRefreash(View.GONE, View.VISIBLE);
				}

				@Override
				public void onResult(String result) {
					parseJson(result);
					isShowRefreash(View.VISIBLE, View.GONE);
					mPullToRefreshView.onHeaderRefreshComplete(null);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseJson(String result) {
		try {
			if (result.length() > 0) {
				// The list is cleared only after a non-empty result has been parsed, so a failed or empty
				// fetch keeps the rows already shown.
				ArrayList<ResDataStruction> newDatas = new ArrayList<ResDataStruction>();
				// The response must be a bare JSON array; any other shape throws here and is only
				// printed, leaving the current rows untouched.
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String level = Utils.isNull(jsonObject, "level");
					// Entries whose level is "1" are dropped and every other level becomes a row,
					// e.g. levels 1, 2, 2 yield two rows.
					if (!level.equals("1")) {
						ResDataStruction reStruction = new ResDataStruction();
						reStruction.resname = Utils.isNull(jsonObject, "name");
						reStruction.resid = Utils.isNull(jsonObject, "id");
						reStruction.content = Utils.isNull(jsonObject, "c2");
						reStruction.timelength = Utils.isNull(jsonObject, "c3");
						reStruction.resType = Utils.isNull(jsonObject, "icon");
						newDatas.add(reStruction);
					}
				}
				listDatas.clear();
				listDatas.addAll(newDatas);
				adapter.notifyDataSetChanged();

			} else {
				// Only an empty response shows the connection toast; malformed JSON fails without
				// any message.
				Toast.makeText(ResDirActivity.this, "请检查网络是否建立连接！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first argument sets the refresh image and the second its spinner; callers pass opposite
	 * values so only one of them shows at a time.
	 */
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
			adapter = new DataAdapter(this, listDatas);
			setListAdapter(adapter);
			// When scrolling settles, the last visible position and item count are printed to
			// standard output.
			getListView().setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						System.out.println(view.getLastVisiblePosition() + "===" + view.getCount());
						if (view.getLastVisiblePosition() == view.getCount() - 1) {

						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// receive is created before registerReceiver is called, so if registration failed,
			// unregistering throws, and that is caught and printed here.
			if (null != receive) {
				this.unregisterReceiver(receive);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void regiestBroad() {
		try {
			receive = new BroadProc();
			receive.setOnProc(new BroadInterFace() {
				@Override
				public void proc(String arg0, Intent arg1) {
					// Any broadcast matching the filter closes this screen, whatever extras it
					// carries.
					finish();
				}

				@Override
				public void proc() {

				}
			});
			registerReceiver(receive, new IntentFilter(ResListDataAdapter.RES_BROADCAST));
		} catch (Exception e) {
		}
	}

	private void iniEvent() {
		try {
			// loadmore_txt shares this listener, but onClick in this class has no case for it, so
			// taps on it reach the default branch.
			findViewById(R.id.loadmore_txt).setOnClickListener(this);
			regiestBroad();
		} catch (Exception e) {
		}
	}

	private void iniTitle(String strTile) {
		findViewById(R.id.left_back_layout).setOnClickListener(this);
		TextView tView = (TextView) findViewById(R.id.content_info);
		tView.setText(strTile);
	}

	@Override
	public void onClick(View v) {
		// Three different views close the screen, the search button opens SearchActivity, and the
		// refresh image refetches the whole list.
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.content_info:
		case R.id.left_back_layout:
			finish();
			break;
		case R.id.stop_pre_now:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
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
		// The pull-down gesture reuses the same fetch as the refresh image.
		getData();
	}

}
