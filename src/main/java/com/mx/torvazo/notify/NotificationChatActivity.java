/*
 * Shows one conversation as a vertical list of inflated message rows inside a scroll view, and
 * lets the user send text, voice, pictures and rich messages to it. Each row is tagged with its
 * StudyMessage, so id lookups, status refreshes, resends and long-press actions all find their
 * data through the view tag. History is read from the notify message database newest-first and
 * added bottom-up; pull-to-refresh queries again with the current row count as offset and inserts
 * the older rows at the top. Outgoing messages are built by newMessage and handed to
 * SendNotifyMessageAsyn, and their rows appear and change state only through onUiChange. While
 * visible the activity registers its jid as the current chat in KernerHouse and clears it in
 * onStop; onCreate reads that value to avoid opening the same conversation twice.
 */
package com.mx.torvazo.notify;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.activity.ImagePagerActivity;
import com.campus.activity.WebviewActivity;
import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IMessageEvent;
import com.mx.torvazo.Interceptor.ISoundPlayEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.asynctask.SendNotifyMessageAsyn;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.group.ClusterCardActivity;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.SendPitcureActivity;
import com.mx.torvazo.hb.activity.ShowImageActivity;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.ExpressionUtil;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.RefreshableView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 群聊/订阅号聊天: the conversation with a group or a subscription account (message level 3).
 * Extras: "ID" (the group or account jid), "NAME", and "cluster" (StudyCluster) when opened from
 * a group list. Messages are read from notify_message_info and sent through
 * SendNotifyMessageAsyn; NotifyChatControl brings the chat events and plays sound notifications,
 * NotifyChatHelp holds the emoticon panel, the add-more panel and the voice recorder.
 */
