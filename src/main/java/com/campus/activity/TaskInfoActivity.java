/*
 * Shows the details of one broadcast task passed in through Intent extras and lets the user run,
 * cancel or recover, or delete it through network control calls, play its audio resource, or open
 * it for editing. onCreate fills mTaskInfoString from the extras in getData, then iniUi wires the
 * listeners and calls iniData, which renders every view and calls exe_img_change_bg to set the
 * control buttons. When the shared output list Constants.mListHanHuaDatas is empty it is queried
 * asynchronously, and iniData runs again on the result so area codes resolve to names. controlTask
 * sends a command, and on success it updates the status and refreshes the buttons.
 */
package com.campus.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.AppData;
import com.campus.conmon.Constants;
import com.campus.conmon.GetInterFace;
import com.campus.conmon.GetInterFace.HttpInterface;
import com.campus.conmon.GetNetData.GETDATA_STATE;
import com.campus.conmon.HanHuaData;
import com.campus.conmon.PreferencesUtils;
import com.campus.conmon.TaskInfoString;
import com.campus.conmon.Utils;
import com.campus.player.AudioPlayer;
import com.campus.progress.CashProgress;
import com.mx.torvazo.hb.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskInfoActivity extends BaseActivity implements OnClickListener {
	private ImageView mRunImageView;
	private ImageView mPauseImageView;
	private ImageView mDeleteImageView;
	private EditText mContentTv;
	private TextView mNumsTextView;
	private CashProgress mProgress;
	private String mTaskIdString;
	/**
	 * Holds every task field read from the extras; setDataTime, getFmtTime, the edit dialog and
	 * control results all change it in place.
	 */
	TaskInfoString mTaskInfoString = new TaskInfoString();//任务信息的封装
	/**
	 * Taps on the content field open the edit dialog only while this is true.
	 */
	private boolean mIsEdit = false;
	private boolean mIsEditOk = false;
	private AudioPlayer mAudioPlayer;
	
	private enum RUN_STATE{
		TASK_NULL,
		RESTART_ADD_TASK,
		COMMON_TASK
	}
	/**
	 * exe_img_change_bg sets this to RESTART_ADD_TASK for any nonzero status; onClick reads it for
	 * the run button.
	 */
	private RUN_STATE mTask_ControlState = RUN_STATE.TASK_NULL;
	
	/**
	 * Command sent by the pause/cancel button: exe_img_change_bg sets "C" for status 0 and "R" for
	 * a recoverable cancelled task, and otherwise leaves the previous value.
	 */
	private String operate = "C";//控制命令
	/**
	 * Last command sent; onResult reads it when the reply arrives, so a second command sent before
	 * that reply changes how the first result is handled.
	 */
	private String controlCommand = "";//控制命令
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 取消标题画面
		try {
			setContentView(R.layout.campus_taskinfo_activity);
			mRunImageView = (ImageView) findViewById(R.id.exe_now);
			mPauseImageView = (ImageView) findViewById(R.id.chanel_now);
			mDeleteImageView = (ImageView) findViewById(R.id.delete_now);
			mNumsTextView = (TextView) findViewById(R.id.task_bobao_nums);
			// An empty output list is fetched and iniData re-run when it arrives; a cached list
			// only has each entry's mIsCheck flag reset to false.
			if (Constants.mListHanHuaDatas.size() <=0 ) {
				MyApplication myApplication = (MyApplication) getApplication();
				GetInterFace getInterFace = myApplication.getNetInterFace();
				getInterFace.equipmentOutPutQuery(Constants.mListHanHuaDatas, new HttpInterface() {
					public void onStart(){
					}

					public void onResult(GETDATA_STATE result,String msg,String type){
						iniData();
					}
				});
			}else {
				for (HanHuaData hanHuaData : Constants.mListHanHuaDatas) {
					hanHuaData.mIsCheck = false;
				}
			}
			String titString = "任务详情";
		    iniTitle(titString);
		    // getData must run before iniUi, because iniData dereferences mActivityString; if it
		    // is null, iniData's catch skips all rendering.
		    getData();
		    iniUi();
		} catch (Exception e) {
			Log.i("onCreate", e.getMessage());
		}
	}

	/**
	 * Any missing int key reads as 0, except TASK_EXE_COMON_TYPE, which defaults to 1; missing
	 * string keys read as null.
	 */
	private void getData() {
		try {
			Bundle b = this.getIntent().getExtras();
			if (b != null) {
				mTaskInfoString.mTaskNameString = b.getString(AppData.TASK_NAME);
				mTaskInfoString.mTaskContentString = b.getString(AppData.TASK_CONTENT);
				mTaskInfoString.mTaskExetorString = b.getString(AppData.TASK_EXECUTOR);
				mTaskInfoString.mPubId = b.getString(AppData.TASK_PUBID);
				mTaskInfoString.mTaskLenInt = b.getInt(AppData.TASK_EXE_LEN);
				mTaskInfoString.mTaskLevelInt = b.getInt(AppData.TASK_LEVEL);
				mTaskInfoString.mTaskStartTimeString = b.getString(AppData.TASK_START_TIMER);
				mTaskInfoString.mTaskStatusInt = b.getInt(AppData.TASK_SATUS);
				mTaskInfoString.mTaskTypeInt = b.getInt(AppData.TASK_TYPE);
				mTaskInfoString.mContenTypInt = b.getInt(AppData.TASK_CONTENT_TYPE);
				mTaskInfoString.mActivityString = b.getString(AppData.TASK_ACTIVITY_FROM);
				mTaskInfoString.mDataString = b.getString(AppData.TASK_DATA);
				mTaskIdString = b.getString("TTT_ID");
				mTaskInfoString.mTask_com_type = b.getInt(AppData.TASK_EXE_COMON_TYPE, 1);
				mTaskInfoString.mExe_Error_MsgString = b.getString(AppData.TASK_EXE_ERROR_MSG);
				mTaskInfoString.mExeTimes = b.getInt(AppData.TASK_EXE_TIMES);
				mTaskInfoString.mResid = b.getString(AppData.TASK_RES_ID);
				mTaskInfoString.mOutputIdString = b.getString(AppData.TASK_OUTPUT_ID);
			}
		} catch (Exception e) {
			Log.i("getData", e.getMessage());
		}
	}

	/**
	 * 初始化title布局
	 */
	private void iniTitle(String strTile) {
		findViewById(R.id.left_back_layout).setOnClickListener(this);

		TextView tView = (TextView) findViewById(R.id.content_info);
		tView.setText(strTile);

	}

	/**
	 * 是否可以恢复
	 * 
	 * @return
	 */
	private boolean isRecovery() {
		// Parses the stored start value and the current time as longs and returns true only when
		// the start is later than now, e.g. 1500 against 1200 gives true; any null or non-numeric
		// value gives false.
		try {
			String timeNow = Utils.getTimeNow();
			long iStart = Long.valueOf(mTaskInfoString.mUpdataTimeString);
			long iNow = Long.valueOf(timeNow);
			if (iStart > iNow) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 改变点击后的效果
	 * 
	 */
	private void exe_img_change_bg(int runState, String PubId) {
		// With TASK_DESC equal to 0, only the t2 label changes and the buttons keep their layout
		// state.
		try {
			if (this.getIntent().getIntExtra(BroadcastTaskActivity.TASK_DESC, 1) == 0) {
				TextView tView = (TextView) findViewById(R.id.t2);
				tView.setText("播报时长");
			} else {
				String useridString = PreferencesUtils.getSharePreStr(
						TaskInfoActivity.this, "USER_NAME");
				// Status 0 enables all three buttons; delete is then disabled again unless PubId
				// matches the stored USER_NAME. A null PubId throws here, and the catch leaves the
				// buttons as already set.
				if (runState == 0) {
					// 可以进行三种操作
					mRunImageView.setEnabled(true);
					mPauseImageView.setEnabled(true);
					mDeleteImageView.setEnabled(true);

					mRunImageView.setImageResource(R.drawable.sf_task_control_run);
					mPauseImageView.setImageResource(R.drawable.sf_task_control_pause);
					mDeleteImageView.setImageResource(R.drawable.sf_task_control_cancel);
					if (!PubId.equals(useridString)) {
						mDeleteImageView.setEnabled(false);
						mDeleteImageView.setImageResource(R.drawable.deltask);
					}
					operate = "C";
				} else {
					mRunImageView.setEnabled(true);
					mRunImageView.setImageResource(R.drawable.sf_task_restart);
					mTask_ControlState = RUN_STATE.RESTART_ADD_TASK;

					mPauseImageView.setEnabled(false);
					mPauseImageView.setImageResource(R.drawable.pausetask);
					mDeleteImageView.setEnabled(false);
					mDeleteImageView.setImageResource(R.drawable.deltask);

					// 是否可以恢复
					if (runState == 8) {
						// 取消的
						if (isRecovery()) {
							mPauseImageView.setEnabled(true);
							mPauseImageView.setImageResource(R.drawable.recovery);// 可以恢复
							mRunImageView.setImageResource(R.drawable.sf_task_control_run);
							operate = "R";
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 设置错误信息
	 * 
	 */
	private void setErrMsgViewContent() {
		
	}

	/**
	 * 执行次数
	 */
	private void setExeTimes() {
		// Shows the play count taken from the extras (0 when absent).
		mNumsTextView.setText(String.valueOf(mTaskInfoString.mExeTimes));
	}

	/**
	 * 页面初始化
	 * 
	 */
	private void iniUi() {
		// mAudioPlayer is created first because every back path in onClick and onKeyDown calls
		// stop on it.
		try {
			mAudioPlayer = new AudioPlayer(TaskInfoActivity.this, findViewById(R.id.audio_dong_bg));
			Button sButton = (Button) findViewById(R.id.stop_pre_now);
			sButton.setBackgroundDrawable(null);
			sButton.setOnClickListener(this);//修改
			// TASK_DESC defaults to 1. The edit button appears only in that mode, for a task whose
			// mTask_com_type is not 3, whose status is 0, and whose executor equals the stored
			// TRUENAME. A null executor throws, and the catch skips the listener wiring below.
			int isFromBroadcast = getIntent().getIntExtra(BroadcastTaskActivity.TASK_DESC, 1);
			if (isFromBroadcast == 1
					&& (mTaskInfoString.mTask_com_type != 3 && mTaskInfoString.mTaskStatusInt == 0 && mTaskInfoString.mTaskExetorString.equals(PreferencesUtils.getSharePreStr(TaskInfoActivity.this,"TRUENAME")))) {
				sButton.setText("修改");
				sButton.setVisibility(View.VISIBLE);
			} else {
				sButton.setVisibility(View.GONE);
			}
			findViewById(R.id.chanel_now).setOnClickListener(this);
			findViewById(R.id.exe_now).setOnClickListener(this);
			findViewById(R.id.delete_now).setOnClickListener(this);
			iniData();
			iniEnvent(R.id.tast_content_info);
			iniEnvent(R.id.task_area);
			iniEnvent(R.id.task_start_time);
			iniEnvent(R.id.task_type_text);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 获取区域信息
	 * 
	 */
	private void setAear() {
		// For tasks not in "ADD" mode, comma-separated output ids are shown as names, and an empty
		// id shows "全部区域"; in "ADD" mode the layout text is left as is.
		try {
			TextView areaTextView = (TextView) findViewById(R.id.task_area);
			if (!mTaskInfoString.mActivityString.equals("ADD")) {
				if (mTaskInfoString.mOutputIdString != null	&& mTaskInfoString.mOutputIdString.length() > 0) {
					areaTextView.setText(getAreaIdName(mTaskInfoString.mOutputIdString));
				} else {
					areaTextView.setText("全部区域");
				}
			}
		} catch (Exception e) {

		}
	}

	private void iniEnvent(int id) {
		View view = findViewById(id);
		view.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void iniData() {
		try {
			// "ADD" mode hides the control bar; the other modes build mUpdataTimeString, which
			// isRecovery and showTaskInfoActivity need.
			if (mTaskInfoString.mActivityString.equals("ADD")) {
				findViewById(R.id.control_task).setVisibility(View.GONE);
			} else {
				setDataTime();
			}
			TextView tNameView = (TextView) findViewById(R.id.task_name);
			tNameView.setText(mTaskInfoString.mTaskNameString);
			TextView startTimeTextView = (TextView) findViewById(R.id.task_start_time);
			if (mTaskInfoString.mActivityString.equals("ADD")) {
				// In "ADD" mode, a start time of at most 5 characters becomes "立即执行", and one of
				// 14 or more is split by getFmtTime; lengths from 6 to 13 are shown unchanged.
				if (mTaskInfoString.mTaskStartTimeString.length() <= 5) {
					mTaskInfoString.mTaskStartTimeString = "立即执行";
				} else if (mTaskInfoString.mTaskStartTimeString.length() >= 14) {
					getFmtTime(mTaskInfoString.mTaskStartTimeString);
				}
				startTimeTextView.setText(mTaskInfoString.mTaskStartTimeString
						+ "   (" + String.valueOf(mTaskInfoString.mTaskLenInt) + "秒)");
			}
			startTimeTextView.setText(mTaskInfoString.mTaskStartTimeString
					+ "   (" + String.valueOf(mTaskInfoString.mTaskLenInt) + "秒)");
			String strPub = mTaskInfoString.mTaskStartTimeString + " "+ mTaskInfoString.mTaskExetorString + "   ";
			// Known status codes map to fixed labels; any other code shows the server's error
			// message, or "播报错误" when there is none.
			if (mTaskInfoString.mTaskStatusInt == 0) {
				strPub += "未播报";
			} else if (mTaskInfoString.mTaskStatusInt == 1) {
				strPub += "已播报";
			} else if (mTaskInfoString.mTaskStatusInt == 9) {
				strPub += "已过期";
			} else if (mTaskInfoString.mTaskStatusInt == 8) {
				strPub += "已取消";
			} else if (mTaskInfoString.mTaskStatusInt == 2) {
				strPub += "已失败";
			} else if (mTaskInfoString.mTaskStatusInt == 7) {
				strPub += "被中断";
			} else if (mTaskInfoString.mTaskStatusInt == 10) {
				strPub += "播报冲突";
			} else if (mTaskInfoString.mTaskStatusInt == 401) {
				strPub += "资源下载失败";
			} else if (mTaskInfoString.mTaskStatusInt == 402) {
				strPub += "资源下载超时";
			} else if (mTaskInfoString.mTaskStatusInt == 403) {
				strPub += "资源不存在";
			} else if (mTaskInfoString.mTaskStatusInt == 404) {
				strPub += "资源播放失败";
			} else {
				if (mTaskInfoString.mExe_Error_MsgString != null) {
					strPub += mTaskInfoString.mExe_Error_MsgString;
				} else {
					strPub += "播报错误";
				}
			}
			TextView tExeTextView = (TextView) findViewById(R.id.task_add_name);
			tExeTextView.setText(strPub);
			if(getIntent().getIntExtra(BroadcastTaskActivity.TASK_DESC, 1)==0){
				tExeTextView.setVisibility(View.GONE);
			}
			setAear();
			EditText conTentTextView = (EditText) findViewById(R.id.tast_content_info);
			conTentTextView.setText(mTaskInfoString.mTaskContentString);
			// Button states are set last, after status and content type are displayed, so a re-run
			// of iniData after an edit also refreshes them.
			setExeImage(mTaskInfoString.mTaskTypeInt, mTaskInfoString.mTaskStatusInt);
			iniTaskContent();
			exe_img_change_bg(mTaskInfoString.mTaskStatusInt,mTaskInfoString.mPubId);
			setErrMsgViewContent();
			setExeTimes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isCheck(String id, String code) {
		// Matches whole comma-separated tokens without trimming: id "3,7" with code "7" gives
		// true, but "3, 7" does not, because the token is " 7". A null id throws and is caught as
		// false.
		try {
			String[] mStrings = id.split(",");
			for (int i = 0; i < mStrings.length; i++) {
				String string = mStrings[i];
				if (string.equals(code)) {
					return true;
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Joins the names of matching outputs in list order, not id order: id "3,7" with the list
	 * holding 7:"B" then 3:"A" gives "B,A". No match, or an empty id, gives "默认通道".
	 */
	private String getAreaIdName(String id) {
		String strString = "";
		if (id != null && id.length() > 0) {
			for (int i = 0; i < Constants.mListHanHuaDatas.size(); i++) {
				HanHuaData p = Constants.mListHanHuaDatas.get(i);
				if (isCheck(id, p.outputcode)) {
					if (strString.length() > 0) {
						strString += ",";
						strString += p.outputname;
					} else {
						strString += p.outputname;
					}
				}
			}
			if (strString.length() <= 0) {
				strString = "默认通道";
			}
		} else {
			strString = "默认通道";
		}
		return strString;
	}

	/**
	 * 设置时间数据
	 * 
	 */
	private void setDataTime() {
		/* 时分秒 */
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		try {
			// Appends HHmmss to the date part: a start time of "08:05:00" with mDataString D gives
			// D+"080500". A failed parse leaves mUpdataTimeString unchanged.
			Date date = sdf.parse(mTaskInfoString.mTaskStartTimeString);
			mTaskInfoString.mUpdataTimeString = mTaskInfoString.mDataString
					+ String.format("%02d", date.getHours())
					+ String.format("%02d", date.getMinutes())
					+ String.format("%02d", date.getSeconds());
		} catch (Exception e) {

		}
	}

	/**
	 * 设置执行内容
	 * 
	 */
	private void iniTaskContent() {
		try {
			RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.audio_bg);
			EditText contentEv = (EditText) findViewById(R.id.tast_content_info);
			rLayout.setOnClickListener(this);
			// Content type 0 shows the text field; any other type hides it and shows the audio
			// panel with the length in seconds.
			if (mTaskInfoString.mContenTypInt == 0) {
				rLayout.setVisibility(View.GONE);
				contentEv.setVisibility(View.VISIBLE);
			} else {
				rLayout.setVisibility(View.VISIBLE);
				contentEv.setVisibility(View.GONE);
				TextView timeLenTv = (TextView) findViewById(R.id.time_len_audio);
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_content);
				relativeLayout.setBackgroundDrawable(null);
				((TextView) findViewById(R.id.b_c)).setVisibility(View.GONE);
				timeLenTv.setText(String.valueOf("语言内容" + mTaskInfoString.mTaskLenInt) + " 秒");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setExeImage(int taskType, int exeState) {
		try {
			ImageView imgType = (ImageView) findViewById(R.id.task_type_img);
			TextView textView = (TextView) findViewById(R.id.task_type_text);
			// Types 1 to 5 have their own icon and label; any other value falls back to the type 5
			// look.
			switch (taskType) {
			case 1:
				imgType.setImageResource(R.drawable.campus_task_type_11);
				textView.setText("通知公告");
				break;
			case 2:
				imgType.setImageResource(R.drawable.campus_task_type_22);
				textView.setText("安全教育");
				break;
			case 3:
				imgType.setImageResource(R.drawable.campus_task_type_33);
				textView.setText("校园文化");
				break;
			case 4:
				imgType.setImageResource(R.drawable.campus_task_type_44);
				textView.setText("作息铃声");
				break;
			case 5:
				imgType.setImageResource(R.drawable.campus_task_type_55);
				textView.setText("其他");
				break;
			default:
				imgType.setImageResource(R.drawable.campus_task_type_55);
				textView.setText("其他");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void taskVisiable(int ivisible) {
		View v1 = findViewById(R.id.sb_fei_de_yao);
		v1.setVisibility(ivisible);
	}

	private void nextVisiable(int ivisible) {
		View v1 = findViewById(R.id.new_btn_t);
		View v2 = findViewById(R.id.new_btn_t2);
		View v3 = findViewById(R.id.new_btn_t3);
		View v4 = findViewById(R.id.new_btn_t4);
		// The fourth button follows the visibility change only for text content.
		if (mTaskInfoString.mContenTypInt == 0) {
			v4.setVisibility(ivisible);
		}
		v3.setVisibility(ivisible);
		v2.setVisibility(ivisible);
		v1.setVisibility(ivisible);
	}

	private void editOnLineTask(View v) {
		showTaskInfoActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three header/back ids all stop playback before closing, so audio does not keep
		// playing after finish.
		case R.id.left_back_layout:
			mAudioPlayer.stop();
			finish();
			break;
		case R.id.back_btn:
			mAudioPlayer.stop();
			finish();
			break;
		case R.id.content_info:
			mAudioPlayer.stop();
			finish();
			break;
		case R.id.tast_content_info:
			if (mIsEdit) {
				onEditContent();
			}
			break;
		case R.id.audio_bg:
			player();
			break;
		case R.id.exe_now:// 再次运行
			// Both branches send "S", so the run button sends the same command whatever the
			// control state.
			if(mTask_ControlState == RUN_STATE.RESTART_ADD_TASK){
				controlTask("S", "taskControl", mTaskIdString);
			}else{
				controlTask("S", "taskControl", mTaskIdString);
			}
			break;
		case R.id.chanel_now:// 取消
			// Sends "C" (cancel) or "R" (recover), depending on what exe_img_change_bg last chose.
			controlTask(operate, "taskControl", mTaskIdString);
			break;
		case R.id.delete_now:// 删除
			controlTask("D", "taskControl", mTaskIdString);
			break;
		case R.id.stop_pre_now:
			editOnLineTask(v);
			break;
		default:
			break;
		}
	}

	private String getTimeFormate(String StrTime) {
		String iTime = "06:00:00";
		try {
			// Inserts at index 4 before index 2 so the first insert does not shift the second
			// position: "083000" → "0830:00" → "08:30:00". Input shorter than 4 characters throws
			// and gives "06:00:00".
			StringBuilder s = new StringBuilder(StrTime);
			s.insert(4, ":");
			s.insert(2, ":");
			iTime = s.toString();
		} catch (Exception e) {
		}
		return iTime;
	}

	private String getSysTime(String sysTime) {
		String fTime = sysTime;
		try {
			// Takes characters 8–13, so a 14-character stamp ending in "083000" gives "08:30:00";
			// shorter input falls back to "06:00:00".
			fTime = fTime.substring(8, 14);
			fTime = getTimeFormate(fTime);
		} catch (Exception e) {
			fTime = "06:00:00";
		}
		return fTime;
	}

	private void showTaskInfoActivity() {
		try {
			// Opens the add/edit screen in "RESTART" mode with status forced to 0 and the edit
			// flag set, then finishes this screen so it leaves the back stack.
			Intent intent = new Intent(this, TaskInfoAddActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(AppData.TASK_NAME, mTaskInfoString.mTaskNameString);
			bundle.putInt(AppData.TASK_TYPE, mTaskInfoString.mTaskTypeInt);
			bundle.putInt(AppData.TASK_SATUS, 0);
			bundle.putString(AppData.TASK_EXECUTOR,mTaskInfoString.mTaskExetorString);
			bundle.putInt(AppData.TASK_LEVEL, mTaskInfoString.mTaskLevelInt);

			// Sends the combined date+HHmmss value built by setDataTime, not the displayed start
			// time.
			bundle.putString(AppData.TASK_START_TIMER,mTaskInfoString.mUpdataTimeString);
			bundle.putInt(AppData.TASK_EXE_LEN, mTaskInfoString.mTaskLenInt);
			bundle.putString(AppData.TASK_AREA, mTaskInfoString.mOutputIdString);

			// Only text content is passed on; audio tasks rely on the resource id instead.
			if (mTaskInfoString.mContenTypInt == 0) {
				bundle.putString(AppData.TASK_CONTENT,mTaskInfoString.mTaskContentString);
			}
			bundle.putString("TTT_ID", mTaskIdString);
			bundle.putInt(AppData.TASK_CONTENT_TYPE,mTaskInfoString.mContenTypInt);
			// Put as a string, so the receiving screen must read this key with getString.
			bundle.putString(AppData.TASK_EXE_TIMES, String.valueOf(mTaskInfoString.mExeTimes));
			bundle.putString(AppData.TASK_RES_ID, mTaskInfoString.mResid);
			bundle.putString(AppData.TASK_ACTIVITY_FROM, "RESTART");
			bundle.putBoolean(AppData.TASK_EDIT_LOG, true);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			Log.i("showTaskInfoActivity", e.getMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Stops playback, then lets the default handling close the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mAudioPlayer.stop();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 编辑内容
	 * 
	 */
	private void onEditContent() {
		// A fresh EditText is built for each dialog; confirming copies its text into the task,
		// marks the edit done, and re-runs iniData to refresh every view. Cancelling changes
		// nothing.
		mContentTv = new EditText(this);
		mContentTv.setText(mTaskInfoString.mTaskContentString);
		new AlertDialog.Builder(this).setView(mContentTv).setTitle("修改内容")
				.setPositiveButton("修改", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mTaskInfoString.mTaskContentString = mContentTv.getText().toString();
						mIsEditOk = true;
						iniData();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				}).show();
	}

	/**
	 * 获取格式化的时间
	 * 
	 * @param strTime
	 */
	private void getFmtTime(String strTime) {
		// Expects at least 12 characters (the caller checks for 14): the first 8 become
		// mDataString, and characters 8–11 become HH:mm with the seconds set to 00, so a value
		// ending in "093015" gives "09:30:00".
		String st = strTime.substring(0, 4);
		mTaskInfoString.mDataString = st + strTime.substring(4, 6) + strTime.substring(6, 8);
		mTaskInfoString.mTaskStartTimeString = strTime.substring(8, 10) + ":"+ strTime.substring(10, 12) + ":" + "00";
	}

	/**
	 * 播放文件
	 * 
	 */
	private void player() {
		String strContent = mTaskInfoString.mResid;
		// Also rejects the literal text "null" before playing the resource; otherwise a "资源不存在"
		// alert is shown.
		if (strContent != null && !strContent.equals("null") && strContent.length() > 0) {
			mAudioPlayer.startPlaytFile(strContent,AudioPlayer.URL_TYPE.RES);
		} else {
			new AlertDialog.Builder(this).setTitle("链接提示").setMessage("资源不存在").setPositiveButton("确定", null).show();
		}
	}

	/**
	 * 控制处理
	 * 
	 * @param strType
	 *            控制类型
	 * @param taskid
	 *            任务id
	 */
	public void controlTask(final String strType, String cmdDesc,String taskid) {
		// Stored before the request so that onResult can tell which command succeeded.
		controlCommand = strType;
		MyApplication myApplication = (MyApplication) getApplication();
		GetInterFace getInterFace = myApplication.getNetInterFace();
		getInterFace.controlTask(strType,cmdDesc, taskid, mTaskInfoString.mDataString,new HttpInterface() {
			public void onStart() {
				mProgress = new CashProgress(TaskInfoActivity.this);
				String may = "正在提交，请稍后...";
				mProgress.showProgress(may);
			}

			public void onResult(GETDATA_STATE result, String msg, String type) {
				CashProgress progress = mProgress;
				try {
					// A result is handled only while the progress dialog from onStart still
					// exists; clearing it to null makes later results for the same dialog be
					// ignored.
					if (progress != null) {
						mProgress.chanelProgress();
						mProgress = null;
						if (result == GETDATA_STATE.OK) {
							Toast.makeText(TaskInfoActivity.this, "操作完成",	Toast.LENGTH_SHORT).show();
							// A successful "C" marks the task cancelled (8) and a successful "R"
							// restores it to 0, so exe_img_change_bg can then offer recovery or
							// the normal controls.
							if (controlCommand.equals("C")) {
								mTaskInfoString.mTaskStatusInt = 8;
							}
							if (controlCommand.equals("R")) {
								mTaskInfoString.mTaskStatusInt = 0;
							}
							// If the run button still shows the restart icon, the successful
							// command was a restart, so the status returns to 0 whatever was set
							// above.
							if(mRunImageView.isEnabled() && mRunImageView.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.sf_task_restart).getConstantState())){
								mTaskInfoString.mTaskStatusInt = 0;
							}
							exe_img_change_bg(mTaskInfoString.mTaskStatusInt, mTaskInfoString.mPubId);
						} else {
							// Failure type "2" asks for confirmation and re-sends "S" with the
							// "FORCE" description; other failures just show the server message. A
							// null type throws and is swallowed by the catch.
							if (type.equals("2")) {
								new AlertDialog.Builder(TaskInfoActivity.this)
										.setTitle("提示")
										.setMessage(msg + "点击确定强制执行！")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int which) {
													controlTask("S", "FORCE",mTaskIdString);
												}
											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
													}
											}).show();
							} else {
								Toast.makeText(TaskInfoActivity.this, msg,Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
				}
			}

		});

	}
}
