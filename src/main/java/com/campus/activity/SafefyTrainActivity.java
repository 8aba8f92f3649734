/*
 * Shows the paged list of emergency plans and keeps it current. getData requests a page from the
 * application's network interface, and its callback drives the refresh and load-more indicators
 * while parseJson replaces listDatas with the response rows. A receiver registered in onCreate and
 * removed in onDestroy listens for the SafefyTrainActivity_Broad action. It updates one row's run
 * status in place, found by the SAFE_IDX position and set to the sAFE_SATUS value. Scrolling to
 * the last row reveals the load-more bar, whose text advances the page; pull-to-refresh returns to
 * page 1.
 */
package com.campus.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.adapter.SafeListDataAdapter;
import com.campus.application.MyApplication;
import com.campus.broadcast.BroadInterFace;
import com.campus.broadcast.BroadProc;
import com.campus.conmon.HttpGetNetData;
import com.campus.conmon.SafeTrainStruct;
import com.campus.conmon.Utils;
import com.campus.wheel.widget.PullToRefreshView;
import com.mx.torvazo.hb.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应急预案列表
 * */
public class SafefyTrainActivity extends BaseListActivity implements
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	private ArrayList<SafeTrainStruct> listDatas = new ArrayList<SafeTrainStruct>(); // listVIew的数据
	/**
	 * 1-based page sent with each request: load-more increments it, pull-to-refresh resets it, and
	 * the refresh button resends the current page.
	 */
	private int page = 1;
	private SafeListDataAdapter adapter;
	PullToRefreshView mPullToRefreshView; // 下啦刷新新

	private BroadProc receiver;
	/**
	 * Action a sender must use to reach the receiver below; SAFE_IDX and sAFE_SATUS name the
	 * extras it reads.
	 */
	public static String SafefyTrainActivity_Broad = "com.campus.activity.SafefyTrainActivity";
	public static String SAFE_IDX = "safe_idx";
	public static String sAFE_SATUS = "safe_status";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载界面
		try {
			setContentView(R.layout.campus_res_dir_activity);
			iniTitle("应急预案");
			iniEvent();
			iniUi();
			getData();
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			registBroadCast();
			Utils.showDevceTip(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updataYaSate(Intent intent) {
		try {
			// The index is a position in listDatas. A missing one reads as -1 and is ignored, and
			// an out-of-range one throws and is swallowed.
			int pos = intent.getIntExtra(SAFE_IDX, -1);
			if (pos != -1) {
				String yaSatus = intent.getStringExtra(sAFE_SATUS);
				SafeTrainStruct safeTrainStruct = listDatas.get(pos);
				// The row is changed in place, so no reload is needed; the adapter is only told to
				// redraw.
				safeTrainStruct.setYaRunType(yaSatus);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}

	private void registBroadCast() {
		try {
			receiver = new BroadProc();
			// Only the two-argument proc does work; it hands each matching broadcast to
			// updataYaSate.
			receiver.setOnProc(new BroadInterFace() {
				@Override
				public void proc() {

				}

				@Override
				public void proc(String action, Intent intent) {
					updataYaSate(intent);
				}
			});
			registerReceiver(receiver, new IntentFilter(
					SafefyTrainActivity_Broad));
		} catch (Exception e) {

		}
	}

	private void unregistReceiver() {
		try {
			// Covers the case where onCreate failed before the receiver was created.
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregistReceiver();
	}

	/**
	 * 获取数据
	 **/
	private void getData() {
		try {
			((MyApplication) this.getApplication()).getNetInterFace()
					.getSafeTrainList(page, new HttpGetNetData.HttpGetInterFace() {
						@Override
						public void onStart() {
							// While loading, the load-more text gives way to a progress bar and
							// the refresh button to a spinner; onResult reverses both and hides
							// the load-more bar.
							showProgress(true);
							isShowRefreash(View.GONE, View.VISIBLE);
						}

						@Override
						public void onResult(String result) {
							// Each response replaces the list contents rather than adding to them,
							// so after load-more the list holds only the requested page.
							parseJson(result);
							isShowRefreash(View.VISIBLE, View.GONE);
							mPullToRefreshView.onHeaderRefreshComplete(null);
							showLoadMoreState(View.GONE);
							showProgress(false);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据解析
	 * */
	private void parseJson(String result) {
		try {
			if (result.length() > 0) {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONObject(
						"data").getJSONArray("solutionTaskList");
				// The list is cleared only when the response holds the list, so a failed request
				// keeps the rows already shown.
				listDatas.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element becomes one SafeTrainStruct, with every field read as a string
					// through Utils.isNull.
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					SafeTrainStruct reStruction = new SafeTrainStruct();
					reStruction
							.setYaCode(Utils.isNull(jsonObject2, "yaCode"));// 预案代码
					reStruction.setYaCreateTime(Utils.isNull(jsonObject2,
							"yaCreateTime")); // 预案创建时间
					reStruction.setYaLeverCodeName(Utils.isNull(jsonObject2,
							"yaLeverCodeName")); // 紧急等级
					reStruction.setYaMuDi(Utils.isNull(jsonObject2, "yaMuDi")); // 预案目的
					reStruction.setYaOrgCode(Utils
							.isNull(jsonObject2, "yaOrgCode")); // 预案所属机构代码
					// This is the same field the broadcast receiver later overwrites.
					reStruction.setYaRunType(Utils.isNull(jsonObject2,
							"yaRunType")); // 应用状态
					reStruction.setYaTitle(Utils
							.isNull(jsonObject2, "yaTitle")); // yaTitle 预案标题
					reStruction.setYaTypeCodeName(Utils.isNull(jsonObject2,
							"yaTypeCodeName")); // 灾害类型

					listDatas.add(reStruction);
				}
				adapter.notifyDataSetChanged();
			} else {
				// An empty response is reported as a connection problem, and the old rows remain.
				Toast.makeText(this, "请检查网络是否建立连接！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示更多进度条
	 * */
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
	 * 控制更多的状态
	 * 
	 * @param sate
	 */

	private void showLoadMoreState(int sate) {
		// Takes a View visibility constant for the whole load-more bar.
		findViewById(R.id.loadmore_layout).setVisibility(sate);
	}

	/**
	 * 设置刷新按钮
	 */

	private void isShowRefreash(int btnVaisable, int proVasiable) {
		try {
			findViewById(R.id.button_update).setVisibility(btnVaisable);
			findViewById(R.id.refreash_progress).setVisibility(proVasiable);
		} catch (Exception e) {

		}
	}

	/**
	 * 设置显示刷新按钮
	 */

	private void showRefreashBtn() {
		try {
			ImageView btn = (ImageView) findViewById(R.id.button_update);
			btn.setOnClickListener(this);
			btn.setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}
	}

	/**
	 * ini界面
	 */
	private void iniUi() {
		try {
			showRefreashBtn();
			mPullToRefreshView = (PullToRefreshView) this
					.findViewById(R.id.main_pull_refresh_view);
			adapter = new SafeListDataAdapter(this, listDatas);
			this.setListAdapter(adapter);
			this.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// When scrolling stops with the last row visible, the load-more bar appears;
					// for example, with 10 rows and last visible position 9, it shows.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 停止滚动
						System.out.println(view.getLastVisiblePosition() + "==="
								+ view.getCount());
						if (view.getLastVisiblePosition() == view.getCount() - 1) {// 如果当前显示的是最后一条
							showLoadMoreState(View.VISIBLE);
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					try {
						// Hides the bar again once the last visible position is the second-to-last
						// row; with 10 rows, scrolling back until position 8 is the last visible
						// one hides it.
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

	/**
	 * ini事件
	 */

	private void iniEvent() {
		try {
			// 更多事件
			findViewById(R.id.loadmore_txt).setOnClickListener(this);
		} catch (Exception e) {
		}
	}

	/**
	 * ini几面
	 **/
	private void iniTitle(String strTile) {
		this.findViewById(R.id.left_back_layout).setOnClickListener(this);
		this.findViewById(R.id.left_back_layout).setOnClickListener(this);
		TextView tView = (TextView) this.findViewById(R.id.content_info);
		tView.setText(strTile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back_layout:
		case R.id.back_btn:
		case R.id.content_info:
			finish();
			break;
		// Advances to the next page before requesting it.
		case R.id.loadmore_txt: // 加载按钮
			page++;
			getData();
			break;
		// Refetches the current page without resetting it.
		case R.id.button_update: // 刷新按钮
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-to-refresh returns to the first page.
		page = 1;
		getData();
	}

}
