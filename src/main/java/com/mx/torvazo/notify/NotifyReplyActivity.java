package com.mx.torvazo.notify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.application.MyApplication;
import com.campus.conmon.GetInterFace;
import com.campus.conmon.HttpGetNetData.HttpGetInterFace;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知评论: the replies to a portal notice ("messageid", answered to "sendid"), twenty a page, and
 * a box to reply. The sender of the notice ("ISMYSELF") also sees who has read it and who has
 * not, and can call or text them.
 */
public class NotifyReplyActivity extends BaseActivity implements View.OnClickListener {

	/** 评论列表, 已读/未读列表 of the portal */
	public static final String URL_REPLY_LIST = "http://www.campus.example/web/smsphoneshowback.action";
	public static final String URL_READ_LIST = "http://www.campus.example/web/smsphoneshowread.action";
	public static final String URL_REPLY = "http://www.campus.example/web/smsback.action";

	private static final int LIST_REPLY = 0;
	private static final int LIST_READ = 1;
	private static final int LIST_NOT_READ = 2;

	private String mMessageId;
	private String mSendId;
	private boolean mIsMyself;
	private String mToken;
	private String mJid;

	private int mList = LIST_REPLY;
	private int mPage = 1;
	private int mCount;
	private final List<ReplyItem> mItems = new ArrayList<ReplyItem>();

	private ListView mListView;
	private ProgressBar mProgress;
	private View mEmpty;
	private View mLoadMoreView;
	private Button mLoadMoreButton;
	private ProgressBar mLoadMoreProgress;
	private EditText mReplyText;
	private Button mReplyButton;
	private ProgressBar mReplyProgress;
	private Button[] mTabs;
	private ReplyAdapter mAdapter = new ReplyAdapter();
	private DisplayImageOptions mOptions;

