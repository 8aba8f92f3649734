/*
 * Lets the user compose or edit a broadcast task. Type, repeat count, output areas and start time
 * come from picker screens. Content is typed text, a press-and-hold voice recording, or a resource
 * picked on another screen. All choices collect in one TaskInfoString, which getData seeds from
 * the intent extras and sendTask uploads through UpdataTaskToServer; a callback result of 0 closes
 * the screen. mContenTypInt drives the content UI: -1 means nothing chosen, 0 text, 1 audio. While
 * recording, a one-second ticker thread posts to a Handler, and a receiver registered in onCreate
 * and removed in onDestroy injects picked resources.
 */
package com.campus.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.adapter.ResListDataAdapter;
import com.campus.application.MyApplication;
import com.campus.audiorecoder.AudioBeat;
import com.campus.broadcast.BroadInterFace;
import com.campus.broadcast.BroadProc;
import com.campus.conmon.AddTaskInterface;
import com.campus.conmon.AppData;
import com.campus.conmon.Constants;
import com.campus.conmon.GetInterFace;
import com.campus.conmon.GetNetData;
import com.campus.conmon.HanHuaData;
import com.campus.conmon.TaskInfoString;
import com.campus.conmon.UpdataTaskToServer;
import com.campus.player.AudioPlayer;
import com.mx.torvazo.hb.R;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskInfoAddActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Single holder of every task field that is shown or sent; pickers, recording and the resource
	 * broadcast all write into it.
	 */
	private TaskInfoString mTaskInfoString = new TaskInfoString();
	/**
	 * Task id from the "TTT_ID" extra, passed first to sendTaskToServer; null when the extra is
	 * absent.
	 */
	private String mTaskIdString;
	/**
	 * Edit permission from the intent. Without it, the type, area and time pickers ignore clicks,
	 * and the submit button only shows a toast.
	 */
	private boolean mIsEdit = false;
	private boolean mIsEditOk = false;
	private BroadProc receive;
	/**
	 * Start of the last recording in ms. It begins one second in the past, and the touch handler
	 * needs a gap of at least two whole seconds, so a press in the first second after creation
	 * counts as too frequent.
	 */
	long mStartLong = new Date().getTime() - 1000;
	/**
	 * Read by both the UI thread and the ticker thread; the ticker loop runs while this is true
	 * and exits on its next wake-up once it is false.
	 */
	private boolean isRecording;
	private RelativeLayout audioPlayerBg;
	private TextView audioLenTex;
	private ImageView imgPressView;
	private TextView imgPressTip;
	private AudioBeat auidoBeat;
	private LinearLayout rLayout;
	private TextView mNumsTextView;
	private EditText contentEv;
	/**
	 * Appended to each recording file name and then incremented, so two recordings started in the
	 * same second get different names.
	 */
	private int timeCounts = 0;
	/**
	 * From the "ISAUTO" extra; computTime shifts the start time only when this is true.
	 */
	private boolean autoCreateTime = false;
	/**
	 * Start time as received. computTime always subtracts from this base rather than from the
	 * already shifted value, so repeated edits do not pile up; resetContentView restores it.
	 */
	private String recordSaveTime;
	/**
	 * While false, each type change also renames the task to the type's label.
	 */
	private boolean isGetRes = false;
	/**
	 * Defaults to 1. A value of 0 hides the time rows and relabels the screen for saving a common
	 * broadcast.
	 */
	private int infoType;
	/**
	 * Indexed directly by mTaskTypeInt. Pickers return 0-based positions and onActivityResult adds
	 * 1, so picker choices land on indices 1 to 5.
	 */
	String[] arrayStrType = { "静校通知", "通知公告", "安全教育 ", "校园文化", "作息铃声", "其他" };
	private AudioPlayer mAudioPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.campus_add_taskinfo_activity);
			mNumsTextView = (TextView) findViewById(R.id.task_bobao_nums);
			// getAreaIdName resolves names from the shared output list. An empty list is fetched
			// asynchronously, and the area label is refreshed on success; otherwise every cached
			// output's check flag is cleared.
			if (Constants.mListHanHuaDatas.size() <= 0) {
				((MyApplication) getApplication()).getNetInterFace()
						.equipmentOutPutQuery(Constants.mListHanHuaDatas,
								new GetInterFace.HttpInterface() {
									@Override
									public void onStart() {
									}

									@Override
									public void onResult(GetNetData.GETDATA_STATE state,
											String result, String m) {
										if (state == GetNetData.GETDATA_STATE.OK) {
											setViewTaskArea();
										}
									}
								});
			} else {
				for (HanHuaData h : Constants.mListHanHuaDatas) {
					h.mIsCheck = false;
				}
			}
			// Order matters here. getData must run before iniUi, which reads mIsEdit and infoType.
			// setViewContent must run after iniUi, because iniTaskContent uses views that
			// recoderAudio looks up.
			getData();
			iniUi();
			setViewTaskType(arrayStrType[mTaskInfoString.mTaskTypeInt]);
			setViewTaskNum(mTaskInfoString.mExcueCount);
			setViewTaskTime();
			setViewTaskArea();
			setViewContent();
			setLineLayout();
			regiestBroad();
		} catch (Exception e) {
			// Any failure during setup is only logged, which can leave the screen partly
			// initialised.
			Log.i("onCreate", e.getMessage());
		}
	}

	/**
	 * Sizes the content area to the display height minus 110 dp minus the measured height of the
	 * line layout. Example: a 1920 px display at density 3 with a 200 px line gives 1920 - 330 -
	 * 200 = 1390 px.
	 */
	private void setLineLayout() {
		try {
			LinearLayout layout = (LinearLayout) findViewById(R.id.txt_content_line_content);
			LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.relative_content);
			int lineH = getTargetHeight(layout);
			int h = getDispalyHeight() - dip2px(this, 110) - lineH;
			RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) relativeLayout
					.getLayoutParams();
			vLayoutParams.height=h;
			relativeLayout.setLayoutParams(vLayoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/**
	 * Forces a measurement before layout by calling onMeasure through reflection, with width
	 * capped at the parent's measured width and height unconstrained. getDeclaredMethod only finds
	 * onMeasure when the view's own class declares it. If it does not, or the call fails, the
	 * exception is swallowed and any earlier measured height, possibly 0, is returned.
	 */
	private int getTargetHeight(final View v) {
		try {
			Method m = v.getClass().getDeclaredMethod("onMeasure", int.class,
					int.class);
			m.setAccessible(true);
			m.invoke(v,
					View.MeasureSpec.makeMeasureSpec(
							((View) v.getParent()).getMeasuredWidth(),
							View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
		} catch (Exception e) {
		}
		return v.getMeasuredHeight();
	}

	private void iniTitle(String strTile) {
		findViewById(R.id.left_back_layout).setOnClickListener(this);
		TextView tView = (TextView) findViewById(R.id.content_info);
		tView.setText(strTile);
	}

	/**
	 * Adds 0.5 before truncating, which rounds to the nearest pixel: 11 dp at density 1.5 is 16.5
	 * + 0.5 = 17.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same half-up rounding.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	private int getDispalyHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Copies the launching intent's extras into mTaskInfoString; with no extras the defaults
	 * stand. Missing int extras read as 0 unless a default is given.
	 */
	private void getData() {
		try {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				mTaskInfoString.mTaskNameString = bundle
						.getString(AppData.TASK_NAME);
				mTaskInfoString.mOutputIdString = bundle
						.getString(AppData.TASK_AREA);
				mTaskInfoString.mTaskContentString = bundle
						.getString(AppData.TASK_CONTENT);
				mTaskInfoString.mTaskExetorString = bundle
						.getString(AppData.TASK_EXECUTOR);
				mTaskInfoString.mTaskLenInt = bundle
						.getInt(AppData.TASK_EXE_LEN);
				mTaskInfoString.mTaskLevelInt = bundle
						.getInt(AppData.TASK_LEVEL);
				mTaskInfoString.mTaskStartTimeString = bundle
						.getString(AppData.TASK_START_TIMER);
				// Keeps the unshifted start time as the base for computTime and resetContentView.
				recordSaveTime = mTaskInfoString.mTaskStartTimeString;
				mTaskInfoString.mTaskStatusInt = bundle
						.getInt(AppData.TASK_SATUS);
				mTaskInfoString.mTaskTypeInt = bundle.getInt(AppData.TASK_TYPE);
				mTaskInfoString.mContenTypInt = bundle
						.getInt(AppData.TASK_CONTENT_TYPE);
				mTaskInfoString.mActivityString = bundle
						.getString(AppData.TASK_ACTIVITY_FROM);
				mTaskInfoString.mDataString = bundle.getString(AppData.TASK_DATA);
				mTaskIdString = bundle.getString("TTT_ID");

				mTaskInfoString.mTask_com_type = bundle.getInt(AppData.TASK_EXE_COMON_TYPE, 1);
				mTaskInfoString.mExe_Error_MsgString = bundle.getString(AppData.TASK_EXE_ERROR_MSG);
				mTaskInfoString.mExeTimes = bundle.getInt(AppData.TASK_EXE_TIMES);
				mTaskInfoString.mExcueCount = bundle.getString(AppData.TASK_EXE_TIMES);
				mTaskInfoString.mResid = bundle.getString(AppData.TASK_RES_ID);
				autoCreateTime = bundle.getBoolean("ISAUTO",false);

				// Missing flag reads as false, which gives view-only mode.
				mIsEdit = bundle.getBoolean(AppData.TASK_EDIT_LOG);
				infoType = bundle.getInt(BroadcastTaskActivity.TASK_DESC, 1);
			}
		} catch (Exception e) {
			Log.i("getData", e.getMessage());
		}
	}

	/**
	 * Wires every tappable view to onClick and sets up recording, then adapts the shortcut
	 * buttons, title and submit label to the edit flag and infoType.
	 */
	private void iniUi() {
		try {
			iniEnvent(R.id.tast_content_info);
			iniEnvent(R.id.task_area);
			iniEnvent(R.id.task_start_time);
			iniEnvent(R.id.task_type_text);
			iniEnvent(R.id.task_bobao_nums);
			iniEnvent(R.id.img_btn_txt);
			iniEnvent(R.id.img_btn_audio);
			iniEnvent(R.id.img_btn_res);
			iniEnvent( R.id.img_btn_reset);
			iniEnvent(R.id.layout_audio_player);
			iniEnvent(R.id.new_btn_t);
			iniEnvent(R.id.new_btn_t3);
			iniEnvent(R.id.new_btn_t4);
			iniEnvent(R.id.new_btn_t2);
			// Must run before setViewContent so that audioPlayerBg and the other recording views
			// are non-null there.
			recoderAudio();
			if (!mIsEdit) {
				findViewById(R.id.new_btn_t).setVisibility(View.GONE);
				findViewById(R.id.new_btn_t2).setVisibility(View.GONE);
				findViewById(R.id.new_btn_t3).setVisibility(View.GONE);
			}
			mAudioPlayer=new AudioPlayer(this, findViewById(R.id.audio_dong_bg));
			Button sButton=(Button) findViewById(R.id.stop_pre_now);
			sButton.setOnClickListener(this);
			sButton.setVisibility(View.VISIBLE);
			sButton.setBackgroundDrawable(null);
			if(infoType == 0){
				findViewById(R.id.time_line).setVisibility(View.GONE);
				findViewById(R.id.time_layout).setVisibility(View.GONE);
				iniTitle("添加常用播报");
				sButton.setText("保存");
			}else{
				iniTitle("添加任务播报");
				sButton.setText("提交");
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Press-and-hold recording on the microphone image: a press starts recording, and a release,
	 * cancel or outside event stops it.
	 */
	private void recoderAudio() {
		try {
			audioPlayerBg = (RelativeLayout) findViewById(R.id.layout_audio_player);
			imgPressTip = (TextView) findViewById(R.id.contrl_txt_showtip);
			imgPressView = (ImageView) findViewById(R.id.img_press);
			imgPressView.setClickable(true);
			auidoBeat = new AudioBeat(findViewById(R.id.audio_dong_bg));
			audioLenTex = (TextView) findViewById(R.id.time_len_audio);
			imgPressView.setOnTouchListener((new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean returnBoolean = true;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Whole seconds since mStartLong. Values 0 and 1 are rejected, so presses
						// must be at least two seconds apart.
						int ilen = (int) (new Date().getTime() - mStartLong) / 1000;
						if (ilen <= 1) {
							Toast t = Toast.makeText(TaskInfoAddActivity.this,
									"您点击的太频繁!", Toast.LENGTH_SHORT);
							t.setGravity(Gravity.CENTER, 0, 0);
							t.show();
						} else {
							if (!isRecording) {
								// Recording writes to external storage, so it is refused unless
								// the storage state is mounted.
								if (!getExternStorage()) {
									isRecording = false;
									Toast t = Toast
											.makeText(
													TaskInfoAddActivity.this,
													"SD卡已经拔出，请插入SD卡进行录音!",
													Toast.LENGTH_SHORT);
									t.setGravity(Gravity.CENTER, 0, 0);
									t.show();
								} else {
									audioPlayerBg
											.setBackgroundResource(R.drawable.campus_audio_txt_down);
									imgPressView
											.setImageResource(R.drawable.campus_audio_down);
									imgPressTip.setText("松开结束录音");
									isRecording = true;
									startRecoderAudio();
									// Playback taps are disabled while recording and re-enabled in
									// stopRecodeFile.
									findViewById(R.id.layout_audio_player).setEnabled(false);
								}
							}
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_OUTSIDE
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						// Returning false for a release with no active recording, and for other
						// actions, leaves the event unconsumed.
						if (!isRecording) {
							returnBoolean = false;
						} else {
							if (!stopRecodeFile()) {
								returnBoolean = false;
							} else {
								// A file of 144 bytes or less is handled as a failed capture: the
								// toast asks for recording permission, and resetContent discards
								// the content.
								if (getFileSize() <= 144) {
									Toast.makeText(TaskInfoAddActivity.this,
											"请打开录音权限！", Toast.LENGTH_SHORT)
											.show();
									resetContent();
								}
							}
						}
					} else {
						returnBoolean = false;
					}
					return returnBoolean;
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 返回文件大小 */
	private int getFileSize() {
		int s = 0;
		try {
			File file = new File(mTaskInfoString.mTaskContentString);
			s = (int) file.length();
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Stops recording and restores the idle visuals, returning true only when stopRecoder accepts
	 * the clip. The UI reset, clearing of isRecording and computTime happen either way, so a
	 * rejected clip still ends the recording state.
	 */
	private boolean stopRecodeFile() {
		boolean bRet = false;
		try {
			audioPlayerBg
					.setBackgroundResource(R.drawable.campus_audio_txt_recoder);
			imgPressView.setImageResource(R.drawable.campus_audio_noraml);
			imgPressTip.setText("按住重新录音");
			if (stopRecoder()) {
				bRet = true;
			}
			// Shows the length that stopRecoder just stored.
			audioLenTex.setText("已录音" + mTaskInfoString.mTaskLenInt + "秒");
			findViewById(R.id.audio_dong_bg).setBackgroundResource(
					R.drawable.sf_task_audio_strength3);
			isRecording = false;
			computTime();
			findViewById(R.id.layout_audio_player).setEnabled(true);
		} catch (Exception e) {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Names the recording from the current time as yyyyMMddHHmmss plus timeCounts plus ".mp3". It
	 * points the content at that name under the external storage "sec" folder, then starts a
	 * thread that sends tick message 1 each second while isRecording holds.
	 */
	private void startRecoderAudio() {
		try {
			SimpleDateFormat formate = new SimpleDateFormat("yyyyMMddHHmmss");
			String fNameString = formate.format(new Date()) + timeCounts
					+ ".mp3";
			timeCounts++;
			auidoBeat.startRecorder(fNameString);
			mTaskInfoString.mTaskContentString = Environment
					.getExternalStorageDirectory() + "/sec/" + fNameString;
			// Reset here so the handler's elapsed count, the length in stopRecoder and the
			// double-press guard all measure from this start.
			mStartLong = new Date().getTime();
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (isRecording) {
						try {
							Thread.sleep(1000);
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
						}
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread and handles tick 1 from the recording thread. It shows the elapsed
	 * seconds and stops recording automatically at 120: on that tick stopRecodeFile clears
	 * isRecording, which also ends the ticker loop.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Ticks that arrive after recording has stopped are ignored.
				if (isRecording) {
					audioPlayerBg
							.setBackgroundResource(R.drawable.campus_audio_txt_down);
					int ilen = (int) (new Date().getTime() - mStartLong) / 1000;
					audioLenTex.setText("已录制" + ilen + "秒");
					if (ilen >= 120) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"喊话录音不能超过120秒！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						stopRecodeFile();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Stops AudioBeat and stores the clip length in whole seconds, e.g. 2700 ms gives 2. A clip
	 * under one second gets a toast and returns false. If stopping throws, the error is only
	 * logged and true is returned.
	 */
	private boolean stopRecoder() {
		try {
			if (auidoBeat == null) {
				Toast toast = Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return false;
			}
			auidoBeat.stopRecorder();
			mTaskInfoString.mTaskLenInt = (int) (new Date().getTime() - mStartLong) / 1000;
			if (mTaskInfoString.mTaskLenInt < 1) {
				Toast toast = Toast.makeText(this, "时间太短", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return false;
			}
		} catch (Exception e) {
			Log.i("stopRecoder", e.getMessage());
		}
		return true;
	}

	/**
	 * True only when the external storage state equals MEDIA_MOUNTED.
	 */
	private boolean getExternStorage() {
		boolean bRet = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			bRet = true;
		}
		return bRet;
	}

	private void iniEnvent(int id) {
		View view = findViewById(id);
		view.setOnClickListener(this);
	}

	/**
	 * Builds mUpdataTimeString as mDataString followed by the start time's hour, minute and
	 * second, each zero-padded to two digits. If the start time does not parse as HH:mm:ss, the
	 * field is left unchanged.
	 */
	private void setDataTime() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		try {
			Date date = format.parse(mTaskInfoString.mTaskStartTimeString);
			mTaskInfoString.mUpdataTimeString = mTaskInfoString.mDataString
					+ String.format("%02d", date.getHours())
					+ String.format("%02d", date.getMinutes())
					+ String.format("%02d", date.getSeconds());
		} catch (Exception e) {
		}
	}

	/**
	 * Expects a yyyyMMddHHmmss string. Characters 0 to 8 are stored in mDataString as the date,
	 * and characters 8 to 14 are returned as HH:mm:ss; a string shorter than 14 makes substring
	 * throw.
	 */
	private String getFmtTime(String strTime) {
		String strTimeString = "";
		String stf = strTime.substring(0, 4);
		mTaskInfoString.mDataString = stf + strTime.substring(4, 6)
				+ strTime.substring(6, 8);
		strTimeString = strTime.substring(8, 10) + ":"
				+ strTime.substring(10, 12) + ":" + strTime.substring(12, 14);
		return strTimeString;
	}

	/**
	 * Exact, untrimmed match of code against the comma-separated entries of id; a null id is
	 * caught and yields false.
	 */
	private boolean isCheck(String id, String code) {
		try {
			String[] idArray = id.split(",");
			for (int i = 0; i < idArray.length; i++) {
				if (idArray[i].equals(code))
					return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * A null or empty id means every area and shows the all-areas label. Otherwise it joins, in
	 * list order and comma-separated, the names of cached outputs whose code appears in id. For
	 * example, id "a,c" against outputs a, b, c yields a's name, a comma, then c's name; an id
	 * matching nothing yields an empty string.
	 */
	private String getAreaIdName(String id) {
		String areaNames = "";
		if (id == null || id.length() <= 0) {
			return "全部区域";
		}
		for (int i = 0; i < Constants.mListHanHuaDatas.size(); i++) {
			HanHuaData h = Constants.mListHanHuaDatas.get(i);
			if (isCheck(id, h.outputcode)) {
				if (areaNames.length() > 0) {
					areaNames += "," + h.outputname;
				} else {
					areaNames = h.outputname;
				}
			}
		}
		return areaNames;
	}

	/**
	 * Locks the three content-source buttons once a text or audio task is loaded, so that content
	 * can only be viewed.
	 */
	private void disAbleAllControlBtn() {
		try {
			findViewById(R.id.img_btn_txt).setEnabled(false);
			findViewById(R.id.img_btn_audio).setEnabled(false);
			findViewById(R.id.img_btn_res).setEnabled(false);
		} catch (Exception e) {
		}
	}

	/**
	 * Text duration depends on its length, so every edit reruns computTime.
	 */
	private void processEditChange(EditText editText) {
		try {
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					computTime();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * When auto timing is on, moves the start time back from recordSaveTime by the estimated total
	 * play time. Text is estimated at 0.3 s per character per repeat, and audio at the clip length
	 * per repeat. Zero length leaves the time unchanged, and number or parse errors are swallowed.
	 */
	private void computTime() {
		try {
			if (autoCreateTime) {
				if (mTaskInfoString.mContenTypInt == 0) {
					long time = DateUtil.getTime(recordSaveTime);
					int len = contentEv.getEditableText().length();
					if (len > 0) {
						// Example: 2 repeats of 10 characters gives 2*3*10*1000/10 = 6000 ms, so
						// the start moves 6 s earlier.
						time = time
								- (Integer.valueOf(mTaskInfoString.mExcueCount)
										* 3 * len * 1000 / 10);
						mTaskInfoString.mTaskStartTimeString = DateUtil
								.getFormate(time);
						setViewTaskTime();
					}

				}
				if (mTaskInfoString.mContenTypInt == 1) {
					long time = DateUtil.getTime(recordSaveTime);
					int len = mTaskInfoString.mTaskLenInt;
					if (len > 0) {
						// Example: 2 repeats of a 15 s clip gives 2*15*1000 = 30000 ms earlier.
						time = time
								- (Integer.valueOf(mTaskInfoString.mExcueCount)
										* len * 1000);
						mTaskInfoString.mTaskStartTimeString = DateUtil
								.getFormate(time);
						setViewTaskTime();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the content area that matches the loaded type. -1 hides both areas, and 0 shows the
	 * text read-only. Any other type shows the audio panel with its length and disables recording.
	 * The text watcher is attached in every case.
	 */
	private void iniTaskContent() {
		try {
			rLayout = (LinearLayout) findViewById(R.id.audio_bg);
			contentEv = (EditText) findViewById(R.id.tast_content_info);
			if (mTaskInfoString.mContenTypInt == -1) {
				rLayout.setVisibility(View.GONE);
				contentEv.setVisibility(View.GONE);
			} else if (mTaskInfoString.mContenTypInt == 0) {
				rLayout.setVisibility(View.GONE);
				contentEv.setVisibility(View.VISIBLE);
				contentEv.setEnabled(false);
				disAbleAllControlBtn();
			} else {
				rLayout.setVisibility(View.VISIBLE);
				contentEv.setVisibility(View.GONE);
				TextView timeLenTv = (TextView) findViewById(R.id.time_len_audio);
				((TextView) findViewById(R.id.b_c)).setVisibility(View.GONE);
				timeLenTv.setText(String.valueOf("语言内容" + mTaskInfoString.mTaskLenInt) + " 秒");
				mTaskInfoString.mTaskContentString = "http://";
				disAbleAllControlBtn();
				audioPlayerBg.setEnabled(false);
				imgPressTip.setEnabled(false);
				imgPressView.setEnabled(false);
				audioLenTex.setEnabled(false);
				imgPressView.setEnabled(false);
			}
			processEditChange(contentEv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the type label and, unless isGetRes is set, also makes it the task name.
	 */
	private void setViewTaskType(String strContent) {
		TextView textView = (TextView) findViewById(R.id.task_type_text);
		textView.setText(strContent);
		if (!isGetRes) {
			changeTaskName(strContent);
		}

	}

	private void changeTaskName(String strContent) {
		try {
			mTaskInfoString.mTaskNameString = strContent;
		} catch (Exception e) {
		}
	}

	/**
	 * Five characters or fewer shows the run-immediately label, and 12 or more goes through
	 * getFmtTime, which also refreshes mDataString. Lengths 6 to 11 show an empty label, and the
	 * start time must be non-null.
	 */
	private void setViewTaskTime() {
		String strTimeString = "";
		TextView view = (TextView) findViewById(R.id.task_start_time);
		if (mTaskInfoString.mTaskStartTimeString.length() <= 5) {
			strTimeString = "立即执行";
		} else if (mTaskInfoString.mTaskStartTimeString.length() >= 12) {
			strTimeString = getFmtTime(mTaskInfoString.mTaskStartTimeString);
		}

		view.setText(strTimeString);
	}

	private void setViewTaskArea() {
		TextView areaTextView = (TextView) findViewById(R.id.task_area);
		areaTextView.setText(getAreaIdName(mTaskInfoString.mOutputIdString));
	}

	private void setViewTaskNum(String strNum) {
		TextView areaTextView = (TextView) findViewById(R.id.task_bobao_nums);
		areaTextView.setText(strNum + "次");
	}

	/**
	 * Puts the loaded content into the editor before iniTaskContent decides which area is visible.
	 */
	private void setViewContent() {
		try {
			EditText conTentTextView = (EditText) findViewById(R.id.tast_content_info);
			conTentTextView.setText(mTaskInfoString.mTaskContentString);
			iniTaskContent();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A task whose origin string is "ADD" plays the local file path; any other origin plays the
	 * server resource by mResid. Null, empty or literal "null" content shows a missing-resource
	 * dialog instead.
	 */
	private void player() {
		String strContent = mTaskInfoString.mTaskContentString;
		if (strContent != null && !strContent.equals("null")
				&& strContent.length() > 0) {
			if (mTaskInfoString.mActivityString.equals("ADD")) {
				mAudioPlayer.startPlaytFile(mTaskInfoString.mTaskContentString);
			} else {
				mAudioPlayer.startPlaytFile(mTaskInfoString.mResid,
						AudioPlayer.URL_TYPE.RES);
			}
		} else {
			new AlertDialog.Builder(this).setTitle("链接提示")
					.setMessage("资源不存在").setPositiveButton("确定", null).show();
		}
	}

	/**
	 * 任务提交*/
	public void sendTask() {
		try {
			if (mTaskInfoString.mContenTypInt == -1) {
				Toast.makeText(this, "请输入内容或者录音后再进行提交！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mTaskInfoString.mContenTypInt == 0) {
				mTaskInfoString.mTaskContentString = contentEv.getEditableText()
						.toString();
			}
			if (mTaskInfoString.mTaskContentString == null
					|| mTaskInfoString.mTaskContentString.length() <= 0) {
				Toast.makeText(this, "提交的内容不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
		}
		UpdataTaskToServer taskToServer = new UpdataTaskToServer(this,
				new AddTaskInterface() {
					@Override
					public void sendRelut(int iResult) {
						if (iResult == 0) {
							finish();
						}
					}
				});
			taskToServer.setInfoType(infoType);
		taskToServer.sendTaskToServer(mTaskIdString,
				mTaskInfoString.mTaskNameString,
				mTaskInfoString.mTaskContentString,
				mTaskInfoString.mOutputIdString,
				String.valueOf(mTaskInfoString.mTaskTypeInt),
				mTaskInfoString.mTaskLenInt,
				mTaskInfoString.mTaskStartTimeString,
				mTaskInfoString.mContenTypInt, 
				mTaskInfoString.mResid,
				mTaskInfoString.mExcueCount, false);
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Back controls stop playback and close the screen. The type, area and time selectors and
		// their shortcut buttons respond only in edit mode, while the repeat count opens
		// regardless. Choosing text or audio clears isGetRes so later type changes rename the task
		// again.
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.left_back_layout:
		case R.id.content_info:
			if (null != mAudioPlayer) {
				mAudioPlayer.stop();
			}
			finish();
			break;
		case R.id.task_type_text:
		case R.id.new_btn_t:
			if (mIsEdit) {
				onTaskType();
			}
			break;
		case R.id.task_bobao_nums:
		case R.id.new_btn_t4:
			onBroadCounts();
			break;
		case R.id.task_area:
		case R.id.new_btn_t3:
			if (mIsEdit) {
				onAreaSel();
			}
			break;
		case R.id.task_start_time:
		case R.id.new_btn_t2:
			if (mIsEdit) {
				openListView(1);
			}
			break;
		case R.id.img_btn_reset:
			resetContent();
			break;
		case R.id.img_btn_txt:
			showEditText();
			isGetRes = false;
			break;
		case R.id.img_btn_audio:
			showAudioLayout();
			isGetRes = false;
			break;
		case R.id.img_btn_res:
			startDirResActivity();
			break;
		case R.id.layout_audio_player:
			player();
			break;
		// Submits only in edit mode, after stopping any playback so the upload does not overlap
		// it.
		case R.id.stop_pre_now:
			if(mIsEdit){
				if(mAudioPlayer!=null){
					mAudioPlayer.stop();
				}
				sendTask();
			}else{
				Toast.makeText(this, "您只能查看该任务，不能修改！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Returns to the content-source chooser and clears isGetRes.
	 */
	private void resetContent() {
		try {
			resetContentView();
			isGetRes = false;
		} catch (Exception e) {
		}

	}

	/**
	 * Hides both content areas, shows the source buttons, empties the content, restores the
	 * unshifted start time and sets type -1. sendTask then refuses until new content is supplied.
	 */
	private void resetContentView() {
		try {
			contentEv.setVisibility(View.GONE);
			rLayout.setVisibility(View.GONE);
			findViewById(R.id.btn_control_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.img_btn_reset).setVisibility(View.GONE);
			mTaskInfoString.mTaskContentString = "";
			mTaskInfoString.mTaskStartTimeString = recordSaveTime;
			mTaskInfoString.mContenTypInt = -1;
			setViewTaskTime();
			if (null != mAudioPlayer) {
				mAudioPlayer.stop();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Switches to typed content with an empty editor. Clearing fires the watcher, but computTime
	 * does nothing at length 0.
	 */
	private void showEditText() {
		try {
			contentEv.setVisibility(View.VISIBLE);
			contentEv.setText("");
			rLayout.setVisibility(View.GONE);
			findViewById(R.id.btn_control_layout).setVisibility(View.GONE);
			findViewById(R.id.img_btn_reset).setVisibility(View.VISIBLE);
			mTaskInfoString.mContenTypInt = 0;
		} catch (Exception e) {
		}

	}

	/**
	 * Switches to audio content and readies the record button; no clip exists until a recording
	 * finishes.
	 */
	private void showAudioLayout() {
		try {
			contentEv.setVisibility(View.GONE);
			rLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_control_layout).setVisibility(View.GONE);
			findViewById(R.id.img_btn_reset).setVisibility(View.VISIBLE);
			mTaskInfoString.mContenTypInt = 1;
			audioPlayerBg
					.setBackgroundResource(R.drawable.campus_audio_txt_normal);
			audioLenTex.setText("请先进行录制");
			imgPressTip.setText("按住开始录音");
			imgPressView.setEnabled(true);
			imgPressView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the resource browser with its static showResList flag set. It is started without a
	 * request code, so a choice reaches this screen through the RES_BROADCAST receiver.
	 */
	private void startDirResActivity() {
		try {
			Intent intent = new Intent(this, ResDirActivity.class);
			ResDirActivity.showResList = true;
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Stops playback on back before the default handling closes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mAudioPlayer.stop();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Picker positions are 0-based, so the current type is passed minus 1, and onActivityResult
	 * adds 1 back.
	 */
	public void onTaskType() {
		Intent intent = new Intent();
		intent.setClass(this, TaskInfoSetingActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("pos", mTaskInfoString.mTaskTypeInt - 1);
		startActivityForResult(intent, 0);
	}

	/**
	 * Same offset for the repeat count: a count of 3 is sent as position 2.
	 */
	private void onBroadCounts() {
		Intent intent = new Intent();
		intent.setClass(this, TaskInfoSetingActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("pos",
				Integer.valueOf(mTaskInfoString.mExcueCount) - 1);
		startActivityForResult(intent, 3);
	}

	/**
	 * Area picking needs the cached output list; pos carries the comma-separated codes already
	 * selected.
	 */
	public void onAreaSel() {
		if (Constants.mListHanHuaDatas.size() <= 0) {
			Toast.makeText(this, "没有或获取到通道信息！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, TaskInfoSetingActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("pos", mTaskInfoString.mOutputIdString);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * The time dialog receives the current start string, and its choice returns under result code
	 * 1.
	 */
	private void openListView(int requestcode) {
		Intent intent = new Intent();
		intent.setClass(this, DlgActivity.class);
		intent.putExtra("type", requestcode);
		intent.putExtra("start", mTaskInfoString.mTaskStartTimeString);
		startActivityForResult(intent, requestcode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == 0) {
				mTaskInfoString.mTaskTypeInt = data.getIntExtra("data", 1) + 1;
				setViewTaskType(arrayStrType[mTaskInfoString.mTaskTypeInt]);
			}
			if (resultCode == 3) {
				mTaskInfoString.mExcueCount = String.valueOf(data.getIntExtra(
						"data", 1) + 1);
				setViewTaskNum(mTaskInfoString.mExcueCount);
				computTime();
			}
			if (resultCode == 2) {
				mTaskInfoString.mOutputIdString = data.getStringExtra("data");
				setViewTaskArea();
			}
			if (resultCode == 1) {
				mTaskInfoString.mTaskStartTimeString = data
						.getStringExtra("data");
				setViewTaskTime();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Unregisters the resource receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (receive != null) {
				unregisterReceiver(receive);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Listens for RES_BROADCAST. Type "GB001" loads the content as text into the editor. Any other
	 * type loads an audio resource: its path, its length in seconds ("timelen", which must parse
	 * as an integer) and its id, with the record button hidden and the resource title shown. In
	 * both cases the title becomes the task name.
	 */
	private void regiestBroad() {
		try {
			receive = new BroadProc();
			receive.setOnProc(new BroadInterFace() {
				@Override
				public void proc(String actionName, Intent intent) {
					try {
						if (intent.getStringExtra("type").equals("GB001")) {
							showEditText();
							contentEv.setText(intent.getStringExtra("content"));
						} else {
							showAudioLayout();
							mTaskInfoString.mContenTypInt = 1;
							mTaskInfoString.mTaskContentString = intent
									.getStringExtra("patch");
							mTaskInfoString.mTaskLenInt = Integer
									.valueOf(intent.getStringExtra("timelen"));
							mTaskInfoString.mResid = intent
									.getStringExtra("id");
							isRecording = false;
							audioPlayerBg
									.setBackgroundResource(R.drawable.campus_audio_txt_recoder);
							imgPressView
									.setImageResource(R.drawable.campus_audio_noraml);
							imgPressTip.setText("按住重新录音");
							audioLenTex.setText(mTaskInfoString.mTaskLenInt
									+ "秒" + " 点击试听");
							findViewById(R.id.audio_dong_bg)
									.setBackgroundResource(
											R.drawable.sf_task_audio_strength3);
							// The length just changed, so the start time is recomputed here; the
							// text branch gets the same from the editor watcher when setText
							// fires.
							computTime();
							imgPressView.setVisibility(View.INVISIBLE);
							imgPressTip.setText(intent.getStringExtra("title"));
						}
						changeTaskName(intent.getStringExtra("title"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void proc() {
				}
			});
			registerReceiver(receive, new IntentFilter(
					ResListDataAdapter.RES_BROADCAST));
		} catch (Exception e) {
		}
	}

}
