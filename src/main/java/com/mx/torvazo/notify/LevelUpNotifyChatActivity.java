/*
 * Notice cards live as children of a LinearLayout inside a ScrollView, each built by createItem
 * and tagged with its StudyMessage. Lookups by message id scan those tags. The first page comes
 * from the notice table at offset 0. A pull-down loads older pages, using the current child count
 * as the offset, and puts them on top. onUiChange adds incoming or sending notices at the bottom,
 * or updates cards already shown. The chat jid in KernerHouse, set while resumed, keeps a second
 * copy of this screen for the same account from staying open.
 */
package com.mx.torvazo.notify;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.campus.activity.BaseActivity;
import com.campus.activity.ImagePagerActivity;
import com.campus.activity.WebviewActivity;
import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IMessageEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.asynctask.SendNotifyMessageAsyn;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.view.RefreshableView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 通知公告: the notices of a level-1 account ("ID", "NAME"), newest at the bottom. Each notice
 * is a card (title, first picture, text); a tap opens its page, or its pictures. The account's
 * manager (ROLE "2") writes a new notice through MoreFormatActivity. Chat events come through
 * LevelUpNotifyChatControl.
 */
public class LevelUpNotifyChatActivity extends BaseActivity implements View.OnClickListener,
		RefreshableView.RefreshListener {

	/**
	 * Started by class name with setClassName when the back button leaves with no app screen
	 * showing.
	 */
	private static final String MAIN_TAB_ACTIVITY = "com.mx.torvazo.hb.activity.MainTabActivity";

	/** 通知公告消息的等级 */
	public static final int LEVEL = 1;

	private String mJid;
	private String mName;
	private LinearLayout mListView;
	private ScrollView mScrollView;
	private RefreshableView mRefreshableView;
	private LayoutInflater mInflater;
	private LevelUpNotifyChatControl mControl;
	private DisplayImageOptions mOptions;
	private DisplayImageOptions mHeadOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_levelup_notify_chat);
		mJid = getIntent().getStringExtra("ID");
		mName = getIntent().getStringExtra("NAME");
		KernerHouse.instance().setKeyHomeDown(false);

		String jid = KernerHouse.instance().getChatFromJid();
		// Closes at once when no account was passed or when this account's screen is already
		// resumed (chat jid set by onResume). The return skips all later setup, so mControl stays
		// null.
		if (mJid == null || (jid != null && jid.equals(mJid))) {
			finish();
			return;
		}
		// Registered here and removed in onDestroy; the early finish above never registers.
		KernerHouse.instance().addActivity(this);

		// Notice pictures show the default image while loading, on an empty URI and on failure,
		// and are cached in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.notify_default)
				.showImageForEmptyUri(R.drawable.notify_default)
				.showImageOnFail(R.drawable.notify_default).cacheInMemory()
				.cacheOnDisc().build();
		// Same rules for the account's head picture, drawn with corners rounded by 8.
		mHeadOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_notify)
				.showImageForEmptyUri(R.drawable.head_notify)
				.showImageOnFail(R.drawable.head_notify).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(8)).build();

		mInflater = LayoutInflater.from(this);
		mListView = (LinearLayout) findViewById(R.id.list);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.roustercard).setOnClickListener(this);
		Button addNotify = (Button) findViewById(R.id.addnotify);
		addNotify.setOnClickListener(this);

		StudyRouster rouster = findRouster();
		TextView title = (TextView) findViewById(R.id.title);
		if (rouster != null) {
			title.setText(rouster.getNickName());
			if (mName == null || mName.length() == 0)
				mName = rouster.getNickName();
			// 管理员可以发通知
			if ("2".equals(rouster.getROLE()))
				addNotify.setVisibility(View.VISIBLE);
		} else {
			title.setText(mName != null && mName.length() > 0 ? mName : mJid);
		}

		// The control exists only after the checks above; onDestroy uses its null value to tell an
		// early finish.
		mControl = new LevelUpNotifyChatControl(mJid, this);
		loadData();
		// Delayed so the added cards are laid out before the scroll; scrolling at once could stop
		// short of the bottom.
		mHandler.postDelayed(mScrollToBottom, 100);
	}

	/**
	 * Serves the pull-down refresh sent by onRefresh.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 下拉：更早的通知放在上面
			List<StudyMessage> list = new ArrayList<StudyMessage>();
			// The offset is the number of cards shown, so each refresh fetches the next older
			// page.
			DBManager.Instance(LevelUpNotifyChatActivity.this).getNotifyMessageDb()
					.queryChatMessageListByOtherJid(list, mJid, mListView.getChildCount());
			// Each card goes in at index 0. From a query [n5, n4], n5 is inserted, then n4 above
			// it, so older notices end up higher.
			for (StudyMessage message : list) {
				View v = createItem(message);
				mListView.addView(v, 0);
			}
			mRefreshableView.finishRefresh();
		}
	};

	private final Runnable mScrollToBottom = new Runnable() {
		public void run() {
			mScrollView.fullScroll(View.FOCUS_DOWN);
		}
	};

	private StudyRouster findRouster() {
		StudyRouster rouster = KernerHouse.instance().findRousterByJid(mJid);
		if (rouster == null) {
			// Falls back to the stored roster when the live one has no entry for this account.
			rouster = DBManager.Instance(this).getRousterDb().queryByJid("", mJid);
		}
		return rouster;
	}

	private void loadData() {
		List<StudyMessage> list = new ArrayList<StudyMessage>();
		// Marks this account's notices as read before reading them; the on_read event then lets
		// other screens update their unread marks.
		DBManager.Instance(this).getNotifyMessageDb().updateMessageStatusByGroupJid(1, mJid);
		DBManager.Instance(this).getNotifyMessageDb().queryChatMessageListByOtherJid(list, mJid, 0);
		EventBus.getDefault().post(new IMessageEvent(mJid, IMessageEvent.eMsgExecution.on_read));
		// newest first in the query, so the last one goes on top
		for (int index = list.size(); index > 0; index--) {
			mListView.addView(createItem(list.get(index - 1)));
		}
	}

	/**
	 * One notice card; its tag is the message.
	 */
	private View createItem(final StudyMessage message) {
		final View v = mInflater.inflate(R.layout.levelup_notify_item, null);
		// The tag is what findViewByMessageId matches and what onUiChange replaces.
		v.setTag(message);
		((TextView) v.findViewById(R.id.time)).setText(
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.getDate())));
		String title = message.getMessageTitle();
		((TextView) v.findViewById(R.id.title)).setText(title.length() > 0 ? title : "通知");
		((TextView) v.findViewById(R.id.text_content)).setText(message.getTextContent());
		// Role 1 shows the sender's picture, other roles show the recipient's.
		ImageLoader.getInstance().displayImage(message.getRole() == 1 ? message.getFromImageURL()
				: message.getToImageURL(), (ImageView) v.findViewById(R.id.head), mHeadOptions);

		// An empty string would split into one empty entry, so it is mapped to no pictures.
		final String[] pics = message.getImgContent().length() > 0 ? message.getImgContent().split(";")
				: new String[0];
		ImageView photo = (ImageView) v.findViewById(R.id.photo_image);
		if (pics.length > 0) {
			photo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					pics[0].startsWith("/") ? "file://" + pics[0] : pics[0], photo, mOptions);
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(LevelUpNotifyChatActivity.this, ImagePagerActivity.class);
					intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS,
							new ArrayList<String>(Arrays.asList(pics)));
					// The pager gets all pictures and opens on the first, the one shown on the
					// card.
					intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0);
					startActivity(intent);
				}
			});
		}
		// The mark shows only when the notice has a page, which is also the only case where a tap
		// opens one.
		v.findViewById(R.id.notify_url).setVisibility(
				message.getNotifyUrl().length() > 0 ? View.VISIBLE : View.GONE);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openNotice(v, message);
			}
		});
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				deleteNotice(v, message);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		showStatus(message, v);
		return v;
	}

	/**
	 * Mine: 发送中 / 发送失败 (tap the mark to send again) / 已发送. Received: 未读 / 已读.
	 */
	private void showStatus(final StudyMessage message, View v) {
		TextView sendStatus = (TextView) v.findViewById(R.id.send_status);
		ImageView status = (ImageView) v.findViewById(R.id.status);
		ProgressBar progress = (ProgressBar) v.findViewById(R.id.progress);
		// Both marks are hidden first because the same card is shown again on each state change,
		// and an earlier spinner or failure mark must not remain.
		status.setVisibility(View.GONE);
		progress.setVisibility(View.GONE);
		// Role 1 is a received notice: notify status 1 means read, anything else unread.
		if (message.getRole() == 1) {
			sendStatus.setText(message.getNotifyStatus() == 1 ? "已读" : "未读");
			return;
		}
		// Status 3 is sending and 2 is failed; any other value counts as sent.
		if (message.getSatus() == 3) {
			sendStatus.setText("发送中");
			progress.setVisibility(View.VISIBLE);
		} else if (message.getSatus() == 2) {
			sendStatus.setText("发送失败");
			status.setImageResource(R.drawable.message_faile);
			status.setVisibility(View.VISIBLE);
			status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Retry sends the same message object again through SendNotifyMessageAsyn.
					new SendNotifyMessageAsyn(LevelUpNotifyChatActivity.this, message).execute("");
				}
			});
		} else {
			sendStatus.setText("已发送");
		}
	}

	private void openNotice(View v, StudyMessage message) {
		// A notice of mine still sending opens nothing and only shows a message.
		if (message.getRole() == 0 && message.getSatus() == 3) {
			PreferencesUtils.showMsg(this, "正在发送，请稍后查看！");
			return;
		}
		// The first open of a received notice marks it read, saves it and redraws its marks, even
		// when it has no page.
		if (message.getRole() == 1 && message.getNotifyStatus() != 1) {
			message.setNotifyStatus(1);
			DBManager.Instance(this).getNotifyMessageDb().updateOneNotifyMessage(message);
			showStatus(message, v);
		}
		if (message.getNotifyUrl().length() == 0)
			return;
		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra("title", "详情");
		intent.putExtra("url", message.getNotifyUrl());
		// true only for my own notices (role 0).
		intent.putExtra("ISMYSELF", message.getRole() == 0);
		startActivity(intent);
	}

	private void deleteNotice(final View v, final StudyMessage message) {
		new AlertDialog.Builder(this).setMessage("删除这条通知？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes from the table, removes the card, then tells other screens
						// through on_del.
						DBManager.Instance(LevelUpNotifyChatActivity.this).getNotifyMessageDb()
								.deleteOneNotifyMessage(message);
						mListView.removeView(v);
						EventBus.getDefault().post(new IMessageEvent(message,
								IMessageEvent.eMsgExecution.on_del));
					}
				}).setNegativeButton("取消", null).show();
	}

	private View findViewByMessageId(String id) {
		if (id == null)
			return null;
		// Linear scan over the cards, comparing tag ids; a null id never matches.
		for (int i = 0; i < mListView.getChildCount(); i++) {
			View v = mListView.getChildAt(i);
			StudyMessage m = (StudyMessage) v.getTag();
			if (m != null && id.equals(m.getId()))
				return v;
		}
		return null;
	}

	/**
	 * New notices of this account, and the sending state of mine.
	 */
	public void onUiChange(IChatEvent event) {
		// A batch: only notices whose trimmed to-jid is this account and which have no card yet
		// are appended.
		if (event.getType() == IChatEvent.eMsgType.on_receive) {
			List<StudyMessage> list = event.getMessagesList();
			if (list == null)
				return;
			boolean added = false;
			for (StudyMessage message : list) {
				if (message.getToJid().trim().equals(mJid) && findViewByMessageId(message.getId()) == null) {
					mListView.addView(createItem(message));
					added = true;
				}
			}
			// Read marking and scrolling happen only when at least one card was added.
			if (added) {
				DBManager.Instance(this).getNotifyMessageDb().updateMessageStatusByGroupJid(1, mJid);
				mHandler.post(mScrollToBottom);
			}
			return;
		}
		StudyMessage message = event.getMessage();
		// Single-message events for other accounts are ignored; the to-jid is compared here
		// without trimming.
		if (message == null || !mJid.equals(message.getToJid()))
			return;
		View v = findViewByMessageId(message.getId());
		if (v == null) {
			// A card is created only when sending starts; later states of a notice not on screen
			// are dropped.
			if (event.getType() != IChatEvent.eMsgType.on_send_start)
				return;
			v = createItem(message);
			mListView.addView(v);
			mHandler.post(mScrollToBottom);
		}
		// The new message object replaces the tag so later id lookups and status marks use the
		// latest state.
		v.setTag(message);
		showStatus(message, v);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			// When no app screen is showing, the tab screen is opened first so back does not leave
			// the app.
			if (!StudyApplication.mIsUiShow) {
				// the tab screen, named so that this screen does not depend on it
				startActivity(new Intent().setClassName(this, MAIN_TAB_ACTIVITY));
			}
			finish();
		} else if (id == R.id.roustercard) {
			StudyRouster rouster = findRouster();
			if (rouster == null) {
				PreferencesUtils.showMsg(this, "没有找到该账号的资料");
				return;
			}
			Intent intent = new Intent(this, NotifyCardActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("rouster", rouster);
			startActivity(intent);
		} else if (id == R.id.addnotify) {
			// 发送通知公告: titled, level 1
			StudyMessage message = new StudyMessage();
			message.setToJid(mJid);
			message.setToName(mName);
			message.setLevel(LEVEL);
			// The sender is the stored account name, trimmed.
			message.setFromJID(PreferencesUtils.getSharePreStr(this, "account_username").trim());
			Intent intent = new Intent(this, MoreFormatActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("level", LEVEL);
			intent.putExtra("notifymessage", message);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// The older page loads 500ms later on the handler, which then ends the refresh.
		mHandler.sendEmptyMessageDelayed(1, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set while this screen is in front and cleared in onStop; onCreate compares against it.
		KernerHouse.instance().setChatFromJid(mJid);
	}

	@Override
	protected void onStop() {
		KernerHouse.instance().setChatFromJid("");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mControl == null)
			return;
		// Pending scrolls and refresh loads are dropped so none runs on a destroyed screen.
		mHandler.removeCallbacksAndMessages(null);
		mControl.close();
		KernerHouse.instance().mActivityList.remove(this);
	}
}
