/*
 * Shows the about screen with the app version, a back button, an update check and a row that opens
 * a web page. The update check first logs in with the account name and password stored in
 * preferences, through the application's network interface. Only an OK login result runs the
 * update checker; any other result is shown as a toast of the returned text. A progress indicator
 * opens when the request starts and is closed once a result arrives.
 */
package com.mx.torvazo.hb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.activity.WebviewActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.GetInterFace;
import com.campus.conmon.GetNetData;
import com.campus.conmon.Utils;
import com.campus.progress.CashProgress;
import com.campus.update.AppUpDate;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.PreferencesUtils;

public class AboutViewActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView softVersion;
	private CashProgress mProgress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_activity);
		this.findViewById(R.id.back).setOnClickListener(this);
		this.findViewById(R.id.check_btn).setOnClickListener(this);
		this.findViewById(R.id.rl_down_code_container).setOnClickListener(this);
		softVersion = (TextView) findViewById(R.id.sofeversion);
		softVersion.setText("V" + Utils.getVersion(AboutViewActivity.this));
	}

	@Override
	public void onClick(View v)
	{
		// Credentials are read on every click, but only the update check uses them.
		String key = PreferencesUtils.getSharePreStr(this, "account_username");
		String password = PreferencesUtils.getSharePreStr(this, "account_password");
		if(v.getId() == R.id.back){
			finish();
		}
		else if (v.getId() == R.id.check_btn)
		{
			appUpate(key,password);
		}
		else if (v.getId() == R.id.rl_down_code_container)
		{
			Intent i = new Intent(this, WebviewActivity.class);
			i.putExtra("title", "下载安装");
			i.putExtra("url", "http://www.vendor-site.example/about/qrcode_auto.jsp");
			startActivity(i);
		}
	}
	/**
	 * Exceptions thrown while starting the login call are printed; those inside the result
	 * callback are caught there and dropped.
	 */
	private void appUpate(String account,String password)
	{
		try
		{
		((MyApplication) getApplication())
				.getNetInterFace()
				.Login(
						account,
						password,
						new GetInterFace.HttpInterface() {
							public void onStart()
							{
								mProgress = new CashProgress(AboutViewActivity.this);
								mProgress.showProgress("正在检测...");
							}
	
							@Override
							public void onResult(GetNetData.GETDATA_STATE state,
									String result, String message)
							{
								try
								{
									if (state == GetNetData.GETDATA_STATE.OK)
									{
										AppUpDate update = new AppUpDate(AboutViewActivity.this, true);
										update.checkUpDate();
										
									} else
									{
										Toast.makeText(AboutViewActivity.this, result, Toast.LENGTH_SHORT).show();
									}
									
									// The null check and reset make the indicator close at most
									// once per request.
									if (mProgress != null)
									{
										mProgress.chanelProgress();
										mProgress = null;
									}
								} catch (Exception e)
								{
								}
							}
						});
		}catch (Exception e) { e.printStackTrace();}
	}
}
