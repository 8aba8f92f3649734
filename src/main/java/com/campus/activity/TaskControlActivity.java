/*
 * Screen that changes the status of one task passed in through the intent, showing only the
 * buttons that suit the task kind (SAFE_T_TYPE) and its current flag. A button press sends a
 * status code to the application's network interface, with a ParseResult callback that shows a
 * progress dialog while the request runs. On a non-empty reply the task struct is refreshed from
 * data.solutionTaskList, the server's resultInfo is shown, and the struct is returned with result
 * code 20 before the activity finishes.
 */
package com.campus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.campus.conmon.SafeTrainTaskStruct;
import com.campus.conmon.Utils;
import com.campus.progress.CashProgress;
import com.mx.torvazo.hb.R;

import org.json.JSONObject;

public class TaskControlActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys: the task kind as an int and the task as a Serializable
	 * SafeTrainTaskStruct.
	 */
	public static final String SAFE_T_TYPE = "safe_task_type";
	public static final String SAFE_T_INFO = "safe_task_info";
	private Button okBtn, helpBtn, errorBtn, startBtn, stopBtn, pauseBtn;
	private MyApplication application;
	/**
	 * 0 selects the start/stop controls and 1 the result/help/error controls; it defaults to 0
	 * when the extra is missing.
	 */
	private int safetype = 0;
	private CashProgress mProgress;
	private SafeTrainTaskStruct safeTrainTaskStruct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			setContentView(R.layout.campus_safe_tain_control_activity);
			// getButtonId runs first because iniBtnui reads safetype and the task struct that it
			// loads.
			getButtonId();
			iniBtnui();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getButtonId() {
		try {
			okBtn = (Button) findViewById(R.id.get_result);
			okBtn.setOnClickListener(this);
			helpBtn = (Button) findViewById(R.id.get_qos);
			helpBtn.setOnClickListener(this);
			errorBtn = (Button) findViewById(R.id.get_error);
			errorBtn.setOnClickListener(this);
			startBtn = (Button) findViewById(R.id.get_start);
			startBtn.setOnClickListener(this);
			stopBtn = (Button) findViewById(R.id.get_stop);
			stopBtn.setOnClickListener(this);
			pauseBtn = (Button) findViewById(R.id.get_pause);
			pauseBtn.setOnClickListener(this);
			safetype = getIntent().getIntExtra(SAFE_T_TYPE, 0);
			safeTrainTaskStruct = (SafeTrainTaskStruct) getIntent().getSerializableExtra(SAFE_T_INFO);
			findViewById(R.id.click_back_me).setOnClickListener(this);
			application = (MyApplication) getApplication();
		} catch (Exception e) {
		}
	}

	/**
	 * For kind 1, start, stop and pause are hidden, and OK is also hidden when the flag is "4",
	 * "5" or "6". For kind 0, only start or stop stays: flag "2" leaves stop, any other flag
	 * leaves start. A missing struct throws, and the exception is swallowed, leaving buttons as
	 * already set.
	 */
	private void iniBtnui() {
		try {
			if (safetype == 1) {
				startBtn.setVisibility(View.GONE);
				stopBtn.setVisibility(View.GONE);
				pauseBtn.setVisibility(View.GONE);
				if (safeTrainTaskStruct.getYagcFlag().equals("4") || safeTrainTaskStruct.getYagcFlag().equals("5")
						|| safeTrainTaskStruct.getYagcFlag().equals("6")) {
					okBtn.setVisibility(View.GONE);
				}
			}

			if (safetype == 0) {
				okBtn.setVisibility(View.GONE);
				helpBtn.setVisibility(View.GONE);
				errorBtn.setVisibility(View.GONE);
				pauseBtn.setVisibility(View.GONE);
				if (safeTrainTaskStruct.getYagcFlag().equals("2")) {
					startBtn.setVisibility(View.GONE);
				} else {
					stopBtn.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Sends a status for a kind-1 task, keyed by its yazxmx code.
	 */
	private void saveTaskType(String type) {
		try {
			application.getNetInterFace().saveMyTask(safeTrainTaskStruct.getYazxmxCode(), type, new ParseResult());
		} catch (Exception e) {
		}

	}

	/**
	 * Sends a status for a kind-0 task, keyed by its ya, ya-exe and yagc codes.
	 */
	private void saveSafeTaskType(String type) {
		try {
			application.getNetInterFace().saveSafeTask(safeTrainTaskStruct.getYaCode(),
					safeTrainTaskStruct.getYaExeCode(), safeTrainTaskStruct.getYagcCode(), type, new ParseResult());
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		// Result, help and error send "4", "6" and "5" through saveTaskType; start and stop send
		// "2" and "4" through saveSafeTaskType.
		switch (v.getId()) {
		case R.id.click_back_me:
			finish();
			break;
		case R.id.get_result:
			saveTaskType("4");
			break;
		case R.id.get_qos:
			saveTaskType("6");
			break;
		case R.id.get_error:
			saveTaskType("5");
			break;
		case R.id.get_start:
			saveSafeTaskType("2");
			break;
		case R.id.get_stop:
			saveSafeTaskType("4");
			break;
		default:
			break;
		}
	}

	/**
	 * An empty reply only shows the connection toast and keeps the screen open. A reply without
	 * data.resultInfo throws before the struct is updated, so nothing is returned and the activity
	 * stays open.
	 */
	private void parseJson(String result) {
		try {
			if (result.length() > 0) {
				JSONObject jsonObject = new JSONObject(result);
				String resultInfo = jsonObject.getJSONObject("data").getString("resultInfo");
				if (safetype == 0) {
					parseSafeTask(jsonObject);
				}
				if (safetype == 1) {
					parseMyTask(jsonObject);
				}

				Toast.makeText(this, resultInfo, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra(SAFE_T_INFO, safeTrainTaskStruct);
				setResult(20, intent);
				finish();
			} else {
				Toast.makeText(this, "请检查网络是否建立连接！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies the refreshed task from data.solutionTaskList; yagcNumber and yagcTime are read as
	 * ints and the rest as strings through Utils.isNull.
	 */
	private void parseSafeTask(JSONObject jsonObject) {
		try {
			JSONObject jObject = jsonObject.getJSONObject("data").getJSONObject("solutionTaskList");
			safeTrainTaskStruct.setYaCode(Utils.isNull(jObject, "yaCode"));
			safeTrainTaskStruct.setYagcCode(Utils.isNull(jObject, "yagcCode"));
			safeTrainTaskStruct.setYagcDesc(Utils.isNull(jObject, "yagcDesc"));
			safeTrainTaskStruct.setYagcFlag(Utils.isNull(jObject, "yagcFlag"));
			safeTrainTaskStruct.setYagcNumber(Utils.getInt(jObject, "yagcNumber"));
			safeTrainTaskStruct.setYagcRmsType(Utils.isNull(jObject, "yagcRmsType"));
			safeTrainTaskStruct.setYagcTime(Utils.getInt(jObject, "yagcTime"));
			safeTrainTaskStruct.setYagcTitle(Utils.isNull(jObject, "yagcTitle"));
			safeTrainTaskStruct.setYagcType(Utils.isNull(jObject, "yagcType"));

		} catch (Exception e) {
		}
	}

	/**
	 * Maps the kind-1 reply's yazxmx keys onto the shared struct fields, for example yazxmxType
	 * into the flag that iniBtnui checks. If a lookup throws, the remaining setters are skipped
	 * and the struct is left partly updated.
	 */
	private void parseMyTask(JSONObject jsonObject) {
		try {
			JSONObject jObject = jsonObject.getJSONObject("data").getJSONObject("solutionTaskList");
			safeTrainTaskStruct.setYaCode(Utils.isNull(jObject, "yaCode"));
			safeTrainTaskStruct.setYagcCode(Utils.isNull(jObject, "yagcCode"));
			safeTrainTaskStruct.setYagcDesc(Utils.isNull(jObject, "yazxmxDesc"));
			safeTrainTaskStruct.setYagcFlag(Utils.isNull(jObject, "yazxmxType"));
			safeTrainTaskStruct.setYagcTime(Utils.getInt(jObject, "yazxmxBDate"));
			safeTrainTaskStruct.setYagcTitle(Utils.isNull(jObject, "yazxmxTitle"));
			safeTrainTaskStruct.setYagcType(Utils.isNull(jObject, "yagcType"));
			safeTrainTaskStruct.setYazxmxCode(Utils.isNull(jObject, "yazxmxCode"));
			safeTrainTaskStruct.setYazxmxUserCode(Utils.isNull(jObject, "yazxmxUserCode"));
			safeTrainTaskStruct.setYazxmxUserName(Utils.isNull(jObject, "yazxmxUserName"));
			safeTrainTaskStruct.setYazxmxEDate(Utils.isNull(jObject, "yazxmxEDate"));
		} catch (Exception e) {
		}
	}

	/**
	 * Request callback: onStart opens a progress dialog, and onResult closes it, clears the
	 * reference and hands the reply to parseJson.
	 */
	class ParseResult implements HttpGetNetData.HttpGetInterFace {

		@Override
		public void onStart() {
			mProgress = new CashProgress(TaskControlActivity.this);
			mProgress.showProgress("请求处理中...");

		}

		@Override
		public void onResult(String result) {
			if (mProgress != null) {
				mProgress.chanelProgress();
				mProgress = null;
			}
			parseJson(result);
		}

	}

}
