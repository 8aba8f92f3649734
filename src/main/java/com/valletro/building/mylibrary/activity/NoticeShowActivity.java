/*
 * Lists the notices sent from the phone number passed in the intent, asking the server for pages
 * of 15. initView starts loadNotices, whose reply goes to NoticeListHandler with this activity. It
 * then hooks the refresh view so that pulling down or up posts RefreshPageTask or NextPageTask
 * after one second. The page and notices fields are package-visible and shared with those helpers.
 * Tapping a row opens SendNoticeActivity with that notice's text.
 */
package com.valletro.building.mylibrary.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.valletro.building.mylibrary.R;
import com.valletro.building.mylibrary.model.CampusNotice;
import com.valletro.building.mylibrary.activity.adapter.NoticeAdapter;
import com.valletro.building.mylibrary.tools.FooterRefreshListener;
import com.valletro.building.mylibrary.tools.HeaderRefreshListener;
import com.valletro.building.mylibrary.tools.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 已发送的通知
 *
 */
public class NoticeShowActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, HeaderRefreshListener, FooterRefreshListener {
    //listview
    private ListView noticeList;
    // 标题 已发送
    private TextView titleText;
    // 返回按钮
    private LinearLayout titleLeftLayout;
    // 页码
    int page = 0;
    /**
     * Pull-to-refresh container; it starts hidden and reports both header and footer pulls to this
     * activity.
     */
    PullToRefreshView refreshView;// 刷新控件
    // 适配器 NoticeAdapter
    NoticeAdapter adapter;
    // 通知列表信息
    List notices = new ArrayList();

    //提示框
    ProgressDialog progressDialog;
    //本人的手机号码
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_show);

        //获取传入的手机号码
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("PhoneNumber");

        initView();
    }

    /**
     * 获取通知的详细信息
     */
    final void loadNotices(){
        //获取访问
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(100000);
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            //请求服务器
            object.put("PHONE_NUMBER", phoneNumber);
            // The current page number is sent as a number starting at 0, while PAGESIZE is sent as
            // the string "15".
            object.put("PAGE",page);
            object.put("PAGESIZE","15");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("inparam", object);
        params.put("LOGIN_TYPE","APPSYS");

        // A new blocking progress dialog is shown before every request and stored in the field,
        // replacing the previous reference.
        progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
        client.get("http://203.0.113.10:7013/partybuilding/getSmsMessageHis?",
                params, new NoticeListHandler(this));
    }

    /**
     * 初始化
     */
    public void initView() {
        //title的名称 设置为 已经发送信息
        titleText = (TextView)findViewById(R.id.txt_title);
        titleText.setText("已发送");
        //listview组件
        noticeList = (ListView) findViewById(R.id.lv_consult);
        // The request is asynchronous, so the adapter set a few lines below is in place before its
        // reply is handled.
        loadNotices();
        //左侧的返回按钮
        titleLeftLayout = (LinearLayout)findViewById(R.id.lay_title_left);
        titleLeftLayout.setOnClickListener(this);
        // 设置可刷新的控件
        refreshView = (PullToRefreshView) findViewById(R.id.gml_pulltorefreshview);
        // Hidden until something makes it visible again, so neither pull gesture can start before
        // then.
        refreshView.setVisibility(View.GONE);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        //设置适配器
        adapter = new NoticeAdapter(this, notices);
        noticeList.setAdapter(adapter);
        //设置listview 监听
        noticeList.setOnItemClickListener(this);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // View.postDelayed runs the task on the UI thread about 1000 ms after the pull.
        refreshView.postDelayed(new NextPageTask(this), 1000);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same one-second delay as the footer pull, but it runs RefreshPageTask instead.
        refreshView.postDelayed(new RefreshPageTask(this), 1000);
    }

    @Override
    public void onClick(View v) {
        //返回按钮
        if (v.getId() == R.id.lay_title_left) {
            finish();
        }

    }


    /**
     * 点击list 中各选项时，跳转到详情画面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        //跳转要到的画面
        intent.setClass(NoticeShowActivity.this, SendNoticeActivity.class);
        // Passes islook "0" along with the notice description as "content".
        intent.putExtra("islook", "0");
        // The position indexes notices directly, which is the same list the adapter was built
        // with.
        intent.putExtra("content",((CampusNotice)notices.get(position)).getNoticeDesc());
        startActivity(intent);
    }

}
