/*
 * Lets the user write a group text message for the phone number passed in the intent and submit
 * it. When opened with islook "0", it instead shows an already-sent message and turns the submit
 * button into a back button. Sending Base64-encodes the text into a JSON inparam and posts it, and
 * SendSmsHandler then dismisses the progress dialog created here and clears the text box on
 * success. The right button in the title bar opens NoticeShowActivity to show the sending history.
 */
package com.valletro.building.mylibrary.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.valletro.building.mylibrary.R;

import org.json.JSONObject;

public class SendNoticeActivity extends Activity implements View.OnClickListener {
	private LinearLayout    leftLayout;
	private TextView		titleView;
	private LinearLayout    rightLayout;
	private TextView		rightTitleView;
	EditText				smsContent;
	ProgressDialog			progressDialog;
	private Button			submitButton;
	/**
	 * An isLook of "0" means view mode, and any other value, including null, means compose mode.
	 */
	private String			isLook;
	private String			phoneNumber= "";

	private void sendSms() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is given in milliseconds, so this is 100 seconds.
		client.setTimeout(100000);
		RequestParams params = new RequestParams();
		JSONObject jb =new JSONObject();
		try {
			jb.put("PHONE_NUMBER", phoneNumber);
			byte[] smsMessage = smsContent.getText().toString().getBytes("UTF-8");
			// Flag 0 is Base64.DEFAULT, which inserts line breaks into long output, and
			// NoticeListHandler decodes with the same flag.
			jb.put("SMSMESSAGE", new String(Base64.encode(smsMessage,0,smsMessage.length,0)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		params.put("inparam", jb);
		params.put("LOGIN_TYPE", "APPSYS");
		// The dialog must exist before the request starts, because SendSmsHandler dismisses it on
		// every outcome.
		progressDialog= ProgressDialog.show(this, "请稍等...","获取数据中...", true);
		client.post("http://203.0.113.10:7013/partybuilding/sendSms?", params, new SendSmsHandler(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.submitdata){
			// In view mode the submit button acts as back, so it closes the screen instead of
			// sending.
			if("0".equals(isLook)) {
				finish();
				return;
			}
			if("".equals(smsContent.getText().toString()) || smsContent.getText().toString().length()==0){
				Toast.makeText(this,"请输入短信内容！",Toast.LENGTH_LONG).show();//设置内容为空的友好提示
			}else{
				sendSms();
			}
		} else if(id==R.id.lay_title_left){
			finish();
		} else if (id==R.id.lay_title_right) {
			Intent intent = new Intent();
			intent.setClass(this, NoticeShowActivity.class);
			intent.putExtra("PhoneNumber",phoneNumber);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_notice);

		Intent intent=getIntent();
		isLook=intent.getStringExtra("islook");
		String content = intent.getStringExtra("content");
		// Whatever the intent carries replaces the empty default, including null when no extra is
		// present.
		phoneNumber = intent.getStringExtra("PhoneNumber");
		smsContent = (EditText) findViewById(R.id.sendcontent);

		submitButton = (Button) findViewById(R.id.submitdata);
		submitButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setText("群发信息");

		leftLayout = (LinearLayout) findViewById(R.id.lay_title_left);//标题
		leftLayout.setOnClickListener(this);

		rightLayout = (LinearLayout) findViewById(R.id.lay_title_right);
		rightTitleView = (TextView) findViewById(R.id.img_title_right);
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(this);
		rightTitleView.setText("发送历史");
		if("0".equals(isLook)){
			smsContent.setText(content);
			rightLayout.setVisibility(View.GONE);
			titleView.setText("已发送信息");
			submitButton.setText("返回");
		}

	}
}
