/*
 * Shows the task list of one plan, in one of two modes picked by the SAFE_TYPE extra: mode 0 lists
 * the plan's tasks and mode 1 lists the tasks of a plan execution. getData asks the application's
 * network interface for the list. The GetSafeTask callback then toggles the refresh button and
 * spinner, parses the JSON into listDatas through parseJson, and ends the pull-to-refresh
 * animation. Tapping a row in mode 0 opens a web page with the task details. Tapping a row's
 * button opens TaskControlActivity, whose result replaces that row and triggers a reload.
 */
package com.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.adapter.SafeTaskListDataAdapter;
import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.campus.conmon.PreferencesUtils;
import com.campus.conmon.SafeTrainTaskStruct;
import com.campus.conmon.Utils;
import com.campus.wheel.widget.PullToRefreshView;
import com.mx.torvazo.hb.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预案任务
 * */
public class SafeTrainTaskActivity extends BaseListActivity implements
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	/**
	 * Each parse clears and refills this same list, which is the one handed to the adapter in
	 * iniUi, and then the adapter is notified.
	 */
	private ArrayList<SafeTrainTaskStruct> listDatas = new ArrayList<SafeTrainTaskStruct>(); // listVIew的数据

	private SafeTaskListDataAdapter adapter;

	/**
	 * 0 means plan tasks and 1 means execution tasks; any other value sets no title and sends no
	 * request.
	 */
	private int safetype = 0; // 列表类型
	private int page = 1;

	public static final String SAFE_TYPE = "safe_type";// 传递的训练类型key
	public static final String SAFE_TRAIN_ID = "safe_train_id";// 传递的预案id key
	public static final String SAFE_EXE_ID_STRING = "safe_exe_id";// 传递的预案执行id key
	private String safetrainId; // 预案id
	/**
	 * Row whose button was tapped last; onActivityResult puts the returned task back at this
	 * index.
	 */
	private int safeTrainPos; // 预案执行的位置
	private String exetrainId; // 预案执行的id
	private MyApplication application; // 应用程序
	PullToRefreshView mPullToRefreshView; // 下啦刷新新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature request before the content view is set, so this
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载界面
		try {
			setContentView(R.layout.campus_res_dir_activity);
			// Order matters here: safetype must be read before setTitle and getData branch on it.
			// iniUi must also create the adapter and find the refresh view before any response
			// reaches parseJson or the callback. An exception in any step skips every later step.
			getSafeType();
			setTitle();
			iniEvent();
			iniUi();
			getData();
			// Registered after iniUi because mPullToRefreshView is only assigned there.
			mPullToRefreshView.setOnHeaderRefreshListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTitle() {
		try {
			if (safetype == 0) {
				iniTitle("预案任务");
			}
			if (safetype == 1) {
				iniTitle("我的任务");
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 获取集合类型
	 * */
	private void getSafeType() {
		try {
			// Mode defaults to 0 when the extra is absent, and the two ids stay null when absent;
			// a null execution id later blocks opening TaskControlActivity.
			safetype = getIntent().getIntExtra(SAFE_TYPE, 0);
			safetrainId = getIntent().getStringExtra(SAFE_TRAIN_ID);
			exetrainId = getIntent().getStringExtra(SAFE_EXE_ID_STRING);
			application = (MyApplication) getApplication();
		} catch (Exception e) {

		}
	}

	private void getData() {
		try {
			// Mode 0 passes no execution id and true as the last argument, while mode 1 passes the
			// execution id and false; both use the GetSafeTask callback.
			if (safetype == 0) {
				application.getNetInterFace().getSafeTask(safetrainId, null,
						new GetSafeTask(), true);
			}
			if (safetype == 1) {
				application.getNetInterFace().getSafeTask(safetrainId,
						exetrainId, new GetSafeTask(), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据解析
	 * */
	private void parseJson(String result) {
		try {
			// An empty body is treated as a network failure and only shows a toast. A null body
			// throws here and is caught below, so the list stays as it was.
			if (result.length() <= 0) {
				Toast.makeText(this, "请检查网络是否建立连接！", Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject = new JSONObject(result);
				// The two modes read differently named fields from the same solutionTaskList
				// array.
				if (safetype == 0) {
					parseSafeTask(jsonObject);
				}
				if (safetype == 1) {
					parseMyTask(jsonObject);
				}
				// Runs even when a parse method swallowed an error, so the view shows whatever
				// rows were added.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析预案任务
	 **/
	private void parseSafeTask(JSONObject jsonObject) {
		try {
			// If data or solutionTaskList is missing, this throws before clear and the old rows
			// stay. A bad element in the middle of the loop keeps only the rows added before it.
			JSONArray jsonArray = jsonObject.getJSONObject("data")
					.getJSONArray("solutionTaskList");
			listDatas.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				SafeTrainTaskStruct sTaskStruct = new SafeTrainTaskStruct();
				sTaskStruct.setYaCode(Utils.isNull(jObject, "yaCode"));// 预案代码
				// Every row carries the execution id from the intent, not a value from the
				// response.
				sTaskStruct.setYaExeCode(exetrainId);// 预案执行代码
				sTaskStruct.setYagcCode(Utils.isNull(jObject, "yagcCode"));// 预案任务代码
				sTaskStruct.setYagcDesc(Utils.isNull(jObject, "yagcDesc"));// 预案任务描述
				sTaskStruct.setYagcFlag(Utils.isNull(jObject, "yagcFlag"));// 预案任务有效标记
				sTaskStruct.setYagcNumber(Utils.getInt(jObject, "yagcNumber"));
				sTaskStruct.setYagcRmsType(Utils
						.isNull(jObject, "yagcRmsType"));// 预案任务类别
				sTaskStruct.setYagcTime(Utils.getInt(jObject, "yagcTime"));// 预案任务时间
				sTaskStruct.setYagcTitle(Utils.isNull(jObject, "yagcTitle"));// 预案任务名称
				sTaskStruct.setYagcType(Utils.isNull(jObject, "yagcType"));// 预案任务类型
				listDatas.add(sTaskStruct);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 解析我的任务
	 * */
	private void parseMyTask(JSONObject jsonObject) {
		try {
			JSONArray jsonArray = jsonObject.getJSONObject("data")
					.getJSONArray("solutionTaskList");
			listDatas.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				SafeTrainTaskStruct sTaskStruct = new SafeTrainTaskStruct();
				sTaskStruct.setYaCode(Utils.isNull(jObject, "yaCode"));// 预案代码
				sTaskStruct.setYaExeCode(exetrainId);// 预案执行代码
				sTaskStruct.setYagcCode(Utils.isNull(jObject, "yagcCode"));// 预案任务代码
				// Mode 1 maps the execution detail fields onto the same struct slots: yazxmxDesc
				// goes into the description, yazxmxType into the flag, and the start date
				// yazxmxBDate into the time, read as an int.
				sTaskStruct.setYagcDesc(Utils.isNull(jObject, "yazxmxDesc"));// 预案任务描述
				sTaskStruct.setYagcFlag(Utils.isNull(jObject, "yazxmxType"));
				sTaskStruct.setYagcTime(Utils.getInt(jObject, "yazxmxBDate"));// 开始时间
				sTaskStruct.setYagcTitle(Utils.isNull(jObject, "yazxmxTitle"));// 预案任务名称
				sTaskStruct.setYagcType(Utils.isNull(jObject, "yagcType"));// 预案任务类型
				sTaskStruct.setYazxmxCode(Utils.isNull(jObject, "yazxmxCode"));
				sTaskStruct.setYazxmxUserCode(Utils.isNull(jObject,
						"yazxmxUserCode"));
				sTaskStruct.setYazxmxUserName(Utils.isNull(jObject,
						"yazxmxUserName"));
				// The end date is kept as a string, unlike the start date.
				sTaskStruct.setYazxmxEDate(Utils.isNull(jObject, "yazxmxEDate"));
				listDatas.add(sTaskStruct);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 显示更多进度条
	 * */
	private void showProgress(boolean showProgress) {
		try {
			// Swaps the load-more text and its progress bar so exactly one of them is visible.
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
		// Takes a View visibility constant such as View.GONE or View.VISIBLE and applies it to the
		// whole load-more bar.
		findViewById(R.id.loadmore_layout).setVisibility(sate);
	}

	/**
	 * 设置刷新按钮
	 */

	private void isShowRefreash(int btnVaisable, int proVasiable) {
		// GetSafeTask passes GONE and VISIBLE while a request runs, and VISIBLE and GONE when it
		// ends.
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
			adapter = new SafeTaskListDataAdapter(this, listDatas,
					new SafeTaskListDataAdapter.OnClickImageBtn() {
						@Override
						public void onClickMe(int pos) {
							// Tasks can only be run once an execution id exists. The literal
							// strings null and NULL are refused, as well as null and empty text.
							if (null != exetrainId && !exetrainId.equals("")
									&& !exetrainId.equals("null")
									&& !exetrainId.equals("NULL")) {
								safeTrainPos = pos;
								// 执行
								SafeTrainTaskStruct safeTrainTaskStruct = listDatas
										.get(pos);
								Intent intent = new Intent(
										SafeTrainTaskActivity.this,
										TaskControlActivity.class);
								// TaskControlActivity receives the mode and the tapped row;
								// onActivityResult reacts to result code 20 alone, whatever the
								// request code.
								intent.putExtra("safe_task_type", safetype);
								intent.putExtra("safe_task_info",
										safeTrainTaskStruct);
								startActivityForResult(intent, 10);
							} else {
								Toast.makeText(SafeTrainTaskActivity.this,
										"预案没有启动！", Toast.LENGTH_SHORT).show();
							}
						}
					});
			this.setListAdapter(adapter);
			this.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 停止滚动
						System.out.println(view.getLastVisiblePosition() + "==="
								+ view.getCount());
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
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
	 * listview item点击事件 打开网页
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try {
			// Only plan-task mode opens the detail page; taps in mode 1 do nothing here.
			if (safetype == 0) {
				SafeTrainTaskStruct safeData = listDatas.get(position);
				// Formatting happens in two steps. The first format fills the task code and the
				// execution id. The userName placeholder is appended afterwards, so the second
				// format fills only that placeholder.
				String safeTrainTaskInfo = "/guoChengView.action?action=View&gcvo.yagcCode=%s&yazxCode=%s";
				safeTrainTaskInfo = String.format(safeTrainTaskInfo,
						safeData.getYagcCode(), exetrainId); // 预案任务详情
				safeTrainTaskInfo = "http://www.campus-plans.example/yuanWebInterface" + safeTrainTaskInfo
						+ "&userCode="
						+ PreferencesUtils.getSharePreStr(this, "USER_NAME")
						+ "&userName=%s"
						+ "&yaOrgCode="
						+ PreferencesUtils.getSharePreStr(this, "SCHOOLID");
				// The real name is URL-encoded twice with UTF-8; for example, a b becomes a+b and
				// then a%2Bb.
				safeTrainTaskInfo = String
						.format(safeTrainTaskInfo,
								URLEncoder.encode(
										URLEncoder.encode(PreferencesUtils
												.getSharePreStr(this,
														"TRUENAME"), "UTF-8"),
										"UTF-8"));
				Intent intent = new Intent(this, WebviewActivity.class);
				intent.putExtra("title", "预案任务详情");
				intent.putExtra("url", safeTrainTaskInfo);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 carries the updated task. It replaces the row at safeTrainPos so the
		// change shows at once, and a full reload then fetches fresh data. A missing extra or an
		// out-of-range position throws and is only logged.
		if (resultCode == 20) {
			try {
				SafeTrainTaskStruct s = (SafeTrainTaskStruct) data
						.getSerializableExtra("safe_task_info");
				listDatas.remove(safeTrainPos);
				listDatas.add(safeTrainPos, s);
				adapter.notifyDataSetChanged();
				onHeaderRefresh(mPullToRefreshView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * ini几面
	 **/
	private void iniTitle(String strTile) {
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
			// The back area, the back button and the title all close the screen.
			finish();
			break;
		case R.id.button_update: // 刷新按钮
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-to-refresh reloads the list for the current mode.
		page = 1;
		getData();
	}

	/**
	 * class 获取安全预案
	 * */
	class GetSafeTask implements HttpGetNetData.HttpGetInterFace {

		@Override
		public void onStart() {
			// Hides the refresh button and shows the spinner while the request runs.
			isShowRefreash(View.GONE, View.VISIBLE);
		}

		@Override
		public void onResult(String result) {
			// Parsing runs first, even for an empty result; the button is restored and the refresh
			// animation ended afterwards.
			parseJson(result);
			isShowRefreash(View.VISIBLE, View.GONE);
			mPullToRefreshView.onHeaderRefreshComplete(null);
		}

	}

}
