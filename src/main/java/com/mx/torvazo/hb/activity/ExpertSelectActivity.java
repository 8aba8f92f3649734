/*
 * Lets the user pick an expert from a paged, searchable list and returns the pick to the caller.
 * The AsyEvent callbacks move mPage and post codes to mHandler, which updates the adapter and the
 * "load more" footer. A keyword search, a cleared search box or a new question type resets mPage
 * to 1 and clears dataList before reloading. Footer clicks reuse mKeyword, so later pages follow
 * the search that is shown. Tapping a row returns its Jid and name with result code 400 and closes
 * the screen.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.adapter.ExpertAdapter;
import com.mx.torvazo.asynctask.OperatorRouster;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.view.Loading;

import java.util.ArrayList;
import java.util.List;

public class ExpertSelectActivity extends Activity implements
		OnItemClickListener, OnClickListener {
	/** list */
	private ListView listView;
	/** 添加更多footView */
	private View footView;
	/** 添加更多进度 */
	private ProgressBar pBarAddMore;
	/** 输入内容 */
	public EditText mContenEditText;
	/** 添加更多提示 */
	private TextView tvAddMore;
	private List<StudyRouster> dataList = new ArrayList<StudyRouster>();
	private ExpertAdapter mAdapter;
	/**
	 * Next page to request. onStart raises it before results arrive, and onFailure rolls it back.
	 */
	private int mPage = 1;
	/**
	 * Page size. A page with fewer rows than this ends paging.
	 */
	private int count = 10;
	/**
	 * Fixed at "1"; nothing in this screen changes it.
	 */
	private String isAll = "1";
	private String searchType = "";
	/** 当前列表对应的关键字 */
	private String mKeyword = "";
	private ImageView ivType;
	private Button search_btn;
	private Loading mLoading;
	private ImageView back_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_view);

		((TextView) findViewById(R.id.content_info)).setText("选择专家");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		ivType = (ImageView) findViewById(R.id.right_btn);
		ivType.setVisibility(View.VISIBLE);
		ivType.setBackgroundResource(R.drawable.type_selector_bg);
		ivType.setOnClickListener(this);
		mLoading = new Loading(this, R.style.dialog);

		search_btn = (Button) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		search_btn.setVisibility(View.GONE);
		findViewById(R.id.search_view).setVisibility(View.VISIBLE);
		mContenEditText = (EditText) findViewById(R.id.search_edit);
		mContenEditText.setHint("姓名拼音/简拼/汉字、手机号、帐号");
		mContenEditText.addTextChangedListener(tbxSearch_TextChanged);

		listView = (ListView) findViewById(R.id.common_list);
		footView = LayoutInflater.from(this).inflate(
				R.layout.list_foot_addmore, null);
		pBarAddMore = (ProgressBar) footView.findViewById(R.id.pbar_addmore);
		tvAddMore = (TextView) footView.findViewById(R.id.tv_addmore);
		footView.setOnClickListener(this);// 添加响应
		listView.addFooterView(footView);
		mAdapter = new ExpertAdapter(this);
		listView.setAdapter(mAdapter);
		mAdapter.setmList(dataList);
		listView.setOnItemClickListener(this);
		// The first load has no keyword, an empty area and no loading dialog. mPage is sent as "1"
		// before onStart raises it to 2.
		OperatorRouster p = new OperatorRouster(this, event,
				(MyApplication) getApplication());
		p.loadUserList("", mPage + "", count + "", "50", searchType, isAll,
				"");
	}

	/**
	 * 刷新数据处理
	 */
	private Handler mHandler = new Handler() {
		// Codes: 1 refreshes the list, 3 refreshes and hides the footer, 21 shows the spinner, 31
		// shows the footer again, and anything else restores the footer text.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 添加数据
				mAdapter.setmList(dataList);
				mAdapter.notifyDataSetChanged();
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				break;
			case 3: // 关闭点击更多
				// 修改本页状态
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
				mAdapter.setmList(dataList);
				mAdapter.notifyDataSetChanged();
				break;
			case 21:
				pBarAddMore.setVisibility(View.VISIBLE);
				tvAddMore.setVisibility(View.GONE);
				break;
			case 31:
				footView.setVisibility(View.VISIBLE);
				break;
			default:
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	/** 输入框改变 */
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Typing only shows the search button. The search itself runs when the button is
			// clicked.
			if (null != s && s.length() != 0) {
				search_btn.setVisibility(View.VISIBLE);
			} else if (null == s || s.length() == 0) {
				search_btn.setVisibility(View.GONE);
				mKeyword = "";
				mPage = 1;
				dataList.clear();
				mAdapter.notifyDataSetChanged();
				OperatorRouster p = new OperatorRouster(ExpertSelectActivity.this,
						event, (MyApplication) getApplication());
				// Inside this method, count is the TextWatcher parameter, not the page size field,
				// so the page size is written as "10".
				p.loadUserList("", mPage + "", "10", "50", searchType, isAll,
						"");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0); // 强制隐藏键盘
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/** 网络请好回调 */
	private AsyEvent event = new AsyEvent() {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object object) {
			List<StudyRouster> tmpList = (ArrayList<StudyRouster>) object;
			if (tmpList != null && tmpList.size() > 0) {// 增加数据
				dataList.addAll(tmpList);
				// Example: with count 10, a page of 4 rows is appended and code 3 hides the
				// footer.
				if (tmpList.size() < count) {
					mHandler.sendEmptyMessage(3);
				} else {
					// mPage is 2 only right after a first page. So a full first page brings back a
					// footer that an earlier short result hid.
					if (tmpList.size() == count && mPage == 2) {
						mHandler.sendEmptyMessage(31);
					}
					mHandler.sendEmptyMessage(1);
				}
			} else {
				mHandler.sendEmptyMessage(3);
			}
		}

		@Override
		public void onStart() {
			// Raised before the result arrives, so the next footer click asks for the following
			// page.
			mPage++;
			mHandler.sendEmptyMessage(21);
		}

		@Override
		public void onFailure(Object object) {
			// Example: if the first load fails, mPage drops from 2 to 1 and the footer is hidden.
			// A later failure keeps the footer so the user can retry.
			if (mPage > 0) {
				mPage--;
			}
			if (mPage == 1) {
				mHandler.sendEmptyMessage(3);
			} else {
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 添加点击listView item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The caller receives the choice under "Jid" and "name" only when it checks result code
		// 400.
		intent.putExtra("Jid", dataList.get(position).getJid());
		intent.putExtra("name", dataList.get(position).getNickName());
		setResult(400, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:// 返回按钮
			finish();
			break;
		case R.id.right_btn:// 搜索类型弹出框
			Intent intent = new Intent();
			intent.setClass(this, MyQuestionTypeSearchActivity.class);
			intent.putExtra("subType", isAll);
			// onActivityResult acts only when the result code is also 300.
			startActivityForResult(intent, 300);
			break;
		case R.id.search_btn:// 搜索按钮点击
			// A search always starts over from page 1 with an empty list.
			mPage = 1;
			dataList.clear();
			mAdapter.notifyDataSetChanged();
			OperatorRouster o = new OperatorRouster(this, event,
					(MyApplication) getApplication());
			// The searched keyword is kept, so paging continues the list that is shown.
			mKeyword = mContenEditText.getText().toString().trim();
			o.loadUserList(mKeyword, mPage
					+ "", count + "", "50", searchType, isAll, "");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0); // 强制隐藏键盘
			break;

		default:
			break;
		}
		// The footer is matched by reference. Each click loads the next page with the stored
		// keyword and type, without a dialog.
		if (v == footView) {// 添加更多,再次发请求
			OperatorRouster p = new OperatorRouster(this, event,
					(MyApplication) getApplication());
			p.loadUserList(mKeyword, mPage
					+ "", count + "", "50", searchType, isAll, "");

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 300 && resultCode == 300) {
			mPage = 1;
			dataList.clear();
			mAdapter.notifyDataSetChanged();
			searchType = data.getStringExtra("subid");
			// Reads whatever text is in the box now, even if it was never searched, so the type
			// change also applies that keyword.
			mKeyword = mContenEditText.getText().toString().trim();
			OperatorRouster p = new OperatorRouster(this, asyEvent2,
					(MyApplication) getApplication());
			p.loadUserList(mKeyword, mPage
					+ "", count + "", "50", searchType, isAll, "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the soft keyboard each time the screen comes back to the front.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0); // 强制隐藏键盘
	}

	/**
	 * Used only for type changes. It opens a loading dialog around the same callbacks as event and
	 * closes it on either outcome.
	 */
	private AsyEvent asyEvent2 = new AsyEvent() {

		public void onStart() {
			mLoading.showTitle("数据加载中……");
			event.onStart();
		}

		public void onFailure(Object object) {
			mLoading.close(null);
			event.onFailure(object);
		}

		public void onSuccess(Object object) {
			mLoading.close(null);
			event.onSuccess(object);
		}
	};
}
