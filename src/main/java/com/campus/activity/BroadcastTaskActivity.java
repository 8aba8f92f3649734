/*
 * Shows the broadcast tasks for one selected day, or the list of common broadcasts, as expandable
 * groups of task rows inside a pull-to-refresh scroll view. A load first asks for the day's
 * schedule through getSchedule and then fetches the tasks through getTaskList. The result is
 * filtered in place in mTaskList and then redrawn by iniUiData, which expands at most one group
 * eagerly and scrolls to the next pending task. The chosen day index is kept in the
 * FILTER_FILE_NAME preferences under filter_task_time, and that stored value drives refreshes,
 * date stamps and the mode popup. Popups for batch recover or cancel, mode and day selection, and
 * adding tasks before or after another task all send server requests through GetInterFace and
 * reload the list when they succeed.
 */
package com.campus.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.adapter.BroadAdapter;
import com.campus.conmon.AddTaskDataStuct;
import com.campus.conmon.AppData;
import com.campus.conmon.GetInterFace;
import com.campus.conmon.GetInterFace.HttpInterface;
import com.campus.conmon.GetNetData.GETDATA_STATE;
import com.campus.conmon.PreferencesUtils;
import com.campus.conmon.TaskData;
import com.campus.conmon.Utils;
import com.campus.progress.CashProgress;
import com.campus.wheel.widget.PullToRefreshView;
import com.campus.wheel.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.campus.wheel.widget.PullToRefreshView.OnTouchRefreshListener;
import com.mx.torvazo.hb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;

/**
 * 广播任务界面
 */
