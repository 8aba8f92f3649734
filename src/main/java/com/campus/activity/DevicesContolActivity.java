/*
 * Screen that shows one broadcast device's status and sends it control commands. getDeviceInfo
 * fetches a JSON status, parseInfo copies it into the string fields and updateUi writes them to
 * the labels and the mic/FM check boxes. The output channel list in Constants.mListHanHuaDatas is
 * shared with other screens; the selected ids in outPutId are shown as channel names and sent with
 * every command. Turning on mic or FM while the other is on sends a two-step command, where the
 * second request is issued only after the first succeeds. Child screens return results with code 2
 * (new channel selection) or 3 (an output_set command).
 */
package com.campus.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.Constants;
import com.campus.conmon.GetInterFace.HttpInterface;
import com.campus.conmon.GetNetData.GETDATA_STATE;
import com.campus.conmon.HanHuaData;
import com.campus.conmon.Utils;
import com.campus.progress.CashProgress;
import com.mx.torvazo.hb.R;

import org.json.JSONObject;

public class DevicesContolActivity extends BaseActivity implements
		OnClickListener {
	private String outPutId = "";
	private CheckBox fmCheck;
	private CheckBox micCheck;
	private CashProgress progress;
	/**
	 * Last command passed to controlDevice; the network callback reads it to decide what to do
	 * with the reply, so a later call overwrites it.
	 */
	private String strCmd;
	
	/**
	 * Device code from the last status reply; every control request is sent with it.
	 */
	private String devicecode="";
	private String Ip="";
	private String status="";
	private String gsmstatus="";
	private String diskinfo="";
	private String fmstatus="";
	private String micstatus="";
	private String soundstatus="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.campus_device_contol);
		iniTitle("设备控制");
		getOutPutId();
		getDeviceInfo();
		findViewById(R.id.output_contol).setOnClickListener(this);
		findViewById(R.id.channel_contol).setOnClickListener(this);
		findViewById(R.id.audio_mute).setOnClickListener(this);
		findViewById(R.id.audio_mute_btn).setOnClickListener(this);
		findViewById(R.id.fm_mute_btn).setOnClickListener(this);
		findViewById(R.id.devices_restart).setOnClickListener(this);
		micCheck = (CheckBox) findViewById(R.id.audio_mute_btn);
		fmCheck = (CheckBox) findViewById(R.id.fm_mute_btn);
		Utils.showDevceTip(this);
	}

	private void getOutPutId() {
		try {
			// With a cached channel list, every selection flag is cleared and the names are shown
			// at once.
			if (Constants.mListHanHuaDatas.size() > 0) {
				for (HanHuaData data : Constants.mListHanHuaDatas) {
					data.mIsCheck = false;
				}
			} else {
				((MyApplication) getApplication()).getNetInterFace()
						.equipmentOutPutQuery(Constants.mListHanHuaDatas,
								new HttpInterface() {
									@Override
									public void onStart() {

									}

									@Override
									public void onResult(GETDATA_STATE state,
											String result, String m) {
										if (state == GETDATA_STATE.OK) {
											setViewTaskArea();
										}
									}

								});
				// Returns before the shared display call so the names are drawn only after the
				// query reports OK.
				return;
			}
			setViewTaskArea();
		} catch (Exception e) {

		}
	}
	
	private void upTxtView(int id, String text){
		try {
			TextView txtView = (TextView) findViewById(id);
			txtView.setText(text);
		} catch (Exception e) {}
	}
	
	private void checkBox(int id, boolean status){
		try {
			CheckBox checkBox = (CheckBox) findViewById(id);
			checkBox.setChecked(status);
		} catch (Exception e) {}
	}
	
	private void updateUi(){
		try {
			upTxtView(R.id.ip_status, Ip);
			upTxtView(R.id.space_status, diskinfo);
			// Status codes follow the server convention: status "1" is online, gsmstatus or
			// fmstatus "2" is abnormal, anything else counts as normal.
			upTxtView(R.id.online_status, status.equals("1")? "在线":"离线");
			upTxtView(R.id.gsm_status, gsmstatus.equals("2")? "异常":"正常");
			upTxtView(R.id.fm_w_status, fmstatus.equals("2")? "异常":"正常");
			checkBox(R.id.audio_mute_btn, micstatus.equals("1"));
			// The FM check box mirrors fmstatus, the same field behind the FM label above.
			checkBox(R.id.fm_mute_btn, fmstatus.equals("1"));
		} catch (Exception e) {}
	}
	
	private void parseInfo(JSONObject obj){
		try {
			/*devicecode,代码:设备代码
					Ip:IP地址
					status: 1表示在线,其他表示离线
					gsmstatus: 2表示异常,其他表示正常
					fmstatus: 2表示异常
					diskinfo:磁盘使用情况
					micstatus:1表示开启*/
			devicecode=Utils.isNull(obj, "devicecode");
			Ip=Utils.isNull(obj, "ip");
			status=Utils.isNull(obj, "status");
			gsmstatus=Utils.isNull(obj, "gsmstatus");
			diskinfo=Utils.isNull(obj, "diskinfo");
			fmstatus=Utils.isNull(obj, "fmstatus");
			micstatus=Utils.isNull(obj, "micstatus");
			soundstatus=Utils.isNull(obj, "soundstatus");
			updateUi();
		} catch (Exception e) {}
	}
	
	private void getDeviceInfo(){
		try {
			((MyApplication) getApplication()).getNetInterFace()
			.getDevicesInfo(new HttpInterface() {
				@Override
				public void onStart() {
					// The refresh button is hidden and a spinner shown while the request runs;
					// onResult swaps them back.
					findViewById(R.id.stop_pre_now).setVisibility(View.GONE);
					findViewById(R.id.refreash_progress).setVisibility(View.VISIBLE);
				}

				@Override
				public void onResult(GETDATA_STATE state,
						String result, String m) {
					try {
						findViewById(R.id.refreash_progress).setVisibility(View.GONE);
						findViewById(R.id.stop_pre_now).setVisibility(View.VISIBLE);
						if (result.length() > 0) {
							JSONObject obj = new JSONObject(result);
							JSONObject jsonData = obj.getJSONObject("data");
							// resultFlag is cast to Integer, so a non-integer value throws and is
							// only logged; non-zero means failure and resultInfo is shown.
							int ret = (Integer) jsonData.get("resultFlag");
							if (ret != 0) {// 表示获取失败了
								Toast.makeText(DevicesContolActivity.this,
										(String) jsonData.get("resultInfo"), Toast.LENGTH_SHORT).show();
							}else {
								parseInfo(jsonData);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e2) {}
	}
	
	private void setViewTaskArea() {
		TextView areaTextView = (TextView) findViewById(R.id.chnel_set);
		areaTextView.setText(getAreaIdName(outPutId));
	}
	
	private boolean isCheck(String id, String code){
		try {
			// Matches whole comma-separated items exactly: with id "A1,B2", code "B2" matches but
			// "B" does not.
			String arr[] = id.split(",");
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals(code)) {
					return true;
				}
			}
		} catch (Exception e) {}
		return false;		
	}

	private String getAreaIdName(String id) {
		String strString = "";
		// An empty or null selection means every channel and shows "全部区域"; a selection matching no
		// list entry yields "".
		if (id != null && id.length() > 0) {
			for (int i = 0; i < Constants.mListHanHuaDatas.size(); i++) {
				HanHuaData h = Constants.mListHanHuaDatas.get(i);
				if (isCheck(id, h.outputcode)) {
					if (strString.length() > 0) {
						strString += "," + h.outputname;
					} else {
						strString = h.outputname;
					}
				}
			}
			return strString;
		} else {
			return "全部区域";
		}
	}

	private void iniTitle(String strTile) {
		findViewById(R.id.left_back_layout).setOnClickListener(this);
		TextView tView = (TextView) findViewById(R.id.content_info);
		tView.setText(strTile);
		// The title bar's right button is reused as the refresh button (id stop_pre_now), which
		// onClick routes to getDeviceInfo.
		Button btn = (Button) findViewById(R.id.stop_pre_now);
		btn.setBackgroundResource(R.drawable.campus_refresh);
		btn.setOnClickListener(this);
		btn.setVisibility(View.VISIBLE);
		btn.setHeight(41);
		btn.setWidth(41);
		btn.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.content_info:
		case R.id.left_back_layout:
			finish();
			break;
		case R.id.output_contol: // 通道设置
			startOutpuIdSet();
			break;
		case R.id.audio_mute_btn: { // 启动广播
			// isChecked already holds the state after the tap; mic and FM are exclusive, so
			// turning mic on while FM is checked sends the combined command.
			if (((CheckBox) v).isChecked()) { // 启动广播时需要先关闭FM
				if (fmCheck.isChecked()) { // 开启广播
					controlDevice("mic_on_fm_off", outPutId);

				} else { // 开启广播
					controlDevice("mic_on", outPutId);
				}
			} else {
				controlDevice("mic_off", outPutId); // 关闭广播
			}

		}
			break;
		case R.id.fm_mute_btn: { // FM广播
			if (((CheckBox) v).isChecked()) {
				// Mirror of the mic case: FM on while mic is checked first turns the mic off.
				if (micCheck.isChecked()) { // 启动FM需要先关闭麦克风
					controlDevice("fm_on_mic_off", outPutId);

				} else { // 打开FM广播
					controlDevice("fm_on", outPutId);
				}
			} else {
				controlDevice("fm_off", outPutId); // 关闭fm广播
			}
		}
			break;
		case R.id.channel_contol: // 通道控制
			startChannelContol();
			break;
		
		case R.id.audio_mute:
			controlDevice("sound_off", outPutId);// 静音
			break;
		case R.id.devices_restart:
			// Restart is sent only after the user confirms in the dialog; cancelling does nothing.
			new AlertDialog.Builder(this)
			.setTitle("提醒")
			.setMessage("确定要重启设备？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					controlDevice("restart", outPutId);// 重启设备
				}
			})
			.setNegativeButton("取消", null).show();
			
			break;
		case R.id.stop_pre_now: // 刷新
			getDeviceInfo();
			break;
		default:
			break;
		}
	}

	private void controlDevice(final String cmd, String outputid) {
		try {
			strCmd = cmd;
			String newcmd = cmd;
			// 组合命令先发送关闭另一路的命令，成功后再发送开启命令
			if (cmd.equals("mic_on_fm_off")) {
				newcmd = "fm_off";
			}
			if (cmd.equals("fm_on_mic_off")) {
				newcmd = "mic_off";
			}
			((MyApplication) getApplication()).getNetInterFace().controlDevcies(
					devicecode, newcmd, outputid, new HttpInterface() {

						@Override
						public void onStart() {
							progress = new CashProgress(
									DevicesContolActivity.this);
							progress.showProgress("控制命令发送中...");
						}

						@Override
						public void onResult(GETDATA_STATE state,
								String result, String m) {
							try {
								if (progress != null) {
									progress.chanelProgress();
									progress = null;
								}
								if (result.length() > 0) {
									JSONObject obj = new JSONObject(result);
									JSONObject data = obj.getJSONObject("data");
									int ret = (Integer) data.get("resultFlag");

									// Muting shows just the server message; other commands also
									// tell the user to refresh, since the reply does not carry the
									// new device state.
									if (strCmd.equals("sound_off")) {
										Toast.makeText(
												DevicesContolActivity.this,
												(String) data.get("resultInfo"),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(
												DevicesContolActivity.this,
												(String) data.get("resultInfo") + "请点击刷新，获取执行结果！", Toast.LENGTH_LONG)
												.show();
									}
									if (ret == 0) {
										// For mic_on_fm_off: fm_off succeeded, so the FM box is
										// cleared and controlDevice("mic_on") is called, which
										// resets strCmd to "mic_on" and ends the chain on its own
										// reply.
										if (strCmd.equals("mic_on_fm_off")) {
											fmCheck.setChecked(false);
											controlDevice("mic_on", outPutId); // 开启广播
										}
										if (strCmd.equals("fm_on_mic_off")) {
											micCheck.setChecked(false);
											controlDevice("fm_on", outPutId); // 打开FM广播
										}
									} else {
										// On failure the status is reloaded so the check boxes
										// show the device's real state instead of the user's tap.
										getDeviceInfo();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e1) {}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Result code 2 comes from the channel picker and replaces the stored selection.
			if (resultCode == 2) {
				outPutId = data.getStringExtra("data");
				setViewTaskArea();
			}else if(resultCode==3){
				// This local shadows the field, so output_set goes to the returned ids while the
				// stored selection stays unchanged.
				String outPutId = data.getStringExtra("data");
				controlDevice("output_set", outPutId);
			}
		} catch (Exception e) {}
	}
	private void startChannelContol(){
		try {
			Intent intent = new Intent();
			intent.setClass(this, ChannelControl.class);
			startActivityForResult(intent, 3);
		} catch (Exception e) {}
	}

	/**
	 * 选择远程喊话的地区
	 */
	private void startOutpuIdSet() {
		try {
			if (Constants.mListHanHuaDatas.size() <= 0) {
				Toast.makeText(this, "没有或获取到通道信息！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, TaskInfoSetingActivity.class);
				// type 2 and the current selection ("pos") are passed so the picker can open with
				// the chosen channels; request code 2 pairs with the result handling above.
				intent.putExtra("type", 2);
				intent.putExtra("pos", outPutId);
				startActivityForResult(intent, 2);
			}
		} catch (Exception e) {}
	}
}