	/** one row: a reply, or a reader */
	private static class ReplyItem {
		String userCode = "";
		String userName = "";
		String headUrl = "";
		String phone = "";
		String content = "";
		String date = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notifyreply);
		mMessageId = getIntent().getStringExtra("messageid");
		mSendId = getIntent().getStringExtra("sendid");
		mIsMyself = getIntent().getBooleanExtra("ISMYSELF", false);
		if (mMessageId == null)
			mMessageId = "";
		if (mSendId == null)
			mSendId = "";
		mToken = PreferencesUtils.getSharePreStr(this, "EncodeStr");
		mJid = PreferencesUtils.getSharePreStr(this, "account_username").trim();

		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_boy)
				.showImageForEmptyUri(R.drawable.head_boy)
				.showImageOnFail(R.drawable.head_boy).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(8)).build();

		findViewById(R.id.left_back_layout).setOnClickListener(this);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		mEmpty = findViewById(R.id.layout_nomessage);
		mReplyText = (EditText) findViewById(R.id.reply_text);
		mReplyButton = (Button) findViewById(R.id.reply_btn);
		mReplyProgress = (ProgressBar) findViewById(R.id.reply_progressbar);
		mReplyButton.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list);
		mLoadMoreView = getLayoutInflater().inflate(R.layout.loadmore_resource, null);
		mLoadMoreButton = (Button) mLoadMoreView.findViewById(R.id.loadMoreButton);
		mLoadMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
		mLoadMoreButton.setOnClickListener(this);
		mLoadMoreView.setVisibility(View.GONE);
		mListView.addFooterView(mLoadMoreView);
		mListView.setAdapter(mAdapter);

		// 发送者可以查看已读、未读
		mTabs = new Button[] { (Button) findViewById(R.id.reply), (Button) findViewById(R.id.readed),
				(Button) findViewById(R.id.notreaded) };
		if (mIsMyself) {
			findViewById(R.id.title_below).setVisibility(View.VISIBLE);
			for (Button tab : mTabs)
				tab.setOnClickListener(this);
		}
		showList(LIST_REPLY);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_back_layout) {
			finish();
		} else if (id == R.id.reply_btn) {
			reply();
		} else if (id == R.id.loadMoreButton) {
			mPage++;
			loadPage();
		} else if (id == R.id.reply) {
			showList(LIST_REPLY);
		} else if (id == R.id.readed) {
			showList(LIST_READ);
		} else if (id == R.id.notreaded) {
			showList(LIST_NOT_READ);
		}
	}

	private void showList(int list) {
		mList = list;
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setEnabled(i != list);
		}
		findViewById(R.id.reply_layout).setVisibility(list == LIST_REPLY ? View.VISIBLE : View.GONE);
		mItems.clear();
		mAdapter.notifyDataSetChanged();
		mPage = 1;
		loadPage();
	}

	private GetInterFace netInterFace() {
		return ((MyApplication) getApplication()).getNetInterFace();
	}

	private void loadPage() {
		final int list = mList;
		HttpGetInterFace callback = new HttpGetInterFace() {
			@Override
			public void onStart() {
				if (mPage == 1) {
					mProgress.setVisibility(View.VISIBLE);
					mEmpty.setVisibility(View.GONE);
				} else {
					mLoadMoreProgress.setVisibility(View.VISIBLE);
					mLoadMoreButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onResult(String result) {
				mProgress.setVisibility(View.GONE);
				mLoadMoreProgress.setVisibility(View.GONE);
				mLoadMoreButton.setVisibility(View.VISIBLE);
				if (list != mList)
					return; // another list was chosen meanwhile
				parseList(result, list);
			}
		};
		if (list == LIST_REPLY) {
			netInterFace().getNotifyReplayList(URL_REPLY_LIST, mMessageId, String.valueOf(mPage), mToken, callback);
		} else {
			netInterFace().getNotifyReadedList(URL_READ_LIST, mMessageId, String.valueOf(mPage), mToken,
					list == LIST_READ ? "1" : "0", callback);
		}
	}

	/**
	 * {"count": all rows, "list": [ {usercode, username, headurl, phone, content, date} ]}
	 */
	private void parseList(String result, int list) {
		try {
			JSONObject json = new JSONObject(result);
			String count = PreferencesUtils.isNull(json, "count");
			mCount = count.length() > 0 ? Integer.parseInt(count) : 0;
			JSONArray array = json.optJSONArray("list");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				ReplyItem item = new ReplyItem();
				item.userCode = PreferencesUtils.isNull(o, "usercode");
				item.userName = PreferencesUtils.isNull(o, "username");
				item.headUrl = PreferencesUtils.isNull(o, "headurl");
				item.phone = PreferencesUtils.isNull(o, "phone");
				item.content = PreferencesUtils.isNull(o, "content");
				item.date = PreferencesUtils.isNull(o, "date");
				mItems.add(item);
			}
		} catch (Exception e) {
			if (mPage == 1)
				Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
		String[] names = { "评论", "已读", "未读" };
		mTabs[list].setText(names[list] + "(" + mCount + ")");
		mLoadMoreView.setVisibility(mItems.size() < mCount ? View.VISIBLE : View.GONE);
		mEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	private void reply() {
		final String content = mReplyText.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入评论!", Toast.LENGTH_SHORT).show();
			return;
		}
		netInterFace().sendNotifyReply(URL_REPLY, mMessageId, mSendId, mJid, content, mToken,
				new HttpGetInterFace() {
					@Override
					public void onStart() {
						mReplyProgress.setVisibility(View.VISIBLE);
						mReplyButton.setVisibility(View.GONE);
					}

					@Override
					public void onResult(String result) {
						mReplyProgress.setVisibility(View.GONE);
						mReplyButton.setVisibility(View.VISIBLE);
						boolean ok = false;
						try {
							ok = "true".equals(PreferencesUtils.isNull(new JSONObject(result), "type"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (ok) {
							Toast.makeText(NotifyReplyActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
							mReplyText.setText("");
							if (mList == LIST_REPLY)
								showList(LIST_REPLY);
						} else {
							Toast.makeText(NotifyReplyActivity.this, "评论失败!", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private class ReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.notify_reply_item, parent, false);
			}
			final ReplyItem item = mItems.get(position);
			((TextView) convertView.findViewById(R.id.user_nickname))
					.setText(item.userName.length() > 0 ? item.userName : item.userCode);
			TextView date = (TextView) convertView.findViewById(R.id.replydate);
			date.setText(item.date);
			date.setVisibility(item.date.length() > 0 ? View.VISIBLE : View.GONE);
			TextView content = (TextView) convertView.findViewById(R.id.reply_content);
			content.setText(item.content);
			content.setVisibility(item.content.length() > 0 ? View.VISIBLE : View.GONE);
			ImageLoader.getInstance().displayImage(item.headUrl,
					(ImageView) convertView.findViewById(R.id.user_img), mOptions);

			// 打电话、发短信 to readers who left a phone number
			View toPhone = convertView.findViewById(R.id.to_phone);
			View toMessage = convertView.findViewById(R.id.to_message);
			int visibility = item.phone.length() > 0 ? View.VISIBLE : View.GONE;
			toPhone.setVisibility(visibility);
			toMessage.setVisibility(visibility);
			toPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.phone)));
				}
			});
			toMessage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.phone)));
				}
			});
			return convertView;
		}
	}
}
