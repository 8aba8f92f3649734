/*
 * Runs a keyword search over the user's questions and shows the matches in a list that loads one
 * page at a time. The top-right button switches between a search label and a cancel label
 * depending on whether the input box holds text. A tap on it in search mode requests the first
 * page, and a tap on the list footer requests the next page from the saved startId. Results come
 * back through asyEvent, which updates friendList and posts integer codes to handler; handler then
 * refreshes the adapter and the footer's spinner or text. EventBus events delivered on the main
 * thread remove or replace entries by circle id, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.MyQuestionEvent;
import com.mx.torvazo.adapter.MyQuestionAdapter;
import com.mx.torvazo.asynctask.MyQuestion;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.MyQuestionModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyQuestionSearchActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.content)
	EditText mEditText;
	@ViewInject(R.id.cancle)
	TextView mOpreator;
	@ViewInject(R.id.listview)
	ListView mListView;
	/**
	 * Result rows handed to the adapter by message 1; emptied when a new first page arrives or the
	 * search is cancelled.
	 */
	private List<MyQuestionModel> friendList = new ArrayList<MyQuestionModel>();
	/**
	 * Paging cursor: the minRecordId of the last page received, sent as the start id when the
	 * footer is tapped.
	 */
	private int startId;
	private View footView;
	private ProgressBar pBarAddMore;
	private TextView tvAddMore;
	private MyQuestionAdapter mFriendsAdapter;
	private int listViewWidth;
	private boolean hasMeasured = false;
	/**
	 * Set once a search has been sent; decides whether the cancel button clears the results or
	 * closes the screen.
	 */
	private boolean flagSearch = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		ViewUtils.inject(this);
		// Must stay paired with the unregister in onDestroy, or events keep reaching a destroyed
		// activity.
		EventBus.getDefault().register(this);
		init();
	}

	private void init() {
		mOpreator.setOnClickListener(this);
		mOpreator.setText("取消");
		mEditText.addTextChangedListener(tbxSearch_TextChanged);
		// 为listview添加底部
		LayoutInflater mInflater = LayoutInflater.from(this);
		footView = mInflater.inflate(R.layout.list_foot_addmore, null);
		pBarAddMore = (ProgressBar) footView.findViewById(R.id.pbar_addmore);
		pBarAddMore.setVisibility(View.GONE);
		tvAddMore = (TextView) footView.findViewById(R.id.tv_addmore);
		footView.setOnClickListener(this);
		// Hidden until a request starts; message 21 shows it with the spinner.
		footView.setVisibility(View.GONE);
		mListView.addFooterView(footView);
		// 我的问题列表的adapter
		mFriendsAdapter = new MyQuestionAdapter(MyQuestionSearchActivity.this);
		mListView.setAdapter(mFriendsAdapter);
		mFriendsAdapter.setFlagFrom("PhotographActivity");

		// 设置adapter中view width
		final ViewTreeObserver vto = mListView.getViewTreeObserver();
		// onPreDraw runs before every frame, so hasMeasured limits it to passing the first
		// measured width to the adapter; returning true lets the draw go ahead.
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					listViewWidth = mListView.getMeasuredWidth();
					mFriendsAdapter.setListViewWidth(listViewWidth);
					hasMeasured = true;
				}

				return true;
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			// The button's own text holds the mode; input that is empty or only whitespace is
			// ignored.
			if ("搜索".equals(mOpreator.getText())) {
				if (mEditText.getText().toString().trim().length() != 0) {

					mOpreator.setText("取消");
					mOpreator.setTextColor(Color.GRAY);
					
					flagSearch = true;
					
					// An empty start id asks for the first page; onSuccess clears old rows when
					// the returned startId is empty.
					new MyQuestion(MyQuestionSearchActivity.this, asyEvent, (MyApplication) getApplication())
									.SearchMyQuestionList(mEditText.getText().toString().trim(), "");
				}
			} else {
				// No search has been sent since the last cancel, so the keyboard is hidden and the
				// screen closes.
				if (!flagSearch){
					InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm2.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
					finish();
				}else{
					mOpreator.setTextColor(getResources().getColor(R.color.search));
					// Clearing the text also fires onTextChanged, which keeps the cancel label;
					// message 3 then hides the footer.
					mEditText.setText("");
					friendList.clear();
					mFriendsAdapter.notifyDataSetChanged();
					handler.sendEmptyMessage(3);
				}
				flagSearch = false;
			}
			break;
		}
		// The footer has no case in the switch, so it is matched by reference; if the last page's
		// minRecordId was 57, the request sends "57".
		if (v == footView) {
			new MyQuestion(MyQuestionSearchActivity.this, asyEvent, (MyApplication) getApplication())
							.SearchMyQuestionList(mEditText.getText().toString().trim(), startId + "");
		}
	}

	// 搜索内容改变
	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The label follows the text length; the colour is reset to the search colour, undoing
			// the grey set when a search is sent.
			if (s == null || s.length() == 0) {
				mOpreator.setText("取消");
			} else if (null != s && s.length() != 0) {
				mOpreator.setText("搜索");
			}
			
			mOpreator.setTextColor(getResources().getColor(R.color.search));

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

	};

	// 我的问题列表回调
	private AsyEvent asyEvent = new AsyEvent() {

		@Override
		public void onSuccess(Object object) {

			// The result map must carry a parseable minRecordId, or parseInt throws before any row
			// is used.
			@SuppressWarnings("unchecked")
			Map<String, Object> friendcircle = (Map<String, Object>) object;
			// 问题列表数据封装为MyQuestionModel对象集合
			ArrayList<MyQuestionModel> tmpFriendsList = (ArrayList<MyQuestionModel>) friendcircle.get("friendsList");
			// 起始id
			String tmpStartId = (String) friendcircle.get("startId");
			int tmpminRecordId = Integer.parseInt(friendcircle.get("minRecordId").toString());
			// An empty page keeps the current rows and hides the footer, since there is nothing
			// more to load.
			if (tmpFriendsList == null || tmpFriendsList.size() <= 0) {
				// 没有数据
				handler.sendEmptyMessage(3);
			} else {
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
				// An empty startId marks a first page, so earlier results are dropped; message 2
				// shows the footer with its text.
				if ("".equals(tmpStartId)) {
					friendList.clear();
					handler.sendEmptyMessage(2);
				}
				friendList.addAll(tmpFriendsList);
				startId = tmpminRecordId;
				// A page of fewer than 10 rows is taken as the last one: with 7 rows, message 3
				// hides the footer, then message 1 refreshes the list without showing it again.
				if (tmpFriendsList.size() < 10) {
					handler.sendEmptyMessage(3);
				}
				
				handler.sendEmptyMessage(1);
			}
		}

		@Override
		public void onStart() {
			handler.sendEmptyMessage(21);

		}

		@Override
		public void onFailure(Object object) {
			// An empty failure message is handled like "no more data"; any other message shows the
			// footer and a toast.
			if ("".equals(object.toString())) {
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(4);
			}

		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Codes: 21 loading, 1 refresh rows, 2 and 4 footer text shown (4 adds a toast), 3
			// footer hidden, 31 footer shown; any other code turns the spinner off.
			if (msg.what == 21) {
				pBarAddMore.setVisibility(View.VISIBLE);
				tvAddMore.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
			} else if (msg.what == 1) {
				mFriendsAdapter.setList(friendList);
				mFriendsAdapter.notifyDataSetChanged();
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
			} else if (msg.what == 4 || msg.what == 2) {
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				footView.setVisibility(View.VISIBLE);
				if (msg.what == 4) {
					Toast.makeText(MyQuestionSearchActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 3) {
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
			} else if (msg.what == 31) {
				footView.setVisibility(View.VISIBLE);
			} else {
				pBarAddMore.setVisibility(View.GONE);
				tvAddMore.setVisibility(View.VISIBLE);
			}
		}
	};

	public void onEventMainThread(MyQuestionEvent event) {
		if (event.mFlagSuccess) {
			// Types 000 and 111 change no row; 333 removes the first row with the event's circle
			// id; 666 replaces it with the event's model. The adapter is notified after any
			// successful event.
			if ("000".equals(event.mFlagType) || "111".equals(event.mFlagType)) {
				// 无需处理
			} else if ("333".equals(event.mFlagType)) {
				String circle_id = event.friend.getCircleId();
				int delPosition = -1;
				for (int i = 0; i < friendList.size(); i++) {
					if (circle_id.equals(friendList.get(i).getCircleId())) {
						delPosition = i;
						break;
					}
				}
				if (delPosition >= 0) {
					friendList.remove(delPosition);
				}
			}else if ("666".equals(event.mFlagType)) {
				MyQuestionModel friend = event.friend;
				int position = -1;
				for (int i = 0; i < friendList.size(); i++) {
					if (friend.getCircleId().equals(friendList.get(i).getCircleId())) {
						position = i;
						break;
					}}
				if (position >= 0) {
					friendList.set(position, friend);
				}
				
			}
			mFriendsAdapter.notifyDataSetChanged();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
