/*
 * Shows the two remaining figures for the phone number passed in the intent. onCreate first fills
 * the views with 200 and 100. queryBalance then sends the number as a JSON inparam in a GET
 * request, and BalanceHandler overwrites both views when a reply parses. The only click handled is
 * the back button in the title bar.
 */
package com.valletro.building.mylibrary.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.valletro.building.mylibrary.R;

import org.json.JSONException;
import org.json.JSONObject;

public class qryBalanceActivity extends Activity implements View.OnClickListener {
    private LinearLayout leftLayout;
    private TextView     titleView;
    private String		phoneNumber= "";
    TextView 			balanceView;
    TextView 			discountView;
    ProgressDialog		progressDialog;

    private void queryBalance(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100000);
        RequestParams params = new RequestParams();
        JSONObject jb =new JSONObject();
        try{
            jb.put("PHONE_NUMBER", phoneNumber);
        }catch (JSONException e) {
			e.printStackTrace();
		}
        // The whole JSON object goes out as a single request parameter named inparam, alongside
        // LOGIN_TYPE.
        params.put("inparam", jb);
        params.put("LOGIN_TYPE","APPSYS");
        // The dialog is created before the request so that BalanceHandler can dismiss it, and the
        // true flag makes it indeterminate.
        progressDialog= ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
        client.get("http://203.0.113.10:7013/partybuilding/qryUserData?", params, new BalanceHandler(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.lay_title_left){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qry_balance);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("PhoneNumber");
        balanceView = (TextView) findViewById(R.id.balancevalue);
        discountView = (TextView) findViewById(R.id.discntvalue);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText("余额查询");

        leftLayout = (LinearLayout) findViewById(R.id.lay_title_left);
        leftLayout.setOnClickListener(this);

        // These values stay on screen if the request fails, returns an empty body or lacks a key,
        // because BalanceHandler only overwrites them after a full parse.
        balanceView.setText("200");
        discountView.setText("100");
        queryBalance();
    }
}