@SuppressLint("HandlerLeak")
public class BroadcastTaskActivity extends BaseActivity implements
		OnClickListener, OnHeaderRefreshListener {

	private PullToRefreshView mPullToRefreshView;
	private GetInterFace mGetInterFace;
	ScrollView mScrollView;
	private LinearLayout linearLayout;
	private ScrollView vScrollView;
	/**
	 * Shared task groups for the current view: getUiData clears it, GetInterFace fills it,
	 * deleteTask prunes it, and the click listeners index into it by group and row position, so it
	 * must not change between drawing and clicking.
	 */
	private ArrayList<TaskData> mTaskList = new ArrayList<TaskData>();
	/**
	 * Read from the TASK_DESC intent extra, with 1 when the extra is absent; 0 hides group
	 * headers, status labels and the date line, and shows every group.
	 */
	private int infoType; //1代表是广播的任务 ，0代表常用广播过来的
	private final int TASK_INFO = 0;
	private final int TASK_ADD = 1;
	/**
	 * Intent extra key used both to read infoType here and to pass it on to the detail and add
	 * screens.
	 */
	public static String TASK_DESC = "broad_desc";
	Dialog mShowDialog = null;
	/**
	 * Mode id picked in the mode popup; it is preset when the stored modelid matches a listed
	 * mode, and MoudleClick overwrites it.
	 */
	private String moudleId;
	/**
	 * Day index picked in the mode popup (2 today, 3 tomorrow, 4 the day after), compared with the
	 * stored filter_task_time to decide whether anything changed.
	 */
	private int moudleIdx;
	private BroadAdapter broadAdapter;
	/**
	 * yyyyMMdd of the day last requested by getTaskList; it is not updated for the common list
	 * (-1), because strStart stays empty there.
	 */
	private String dataSection;
	/**
	 * Only one popup reference is kept, so dismiss calls always act on the most recently created
	 * popup.
	 */
	private PopupWindow popupWindow;
	/**
	 * Progress dialog for submit requests, created in onStart and cleared in onResult so a late
	 * result does not cancel it twice.
	 */
	private CashProgress progress;

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.campus_broad_activity);
		mGetInterFace = new GetInterFace(this);
		// createView reads the intent, stores the day filter and starts the first load; iniUi then
		// wires the title-bar buttons.
		createView();
		iniUi();
		Utils.showDevceTip(this);
	}

	MediaPlayer mPlayer = null;

	/**
	 * The class button and the progress bar take turns in the same spot: true hides the button and
	 * shows the bar.
	 */
	public void showProgress(boolean bShow) {
		if (bShow) {
			findViewById(R.id.campus_class).setVisibility(View.GONE);
			findViewById(R.id.campus_progressBar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.campus_class).setVisibility(View.VISIBLE);
			findViewById(R.id.campus_progressBar).setVisibility(View.GONE);
		}
	}

	/**
	 * Day index of the last getUiData call (-1 for the common list); processRecover and
	 * processCanel only build lists when it is 2 or more.
	 */
	private int mSelPos = -1;

	/**
	 * Builds a whole-day range for nPos 0..4 (two days back to two days ahead) as yyyyMMddHHmmss
	 * strings, ending at 240000 instead of the next day's 000000, and asks the server for that
	 * day's tasks; nPos -1 leaves both strings empty.
	 */
	public void getTaskList(int nPos) {
		String strStart = "";
		String strEnd = "";
		Date date = new Date();
		switch (nPos) {
		case 0: // 前天
			// The day offset is 86,400,000 ms per day, so 2 days is 172,800,000, which still fits
			// in an int.
			Date preDate = new Date(date.getTime() - 1000 * 60 * 60 * 24 * 2);
			strStart = String.format("%04d%02d%02d000000",
					preDate.getYear() + 1900, preDate.getMonth() + 1,
					preDate.getDate());
			strEnd = String.format("%04d%02d%02d240000",
					preDate.getYear() + 1900, preDate.getMonth() + 1,
					preDate.getDate());
			break;
		case 1: // 昨天
			preDate = new Date(date.getTime() - 1000 * 60 * 60 * 24 * 1);
			strStart = String.format("%04d%02d%02d000000",
					preDate.getYear() + 1900, preDate.getMonth() + 1,
					preDate.getDate());
			strEnd = String.format("%04d%02d%02d240000",
					preDate.getYear() + 1900, preDate.getMonth() + 1,
					preDate.getDate());
			break;
		case 2: // 今天
			strStart = String.format("%04d%02d%02d000000", date.getYear() + 1900,
					date.getMonth() + 1, date.getDate());
			strEnd = String.format("%04d%02d%02d240000", date.getYear() + 1900,
					date.getMonth() + 1, date.getDate());
			break;
		case 3: // 明天

			preDate = new Date(date.getTime() + 1000 * 60 * 60 * 24 * 1);
			strStart = String.format("%04d%02d%02d000000",
					preDate.getYear() + 1900, preDate.getMonth() + 1,
					preDate.getDate());
			strEnd = String.format("%04d%02d%02d240000",
					preDate.getYear() + 1900, preDate.getMonth() + 1,
					preDate.getDate());

			break;
		case 4: // 后天
			preDate = new Date(date.getTime() + 1000 * 60 * 60 * 24 * 2);
			strStart = String.format("%04d%02d%02d000000",
					preDate.getYear() + 1900, preDate.getMonth() + 1,
					preDate.getDate());
			strEnd = String.format("%04d%02d%02d240000",
					preDate.getYear() + 1900, preDate.getMonth() + 1,
					preDate.getDate());

			break;
		}
		// Keeps only the yyyyMMdd part; for the common list strStart is empty and the previous
		// dataSection stays.
		if (strStart.length() > 8) {
			dataSection = strStart.substring(0, 8);
		}
		// The callback's m carries the list position back, so the redraw uses the position echoed
		// by the request rather than a value captured here.
		mGetInterFace.getTaskList(mTaskList, strStart, strEnd, nPos,
				new HttpInterface() {

					@Override
					public void onStart() {
						showProgress(true);
						findViewById(R.id.campus_fefresh).setVisibility(
								View.GONE);
					}

					public void onResult(GETDATA_STATE state, String m,
							String jsonString) {
						showProgress(false);
						findViewById(R.id.campus_fefresh).setVisibility(
								View.VISIBLE);
						try {
							if (state == GETDATA_STATE.OK) {
								upDataShowTimeMoudle();
								// Filtering applies to day lists only; the common list (-1) keeps
								// every row and hides the class button instead.
								if (Integer.valueOf(m) != -1) {
									deleteTask();
								} else {
									findViewById(R.id.campus_class)
											.setVisibility(View.GONE);
								}
								// Integer.valueOf throws if m is not a number; the catch below
								// then skips both the redraw and the refresh-complete stamp.
								iniUiByPos(Integer.valueOf(m));
							} else {
								if (m != null && m.length() > 0) {
									Toast.makeText(BroadcastTaskActivity.this,
											m, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(BroadcastTaskActivity.this,
											"获取任务失败", Toast.LENGTH_SHORT)
											.show();
								}
								// On failure the old contents of mTaskList are redrawn using the
								// stored day filter, which defaults to today.
								iniUiByPos(getSectionInt("filter_task_time", 2));
							}
							SimpleDateFormat sdfFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							// Ends the pull-to-refresh animation with a wall-clock stamp such as
							// "更新于：" followed by yyyy-MM-dd HH:mm:ss.
							mPullToRefreshView.onHeaderRefreshComplete("更新于："
									+ sdfFormat.format(new Date()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Removes rows in place from each group's mCTList according to the stored user and type
	 * filters; group headers stay even when every row is removed.
	 */
	private void deleteTask() {
		try {
			int userType = getSectionInt("task_type_user_type", 0);
			int taskType = getSectionInt("FILTER_TASK_TYPE", -1);
			// With no user filter (0) and no type filter (-1) there is nothing to remove, so the
			// loop is skipped.
			if (userType == 0 && taskType == -1) {
				return;
			}
			for (int i = 0; i < mTaskList.size(); i++) {
				// Walks each group's rows from the end so that remove(j) does not shift rows that
				// have not been checked yet.
				for (int j = mTaskList.get(i).mCTList.size() - 1; j >= 0; j--) {
					// User filter 1 keeps only rows whose publisher id equals the stored
					// USER_NAME; a row removed here is not checked against the type filter.
					if ((userType == 1 && !mTaskList.get(i).getPubId(j)
							.equals(PreferencesUtils.getSharePreStr(this,
									"USER_NAME")))) {
						mTaskList.get(i).mCTList.remove(j);
					} else if (taskType != -1) {
						int itype = mTaskList.get(i).getContentTaskType(j);
						// All types 5 and above count as one class: filter 6 keeps a type-7 row,
						// while filter 2 drops a type-5 row and keeps only type 2.
						if (!(taskType >= 5 && itype >= 5)) {
							if ((taskType != itype)) {
								mTaskList.get(i).mCTList.remove(j);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites the date line from the given start time through Utils.getWeekTime; any failure
	 * leaves the old text.
	 */
	private void upDateShowTime(String startTime) {
		try {
			TextView textView = (TextView) findViewById(R.id.long_time);
			textView.setText(Utils.getWeekTime(startTime));
		} catch (Exception e) {
		}
	}

	/**
	 * Appends the stored mode name to whatever date text is already there, so it must run after
	 * upDateShowTime has reset that text or the suffix repeats.
	 */
	private void upDataShowTimeMoudle() {
		try {
			TextView textView = (TextView) findViewById(R.id.long_time);
			textView.setText(textView.getText().toString()
					+ "  ["
					+ PreferencesUtils.getSharePreStr(this,
							"modelname") + "模式]");
		} catch (Exception e) {
		}
	}

	/**
	 * First step of a day load: it resets the date line and then requests the schedule for the
	 * day; only on success does it go on to getTaskList with the position the request returns.
	 */
	public void getSchedule(String strDatetime, final int nPos,
			ArrayList<TaskData> listDatas) {

		upDateShowTime(strDatetime);
		mGetInterFace.getSchedule(listDatas, strDatetime, nPos,
				new HttpInterface() {

					@Override
					public void onStart() {
						showProgress(true);
						findViewById(R.id.campus_fefresh)
								.setVisibility(View.GONE);
					}

					public void onResult(GETDATA_STATE state,
							String result, String jsonString) {
						showProgress(false);
						if (state == GETDATA_STATE.OK) {
							// Chains into the task request; on failure the list is not reloaded
							// and only the refresh stamp is updated.
							getTaskList(Integer.valueOf(result));
						} else {
							Toast.makeText(BroadcastTaskActivity.this,
									result, Toast.LENGTH_SHORT).show();
							SimpleDateFormat sdfFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							mPullToRefreshView.onHeaderRefreshComplete("更新于："
									+ sdfFormat.format(new Date()));
						}
					}
				});
	}

	/**
	 * Runs once from onCreate: it stores the starting day filter for this screen kind, wires the
	 * filter and popup buttons, and starts the first load.
	 */
	private void createView() {
		try {
			infoType = this.getIntent().getIntExtra(TASK_DESC, 1);
			mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
			vScrollView = (ScrollView) findViewById(R.id.scrollview);
			linearLayout = (LinearLayout) findViewById(R.id.broad_content);
			TextView txtTextView = (TextView) findViewById(R.id.show_title_name_txt);
			// Task screens always start on today (2); the common screen stores -1 so that later
			// refreshes keep loading the common list.
			if (infoType == 1) {
				setSectionInt("filter_task_time", 2);
				txtTextView.setText("广播任务");
			} else {
				setSectionInt("filter_task_time", -1);
				txtTextView.setText("常用广播");
				findViewById(R.id.long_time).setVisibility(View.GONE);
			}
			// Reads back the value just stored, so the first load is 2 or -1 unless the write
			// failed.
			getUiData(getSectionInt("filter_task_time", 2));
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			findViewById(R.id.filter_btn).setOnClickListener(this);
			findViewById(R.id.recover_btn).setOnClickListener(this);
			findViewById(R.id.cancel_btn).setOnClickListener(this);
			findViewById(R.id.modle_set).setOnClickListener(this);
			// 当用户选择时，消失提示框
			mPullToRefreshView
					.setOnTouchRefreshListener(new OnTouchRefreshListener() {

						@Override
						public void onTouch() {
							// Any touch on the pull view hides the operation menu that
							// operationTip opens.
							try {
								((LinearLayout) findViewById(R.id.operation_layout))
										.setVisibility(View.GONE);
							} catch (Exception e) {

							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes keyValue into the private FILTER_FILE_NAME preferences under the filter_task_time
	 * key; every caller here passes that key.
	 */
	private void setSectionInt(String secKey, int keyValue) {
		try {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"FILTER_FILE_NAME", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("filter_task_time", keyValue);
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads an int from the same FILTER_FILE_NAME file that TaskFilterActivity's keys such as
	 * FILTER_TASK_TYPE are read from; any error returns defaultValue.
	 */
	private int getSectionInt(String key, int defaultValue) {
		try {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"FILTER_FILE_NAME", Context.MODE_PRIVATE);
			defaultValue = sharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	/**
	 * 初始化界面
	 */
	private void iniUi() {
		try {
			findViewById(R.id.campus_back).setOnClickListener(this);
			findViewById(R.id.campus_class).setOnClickListener(this);
			findViewById(R.id.campus_add).setOnClickListener(this);
			findViewById(R.id.campus_fefresh).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.0 gives 20.5, which truncates to 20.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/**
	 * Synchronized so that two redraws on this activity do not interleave their removeAllViews and
	 * addView calls.
	 */
	private synchronized void iniUiByPos(int nPos) {
		iniUiData(vScrollView, linearLayout, mTaskList, nPos);
	}

	/**
	 * 设置资源图标
	 * 
	 * @param iTyep
	 * @param iView
	 */
	private void setResTypeImage(int iTyep, ImageView iView) {
		// Types 1 to 4 get their own icons; 5, any unknown value and negative values fall to the
		// last icon.
		switch (iTyep) {
		case 1:
			iView.setImageResource(R.drawable.campus_task_type_11);
			break;
		case 2:
			iView.setImageResource(R.drawable.campus_task_type_22);
			break;
		case 3:
			iView.setImageResource(R.drawable.campus_task_type_33);
			break;
		case 4:
			iView.setImageResource(R.drawable.campus_task_type_44);
			break;
		case 5:
		default:
			iView.setImageResource(R.drawable.campus_task_type_55);
			break;
		}
	}

	/**
	 * 获取任务状态
	 * 
	 * @param iType
	 * @param view
	 * @return
	 */
	private String getTaskSate(int iType, TextView view) {
		// Sets the row's status text and returns it; code 1 keeps the layout's text colour, 0 is
		// blue, and every other code, including unlisted ones, is red.
		String strType = "";
		switch (iType) {
		case 0:
			strType = "未播报 ";
			view.setTextColor(0xFF008AFF);
			break;
		case 1:
			strType = "已播报 ";
			break;
		case 2:
			strType = "已失败";
			view.setTextColor(Color.RED);
			break;
		case 7:
			strType = "被中断";
			view.setTextColor(Color.RED);
			break;
		case 8:
			strType = "已取消";
			view.setTextColor(Color.RED);
			break;
		case 9:
			strType = "已过期";
			view.setTextColor(Color.RED);
			break;
		case 10:
			strType = "播报冲突";
			view.setTextColor(Color.RED);
			break;
		default:
			strType = "已失败";
			view.setTextColor(Color.RED);
			break;

		case 401:
			strType = "资源下载失败";
			view.setTextColor(Color.RED);
			break;
		case 402:
			strType = "资源下载超时";
			view.setTextColor(Color.RED);
			break;
		case 403:
			strType = "资源不存在";
			view.setTextColor(Color.RED);
			break;
		case 404:
			strType = "播报失败";
			view.setTextColor(Color.RED);
			break;
		}
		view.setText(strType);
		return strType;
	}

	/**
	 * Measures with UNSPECIFIED specs so the view reports its natural height before it is laid
	 * out; the scroll target math relies on these values.
	 */
	private int getHeight(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredHeight();
	}

	/**
	 * Decides whether a group is expanded on first draw: the common list shows every group, and
	 * day lists only consider today.
	 */
	private boolean isShowItem(String startTime, String endTime,
			TaskData taskData, int nPos) {
		try {
			// On the common screen every group qualifies, but iniUiData still expands only the
			// first one.
			if (infoType == 0) { //如果是常用广播界面
				return true;
			}
			if (nPos != 2) {
				return false;
			}
			Calendar c = Calendar.getInstance();
			boolean isRuning = false;
			// Today's group qualifies only if at least one row still has state 0 (not yet
			// broadcast).
			for (int i = 0; i < taskData.mCTList.size(); i++) {
				int runState = Integer.valueOf(taskData.getStateType(i));
				if (runState == 0) {
					isRuning = true;
					break;
				}
			}
			startTime.replaceAll(":", "");
			// Compares HHmmss numbers: an end of "18:00:00" becomes 180000, and at 14:30:05
			// (143005) a group with a pending row is shown.
			endTime = endTime.replaceAll(":", "");
			String strData = String.format("%02d%02d%02d",
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					c.get(Calendar.SECOND));
			// Any parse failure, such as an end time that is not HH:mm:ss, falls into the catch
			// and returns false.
			if (Long.valueOf(strData) <= Long.valueOf(endTime) && isRuning) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	//添加任务
	private void addTaskItem(LinearLayout linearLayout, int idx, int cNum,
			TaskData itmData) {
		// Builds child rows for a group the first time the user expands it, with the same row
		// layout and listeners as the eager path in iniUiData but without the next-task highlight.
		for (int j = 0; j < cNum; j++) {
			try {
				View taskContentView = getLayoutInflater().inflate(
						R.layout.campus_task_item, null);
				ImageView iView = (ImageView) taskContentView
						.findViewById(R.id.task_img);
				// 设置资源图标
				setResTypeImage(Integer.valueOf(itmData.getContentTaskType(j)),
						iView);
				TextView tcNameTv = (TextView) taskContentView
						.findViewById(R.id.task_name);
				tcNameTv.setText(itmData.getContentTaskName(j)); // 子任务名字
				TextView pubTV = (TextView) taskContentView
						.findViewById(R.id.task_pub);
				String strContentFirst = itmData.getContentTaskTime(j) + " "
						+ itmData.getAddPserson(j);
				pubTV.setText(strContentFirst);
				if (infoType != 0) {
					getTaskSate(Integer.valueOf(itmData.getStateType(j)),
							(TextView) taskContentView
									.findViewById(R.id.task_state));
				}

				int runState = Integer.valueOf(itmData.getStateType(j));
				taskContentView.setOnClickListener(new TaskClick(mTaskList, idx,
						j, 0));

				// Long press, which offers adding tasks before or after, is offered only to rows
				// not yet broadcast or whose start time has not passed today.
				if (runState == 0 || isAfterLocalTime(itmData
						.getContentTaskTime(j))) {
					taskContentView.setOnLongClickListener(new TaskLongClick(
							mTaskList, idx, j));
				}

				linearLayout.addView(taskContentView);
				// Hides the divider under the last row of the group.
				if (j == cNum - 1) {
					taskContentView.findViewById(R.id.task_line)
							.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				// A failure on one row stops the loop, so the remaining rows of that group are not
				// added.
				break;
			}
		}
	}

	/**
	 * The common screen hides each group's header block and its divider.
	 */
	private void iniItemGroupView(View view) {
		try {
			if (infoType == 0) {
				view.findViewById(R.id.item_group).setVisibility(View.GONE);
				view.findViewById(R.id.item_area_line).setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	// 动态画出所有的任务 ,status 0未播框，1代表成功 ，2代表失败
	@SuppressWarnings("deprecation")
	private void iniUiData(ScrollView scrollView, LinearLayout layout,
			ArrayList<TaskData> dLisat, int nPos) {
		try {
			// Rebuilds the whole list from scratch; isRuned stays true until a next-to-run row is
			// found, and idx/jdx record that row's group and row.
			layout.removeAllViews();
			boolean isRuned = true;
			int idx = -1;
			int jdx = -1;
			int itemHeight = 0;
			boolean isShowItemContent = false;
			// Every group gets a header, but child rows are built here for at most one group;
			// others are built later by TaskTitleOnClick.
			for (int i = 0; i < dLisat.size(); i++) { // 获取列表
				TaskData itmData = dLisat.get(i);
				View taskView = getLayoutInflater().inflate(
						R.layout.campus_task_layout, null); // 资源转载
				TextView tNameTv = (TextView) taskView
						.findViewById(R.id.schel_name);
				tNameTv.setText(itmData.mTnameString + " ("
						+ itmData.mCTList.size() + ")");
				String showTime = "";
				// Times are cut to HH:mm when both have more than 5 characters: "08:00:00" and
				// "09:30:00" show as "08:00 ~ 09:30".
				if (itmData.mStartTimeString.length() > 5
						&& itmData.mEndTimeString.length() > 5) {
					showTime = itmData.mStartTimeString
							.substring(0, 5)
							+ " ~ "
							+ itmData.mEndTimeString.substring(0, 5);
				} else {
					showTime = itmData.mStartTimeString + " ~ "
							+ itmData.mEndTimeString;
				}
				TextView scheleTime = (TextView) taskView
						.findViewById(R.id.schel_time);
				scheleTime.setText(showTime);
				LinearLayout contentLayout = (LinearLayout) taskView
						.findViewById(R.id.task_item_layout); // 添加子项目只能一次添加
				int cNum = itmData.mCTList.size(); // 获取任务数
				// The row container is kept on the TaskData so a later header tap can fill and
				// toggle it.
				itmData.contentLayout = contentLayout;
				// 展开/收起图标
				ImageView left_img = (ImageView) taskView
						.findViewById(R.id.extern_img);
				taskView.setOnClickListener(new TaskTitleOnClick(i, itmData,
						left_img));
				iniItemGroupView(taskView); //如果是常用广播则隐藏分组信息
				// isShowItemContent limits eager expansion to the first group that passes
				// isShowItem.
				if (isShowItem(itmData.mStartTimeString,
						itmData.mEndTimeString, itmData, nPos)
						&& !isShowItemContent) {
					contentLayout.setVisibility(View.VISIBLE);
					left_img.setImageResource(R.drawable.open_expand);
					itmData.isAddItem = true;
					isShowItemContent = true;
					// isAddItem is set above so the header listener does not add these rows a
					// second time.
					for (int j = 0; j < cNum; j++) {
						View taskContentView = getLayoutInflater().inflate(
								R.layout.campus_task_item, null);
						ImageView iView = (ImageView) taskContentView
								.findViewById(R.id.task_img);
						// 设置资源图标
						setResTypeImage(
								Integer.valueOf(itmData.getContentTaskType(j)),
								iView);
						TextView tcNameTv = (TextView) taskContentView
								.findViewById(R.id.task_name);
						tcNameTv.setText(itmData.getContentTaskName(j)); // 子任务名字
						TextView pubTV = (TextView) taskContentView
								.findViewById(R.id.task_pub);
						String strContentFirst = itmData
								.getContentTaskTime(j)
								+ " "
								+ itmData.getAddPserson(j);
						pubTV.setText(strContentFirst);

						if (infoType != 0) {
							getTaskSate(Integer.valueOf(itmData.getStateType(j)),
									(TextView) taskContentView
											.findViewById(R.id.task_state));
						}
						int runState = Integer.valueOf(itmData.getStateType(j));
						// Only the first row with state 0 whose start time has not passed becomes
						// the next task; isRuned blocks any later ones.
						if (isRuned && runState == 0
								&& isAfterLocalTime(itmData
										.getContentTaskTime(j))) { // 如果大于本地时间
							isRuned = false;
							// isShowItem admits only today or the common screen, so the else
							// branch below is reached only on the common screen.
							if (nPos == 2) { // 如果只显示当天
								int taskType = getSectionInt(
										"FILTER_TASK_TYPE", 1);
								// The highlight shows when the type filter is unset; here a
								// missing FILTER_TASK_TYPE counts as 1, which also highlights.
								if ((taskType == -1) || (taskType == 1)) {
									TextView showRunStateImageView = (TextView) taskContentView
											.findViewById(R.id.next_exe_task_state);
									showRunStateImageView
											.setVisibility(View.VISIBLE); // 下一个执行的广播
									taskContentView
											.setBackgroundResource(R.drawable.campus_sel_bg);
								}
								idx = i;
								jdx = j;
							} else { // 如果不是
								// Outside today the scroll target is the top of the list.
								idx = 0;
								jdx = 0;
							}
						}
						taskContentView.setOnClickListener(new TaskClick(
								dLisat, i, j, 0));

						// Same long-press rule as addTaskItem.
						if (runState == 0
								|| isAfterLocalTime(itmData
										.getContentTaskTime(j))) {
							taskContentView
									.setOnLongClickListener(new TaskLongClick(
											dLisat, i, j));
						}
						contentLayout.addView(taskContentView);
						if (j == cNum - 1) {
							taskContentView.findViewById(R.id.task_line)
									.setVisibility(View.INVISIBLE);
						}
						// Rows are assumed to share one height, so only the first built row is
						// measured.
						if (itemHeight == 0) {
							itemHeight = getHeight(taskContentView);
						}
					}
				}
				layout.addView(taskView);
				// Measured after its rows are added, so an expanded group's height includes them;
				// the scroll sum below uses these heights.
				itmData.mTaskHeight = getHeight(taskView);
			}

			// Scroll offset is the sum of the heights of the groups above the next task plus whole
			// rows: groups of 120 and 80 px above, row height 60 and jdx 3 give 200 + 180 = 380.
			if (!isRuned) {
				int sH = 0;
				for (int i = 0; i < idx; i++) {
					TaskData idxData = dLisat.get(i);
					sH += idxData.mTaskHeight;
				}
				// The value is handed to handler1 through the shared mHeight field rather than in
				// the message.
				mHeight = sH + (itemHeight * jdx);
				Message message = new Message();
				message.what = 1;
				handler1.sendMessage(message);
			}
			// Set after the message is queued; handler1 reads mScrollView only when it processes
			// the message.
			mScrollView = scrollView;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the current time of day is at or before the given HH:mm:ss time: "14:30:00"
	 * becomes 143000 and is compared with the current HHmmss; unparsable input gives false.
	 */
	private boolean isAfterLocalTime(String startTime) {
		try {
			Calendar c = Calendar.getInstance();
			startTime = startTime.replaceAll(":", "");
			String strData = String.format("%02d%02d%02d",
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					c.get(Calendar.SECOND));
			if (Long.valueOf(strData) <= Long.valueOf(startTime)) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 是否显示添加按钮
	 * 
	 * @param view
	 * @param endTime
	 * @param sysTime14
	 */
	private void isShowAddBtn(View view, String endTime, String sysTime14) {
		// Turns an HH:mm:ss end time into HHmmss and compares it with characters 8 to 13 of a
		// 14-character yyyyMMddHHmmss string, so "18:00:00" against a time part of 143000 shows
		// the view.
		try {
			int iendTime = Integer.valueOf(endTime.replaceAll(":", ""));
			int iSysTime = Integer.valueOf(sysTime14.substring(8, 14));
			// Only ever makes the view visible; it never hides it.
			if (iendTime > iSysTime) {
				view.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示任务详细信息
	private void showTaskInfoActivity(ArrayList<TaskData> lData, int tIdx,
			int cIdx) {
		// A negative row index shows a toast instead of opening the detail screen.
		if (cIdx < 0) {
			Toast.makeText(BroadcastTaskActivity.this, "没有选择有效的任务",
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				TaskData iData = lData.get(tIdx);
				Intent intent = new Intent(BroadcastTaskActivity.this,
						TaskInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(AppData.TASK_NAME,
						iData.getContentTaskName(cIdx));
				bundle.putInt(AppData.TASK_TYPE,
						iData.getContentTaskType(cIdx));
				bundle.putInt(AppData.TASK_SATUS, iData.getStateType(cIdx));
				bundle.putString(AppData.TASK_EXECUTOR, iData.getAddPserson(cIdx));
				bundle.putInt(AppData.TASK_LEVEL, iData.getTaskLevel(cIdx));
				bundle.putString(AppData.TASK_START_TIMER,
						iData.getContentTaskTime(cIdx));
				bundle.putInt(AppData.TASK_EXE_LEN,
						Integer.valueOf(iData.getCTaskTimeLen(cIdx)));
				bundle.putString(AppData.TASK_AREA, iData.getCTaskArea(cIdx));
				bundle.putString(AppData.TASK_CONTENT,
						iData.getCTaskContent(cIdx));
				bundle.putString("TTT_ID", iData.geTaskItem(cIdx).mId);
				bundle.putInt(AppData.TASK_CONTENT_TYPE,
						iData.getContentType(cIdx));
				bundle.putString(AppData.TASK_ACTIVITY_FROM, "FIRST");
				// TASK_DATA is the yyyyMMdd of the stored day filter, taken from getData and not
				// from dataSection.
				bundle.putString(AppData.TASK_DATA, getData());
				bundle.putInt(AppData.TASK_EXE_COMON_TYPE,
						iData.getCommon_Task_Type(cIdx));
				bundle.putString(AppData.TASK_EXE_ERROR_MSG,
						iData.getErrMsg(cIdx));
				bundle.putInt(AppData.TASK_EXE_TIMES,
						iData.getExeTimes(cIdx));
				bundle.putString(AppData.TASK_RES_ID,
						iData.getCTaskResid(cIdx));
				bundle.putString(AppData.TASK_OUTPUT_ID,
						iData.getOutputid(cIdx));
				bundle.putString(AppData.TASK_PUBID, iData.getPubId(cIdx));
				bundle.putInt(TASK_DESC, infoType);
				intent.putExtras(bundle);
				// The group name is passed through a static field on SelectDate, and it must be
				// set before startActivity.
				SelectDate.mTitleString = iData.mTnameString;
				startActivity(intent);
			} catch (Exception e) {
				Log.i("showTaskInfoActivity", e.getMessage());
			}
		}
	}

	/**
	 * Indices of the row last long-pressed; each new dialog overwrites them, so the dialog's
	 * listener acts on the latest press.
	 */
	private int nidx;
	private int mjdx;

	/**
	 * Offers adding a task just before or just after the pressed row; the listener reads the row
	 * from mTaskList.
	 */
	private void showControlDialog(int mTidx, int mCidx, int iType,
			ArrayList<TaskData> lData) {
		DialogInterface.OnClickListener controlStart = null;
		nidx = mTidx;
		mjdx = mCidx;
		controlStart = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TaskData itmData = mTaskList.get(nidx);
				String startTime = itmData.getContentTaskTime(mjdx);
				String timeLen = itmData.getCTaskTimeLen(mjdx);
				startTime = startTime.replace(":", "");
				// Adds the yyyyMMdd from the last task-list load, or the stored day's date when no
				// load has set it, giving a full timestamp such as "20240105143000".
				startTime = (dataSection != null ? dataSection : getData()) + startTime;
				// "Before" starts 2 * 1000 in DateUtil.getTime units ahead of the row's start and
				// passes isAuto true.
				if (which == 0) {
					String startTime2 = DateUtil.getFormate(DateUtil.getTime(startTime)
							- 2 * 1000);
					startAddActivity(startTime2, true);
				}
				// "After" starts past the row's full run: with timeLen 60 and 3 executions, the
				// offset is (2 + 60 * 3) * 1000, 182 seconds if getTime counts milliseconds.
				if (which == 1) {
					long tstart = DateUtil.getTime(startTime);
					String startTime2 = DateUtil.getFormate(tstart
							+ (2 + Long.valueOf(timeLen)
							* itmData.getExeTimes(mjdx)) * 1000);
					startAddActivity(startTime2, false);
				}
			}
		};

		new AlertDialog.Builder(this)
				.setItems(new String[] { "添加前置任务", "添加后置任务" }, controlStart)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Dismisses and forgets mShowDialog if one is held; calling it twice is harmless.
	 */
	private void cancelControlDialog() {
		if (mShowDialog != null) {
			mShowDialog.dismiss();
			mShowDialog = null;
		}
	}

	/**
	 * Returns yyyyMMdd for the stored day filter (0..4 meaning two days back to two ahead); -1 and
	 * any other value give today's date.
	 */
	private String getData() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		long ltime = new Date().getTime();
		switch (getSectionInt("filter_task_time", 2)) {
		case 0: // 前天
			ltime -= 1000 * 60 * 60 * 24 * 2;
			break;
		case 1: // 昨天
			ltime -= 1000 * 60 * 60 * 24 * 1;
			break;
		case 2: // 今天
			break;
		case 3: // 明天
			ltime += 1000 * 60 * 60 * 24 * 1;
			break;
		case 4: // 后天
			ltime += 1000 * 60 * 60 * 24 * 2;
			break;
		}
		return format.format(ltime);
	}

	/**
	 * A random UUID without its dashes, 32 hex characters.
	 */
	private String getUUid() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * Builds the default template for a new notice task, taking the user's stored TRUENAME as
	 * publisher and as the name prefix.
	 */
	private AddTaskDataStuct getTaskDataStuct() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		AddTaskDataStuct iTaskDataStuct = new AddTaskDataStuct();
		iTaskDataStuct.mTsendTimeString = format.format(new Date());
		iTaskDataStuct.mTContentString = "";
		iTaskDataStuct.mTTypeInt = -1; // 资源类型
		iTaskDataStuct.mUpTaskTypeString = "通知公告";
		// Task id and resource id are two separate random values.
		iTaskDataStuct.mTUuidString = getUUid();
		iTaskDataStuct.mResIdString = getUUid();
		iTaskDataStuct.mExcueCount = "1"; // 执行次数
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss");
		String userName = PreferencesUtils.getSharePreStr(this,
				"TRUENAME");
		iTaskDataStuct.mTNameString = userName + "-" + "通知公告";
		iTaskDataStuct.mPubNameString = userName;

		return iTaskDataStuct;
	}

	/**
	 * Opens the add screen pre-filled from an AddTaskDataStuct; the start time comes from the
	 * caller and may be empty.
	 */
	private void showTaskInfoActivity(AddTaskDataStuct iData, boolean isEdit,
			String startTime, boolean isAuto) {
		try {
			Intent intent = new Intent(BroadcastTaskActivity.this,
					TaskInfoAddActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(AppData.TASK_NAME, iData.mTNameString);// 任务名字
			bundle.putInt(AppData.TASK_TYPE, 1);// 任务类型
			bundle.putInt(AppData.TASK_SATUS, 0); // 任务状态
			bundle.putString(AppData.TASK_EXECUTOR, iData.mPubNameString); // 任务执行者
			bundle.putInt(AppData.TASK_LEVEL, iData.mTLevelInt); // 任务等级
			bundle.putString(AppData.TASK_START_TIMER, startTime);// 任务开始时间
			bundle.putInt(AppData.TASK_EXE_LEN, iData.mTlen);// 执行长度
			bundle.putString(AppData.TASK_AREA, iData.mTAreaString);// 覆盖地点
			bundle.putString(AppData.TASK_CONTENT, iData.mTContentString);// 内容
			bundle.putString("TTT_ID", iData.mTUuidString);
			bundle.putInt(AppData.TASK_CONTENT_TYPE, iData.mTTypeInt);// 内容资源类型
			// The execution count goes in as a String here, while the detail overload puts an int
			// under the same key.
			bundle.putString(AppData.TASK_EXE_TIMES, iData.mExcueCount); // 执行次数
			bundle.putString(AppData.TASK_RES_ID, iData.mResIdString);// 资源id
			// "ADD" marks the source, while the detail overload sends "FIRST".
			bundle.putString(AppData.TASK_ACTIVITY_FROM, "ADD");
			bundle.putBoolean(AppData.TASK_EDIT_LOG, isEdit);
			bundle.putBoolean("ISAUTO", isAuto);
			bundle.putInt(TASK_DESC, infoType);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			Log.i("showTaskInfoActivity", e.getMessage());
		}
	}

	/**
	 * Always opens in edit mode with a fresh template; isAuto is true only for the "add before"
	 * option.
	 */
	private void startAddActivity(String startTime, boolean isAuto) {
		showTaskInfoActivity(getTaskDataStuct(), true, startTime, isAuto);
	}

	/**
	 * Row click listener holding the list and the row's group and row indices; type 0 is the only
	 * action.
	 */
	class TaskClick implements View.OnClickListener {
		int mTIdx;
		int mCidx;
		int mType;
		ArrayList<TaskData> mDataList;

		public TaskClick(ArrayList<TaskData> listData, int tIdx, int cIdx,
				int iType) {
			mTIdx = tIdx;
			mCidx = cIdx;
			mType = iType;
			mDataList = listData;
		}

		@Override
		public void onClick(View v) {
			switch (mType) {
			case 0:
				// 显示任务信息的activity
				showTaskInfoActivity(mDataList, mTIdx, mCidx);
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// btn_ok here belongs to the recover/cancel popup; the mode popup's btn_ok gets its
			// own listener in showMOudleSet.
			case R.id.btn_ok:
				String taskId = broadAdapter.getTaskSelectId();
				if (taskId.length() > 0) {
					// Drops the first character of the adapter's id string before sending; an
					// empty selection just closes the popup.
					taskId = taskId.substring(1, taskId.length());
					taskBetchContrll(((Button) v).getText().toString(), taskId);
				} else {
					popupWindow.dismiss();
				}
				break;
			case R.id.btn_chenal:
				popupWindow.dismiss();
				break;
			// The three day radio buttons only record the choice; nothing is sent until the mode
			// popup's OK.
			case R.id.today_radioButton:
				moudleIdx = 2;
				break;
			case R.id.tomorrow_radioButton:
				moudleIdx = 3;
				break;
			case R.id.afd_radioButton:
				moudleIdx = 4;
				break;
			case R.id.filter_btn:
				showTaskFilter();
				operationTip();
				break;
			case R.id.modle_set:
				showMOudleSet();
				operationTip();
				break;
			case R.id.recover_btn:
				showPopupWindow(0);
				operationTip();
				break;
			case R.id.cancel_btn:
				showPopupWindow(1);
				operationTip();
				break;
			case R.id.campus_back:
				this.finish();
				break;
			// The refresh button reloads the stored day exactly as a pull gesture does.
			case R.id.campus_fefresh:
				onHeaderRefresh(mPullToRefreshView);
				break;
			case R.id.campus_class:
				operationTip();
				break;
			// Adding from the title bar passes an empty start time.
			case R.id.campus_add:
				startAddActivity("", false);
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends a batch control request for the given ids on the day in dataSection; any result
	 * message is shown as a toast, and only success closes the popup and reloads.
	 */
	private void taskControlSend(String type, String taskid) {
		try {
			
			mGetInterFace.controlBatchTask(type, "taskBatchControl", taskid,
					dataSection, new HttpInterface() {

						@Override
						public void onStart() {
							progress = new CashProgress(
									BroadcastTaskActivity.this);
							progress.showProgress("正在提交...");
						}

						public void onResult(GETDATA_STATE state, String menuList,
								String jsonString) {
							if (progress != null) {
								progress.chanelProgress();
								progress = null;
							}
							if (state == GETDATA_STATE.OK) {
								popupWindow.dismiss();
								onHeaderRefresh(mPullToRefreshView);
							}
							Toast.makeText(BroadcastTaskActivity.this, menuList,
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e1) {

		}
	}

	/**
	 * Picks the request code from the OK button's label as popEvetn set it: the recover label
	 * sends "R", anything else sends "C".
	 */
	private void taskBetchContrll(String txtValue, String taskid) {
		try {
			if (txtValue.equals("恢复播报")) {
				taskControlSend("R", taskid);
			} else {
				taskControlSend("C", taskid);
			}
		} catch (Exception e) {
		}
	}

	private void showTaskFilter() {
		Intent intent = new Intent(BroadcastTaskActivity.this,
				TaskFilterActivity.class);
		// Request code 119 is not checked in onActivityResult; only the result code decides.
		startActivityForResult(intent, 119);
	}

	/**
	 * Reloads using the stored day filter, so a refresh keeps the current day or the common list.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getUiData(getSectionInt("filter_task_time", 2));
	}

	// 滚动到指定的位置
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 1 scrolls mScrollView so that the target y in mHeight moves up to the scroll
			// view's top on screen.
			switch (msg.what) {
			case 1:
				try {
					int[] location = new int[2];
					mScrollView.getLocationOnScreen(location);
					// A target at 380 with the scroll view at screen y 150 scrolls down by 230;
					// targets above the view clamp to 0 so it never scrolls up.
					int intBy = (mHeight - location[1]);
					if (intBy <= 0) {
						intBy = 0;
					}
					mScrollView.smoothScrollBy(0, intBy);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			super.handleMessage(msg);
		}
	};

	// 长按弹出添加前置/后置任务菜单
	class TaskLongClick implements View.OnLongClickListener {

		/**
		 * Long-press listener that opens the before/after dialog for one row.
		 */
		ArrayList<TaskData> mTLLData;
		int mTidx;
		int mCidx;

		public TaskLongClick(ArrayList<TaskData> lData, int tIdx, int cIdx) {
			mTLLData = lData;
			mTidx = tIdx;
			mCidx = cIdx;
		}

		@Override
		public boolean onLongClick(View v) {
			showControlDialog(mTidx, mCidx, 0, mTLLData);
			// Returning true consumes the long press so the row's click does not also fire.
			return true;
		}

	}

	/**
	 * Rebuilds the list from locally stored data for the given position; on failure the screen is
	 * left as it was.
	 */
	private void showOldListData(int idx) {
		try {
			mGetInterFace.getTaskDataFromDb(mTaskList, "", idx,
					new HttpInterface() {

						@Override
						public void onStart() {
							showProgress(true);
						}

						public void onResult(GETDATA_STATE state, String m,
								String jsonString) {
							showProgress(false);
							if (state == GETDATA_STATE.OK) {
								iniUiByPos(Integer.valueOf(m));
							}
						}
					});
		} catch (Exception e) {

		}
	}

	/**
	 * Entry point for every reload: it records the day index and clears mTaskList, then starts
	 * either the common-list request or the schedule-then-tasks chain.
	 */
	public void getUiData(int idx) {
		mSelPos = idx;
		mTaskList.clear();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The common list skips the schedule step and shows today's date.
		if (idx == -1) {
			findViewById(R.id.campus_class).setVisibility(View.GONE);
			upDateShowTime(format.format(new Date().getTime()));
			getTaskList(-1);
		} else {
			// Hides the progress bar until getSchedule's onStart shows it again.
			showProgress(false);
			switch (idx) {
			case 0: // 前天
				getSchedule(
						format.format(new Date().getTime() - 1000 * 60 * 60
								* 24 * 2), idx, mTaskList);
				break;
			case 1: // 昨天
				getSchedule(format.format(new Date().getTime() - 1000 * 60
						* 60 * 24), idx, mTaskList);
				break;
			case 2: // 今天
				getSchedule(format.format(new Date().getTime()), idx, mTaskList);
				break;
			case 3: // 明天
				// Tomorrow and the day after get "000000" appended after yyyy-MM-dd, while earlier
				// days send the bare date.
				getSchedule(
						format.format(new Date().getTime() + 1000 * 60 * 60
								* 24)
								+ "000000", idx, mTaskList);
				break;
			case 4: // 后天
				getSchedule(
						format.format(new Date().getTime() + 1000 * 60 * 60
								* 24 * 2)
								+ "000000", idx, mTaskList);
				break;
			}
		}
	}

	/**
	 * Header tap toggles a group's rows; groups with no rows ignore taps.
	 */
	class TaskTitleOnClick implements View.OnClickListener {
		private int i;
		private TaskData itmData;
		private ImageView leftImg;

		public TaskTitleOnClick(int idx, TaskData iData, ImageView imgView) {
			i = idx;
			itmData = iData;
			leftImg = imgView;
		}

		@Override
		public void onClick(View v) {
			// The first opening builds the rows once through addTaskItem; later taps only switch
			// visibility.
			if (itmData.mCTList.size() > 0) {
				if (itmData.isAddItem) {
					if (itmData.contentLayout.getVisibility() == View.GONE) {
						itmData.contentLayout.setVisibility(View.VISIBLE);
						leftImg.setImageResource(R.drawable.open_expand);
						if (infoType == 1) {
							scrollPsontin(v);
						}
					} else {
						itmData.contentLayout.setVisibility(View.GONE);
						leftImg.setImageResource(R.drawable.close_expand);
					}
				} else {
					itmData.isAddItem = true;
					itmData.contentLayout.setVisibility(View.VISIBLE);
					leftImg.setImageResource(R.drawable.open_expand);
					// Scrolling after expanding happens only on the task screen, not on the common
					// screen.
					addTaskItem(itmData.contentLayout, i,
							itmData.mCTList.size(), itmData);
					if (infoType == 1) {
						scrollPsontin(v);
					}
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 10) {
			Toast.makeText(this, "返回结果", Toast.LENGTH_SHORT).show();
		}

		// Only a result from the filter screen that reports a change reloads the list.
		if ((resultCode == TaskFilterActivity.TASK_FILTER_NUM)) {
			if (data.getBooleanExtra("FILTER_TASK_TYPE_SET", false)) {
				onHeaderRefresh(mPullToRefreshView);
			}
		}
	}

	/**
	 * Target y in pixels shared with handler1; iniUiData and scrollPsontin both write it before
	 * posting what 1.
	 */
	int mHeight;

	/**
	 * 当点击事件
	 * 
	 * @param v
	 */
	private void scrollPsontin(View v) {
		try {
			// Uses the tapped header's y within the window as the target, so handler1 brings that
			// header to the top of the scroll view.
			int[] location = new int[2];
			v.getLocationInWindow(location);
			mHeight = location[1];
			Message message = new Message();
			message.what = 1;
			handler1.sendMessage(message);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Toggles the operation menu; the filter, mode and popup actions call it to close the menu
	 * after opening their screens.
	 */
	private void operationTip() {
		try {
			LinearLayout layout = (LinearLayout) findViewById(R.id.operation_layout);
			if (layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Future days (index above 2) always qualify; for today the group qualifies while the current
	 * time (Utils.getTimeHour) is before its end, so 143000 against "18:00:00" gives true.
	 */
	private boolean canelDisableOrNot(int nPos, String endTime) {
		try {
			if (nPos > 2) {
				return true;
			} else {
				String timenow = Utils.getTimeHour();
				String terminal = endTime.replaceAll(":", "");
				// Parse failures end in the catch and count as not eligible.
				if (Long.valueOf(timenow) < Long.valueOf(terminal)) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Backing list of the popup adapter; it is cleared and refilled in place so the adapter
	 * created in popEvetn sees the new rows.
	 */
	private ArrayList<TaskData> procArray = new ArrayList<TaskData>();

	/**
	 * Collects cancelled rows (state 8) from groups still eligible, copying each group's name and
	 * times into a new TaskData that holds only those rows.
	 */
	private void processRecover() {
		try {
			procArray.clear();
			// Past days and the common list (mSelPos below 2) leave the list empty.
			if (mSelPos >= 2) {
				for (int i = 0; i < mTaskList.size(); i++) {
					TaskData itemData = mTaskList.get(i);
					if (canelDisableOrNot(mSelPos, itemData.mEndTimeString)) {
						TaskData data = null;
						for (int j = 0; j < itemData.mCTList.size(); j++) {
							// A group is added only if at least one row matched, so the popup
							// never shows empty groups.
							if (Integer.valueOf(itemData.getStateType(j)) == 8) {
								if (data == null) {
									data = new TaskData();
									data.mEndTimeString = itemData.mEndTimeString;
									data.mStartTimeString = itemData.mStartTimeString;
									data.mTnameString = itemData.mTnameString;
								}
								data.addTask(itemData.geTaskItem(j));
							}
						}
						if (data != null) {
							procArray.add(data);
						}
					}
				}
			}
			// broadAdapter must already exist here, which is why showPopupWindow calls popEvetn
			// first.
			broadAdapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	/**
	 * Same as processRecover but collects rows still pending (state 0), the candidates for
	 * cancelling.
	 */
	private void processCanel() {
		try {
			procArray.clear();
			if (mSelPos >= 2) {
				for (int i = 0; i < mTaskList.size(); i++) {
					TaskData itemData = mTaskList.get(i);
					if (canelDisableOrNot(mSelPos, itemData.mEndTimeString)) {
						TaskData data = null;
						for (int j = 0; j < itemData.mCTList.size(); j++) {
							if (Integer.valueOf(itemData.getStateType(j)) == 0) {
								if (data == null) {
									data = new TaskData();
									data.mEndTimeString = itemData.mEndTimeString;
									data.mStartTimeString = itemData.mStartTimeString;
									data.mTnameString = itemData.mTnameString;
								}
								data.addTask(itemData.geTaskItem(j));
							}
						}
						if (data != null) {
							procArray.add(data);
						}
					}
				}
			}
			broadAdapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	/**
	 * Wires the popup buttons and the label that taskBetchContrll later reads back, copies the
	 * main date line into the popup, and attaches a new adapter over procArray.
	 */
	private void popEvetn(View view, int type) {
		try {
			Button btnButton = (Button) view.findViewById(R.id.btn_ok);
			btnButton.setOnClickListener(this);
			if (type == 0) {
				btnButton.setText("恢复播报");
			}
			if (type == 1) {
				btnButton.setText("取消播报");
			}
			TextView longTime = (TextView) findViewById(R.id.long_time);
			TextView showTip = (TextView) view.findViewById(R.id.data_txt_show);
			// The popup shows the same date and mode text as the main screen.
			showTip.setText(longTime.getText().toString());
			view.findViewById(R.id.btn_chenal).setOnClickListener(this);
			ExpandableListView listViewExpand = (ExpandableListView) view
					.findViewById(R.id.expand);
			listViewExpand.setGroupIndicator(null);
			broadAdapter = new BroadAdapter(this, procArray);
			listViewExpand.setAdapter(broadAdapter);
		} catch (Exception e) {

		}
	}

	/**
	 * Inflates the layout into a new focusable popup anchored at the bottom of the scroll view and
	 * stores it in popupWindow; any failure returns null.
	 */
	private View cratePopView(int activityId) {
		View view = null;
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(activityId, null);
			WindowManager loSystemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			// An empty BitmapDrawable background is set; PopupWindow on older platforms needs a
			// background for outside taps and Back to close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow
					.setAnimationStyle(android.R.style.Animation_InputMethod); // 加载动画
			popupWindow.update();
			popupWindow.showAtLocation(findViewById(R.id.scrollview),
					Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			view = null;
		}
		return view;
	}

	/**
	 * 创建IntePopView窗口
	 */
	public void showPopupWindow(int type) {
		// Type 0 builds the recover popup and type 1 the cancel popup; the adapter must be wired
		// before the list is filled.
		View view = cratePopView(R.layout.campus_broadcast_extern);
		popEvetn(view, type);

		if (type == 0) {
			processRecover();
		}

		if (type == 1) {
			processCanel();
		}

		// The empty-list tip stays visible only when no rows were found.
		if (procArray.size() > 0) {
			view.findViewById(R.id.task_contol_showtip).setVisibility(View.GONE);
		}
	}

	/**
	 * Radio button listener that records its mode id as the popup's current choice.
	 */
	private class MoudleClick implements OnClickListener {

		String moudleID;

		public MoudleClick(String mid) {
			try {
				moudleID = mid;
			} catch (Exception e) {
			}
		}

		@Override
		public void onClick(View v) {
			// Writes the activity's field, so the choice outlives the popup until another one sets
			// it.
			moudleId = moudleID;
		}

	}

	/**
	 * Returns yyyyMMdd for day index 0..4; any other index leaves strStart empty, substring
	 * throws, and "" is returned.
	 */
	private String getDataSec(int idx) {
		String s = "";
		try {
			String strStart = "";
			Date date = new Date();
			switch (idx) {
			case 0: // 前天
				Date preDate = new Date(date.getTime() - 1000 * 60 * 60 * 24
						* 2);
				strStart = String.format("%04d%02d%02d000000",
						preDate.getYear() + 1900, preDate.getMonth() + 1,
						preDate.getDate());
				break;
			case 1: // 昨天
				preDate = new Date(date.getTime() - 1000 * 60 * 60 * 24 * 1);
				strStart = String.format("%04d%02d%02d000000",
						preDate.getYear() + 1900, preDate.getMonth() + 1,
						preDate.getDate());
				break;
			case 2: // 今天
				strStart = String.format("%04d%02d%02d000000",
						date.getYear() + 1900, date.getMonth() + 1,
						date.getDate());
				break;
			case 3: // 明天

				preDate = new Date(date.getTime() + 1000 * 60 * 60 * 24 * 1);
				strStart = String.format("%04d%02d%02d000000",
						preDate.getYear() + 1900, preDate.getMonth() + 1,
						preDate.getDate());
				break;
			case 4: // 后天
				preDate = new Date(date.getTime() + 1000 * 60 * 60 * 24 * 2);
				strStart = String.format("%04d%02d%02d000000",
						preDate.getYear() + 1900, preDate.getMonth() + 1,
						preDate.getDate());
				break;
			}
			s = strStart.substring(0, 8);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Builds the mode popup: one radio button per mode read from the stored scheduleModelList
	 * JSON, plus the fixed day buttons, and sends a mode change for the chosen day on OK.
	 */
	private void showMOudleSet() {
		try {
			View view = cratePopView(R.layout.campus_moudle_filter);
			view.findViewById(R.id.btn_chenal).setOnClickListener(this);
			RadioGroup radioGroup = (RadioGroup) view
					.findViewById(R.id.radio_group_set);
			String strMoudle = PreferencesUtils.getSharePreStr(
					BroadcastTaskActivity.this, "scheduleModelList");
			String strMoudID = PreferencesUtils.getSharePreStr(
					BroadcastTaskActivity.this, "modelid");
			// The stored list is parsed as a JSON array of objects with modelid and modelname; a
			// parse failure aborts the whole popup setup in the catch below.
			JSONArray jsonArray = new JSONArray(strMoudle);
			for (int i = 0; i < jsonArray.length(); i++) {
				String itemMoudId = Utils.isNull(jsonArray.getJSONObject(i),
						"modelid");
				String itemMoudName = Utils.isNull(jsonArray.getJSONObject(i),
						"modelname");
				RadioButton radioButton = new RadioButton(
						BroadcastTaskActivity.this);
				radioButton.setPadding(0, Dp2Px(BroadcastTaskActivity.this, (float) 10), 0,
						Dp2Px(BroadcastTaskActivity.this, 10));
				LayoutParams lParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				radioButton.setLayoutParams(lParams);
				radioButton.setButtonDrawable(getResources().getDrawable(
						android.R.color.transparent));
				radioButton.setBackgroundResource(R.drawable.campus_drawable_middle);
				radioButton.setTextColor(getResources().getColorStateList(
						R.drawable.campus_txt_color));
				lParams.gravity = Gravity.CENTER;
				radioButton.setGravity(Gravity.CENTER);
				radioButton.setText(itemMoudName + "模式");
				radioGroup.addView(radioButton);
				// The mode matching the stored modelid is pre-checked and becomes the default
				// choice.
				if (itemMoudId.equals(strMoudID)) {
					radioButton.setChecked(true);
					moudleId = itemMoudId;
				}
				radioButton.setOnClickListener(new MoudleClick(itemMoudId));
			}
			// Only days 2..4 can be pre-selected; for other stored values moudleIdx keeps whatever
			// an earlier popup left.
			switch (getSectionInt("filter_task_time", 2)) {
			case 2:
				((RadioButton) view.findViewById(R.id.today_radioButton))
						.setChecked(true);
				moudleIdx = 2;
				break;
			case 3:
				((RadioButton) view.findViewById(R.id.tomorrow_radioButton))
						.setChecked(true);
				moudleIdx = 3;
				break;
			case 4:
				((RadioButton) view.findViewById(R.id.afd_radioButton))
						.setChecked(true);
				moudleIdx = 4;
				break;
			}

			view.findViewById(R.id.today_radioButton)
					.setOnClickListener(this);
			view.findViewById(R.id.tomorrow_radioButton).setOnClickListener(
					this);
			view.findViewById(R.id.afd_radioButton)
					.setOnClickListener(this);
			view.findViewById(R.id.btn_ok).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Nothing is sent when both the day and the mode are unchanged. If no
							// mode button was checked and none was clicked, moudleId is unset and
							// the popup just closes.
							if (moudleId == null
									|| (getSectionInt("filter_task_time", 2) == moudleIdx
									&& moudleId.equals(PreferencesUtils
											.getSharePreStr(
													BroadcastTaskActivity.this,
													"modelid")))) {
								popupWindow.dismiss();
							} else {
								// Sends the chosen mode for the yyyyMMdd of the chosen day.
								mGetInterFace.setMoudle(
										getDataSec(moudleIdx), moudleId,
										new HttpInterface() {

											@Override
											public void onStart() {
												progress = new CashProgress(
														BroadcastTaskActivity.this);
												progress.showProgress("正在提交设置...");
											}

											public void onResult(
													GETDATA_STATE state,
													String menuList,
													String jsonString) {
												try {
													if (progress != null) {
														progress.chanelProgress();
														progress = null;
													}
													int mIdx = getSectionInt(
															"filter_task_time",
															2);
													// Reloads only if the change was for the day on
													// screen and succeeded; the popup closes either way.
													if (moudleIdx == mIdx
															&& state == GETDATA_STATE.OK) {
														getUiData(mIdx);
													}
													popupWindow.dismiss();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
							}
						}
					});
		} catch (Exception e) {

		}
	}
}