public class NotificationChatActivity extends BaseActivity implements
		View.OnClickListener, RefreshableView.RefreshListener, NotifyChatControl.ChatScreen {

	/**
	 * Fully qualified name of the screen the back button opens first when
	 * StudyApplication.mIsUiShow is false.
	 */
	private static final String MAIN_TAB_ACTIVITY = "com.mx.torvazo.hb.activity.MainTabActivity";

	/** 群聊和订阅号消息的等级 */
	public static final int LEVEL = 3;

	/**
	 * One child per message, oldest at index 0 and newest at the bottom. Every child's tag is its
	 * StudyMessage, which findViewByMessageId, showTimeItem, addReverseItem and showDiloag read
	 * back.
	 */
	public LinearLayout mListView;
	public ScrollView mScrollView;
	public LayoutInflater mInflater;

	public Button mSoundButton;
	public Button mKeyboardButton;
	public Button mAddButton;
	public Button mSendButton;
	public Button mTalkButton;
	public Button mSmileyButton;

	/**
	 * Its text watcher shows the send button while there is text and the add button while it is
	 * empty.
	 */
	public EditText mContenEditText;

	/**
	 * Conversation key. A null value ends onCreate early, and incoming messages are matched
	 * against it by their to-jid.
	 */
	public String mJid;
	/**
	 * Filled from the title when the extra is missing or empty. It becomes the to-name of sent
	 * messages and the title passed to the picture screen.
	 */
	public String mName;

	public TextView mTitleTextView;

	/**
	 * Shared by head photos, rich-text pictures and link icons: a head_boy placeholder, memory and
	 * disc cache, and corners rounded by 8.
	 */
	public DisplayImageOptions options;

	private StudyCluster mCluster;
	/**
	 * Written from a row's tag by both showDiloag and the resend mark in showStatus. The dialog
	 * callbacks read it at click time, not when the dialog opens.
	 */
	private StudyMessage mCurSelMessage;
	private RefreshableView mRefreshableView;
	private NotifyChatControl mControl;
	private NotifyChatHelp mNotifyChatHelp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notification_chat);
		mJid = getIntent().getStringExtra("ID");
		mName = getIntent().getStringExtra("NAME");
		mCluster = (StudyCluster) getIntent().getSerializableExtra("cluster");
		// Clears the flag that onPause sets, so a fresh screen does not start in the "home
		// pressed" state.
		KernerHouse.instance().setKeyHomeDown(false);

		// 同一会话已经打开
		String jid = KernerHouse.instance().getChatFromJid();
		// Returns before addActivity and before mControl exists. onDestroy therefore sees a null
		// mControl and skips its cleanup for a screen that never started.
		if (mJid == null || (jid != null && jid.equals(mJid))) {
			finish();
			return;
		}
		// The matching removal from mActivityList is in onDestroy.
		KernerHouse.instance().addActivity(this);

		// Built before any row is inflated, because every item method passes it to ImageLoader.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_boy)
				.showImageForEmptyUri(R.drawable.head_boy)
				.showImageOnFail(R.drawable.head_boy).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(8))
				.build();

		mInflater = LayoutInflater.from(this);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(this);
		mListView = (LinearLayout) findViewById(R.id.list);

		mTitleTextView = (TextView) findViewById(R.id.title);
		mSoundButton = (Button) findViewById(R.id.sound);
		mKeyboardButton = (Button) findViewById(R.id.keyboard);
		mAddButton = (Button) findViewById(R.id.add);
		mTalkButton = (Button) findViewById(R.id.sound_button);
		mSendButton = (Button) findViewById(R.id.send);
		mSmileyButton = (Button) findViewById(R.id.smiley);
		mContenEditText = (EditText) findViewById(R.id.content);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.notify).setOnClickListener(this);
		findViewById(R.id.add_pic).setOnClickListener(this);
		findViewById(R.id.take_pic).setOnClickListener(this);
		findViewById(R.id.more_format).setOnClickListener(this);
		mSoundButton.setOnClickListener(this);
		mKeyboardButton.setOnClickListener(this);
		mAddButton.setOnClickListener(this);
		mSendButton.setOnClickListener(this);
		mSmileyButton.setOnClickListener(this);

		mContenEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 有内容时显示发送按钮
				if (s.length() > 0) {
					mSendButton.setVisibility(View.VISIBLE);
					mAddButton.setVisibility(View.GONE);
				} else {
					mSendButton.setVisibility(View.GONE);
					mAddButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mTalkButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 按下录音，抬起或移出时结束并发送
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTalkButton.setBackgroundResource(R.drawable.andr_soundbarpress);
					mNotifyChatHelp.recoderAudio();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					mTalkButton.setBackgroundResource(R.drawable.andr_soundbarnor);
					mNotifyChatHelp.stopRecoder();
				}
				// Returning false leaves the touch unconsumed, so the button still handles the
				// event in its normal way after recording starts or stops.
				return false;
			}
		});

		// Both helpers need mJid and this screen. mControl delivers chat and sound events back
		// through the onUiChange methods.
		mControl = new NotifyChatControl(mJid, this);
		mNotifyChatHelp = new NotifyChatHelp(this, mJid);

		// Title precedence: group name, then the roster nickname, then the NAME extra, then the
		// raw jid.
		if (mCluster != null) {
			mTitleTextView.setText(mCluster.getName());
		} else {
			StudyRouster rouster = findRouster();
			if (rouster != null) {
				mTitleTextView.setText(rouster.getNickName());
			} else if (mName != null && mName.length() > 0) {
				mTitleTextView.setText(mName);
			} else {
				mTitleTextView.setText(mJid);
			}
		}
		if (mName == null || mName.length() == 0) {
			mName = mTitleTextView.getText().toString();
		}
		// The rows are added here. The scroll is posted 100 ms later so that it runs after the
		// list has been laid out with them.
		loadData();

		// 初始化完成后滚动到最底部
		mBottomHandler.postDelayed(mScrollToBottom, 100);
	}

	// 滚动到最底部
	private final Handler mBottomHandler = new Handler();
	private Runnable mScrollToBottom = new Runnable() {
		public void run() {
			mScrollView.fullScroll(View.FOCUS_DOWN);
		}
	};

	/**
	 * The account or group as the contacts know it, from memory first, then from the database.
	 */
	private StudyRouster findRouster() {
		StudyRouster rouster = KernerHouse.instance().findRousterByJid(mJid);
		if (rouster == null) {
			rouster = DBManager.Instance(this).getRousterDb().queryByJid("", mJid);
		}
		return rouster;
	}

	/**
	 * 读取最近的消息, marks them read and tells the message list.
	 */
	public void loadData() {
		List<StudyMessage> list = new ArrayList<StudyMessage>();
		// Marks this jid's stored messages with status 1 before reading them, and the event that
		// follows tells the message list the conversation is read.
		DBManager.Instance(this).getNotifyMessageDb().updateMessageStatusByGroupJid(1, mJid);
		DBManager.Instance(this).getNotifyMessageDb()
				.queryChatMessageListByOtherJid(list, mJid, mListView.getChildCount());
		EventBus.getDefault().post(new IMessageEvent(mJid, IMessageEvent.eMsgExecution.on_read));
		// 查询结果按时间倒序，从末尾开始逐条加到底部
		for (int index = list.size(); index > 0; index--) {
			addItem(list.get(index - 1));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.send) {
			sendMessage();
		} else if (id == R.id.back) {
			// Clears the current chat before leaving, so new messages for this jid are no longer
			// treated as the open conversation.
			KernerHouse.instance().setChatFromJid("");
			// 从通知栏进入时主界面不在，返回时先打开主界面
			if (!StudyApplication.mIsUiShow) {
				// the tab screen, named so that this screen does not depend on it
				startActivity(new Intent().setClassName(this, MAIN_TAB_ACTIVITY));
			}
			mNotifyChatHelp.hideSoftinput(v);
			finish();
		} else if (id == R.id.notify) {
			showCard();
		} else if (v == mAddButton) {
			mNotifyChatHelp.closeExpressionWindow();
			mNotifyChatHelp.hideSoftinput(v);
			mNotifyChatHelp.showAddMore(0);
		} else if (id == R.id.add_pic) {
			mNotifyChatHelp.showAddMore(1);
			sendPitcure(0);
		} else if (id == R.id.take_pic) {
			mNotifyChatHelp.showAddMore(1);
			sendPitcure(1);
		} else if (id == R.id.more_format) {
			mNotifyChatHelp.showAddMore(1);
			sendMoreFormat();
		} else if (v == mSmileyButton) {
			mNotifyChatHelp.showAddMore(1);
			mTalkButton.setVisibility(View.GONE);
			mContenEditText.setVisibility(View.VISIBLE);
			mKeyboardButton.setVisibility(View.GONE);
			mSoundButton.setVisibility(View.VISIBLE);
			mNotifyChatHelp.showExpressionWindow(v);
		} else if (v == mSoundButton) {
			mNotifyChatHelp.closeExpressionWindow();
			mNotifyChatHelp.showAddMore(1);
			mNotifyChatHelp.hideSoftinput(v);
			mTalkButton.setVisibility(View.VISIBLE);
			mContenEditText.setVisibility(View.GONE);
			mKeyboardButton.setVisibility(View.VISIBLE);
			mSoundButton.setVisibility(View.GONE);
			mSmileyButton.setVisibility(View.GONE);
		} else if (v == mKeyboardButton) {
			mTalkButton.setVisibility(View.GONE);
			mContenEditText.setVisibility(View.VISIBLE);
			mKeyboardButton.setVisibility(View.GONE);
			mSoundButton.setVisibility(View.VISIBLE);
			mSmileyButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 群名片或订阅号名片
	 */
	private void showCard() {
		Intent intent = new Intent();
		if (mCluster != null) {
			// Compared after trim with the group's manager to choose the card type.
			String login = PreferencesUtils.getSharePreStr(this, "account_username").trim();
			// 1 群主管理，2 成员
			intent.putExtra("type", login.equals(mCluster.getManager()) ? 1 : 2);
			intent.putExtra("cluster", mCluster);
			intent.putExtra("cluster_type", mCluster.getClustertype());
			intent.setClass(this, ClusterCardActivity.class);
			startActivity(intent);
			return;
		}
		StudyRouster rouster = findRouster();
		// Without a group or a roster entry there is no card to open, so only a message is shown.
		if (rouster == null) {
			PreferencesUtils.showMsg(this, "没有找到该账号的资料");
			return;
		}
		// type 1: 从会话进入，不再显示发送按钮
		intent.putExtra("type", 1);
		intent.putExtra("rouster", rouster);
		intent.setClass(this, NotifyCardActivity.class);
		startActivity(intent);
	}

	/**
	 * @param type 0 从相册选择，1 拍照
	 */
	private void sendPitcure(int type) {
		// messageType 0 and the level let the picture screen send to this conversation itself.
		// type selects the album (0) or the camera (1).
		Intent intent = new Intent(this, SendPitcureActivity.class);
		intent.putExtra("ID", mJid);
		intent.putExtra("title", mName);
		intent.putExtra("methods", "send");
		intent.putExtra("type", type);
		intent.putExtra("messageType", 0);
		intent.putExtra("level", LEVEL);
		startActivity(intent);
	}

	/**
	 * 图文消息: text, up to four pictures and a voice clip, composed in MoreFormatActivity.
	 */
	private void sendMoreFormat() {
		// A draft with only recipient, level and sender jid; MoreFormatActivity fills the content.
		// Unlike newMessage it carries no sender name or head.
		StudyMessage message = new StudyMessage();
		message.setToJid(mJid);
		message.setToName(mName);
		message.setLevel(LEVEL);
		message.setFromJID(PreferencesUtils.getSharePreStr(this, "account_username").trim());
		Intent intent = new Intent(this, MoreFormatActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("level", LEVEL);
		intent.putExtra("notifymessage", message);
		startActivity(intent);
	}

	/**
	 * A message from me to this conversation, with my name and head.
	 */
	private StudyMessage newMessage(int messageType) {
		// Sender name and head URL are set only when my own roster info is found. Otherwise they
		// stay at their StudyMessage defaults.
		StudyMessage m = new StudyMessage();
		m.setMessageType(messageType);
		m.setLevel(LEVEL);
		m.setFromJID(PreferencesUtils.getSharePreStr(this, "account_username").trim());
		m.setToJid(mJid);
		m.setToName(mName);
		StudyRouster myInfo = KernerHouse.instance().getMyInfo(this);
		if (myInfo != null) {
			m.setFromName(myInfo.getNickName());
			m.setFromImageURL(myInfo.getHeadUrl());
		}
		return m;
	}

	// 发送文字消息
	public void sendMessage() {
		String strContent = mContenEditText.getText().toString();
		// Only an empty text is refused; any other text, spaces included, is sent as typed.
		if (strContent.length() == 0) {
			PreferencesUtils.showMsg(this, "消息内容不能为空");
			return;
		}
		if (!StudyApplication.mIsNetConnect) {
			PreferencesUtils.showMsg(this, "网络错误");
			return;
		}
		// No row is added here. Rows for outgoing messages are created in onUiChange when an
		// on_send_start event arrives for this jid.
		mContenEditText.setText("");
		StudyMessage m = newMessage(1);
		m.setTextContent(strContent);
		new SendNotifyMessageAsyn(this, m).execute("");
	}

	// 发送语音消息, time in ms
	public void sendSoundMessage(long time, String path) {
		// Example: a press of 1500 ms is refused, while 2000 ms or more is sent.
		if (time < 2000) {
			Toast.makeText(this, "录制时间太短，不能发送", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!StudyApplication.mIsNetConnect) {
			PreferencesUtils.showMsg(this, "网络错误");
			return;
		}
		StudyMessage m = newMessage(3);
		m.setAudioContent(path);
		// Whole seconds, truncated: 2999 ms is stored as 2.
		m.setAudioLong((int) (time / 1000));
		new SendNotifyMessageAsyn(this, m).execute("");
	}

	/**
	 * The row's tag is set only after addView. Until then the last child is still the previous
	 * message, which showTimeItem compares against.
	 */
	public View addItem(StudyMessage message) {
		View v = createItem(message);
		// 时间行要和上一条比较，所以先于addView
		showStatus(message, v);
		showTimeItem(message, v);
		mListView.addView(v);
		v.setTag(message);
		return v;
	}

	/**
	 * Type 2 is a picture, 3 is voice, 20 to 22 are notifications, and 4 or 8 is rich text. Every
	 * other type, 1 included, renders as text.
	 */
	private View createItem(StudyMessage message) {
		int type = message.getMessageType();
		if (type == 2) {
			return addPitcureItem(message);
		} else if (type == 3) {
			return addSoundItem(message);
		} else if (type == 20 || type == 21 || type == 22) {
			return addNotifyItem(message);
		} else if (type == 4 || type == 8) {
			return addRichTextItem(message);
		}
		return addTextItem(message);
	}

	public View addTextItem(StudyMessage message) {
		// Role 0 is my own message, laid out on the right; any other role uses the left layout.
		final View v = mInflater.inflate(message.getRole() == 0 ? R.layout.chat_item_right
				: R.layout.chat_item_left, null);
		TextView view = (TextView) v.findViewById(R.id.content);
		SpannableString spannableString = ExpressionUtil.getExpressionString(this,
				message.getTextContent(), 0);
		view.setText(spannableString);
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showDiloag(v);
				return true;
			}
		});
		showItemHeadPhoto(message, (ImageView) v.findViewById(R.id.head));
		return v;
	}

	public View addPitcureItem(final StudyMessage message) {
		final View v = mInflater.inflate(message.getRole() == 0 ? R.layout.chat_item_image_right
				: R.layout.chat_item_image_left, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.image);
		Bitmap bitmap = null;
		// A received picture takes its preview from the part after the first comma of the small
		// bitmap. My own picture is subsampled from the local file to about 100 px.
		if (message.getRole() == 1) {
			// 收到的图片带有缩略图: "类型,base64"
			String small = message.getSmallBitmap();
			if (small.length() > 0 && small.split(",").length > 1) {
				bitmap = Tools.stringtoBitmap(small.split(",")[1]);
			}
		} else {
			bitmap = getSmallBitmap(message.getImgContent(), 1);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
		} else if (message.getImgContent().startsWith("http")) {
			ImageLoader.getInstance().displayImage(message.getImgContent(), imageView, options);
		} else {
			imageView.setImageResource(R.drawable.get_image_fail);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showImage(message);
			}
		});
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showDiloag(v);
				return true;
			}
		});
		showItemHeadPhoto(message, (ImageView) v.findViewById(R.id.head));
		return v;
	}

	private void showImage(StudyMessage message) {
		Intent intent = new Intent(this, ShowImageActivity.class);
		intent.putExtra("message", message);
		// onActivityResult checks resultCode 100, not this request code.
		startActivityForResult(intent, 100);
	}

	public View addSoundItem(final StudyMessage message) {
		final View v = mInflater.inflate(message.getRole() == 0 ? R.layout.chat_item_sound_right
				: R.layout.chat_item_sound_left, null);
		TextView soundTime = (TextView) v.findViewById(R.id.sound_time);
		soundTime.setText(message.getAudioLong() + "秒");
		final ImageView image = (ImageView) v.findViewById(R.id.image);
		View content = v.findViewById(R.id.layout_content);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Playback gets the row's image view and the message id, so the helper can tie the
				// sound to this row.
				mNotifyChatHelp.startPlaySound(message.getAudioContent(), image, message.getId());
			}
		});
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showDiloag(v);
				return true;
			}
		});
		showItemHeadPhoto(message, (ImageView) v.findViewById(R.id.head));
		return v;
	}

	/**
	 * 图文消息 (type 4 from MoreFormatActivity, type 8 with a page on the server): title, text and
	 * the first picture; a tap opens the page, or the pictures, or plays the voice.
	 */
	public View addRichTextItem(final StudyMessage message) {
		// Only the left half of the layout is used; the right half is hidden for every message.
		final View v = mInflater.inflate(R.layout.chat_rich_text_model, null);
		v.findViewById(R.id.right_rich_text).setVisibility(View.GONE);
		TextView title = (TextView) v.findViewById(R.id.left_title);
		TextView text = (TextView) v.findViewById(R.id.lfet_rich_text_content);
		final ImageView image = (ImageView) v.findViewById(R.id.left_message_image);
		final ImageView status = (ImageView) v.findViewById(R.id.left_status);
		v.findViewById(R.id.left_progressBar).setVisibility(View.GONE);
		// The unread mark stays only on received messages whose notify status is not yet 1.
		if (message.getNotifyStatus() == 1 || message.getRole() == 0) {
			status.setVisibility(View.GONE);
		}
		String titleText = message.getMessageTitle();
		// Without a stored title, my own message reads "图文消息" and a received one shows the
		// sender's name.
		if (titleText.length() == 0) {
			titleText = message.getRole() == 0 ? "图文消息" : message.getFromName();
		}
		title.setText(titleText);
		text.setText(ExpressionUtil.getExpressionString(this, message.getTextContent(), 0));

		// Checking the length first matters: "".split(";") returns [""], a one-element array with
		// an empty path. The empty check turns that into zero pictures, so the image is hidden.
		final String[] pics = message.getImgContent().length() > 0 ? message.getImgContent().split(";")
				: new String[0];
		if (pics.length > 0) {
			if (pics[0].startsWith("http")) {
				ImageLoader.getInstance().displayImage(pics[0], image, options);
			} else {
				// Multiple 2 scales the longer side to about 200 px.
				Bitmap bitmap = getSmallBitmap(pics[0], 2);
				if (bitmap != null)
					image.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 0));
			}
		} else {
			image.setVisibility(View.GONE);
		}
		v.findViewById(R.id.left_url).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first tap marks the message read in memory and in the database; later taps
				// skip the write.
				status.setVisibility(View.GONE);
				if (message.getNotifyStatus() != 1) {
					message.setNotifyStatus(1);
					DBManager.Instance(NotificationChatActivity.this).getNotifyMessageDb()
							.updateOneNotifyMessage(message);
				}
				// A tap follows the first that applies: the page URL, then the pictures starting
				// at the first, then the voice clip.
				if (message.getNotifyUrl().length() > 0) {
					Intent intent = new Intent(NotificationChatActivity.this, WebviewActivity.class);
					intent.putExtra("title", "详情");
					intent.putExtra("url", message.getNotifyUrl());
					intent.putExtra("ISMYSELF", message.getRole() == 0);
					startActivity(intent);
				} else if (pics.length > 0) {
					Intent intent = new Intent(NotificationChatActivity.this, ImagePagerActivity.class);
					intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS,
							new ArrayList<String>(Arrays.asList(pics)));
					intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0);
					startActivity(intent);
				} else if (message.getAudioContent().length() > 0) {
					mNotifyChatHelp.startPlaySound(message.getAudioContent(), image, message.getId());
				}
			}
		});
		v.findViewById(R.id.left_url).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showDiloag(v);
				return true;
			}
		});
		showItemHeadPhoto(message, (ImageView) v.findViewById(R.id.left_head));
		return v;
	}

	/**
	 * 语音、文件或链接通知: 20 sound (played through the control), 21 file, 22 link.
	 */
	public View addNotifyItem(final StudyMessage message) {
		final View v = mInflater.inflate(R.layout.chat_notify_item, null);
		TextView view = (TextView) v.findViewById(R.id.content);
		ImageView imagePlay = (ImageView) v.findViewById(R.id.image_play);
		ImageView imageStop = (ImageView) v.findViewById(R.id.image_stop);
		imagePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only type 20 plays. File and link items ignore the play icon.
				if (message.getMessageType() == 20) {
					mControl.play(message.getNotifyUrl(), message.getId());
				}
			}
		});
		imageStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mControl.stop();
			}
		});
		// Icon choice: 20 uses the sound icon, 21 the file icon, and anything else (22) loads its
		// picture or falls back to the link icon.
		if (message.getMessageType() == 20) {
			imagePlay.setImageResource(R.drawable.button_sound_switch_on);
		} else if (message.getMessageType() == 21) {
			imagePlay.setImageResource(R.drawable.file_sign_nor);
		} else if (message.getImgContent().length() > 0) {
			ImageLoader.getInstance().displayImage(message.getImgContent(), imagePlay, options);
		} else {
			imagePlay.setImageResource(R.drawable.link_sign_nor);
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap on the whole row opens a page only for links (22).
				if (message.getMessageType() == 22) {
					Intent intent = new Intent(NotificationChatActivity.this, WebviewActivity.class);
					intent.putExtra("title", "详 情");
					intent.putExtra("url", message.getNotifyUrl());
					startActivity(intent);
				}
			}
		});
		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showDiloag(v);
				return true;
			}
		});
		view.setText(message.getMessageTitle());
		showItemHeadPhoto(message, (ImageView) v.findViewById(R.id.head));
		return v;
	}

	/**
	 * Sending state of my own messages: 3 sending (spinner), 2 failed (tap the mark to send
	 * again), 1 sent.
	 */
	public void showStatus(final StudyMessage message, final View v) {
		// Received messages have no sending state to show.
		if (message.getRole() != 0)
			return;
		ProgressBar progress = (ProgressBar) v.findViewById(R.id.progress);
		ImageView view = (ImageView) v.findViewById(R.id.status);
		// Layouts without both views return here, leaving them as inflated.
		if (progress == null || view == null)
			return;
		// Example: a message still at status 3 that is opened 11 minutes after its date gives
		// 660000 > 600000. It becomes status 2 and is saved.
		if (message.getSatus() == 3
				&& System.currentTimeMillis() - message.getDate() > 10 * 60 * 1000) {
			// 十分钟还没有结果，算发送失败
			message.setStatus(2);
			DBManager.Instance(this).getNotifyMessageDb().updateOneNotifyMessage(message);
		}
		if (message.getSatus() == 2) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.message_faile);
			progress.setVisibility(View.GONE);
		} else if (message.getSatus() == 3) {
			view.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
		}
		// The message is read from the tag at click time, so a tag replaced by onUiChange is the
		// one that gets resent. Only status 2 is sent again.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCurSelMessage = (StudyMessage) v.getTag();
				if (mCurSelMessage != null && mCurSelMessage.getSatus() == 2) {
					new SendNotifyMessageAsyn(NotificationChatActivity.this, mCurSelMessage).execute("");
				}
			}
		});
	}

	/**
	 * Today shows the time, this week the weekday, older the date; hidden when the message
	 * before is less than ten minutes older.
	 */
	public void showTimeItem(StudyMessage message, View view) {
		TextView timeTextView = (TextView) view.findViewById(R.id.time);
		if (timeTextView == null)
			return;
		timeTextView.setText(formatTime(message.getDate()));
		if (mListView.getChildCount() > 0) {
			StudyMessage lastItem = (StudyMessage) mListView.getChildAt(mListView.getChildCount() - 1)
					.getTag();
			// Integer minutes in either direction. Example: a 9 min 59 s gap gives 9, so the time
			// is hidden; a 10 min gap gives 10, so it stays.
			if (lastItem != null && Math.abs(message.getDate() - lastItem.getDate()) / (1000 * 60) < 10) {
				timeTextView.setVisibility(View.GONE);
			}
		}
	}

	private String formatTime(long time) {
		Date date = new Date(time);
		Date now = new Date();
		// Same calendar day gives "HH:mm". The same year and week of year gives a weekday plus the
		// time. Anything older gives the full date and time.
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatHM = new SimpleDateFormat("HH:mm");
		if (formatYMD.format(now).equals(formatYMD.format(date))) {
			return formatHM.format(date);
		}
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(now);
		c2.setTime(date);
		if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR)) {
			String[] week = { "天", "一", "二", "三", "四", "五", "六" };
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
			// array. Example: Wednesday is 4, index 3, "星期三".
			return "星期" + week[c2.get(Calendar.DAY_OF_WEEK) - 1] + " " + formatHM.format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/**
	 * Received messages show the sender's head from the message, mine show my own head.
	 */
	public void showItemHeadPhoto(StudyMessage message, ImageView view) {
		if (view == null)
			return;
		// A received message shows the sender head URL it carries, not a roster lookup.
		if (message.getRole() == 1) {
			ImageLoader.getInstance().displayImage(message.getFromImageURL(), view, options);
			return;
		}
		StudyRouster myInfo = KernerHouse.instance().getMyInfo(this);
		if (myInfo == null) {
			view.setImageResource(R.drawable.head_boy);
			return;
		}
		// The stored head bytes are decoded first; only when they are missing or fail to decode
		// does Utils.setHeadPhoto fill the view.
		byte[] headImage = myInfo.getHeadImage();
		Bitmap head = headImage != null && headImage.length > 0 ? Utils.Bytes2Bimap(headImage) : null;
		if (head != null) {
			view.setImageBitmap(ImageTools.toRoundCorner(head, 8, 0));
		} else {
			Utils.setHeadPhoto(this, myInfo, view);
		}
	}

	/**
	 * Returns null for remote or empty paths, so callers fall back to ImageLoader or the failure
	 * image.
	 */
	private Bitmap getSmallBitmap(String filePath, double multiple) {
		if (filePath == null || filePath.length() == 0 || filePath.startsWith("http"))
			return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		// The first decode reads only the bounds. Example: a 1600x1200 file with multiple 1 gives
		// 1600 / 100 = 16. An image smaller than multiple*100, or an unreadable file whose sizes
		// are -1, gives 0, which becomes a sample size of 1.
		int be = (int) (Math.max(opts.outHeight, opts.outWidth) / (float) (multiple * 100));
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = be <= 0 ? 1 : be;
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, which suits small previews.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(filePath, opts);
	}

	/**
	 * 长按菜单: delete, and copy / large picture / listen depending on the message.
	 */
	private void showDiloag(final View v) {
		// Rows without a tag get no menu.
		mCurSelMessage = (StudyMessage) v.getTag();
		if (mCurSelMessage == null)
			return;
		View view = mInflater.inflate(R.layout.item_long_click, null);
		final Dialog dlg = new Dialog(this, R.style.alertdialog_theme);
		dlg.setContentView(view);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		TextView textViewTitle = (TextView) view.findViewById(R.id.title);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		TextView textView2 = (TextView) view.findViewById(R.id.textView2);
		// Captured once, so the second button acts on the type the dialog was opened for. Types
		// other than 1, 2 and 3 only dismiss.
		final int type = mCurSelMessage.getMessageType();
		if (type == 1) {
			textViewTitle.setText("文字消息");
			textView2.setText("复制");
		} else if (type == 2) {
			textViewTitle.setText("图片");
			textView2.setText("大图");
		} else if (type == 3) {
			textViewTitle.setText("语音");
			textView2.setText("试听");
		} else {
			textViewTitle.setText("多媒体");
			textView2.setText("取消");
		}
		textView1.setText("删除");
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (type == 1) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(mCurSelMessage.getTextContent());
				} else if (type == 2) {
					showImage(mCurSelMessage);
				} else if (type == 3) {
					// The voice action passes the long-pressed row's image view, the same view the
					// row's own tap uses.
					mNotifyChatHelp.startPlaySound(mCurSelMessage.getAudioContent(),
							v.findViewById(R.id.image), mCurSelMessage.getId());
				}
				dlg.dismiss();
			}
		});
		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deletion runs in three steps: remove from the database, drop the row, then post
				// on_del so other screens update.
				DBManager.Instance(NotificationChatActivity.this).getNotifyMessageDb()
						.deleteOneNotifyMessage(mCurSelMessage);
				mListView.removeView(v);
				EventBus.getDefault().post(new IMessageEvent(mCurSelMessage,
						IMessageEvent.eMsgExecution.on_del));
				dlg.dismiss();
			}
		});
		Window w = dlg.getWindow();
		LayoutParams lp = w.getAttributes();
		// Widens the dialog to the full screen width before it is shown.
		lp.width = LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		dlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ShowImageActivity returns the message with the saved picture path
		if (resultCode == 100 && data != null) {
			StudyMessage message = (StudyMessage) data.getSerializableExtra("message");
			if (message == null)
				return;
			View v = findViewByMessageId(message.getId());
			if (v != null) {
				((StudyMessage) v.getTag()).setImgContent(message.getImgContent());
			}
		}
	}

	/**
	 * Chat events from NotifyChatControl: new messages of this conversation and the sending state
	 * of mine.
	 */
	public void onUiChange(IChatEvent event) {
		StudyMessage msg = event.getMessage();
		// Messages of type 101 never change this screen.
		if (msg != null && msg.getMessageType() == 101)
			return;
		// Received batches are filtered by trimmed to-jid and by id, so messages of other
		// conversations and rows already shown are skipped. The read mark and the scroll happen
		// once per batch.
		if (event.getType() == IChatEvent.eMsgType.on_receive) {
			List<StudyMessage> list = event.getMessagesList();
			if (list == null || list.size() == 0)
				return;
			boolean added = false;
			for (StudyMessage message : list) {
				if (message.getToJid().trim().equals(mJid) && findViewByMessageId(message.getId()) == null) {
					addItem(message);
					added = true;
				}
			}
			if (added) {
				DBManager.Instance(this).getNotifyMessageDb().updateMessageStatusByGroupJid(1, mJid);
				mBottomHandler.post(mScrollToBottom);
			}
		} else if (msg != null && msg.getToJid().equals(mJid)) {
			View v = findViewByMessageId(msg.getId());
			if (v == null && event.getType() == IChatEvent.eMsgType.on_send_start) {
				v = addItem(msg);
				mBottomHandler.post(mScrollToBottom);
			}
			if (v != null) {
				// Replacing the tag keeps later lookups, resends and the long-press menu working
				// on the newest state of the message.
				v.setTag(msg);
				showStatus(msg, v);
			}
		}
	}

	/**
	 * Sound notification playing: start shows the stop button, buffering the spinner.
	 */
	public void onUiChange(ISoundPlayEvent event) {
		// The row is found by the event id, the same id passed to mControl.play. Rows without the
		// three views are ignored.
		View v = findViewByMessageId(event.getId());
		if (v == null)
			return;
		View start = v.findViewById(R.id.image_play);
		View stop = v.findViewById(R.id.image_stop);
		View progressBar = v.findViewById(R.id.progressBar1);
		if (start == null || stop == null || progressBar == null)
			return;
		if (event.getType() == ISoundPlayEvent.eSound.on_play_start) {
			progressBar.setVisibility(View.GONE);
			start.setVisibility(View.GONE);
			stop.setVisibility(View.VISIBLE);
		} else if (event.getType() == ISoundPlayEvent.eSound.on_play_buff) {
			start.setVisibility(View.GONE);
			stop.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			stop.setVisibility(View.GONE);
			start.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * A linear scan over all rows that returns the first match. Callers use null to mean the
	 * message is not shown.
	 */
	public View findViewByMessageId(String id) {
		if (id == null)
			return null;
		for (int index = 0; index < mListView.getChildCount(); index++) {
			View v = mListView.getChildAt(index);
			StudyMessage message = (StudyMessage) v.getTag();
			if (message != null && id.equals(message.getId())) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Older messages go on top, above the ones shown.
	 */
	private void addReverseItem(StudyMessage message) {
		// The new row's time text is always set. What may be hidden is the old top row's time,
		// because the new row is now the earlier neighbour of that row.
		View v = createItem(message);
		showStatus(message, v);
		TextView timeTextView = (TextView) v.findViewById(R.id.time);
		if (timeTextView != null) {
			timeTextView.setText(formatTime(message.getDate()));
		}
		if (mListView.getChildCount() > 0) {
			StudyMessage top = (StudyMessage) mListView.getChildAt(0).getTag();
			View topTime = mListView.getChildAt(0).findViewById(R.id.time);
			// Example: a new row at 10:00 and a top row at 10:05 give 5 minutes, so the 10:05
			// label is hidden and only 10:00 remains.
			if (top != null && topTime != null && Math.abs(message.getDate() - top.getDate()) / (1000 * 60) < 10) {
				topTime.setVisibility(View.GONE);
			}
		}
		mListView.addView(v, 0);
		v.setTag(message);
	}

	/**
	 * The offset is the current row count, live rows included. The results arrive newest-first and
	 * each one is inserted at index 0. Example: [m10, m9, m8] leaves m8 on top.
	 */
	private final Handler mLoadMoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<StudyMessage> list = new ArrayList<StudyMessage>();
			DBManager.Instance(NotificationChatActivity.this).getNotifyMessageDb()
					.queryChatMessageListByOtherJid(list, mJid, mListView.getChildCount());
			for (StudyMessage message : list) {
				addReverseItem(message);
			}
			// Called even when nothing was found, so the pull header always closes.
			mRefreshableView.finishRefresh();
		}
	};

	@Override
	public void onRefresh(RefreshableView view) {
		// 下拉加载更早的消息
		mLoadMoreHandler.sendEmptyMessageDelayed(1, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		KernerHouse.instance().setKeyHomeDown(false);
		// 当前会话: new messages of this jid arrive as read
		KernerHouse.instance().setChatFromJid(mJid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reset to false again on resume and on stop.
		KernerHouse.instance().setKeyHomeDown(true);
	}

	@Override
	protected void onStop() {
		// Cleared before super, so a hidden screen never stays the current chat.
		KernerHouse.instance().setChatFromJid("");
		KernerHouse.instance().setKeyHomeDown(false);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null control means onCreate finished early and none of the listeners below were set
		// up.
		if (mControl == null)
			return;
		// Pending scroll and load-more callbacks are dropped so they do not run against a
		// destroyed view tree.
		mBottomHandler.removeCallbacks(mScrollToBottom);
		mLoadMoreHandler.removeMessages(1);
		mNotifyChatHelp.stopPlayer();
		mControl.close();
		KernerHouse.instance().mActivityList.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 表情面板打开时返回键先关闭面板
		if (keyCode == KeyEvent.KEYCODE_BACK && mNotifyChatHelp != null && mNotifyChatHelp.cancelSpannal()) {
			// Returning true consumes the back key, so the screen stays open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
