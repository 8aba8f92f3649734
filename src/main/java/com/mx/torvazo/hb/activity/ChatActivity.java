/*
 * Shows the one-to-one chat screen for the conversation whose id arrives in the launch intent as
 * "ID". Each message becomes a hand-built row appended to a LinearLayout inside a ScrollView. Each
 * row's tag is its StudyMessage, and lookups by id, time-gap checks, deletion and result handling
 * all read that tag. addTypedItem picks a row builder by message type, then showStatus and
 * showTimeItem decorate the row; new messages go to the bottom, and pages pulled in by refresh are
 * prepended by addReverseItem. Sending goes through SendMessageAsynEx, and the two onUiChange
 * callbacks redraw rows as send, receive and playback events arrive. The lifecycle methods keep
 * KernerHouse's open-conversation id current; onCreate reads it to refuse a second screen for the
 * same id.
 */
package com.mx.torvazo.hb.activity;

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
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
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
import com.campus.activity.WebviewActivity;
import com.campus.pattern.UnlockGesturePasswordActivity;
import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IMessageEvent;
import com.mx.torvazo.Interceptor.ISoundPlayEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.asynctask.SendMessageAsynEx;
import com.mx.torvazo.control.ChatAcitivityHelp;
import com.mx.torvazo.control.ChatActivityControl;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.NotifyChatControl;
import com.mx.torvazo.utils.ExpressionUtil;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.RefreshableView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own click listener, pull-to-refresh listener and the chat screen NotifyChatControl
 * reports to.
 */
public class ChatActivity extends BaseActivity implements
		View.OnClickListener, RefreshableView.RefreshListener, NotifyChatControl.ChatScreen {

	/**
	 * Holds one child row per message, oldest at index 0. Every row is tagged with its
	 * StudyMessage right after it is added.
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

	public EditText mContenEditText;

	/**
	 * Id of the other party, read from the "ID" extra. It is the key for every database query here
	 * and the filter for incoming messages.
	 */
	public String mJid;
	public String mName;
	public String mHeadUrl;

	/**
	 * The message picked by the last long-press, from the pressed view's tag, or by the last tap
	 * on a status icon. The dialog's handlers read it when clicked.
	 */
	private StudyMessage mCurSelMessage;

	/**
	 * Only read and cleared in this file, in onResume.
	 */
	public boolean imageIsOpen;

	/**
	 * Head-photo options shared by every row: head_boy is the stub, empty and failure image, shown
	 * with corners rounded by 8.
	 */
	public DisplayImageOptions options;

	/**
	 * Plays and stops notify-row audio. It is closed in onDestroy, which uses a null value to tell
	 * a screen that finished early.
	 */
	public ChatActivityControl mControl;

	private RefreshableView mRefreshableView;

	public ImageView mAddRousterButton;
	public TextView mTitleTextView;
	/**
	 * Handles recording, sound playback, the expression window, the soft keyboard and the add
	 * dialog for this conversation.
	 */
	private ChatAcitivityHelp mChatAcitivityHelp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat);
		mJid = getIntent().getStringExtra("ID");
		mName = getIntent().getStringExtra("name");
		if (mName == null) // the notification, the message search and the messages tab pass "NAME"
			mName = getIntent().getStringExtra("NAME");
		mHeadUrl = getIntent().getStringExtra("headUrl");
		// onPause sets this flag to true, and onResume and onStop reset it, so it is true only
		// between a pause and the next resume or stop.
		KernerHouse.instance().setKeyHomeDown(false);

		// onResume records the open conversation's id. If it still matches here, another chat
		// screen for the same party has not stopped yet, so this one closes before it registers or
		// builds any view.
		String jid = KernerHouse.instance().getChatFromJid();
		if (jid != null && jid.equals(mJid)) {
			finish();
			return;
		}

		KernerHouse.instance().addActivity(this);
		// Must be built before loadData, because showItemHeadPhoto passes these options to
		// ImageLoader for every row.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_boy)
				.showImageForEmptyUri(R.drawable.head_boy)
				.showImageOnFail(R.drawable.head_boy).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(8))
				.build();
		ImageLoader.getInstance()
				.init(ImageLoaderConfiguration.createDefault(this));

		mInflater = LayoutInflater.from(this);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		mRefreshableView.setRefreshListener(this);

		mSoundButton = (Button) findViewById(R.id.sound);
		mKeyboardButton = (Button) findViewById(R.id.keyboard);
		mAddButton = (Button) findViewById(R.id.add);
		mTalkButton = (Button) findViewById(R.id.sound_button);
		mSendButton = (Button) findViewById(R.id.send);
		mSmileyButton = (Button) findViewById(R.id.smiley);
		mSmileyButton.setOnClickListener(this);

		mAddRousterButton = (ImageView) findViewById(R.id.add_rouster);
		mAddRousterButton.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.title);

		mContenEditText = (EditText) findViewById(R.id.content);
		// The send button is visible only while the box holds text, and the add button takes its
		// place when the box is empty. The smiley button stays visible in both cases.
		mContenEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					mSendButton.setVisibility(View.VISIBLE);
					mSmileyButton.setVisibility(View.VISIBLE);
					mAddButton.setVisibility(View.GONE);
				} else {
					mSendButton.setVisibility(View.GONE);
					mSmileyButton.setVisibility(View.VISIBLE);
					mAddButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mListView = (LinearLayout) findViewById(R.id.list);

		findViewById(R.id.back).setOnClickListener(this);
		mSoundButton.setOnClickListener(this);
		mKeyboardButton.setOnClickListener(this);
		mAddButton.setOnClickListener(this);
		mSendButton.setOnClickListener(this);
		mTalkButton.setOnClickListener(this);
		// Pressing the talk button starts recording, and lifting the finger, leaving the button or
		// a cancel stops it. Returning false lets the click listener still receive the touch.
		mTalkButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTalkButton.setBackgroundResource(R.drawable.andr_soundbarpress);
					mChatAcitivityHelp.recoderAudio();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					mTalkButton.setBackgroundResource(R.drawable.andr_soundbarnor);
					mChatAcitivityHelp.stopRecoder();
				}
				return false;
			}
		});
		// Created after the views exist, because the control is given this activity.
		mControl = new ChatActivityControl(mJid, this);

		// The touch listener above reads this field only when touched, by which time it has been
		// assigned.
		mChatAcitivityHelp = new ChatAcitivityHelp(this, mJid);
		if (mName != null && !"".equals(mName)) {
			mChatAcitivityHelp.setmName(mName);
		}

		if (mHeadUrl != null && !"".equals(mHeadUrl)) {
			mChatAcitivityHelp.setmHeadUrl(mHeadUrl);
		}

		// Fetched before the title and rows are set, because both fall back to this message's name
		// and image URL.
		mOtherInfo = DBManager.Instance(this).getNotifyMessageDb()
				.getTopMessage(mJid);
		// The title comes from the first of these that is present: the roster nickname, the intent
		// name, the stored message's recipient name, then the raw id.
		StudyRouster rouster = KernerHouse.instance().findRousterByJid(mJid);
		if (rouster != null) {
			mTitleTextView.setText(rouster.getNickName());
		} else {
			if (mName != null && mName.length() > 0) {
				mTitleTextView.setText(mName);
			} else {
				if (mOtherInfo != null)
					mTitleTextView.setText(mOtherInfo.getToName());
				else
					mTitleTextView.setText(mJid);
			}
		}
		// The 100 ms delay gives the rows just added a layout pass before fullScroll measures the
		// content.
		loadData();

		// 初始化完成后滚动到最底部
		mBottomHandler.postDelayed(mScrollToBottom, 100);
	}

	// 滚动到最底部
	private final Handler mBottomHandler = new Handler();
	/**
	 * One Runnable reused for every jump to the bottom. onDestroy removes any pending run.
	 */
	private Runnable mScrollToBottom = new Runnable() {
		public void run() {
			mScrollView.fullScroll(View.FOCUS_DOWN);
		}
	};

	/**
	 * Loads the first page of this conversation. It passes the current child count as the query
	 * offset, which is 0 on first load, and posts an on_read event after both database calls. The
	 * loop walks the list from its last element to its first, so a list filled as [c, b, a] shows
	 * a, b, c from top to bottom.
	 */
	public void loadData() {
		List<StudyMessage> list = new ArrayList<StudyMessage>();
		list.clear();

		DBManager.Instance(this).getNotifyMessageDb()
				.updateMessageStatusByGroupJid(1, mJid);
		DBManager
				.Instance(this)
				.getNotifyMessageDb()
				.queryChatMessageListByOtherJid(list, mJid,
						mListView.getChildCount());

		EventBus.getDefault().post(
				new IMessageEvent(mJid, IMessageEvent.eMsgExecution.on_read));
		for (int index = list.size(); index > 0; index--) {
			StudyMessage message = list.get(index - 1);
			addItem(message);
		}
	}

	/**
	 * Send and back are matched by id, and the other controls by reference to the stored buttons.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send) {
			sendMessage();
		} else if (v.getId() == R.id.back) {
			// Clearing the open-conversation id lets a later chat screen for this party open. When
			// StudyApplication.mIsUiShow is false, MainTabActivity is started before this screen
			// finishes.
			KernerHouse.instance().setChatFromJid("");
			if (!StudyApplication.mIsUiShow) {
				Intent intent = new Intent(ChatActivity.this,
						MainTabActivity.class);
				startActivity(intent);
			} 
			mChatAcitivityHelp.hideSoftinput(v);
			finish();
		} else if (v == mAddButton) {
			mChatAcitivityHelp.showDialog();
		} else if (v == mSmileyButton) {
			// Switches to text mode, then opens the expression picker.
			mTalkButton.setVisibility(View.GONE);
			mContenEditText.setVisibility(View.VISIBLE);
			mKeyboardButton.setVisibility(View.GONE);
			mSoundButton.setVisibility(View.VISIBLE);
			mChatAcitivityHelp.showExpressionWindow(v);
		} else if (v == mSoundButton) {
			// Switches to voice mode: it closes the picker and keyboard, hides the text box, and
			// shows the hold-to-talk button and the keyboard toggle.
			mChatAcitivityHelp.closeExpressionWindow();
			mChatAcitivityHelp.hideSoftinput(v);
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
		} else if (v == mAddRousterButton) {
			// Opens the contact card with a roster entry that carries only this conversation's id,
			// plus type 2.
			StudyRouster rouster = new StudyRouster();
			rouster.setJid(mJid);
			Intent intent = new Intent();
			intent.setClass(ChatActivity.this, RousterCardActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("rouster", rouster);
			startActivity(intent);
		}
	}

	// 发送文字消息
	public void sendMessage() {
		// Both checks run before the box is cleared, so the typed text stays in place when the
		// content is empty or the network is down.
		String strContent = mContenEditText.getText().toString();
		if (strContent.length() == 0) {
			PreferencesUtils.showMsg(this, "消息内容不能为空");
			return;
		}
		if (!StudyApplication.mIsNetConnect) {
			PreferencesUtils.showMsg(this, "网络错误");
			return;
		}
		mContenEditText.setText("");
		StudyMessage m = new StudyMessage();
		m.setTextContent(strContent);
		// Type 1 is rendered by addTextItem with expression parsing.
		m.setMessageType(1);
		m.setToJid(mJid);
		if (mName != null && !"".equals(mName)) {
			m.setToName(mName);
		}

		if (mHeadUrl != null && !"".equals(mHeadUrl)) {
			m.setToImageURL(mHeadUrl);
		}
		// No row is added here. onUiChange adds the row on on_send_start if no row with that
		// message id exists yet.
		new SendMessageAsynEx(this, m).execute("");
	}

	/** Builds the row of a message by its type; any other type is shown as text. */
	private View addTypedItem(StudyMessage message) {
		View v = null;
		// Type 7 also uses the text row. addTextMessageView renders it as HTML with tappable
		// links, while type 1 gets expression parsing.
		if (message.getMessageType() == 1
				|| message.getMessageType() == 7) {
			v = addTextItem(message);
		} else if (message.getMessageType() == 2) {
			v = addPitcureItem(message);
		} else if (message.getMessageType() == 3) {
			v = addSoundItem(message);
		} else if (message.getMessageType() == 20
				|| message.getMessageType() == 21
				|| message.getMessageType() == 22) {
			v = addNotifyItem(message);
		} else if (message.getMessageType() == 8) {
			v = addLeftRichTextFormat(message);
		} else {
			v = addTextItem(message);
		}
		return v;
	}

	/**
	 * showTimeItem must run before addView, because it compares the new message with the current
	 * last row. The tag is set straight after, so findViewByMessageId and the next showTimeItem
	 * can see this row.
	 */
	public View addItem(StudyMessage message) {
		View v = addTypedItem(message);
		showStatus(message, v);
		showTimeItem(message, v);
		mListView.addView(v);
		v.setTag(message);
		return v;
	}

	/**
	 * Always uses the incoming (left) half of the rich-text layout. The unread dot is hidden once
	 * notifyStatus is 1. addItem later replaces the holder tag with the message, so the holder
	 * stays reachable only through the listeners richTextEvent attaches.
	 */
	public View addLeftRichTextFormat(StudyMessage message) {
		final ViewHolder holder = new ViewHolder();
		View view = mInflater.inflate(R.layout.chat_rich_text_model,
				null);
		holder.time = (TextView) view.findViewById(R.id.time);
		view.findViewById(R.id.right_rich_text).setVisibility(View.GONE);
		holder.headPhoto = (ImageView) view.findViewById(R.id.left_head);
		holder.message = (TextView) view
				.findViewById(R.id.lfet_rich_text_content);
		holder.item = view.findViewById(R.id.left_url);
		holder.status = (ImageView) view.findViewById(R.id.left_status);
		holder.title = (TextView) view.findViewById(R.id.left_title);
		holder.messageImage[0] = (ImageView) view
				.findViewById(R.id.left_message_image);
		holder.progressBar[0] = (ProgressBar) view.findViewById(R.id.left_progressBar);
		holder.view = view.findViewById(R.id.left_rich_text);
		view.setTag(holder);
		if (message.getNotifyStatus() == 1) {
			holder.status.setVisibility(View.GONE);
		}
		richTextEvent(holder, message);
		return view;
	}

	/**
	 * Picks the thumbnail. For an incoming message (role 1) it decodes the text after the first
	 * comma of the first ";" entry of smallBitmap; for example, "x,ABC;y,DEF" gives "ABC". For an
	 * outgoing message it decodes the local file at the first imgContent entry, scaled with
	 * multiple 2. If no bitmap results, ImageLoader loads that first entry as a URI with the
	 * notify_default placeholders.
	 */
	public void richTextEvent(final ViewHolder holder, final StudyMessage message) {
		Bitmap bitmap = null;
		// split always returns at least one element, so picString[0] exists even for empty
		// content.
		String[] picString = message.getImgContent().split(";");
		if (message.getRole() == 1) {
			if (message.getSmallBitmap().length() > 0
					&& message.getSmallBitmap().split(";").length >= 1) {
				if (message.getSmallBitmap().split(";")[0].split(",").length > 1) {
					bitmap = Tools.stringtoBitmap(message.getSmallBitmap()
							.split(";")[0].split(",")[1]);
				}
			}
		} else {
			if (picString.length > 0) {
				bitmap = getSmallBitmap(picString[0], 2);
			}
		}
		if (bitmap == null) {
			if (picString.length > 0) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.notify_default)
						.showImageForEmptyUri(R.drawable.notify_default)
						.showImageOnFail(R.drawable.notify_default)
						.cacheInMemory()
						.cacheOnDisc()
						.displayer(
								new RoundedBitmapDisplayer(8)).build();
				ImageLoader.getInstance().displayImage(picString[0],
						holder.messageImage[0], options);
			}
		} else {
			holder.messageImage[0]
					.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 0));
		}
		
		// Tapping hides the unread dot on an incoming row. An outgoing row whose status is 2 or 3
		// only shows a toast. Otherwise status 0 or 1 marks the notify status read, saves it, and
		// opens the URL in WebviewActivity.
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (message.getRole() == 1) {
					View view = (View) arg0.getParent();
					holder.status.setVisibility(View.GONE);
				}
				if (message.getSatus() != 1 && message.getRole() == 0) {
					if (message.getSatus() == 2) {
						Toast.makeText(ChatActivity.this, "正在发送，请稍后查看！",
								Toast.LENGTH_SHORT).show();
					} else if (message.getSatus() == 3) {
						Toast.makeText(ChatActivity.this, "发送失败，请重新发送！",
								Toast.LENGTH_SHORT).show();
					}
				} else if (message.getSatus() == 1 || message.getSatus() == 0) {
					message.setNotifyStatus(1);
					DBManager
							.Instance(ChatActivity.this)
							.getNotifyMessageDb()
							.updateOneNotifyMessage(message);
					Intent intent = new Intent(ChatActivity.this,
							WebviewActivity.class);
					intent.putExtra("title", "详情");
					// ISMYSELF tells the web page whether the sender is the logged-in account,
					// compared against the stored "account_username".
					if (message
							.getFromJID()
							.equals(PreferencesUtils.getSharePreStr(
									ChatActivity.this, "account_username"))) {
						intent.putExtra("ISMYSELF", true);
					} else {
						intent.putExtra("ISMYSELF", false);
					}
					// For an rms link, the resource id runs from just after "rmsCode=" to the next
					// "&", or to the end of the URL. Example: "p?rmsCode=AB12&from=rms" gives
					// resid "AB12".
					if (message.getNotifyUrl().contains("&from=rms")) {
						int rmsEnd = message.getNotifyUrl().indexOf("&",
								message.getNotifyUrl().indexOf("rmsCode="));
						if (rmsEnd < 0) {
							rmsEnd = message.getNotifyUrl().length();
						}
						String resid = message.getNotifyUrl().substring(
								message.getNotifyUrl().indexOf("rmsCode=")
										+ 8,
								rmsEnd);
						intent.putExtra("resid", resid);
						intent.putExtra("restitle",
								message.getMessageTitle());
					}
					intent.putExtra("url", message.getNotifyUrl());
					startActivity(intent);
				}
			}
		});

		holder.item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The clicked child is tagged with the message, because showDiloag reads the
				// message from whatever view it is handed.
				v.setTag(message);
				showDiloag(v);
				return false;
			}
		});

		holder.title.setText(message.getMessageTitle());
		holder.message.setText(message.getTextContent());
		showItemHeadPhoto(message, holder.headPhoto);
	}

	/**
	 * Builds a row for notify types 20 (audio), 21 (file) and 22 (image or link). The icon shows
	 * which one it is, and tapping a type 22 row opens its URL in WebviewActivity. The play, stop
	 * and progress views are switched later by onUiChange(ISoundPlayEvent), which finds the row by
	 * message id.
	 */
	public View addNotifyItem(final StudyMessage message) {
		final View v = mInflater.inflate(R.layout.chat_notify_item, null);
		TextView view = (TextView) v.findViewById(R.id.content);
		ImageView imageTypeImageView = (ImageView) v
				.findViewById(R.id.image_play);
		final ImageView imageViewStop = (ImageView) v
				.findViewById(R.id.image_stop);
		final ProgressBar bar = (ProgressBar) v.findViewById(R.id.progressBar1);
		imageTypeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only audio notices play. The URL and the message id go to the control, so the
				// play events it raises can be matched back to this row.
				if (message.getMessageType() == 20) {
					mControl.play(message.getNotifyUrl(), message.getId());
				}
			}
		});
		imageViewStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mControl.stop();
			}
		});
		if (message.getMessageType() == 20) {
			imageTypeImageView.setImageResource(R.drawable.button_sound_switch_on);
		} else if (message.getMessageType() == 21) {
			imageTypeImageView.setImageResource(R.drawable.file_sign_nor);
		} else if (message.getMessageType() == 22
				|| message.getMessageType() == 8) {
			// An empty image address shows the link icon instead of a placeholder.
			if (message.getImgContent().length() > 0) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.notify_default)
						.showImageForEmptyUri(R.drawable.notify_default)
						.showImageOnFail(R.drawable.notify_default)
						.cacheInMemory()
						.cacheOnDisc()
						.displayer(
								new RoundedBitmapDisplayer(8)).build();
				ImageLoader.getInstance().displayImage(message.getImgContent(),
						imageTypeImageView, options);
			} else {
				imageTypeImageView.setImageResource(R.drawable.link_sign_nor);
			}
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (message.getMessageType() != 21
						&& (message.getMessageType() == 22
						|| message.getMessageType() == 8)) {
					Intent intent = new Intent(ChatActivity.this,
							WebviewActivity.class);
					intent.putExtra("title", "详 情");
					intent.putExtra("url", message.getNotifyUrl());
					startActivity(intent);
				}
			}
		});

		view.setText(message.getMessageTitle());

		v.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Passes the row itself, whose tag addItem sets to the message, not the clicked
				// view.
				showDiloag(v);
				return false;
			}
		});

		final ImageView head = (ImageView) v.findViewById(R.id.head);
		showItemHeadPhoto(message, head);
		return v;
	}

	/**
	 * Draws the send state of an outgoing message (role 0) only. Status 2 shows the failure icon.
	 * Status 3 shows a spinner, unless the message is more than 10 minutes old. Any other status
	 * shows an empty icon. Tapping the icon resends the row's tagged message. Exceptions, such as
	 * a null view from findViewById, are caught and ignored.
	 */
	public void showStatus(final StudyMessage message, final View v) {
		try {
			if (message.getRole() == 0) {
				final Bitmap bitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.message_faile);
				ProgressBar progress = (ProgressBar) v
						.findViewById(R.id.progress);
				ImageView view = (ImageView) v.findViewById(R.id.status);
				if (message.getSatus() == 2) {
					view.setVisibility(View.VISIBLE);
					view.setImageBitmap(bitmap);
					progress.setVisibility(View.GONE);
				} else if (message.getSatus() == 3) {
					// 10 * 60 * 1000 = 600000 ms. A message still at status 3 eleven minutes after
					// its date is saved as status 2, so later calls take the failure branch.
					if (System.currentTimeMillis() - message.getDate() > 10 * 60 * 1000) {
						message.setStatus(2);
						DBManager.Instance(this).getNotifyMessageDb()
								.updateOneNotifyMessage(message);
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.GONE);
						view.setImageBitmap(bitmap);
						progress.setVisibility(View.VISIBLE);
					}
				} else {
					view.setVisibility(View.VISIBLE);
					view.setImageBitmap(null);
					progress.setVisibility(View.GONE);
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The tag is read at click time, because showStatus runs before addItem
						// tags the row.
						mCurSelMessage = (StudyMessage) v.getTag();
						new SendMessageAsynEx(ChatActivity.this,
								mCurSelMessage).execute("");
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Role 0 is the user's own message and uses the right-hand layout. Every other role uses the
	 * left-hand one.
	 */
	public View addTextItem(StudyMessage message) {
		View v = null;
		if (message.getRole() == 0) {
			v = mInflater.inflate(R.layout.chat_item_right, null);
			addTextMessageView(v, message);
		} else {
			v = mInflater.inflate(R.layout.chat_item_left, null);
			addTextMessageView(v, message);
		}
		return v;
	}

	public View addPitcureItem(StudyMessage message) {
		View v = null;
		if (message.getRole() == 0) {
			v = mInflater.inflate(R.layout.chat_item_image_right, null);
			addPitcureMessageView(v, message);
		} else {
			v = mInflater.inflate(R.layout.chat_item_image_left, null);
			addPitcureMessageView(v, message);
		}
		return v;
	}

	public View addSoundItem(StudyMessage message) {
		View v = null;
		if (message.getRole() == 0) {
			v = mInflater.inflate(R.layout.chat_item_sound_right, null);
			addSoundMessageView(v, message);
		} else {
			v = mInflater.inflate(R.layout.chat_item_sound_left, null);
			addSoundMessageView(v, message);
		}
		return v;
	}

	public void addTextMessageView(final View v, final StudyMessage message) {
		TextView view = (TextView) v.findViewById(R.id.content);
		// Any type other than 1 reaching here, namely 7 and unknown types, is parsed as HTML.
		// LinkMovementMethod makes its links tappable.
		if (message.getMessageType() == 1) {
			SpannableString spannableString = ExpressionUtil
					.getExpressionString(this, message.getTextContent(), 0);
			view.setText(spannableString);
		} else {
			view.setText(Html.fromHtml(message.getTextContent()));
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showDiloag(v);
				return false;
			}
		});
		final ImageView head = (ImageView) v.findViewById(R.id.head);
		showItemHeadPhoto(message, head);
	}

	/**
	 * For an incoming image, the thumbnail is decoded from the text after the first comma of
	 * smallBitmap. For an outgoing image, it is decoded from the local file in imgContent, scaled
	 * with multiple 1. Both fall back to get_image_fail. A tap opens ShowImageActivity with
	 * request 100, and onActivityResult copies back the returned image content.
	 */
	public void addPitcureMessageView(final View view,
			final StudyMessage message) {
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
		if (message.getRole() == 1) {
			if (message.getSmallBitmap().length() == 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.get_image_fail);
				imageView.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
			} else {
				Bitmap bitmap = Tools.stringtoBitmap(message.getSmallBitmap()
						.split(",")[1]);
				imageView.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
			}
		} else {
			Bitmap bitmap = getSmallBitmap(message.getImgContent(), 1);
			if (bitmap != null) {
				imageView.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 1));
			} else {
				imageView.setImageBitmap(ImageTools.toRoundCorner(BitmapFactory.decodeResource(getResources(),
						R.drawable.get_image_fail), 8, 1));
			}
		}

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChatActivity.this, ShowImageActivity.class);
				intent.putExtra("message", message);
				startActivityForResult(intent, 100);
			}
		});

		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDiloag(view);
				return false;
			}
		});

		final ImageView head = (ImageView) view.findViewById(R.id.head);
		showItemHeadPhoto(message, head);
	}

	/**
	 * Decodes in two passes. The first reads only the bounds; the second decodes with a sample
	 * size equal to the longer side divided by multiple*100, truncated and raised to at least 1.
	 * Example: a 3000x2000 file gives 30 with multiple 1 and 15 with multiple 2, and an 80x60 file
	 * gives 0, raised to 1. An empty path returns null without touching the decoder.
	 */
	private Bitmap getSmallBitmap(String filePath, double multiple) {
		if (filePath.length() == 0) {
			return null;
		} else {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);

			options.inJustDecodeBounds = false;
			int be = 1;
			if (options.outHeight > options.outWidth) {
				be = (int) (options.outHeight / (float) (multiple * 100));
			} else {
				be = (int) (options.outWidth / (float) (multiple * 100));
			}
			if (be <= 0)
				be = 1;
			options.inSampleSize = be;

			options.inPurgeable = true;
			// RGB_565 stores 2 bytes per pixel instead of 4, with no alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
			return bitmap;
		}
	}

	public void addSoundMessageView(final View v, final StudyMessage message) {
		TextView soundTime = (TextView) v.findViewById(R.id.sound_time);
		// audioLong is whole seconds, as stored by sendSoundMessage.
		soundTime.setText(String.valueOf(message.getAudioLong()) + "秒");
		final ImageView image = (ImageView) v.findViewById(R.id.image);
		v.findViewById(R.id.layout_content).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String path = message.getAudioContent();
						if (path == null || path.length() == 0) {
							path = message.getAudioContent();
						}
						// The row's image view and the message id go to the helper along with the
						// path.
						mChatAcitivityHelp.startPlaySound(path,image, message.getId());
					}
				});
		v.findViewById(R.id.layout_content).setOnLongClickListener(
				new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						showDiloag(v);
						return false;
					}
				});
		final ImageView head = (ImageView) v.findViewById(R.id.head);
		showItemHeadPhoto(message, head);
	}

	/**
	 * A message from today shows " HH:mm". One from the same week shows the weekday name plus the
	 * time, and anything older shows the full date and time. The label is hidden when the message
	 * is within 10 minutes of the current last row.
	 */
	public void showTimeItem(StudyMessage message, View view) {
		TextView timeTextView = (TextView) view.findViewById(R.id.time);
		Date date = new Date(message.getDate());
		Date currentDate = new Date();
		SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatNew = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat formatHMS = new SimpleDateFormat(" HH:mm");

		if (formatYMD.format(currentDate).equals(formatYMD.format(date))) {
			timeTextView.setText(formatHMS.format(date));
		} else if (!isSameWeek(currentDate, date)) {
			timeTextView.setText(formatNew.format(date));
		} else if (isSameWeek(currentDate, date)) {
			timeTextView.setText(getWeek(date) + " " + formatHMS.format(date));
		}
		if (mListView.getChildCount() > 0) {
			StudyMessage lastItem = (StudyMessage) mListView.getChildAt(
					mListView.getChildCount() - 1).getTag();
			long time = lastItem.getDate();
			// Whole minutes are compared after truncation. Example: 9 min 59 s gives 9 and hides
			// the label, while exactly 10 min shows it. The comparison is with the last row even
			// when that row's own label is hidden, so messages 5 minutes apart hide every label
			// after the first.
			if (Math.abs(message.getDate() - time) / (1000 * 60) < 10) {
				timeTextView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * The window starts at the Sunday of the current date's week, as the default Calendar defines
	 * it, and keeps the current time of day. It ends 7 days later, and both ends are exclusive.
	 * Example: if the window starts Sunday at 15:00, a message from that Sunday at 09:00 falls
	 * outside it. A null date on either side gives false.
	 */
	public static boolean isSameWeek(Date curDate, Date compareDate) {
		boolean isSameWeek = true;
		if (curDate != null && compareDate != null) {
			Calendar calSun = Calendar.getInstance();
			calSun.setTime(curDate);
			calSun.set(Calendar.DAY_OF_WEEK, 1);

			Calendar calNext = Calendar.getInstance();
			calNext.setTime(calSun.getTime());
			calNext.add(Calendar.DAY_OF_MONTH, 7);

			Calendar calComp = Calendar.getInstance();
			calComp.setTime(compareDate);

			if (!(calComp.after(calSun) && calComp.before(calNext))) {
				isSameWeek = false;
			}
		} else {
			isSameWeek = false;
		}
		return isSameWeek;
	}

	/**
	 * Appends the weekday character for Calendar.DAY_OF_WEEK. Value 1 is Sunday, which maps to
	 * "天".
	 */
	private String getWeek(Date pTime) {
		String Week = "星期";

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(pTime);
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	/**
	 * Notify and rich-text types (8, 20, 21 and 22) load the message's own image URL. For other
	 * incoming messages, the peer's stored head bytes are used when they decode; otherwise
	 * Utils.setHeadPhoto is used, or mOtherInfo's URL when the peer is not in the roster. Outgoing
	 * messages use the user's own stored head bytes. If getMyInfo returns null, the view is left
	 * unchanged.
	 */
	public void showItemHeadPhoto(StudyMessage message, ImageView view) {
		if (message.getMessageType() == 8
				|| message.getMessageType() == 20
				|| message.getMessageType() == 21
				|| message.getMessageType() == 22) {
			ImageLoader.getInstance().displayImage(message.getToImageURL(),
					view, options);
		} else {
			StudyRouster rouster = KernerHouse.instance().findRousterByJid(
					mJid);
			if (message.getRole() == 1) {
				if (rouster != null) {
					byte[] headImage = rouster.getHeadImage();
					if (headImage != null && headImage.length > 0
							&& Utils.Bytes2Bimap(headImage) != null) {
						view.setImageBitmap(ImageTools.toRoundCorner(
								Utils.Bytes2Bimap(headImage), 8, 0));
					} else {
						Utils.setHeadPhoto(this, rouster, view);
					}
				} else {
					if (mOtherInfo != null) {
						ImageLoader.getInstance().displayImage(
								mOtherInfo.getToImageURL(), view, options);
					} else {
						Utils.setHeadPhoto(this, rouster, view);
					}
				}
			} else {
				StudyRouster myInfo = KernerHouse.instance().getMyInfo(this);
				if (myInfo != null) {
					byte[] headImage = myInfo.getHeadImage();
					if (headImage != null && headImage.length > 0) {
						view.setImageBitmap(ImageTools.toRoundCorner(
								Utils.Bytes2Bimap(headImage), 8, 0));
					} else {
						Utils.setHeadPhoto(this, rouster, view);
					}
				}
			}
		}
	}

	/**
	 * The second action is chosen by message type: copy for text (1), the large image for pictures
	 * (2), play for voice (3). Any other type has only a cancel action, which just closes the
	 * dialog. The first action deletes the message from the database and the screen, and posts an
	 * on_del event.
	 */
	private void showDiloag(final View v) {
		mCurSelMessage = (StudyMessage) v.getTag();
		View view = mInflater.inflate(R.layout.item_long_click, null);
		final Dialog dlg = new Dialog(this, R.style.alertdialog_theme);
		dlg.setContentView(view);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		TextView textViewTitle = (TextView) view.findViewById(R.id.title);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		TextView textView2 = (TextView) view.findViewById(R.id.textView2);
		String menuString;
		if (mCurSelMessage.getMessageType() == 1) {
			textViewTitle.setText("文字消息");
			menuString = "复制";
		} else if (mCurSelMessage.getMessageType() == 2) {
			textViewTitle.setText("图片");
			menuString = "大图";
		} else if (mCurSelMessage.getMessageType() == 3) {
			textViewTitle.setText("语音");
			menuString = "试听";
		} else if (mCurSelMessage.getMessageType() == 7) {
			textViewTitle.setText("附件");
			menuString = "取消";
		} else {
			textViewTitle.setText("多媒体");
			menuString = "取消";
		}
		textView2.setText(menuString);
		textView1.setText("删除");

		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mCurSelMessage.getMessageType() == 1) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(mCurSelMessage.getTextContent());
					} else if (mCurSelMessage.getMessageType() == 2) {
						Intent intent = new Intent();
						intent.setClass(ChatActivity.this,
								ShowImageActivity.class);
						intent.putExtra("message", mCurSelMessage);
						startActivityForResult(intent, 100);
					} else if (mCurSelMessage.getMessageType() == 3) {
						// The row is found again by id to get its image view for playback. If no
						// row matches, the exception is caught and the dialog still closes.
						View view = findViewByMessageId(mCurSelMessage.getId());
						String path = mCurSelMessage.getAudioContent();
						if (path == null || path.length() == 0) {
							path = mCurSelMessage.getAudioContent();
						}
						ImageView image = (ImageView) view
								.findViewById(R.id.image);
						mChatAcitivityHelp.startPlaySound(path, image, mCurSelMessage.getId());
					}
				} catch (Exception e) {
				}

				dlg.dismiss();
			}
		});
		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The row is looked up before the database delete, and removed from the screen
					// after it.
					View view = findViewByMessageId(mCurSelMessage.getId());
					DBManager.Instance(ChatActivity.this).getNotifyMessageDb()
							.deleteOneNotifyMessage(mCurSelMessage);
					mListView.removeView(view);
					EventBus.getDefault().post(
							new IMessageEvent(mCurSelMessage,
									IMessageEvent.eMsgExecution.on_del));
				} catch (Exception e) {
				}
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		LayoutParams lp = w.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		dlg.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 is handled. The returned imgContent is copied into every row tag
		// with the same id; the rows are not redrawn, so the new value is used the next time the
		// tag is read, for example when the image is reopened.
		if (resultCode == 100) {
			StudyMessage message = (StudyMessage) data
					.getSerializableExtra("message");
			int n = mListView.getChildCount();
			for (int index = 0; index < n; index++) {
				StudyMessage m = (StudyMessage) mListView.getChildAt(index)
						.getTag();
				if (message.getId().equals(m.getId())) {
					m.setImgContent(message.getImgContent());
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// isActive is assigned before super.onResume runs.
		if (imageIsOpen) {
			UnlockGesturePasswordActivity.isOnScreen = true;
			imageIsOpen = false;
		}
		isActive = UnlockGesturePasswordActivity.isOnScreen;
		super.onResume();
		// The add-contact button appears only when the peer is not yet in the roster.
		if (KernerHouse.instance().findRousterIsExist(mJid)) {
			mAddRousterButton.setVisibility(View.GONE);
		} else {
			mAddRousterButton.setVisibility(View.VISIBLE);
		}
		KernerHouse.instance().setKeyHomeDown(false);
		// This is the id that a later onCreate compares against. onStop, the back button and
		// onDestroy clear it.
		KernerHouse.instance().setChatFromJid(mJid);
	}

	// 发送语音消息
	// s单位为ms
	public void sendSoundMessage(long time, String path) {
		// Recordings shorter than 2000 ms are rejected with a toast before the network check.
		if (time < 2000) {
			Toast.makeText(this, "录制时间太短，不能发送", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!StudyApplication.mIsNetConnect) {
			PreferencesUtils.showMsg(this, "网络错误");
			return;
		}
		StudyMessage m = new StudyMessage();
		m.setAudioContent(path);
		m.setMessageType(3);
		m.setToJid(mJid);
		if (mName != null && !"".equals(mName)) {
			m.setToName(mName);
		}

		if (mHeadUrl != null && !"".equals(mHeadUrl)) {
			m.setToImageURL(mHeadUrl);
		}
		// Truncated to whole seconds: 2999 ms is stored as 2.
		m.setAudioLong((int) (time / 1000));
		new SendMessageAsynEx(this, m).execute("");
	}

	/**
	 * Events whose message has type 101 are ignored, and an event with no message passes the test.
	 * Received messages are added only when their trimmed toJid equals this conversation's id. On
	 * send start, an existing row with the same id is reused and only its status redrawn. Send
	 * failures and any other event type only redraw the status of a row that already exists.
	 */
	public void onUiChange(IChatEvent event) {
		if (event.getMessage() == null
				|| event.getMessage().getMessageType() != 101) {
			if (event.getType() == IChatEvent.eMsgType.on_receive) {
				List<StudyMessage> list = event.getMessagesList();
				if (list != null && list.size() != 0) {
					for (int index = 0; index < list.size(); index++) {
						StudyMessage message = list.get(index);
						String from = message.getToJid().trim();
						if (from.equals(mJid)) {
							addItem(list.get(index));
						}
					}
					// 跳到底部
					mBottomHandler.post(mScrollToBottom);
				}
			} else if (event.getType() == IChatEvent.eMsgType.on_send_start) {
				StudyMessage msg = event.getMessage();
				if (msg != null) {
					View v = findViewByMessageId(msg.getId());
					if (v == null) {
						v = addItem(msg);
					}
					showStatus(msg, v);
					// 跳到底部
					mBottomHandler.post(mScrollToBottom);
				}
			} else if (event.getType() == IChatEvent.eMsgType.on_send_fail) {
				StudyMessage msg = event.getMessage();
				if (msg != null) {
					View v = findViewByMessageId(msg.getId());
					if (v != null) {
						showStatus(msg, v);
					}
				}
			} else {
				StudyMessage msg = event.getMessage();
				if (msg != null) {
					View v = findViewByMessageId(msg.getId());
					if (v != null) {
						showStatus(msg, v);
					}
				}
			}

		}
	}

	/**
	 * Matches the row by the event's message id and uses the play, stop and progress views of the
	 * notify layout. Start shows stop, buffering shows the spinner, and any other event puts the
	 * play icon back.
	 */
	public void onUiChange(ISoundPlayEvent event) {
		String id = event.getId();
		View v = findViewByMessageId(id);
		if (v != null) {
			ImageView imageViewStart = (ImageView) v
					.findViewById(R.id.image_play);
			ImageView imageViewStop = (ImageView) v
					.findViewById(R.id.image_stop);
			ProgressBar progressBar = (ProgressBar) v
					.findViewById(R.id.progressBar1);
			if (event.getType() == ISoundPlayEvent.eSound.on_play_start) {
				progressBar.setVisibility(View.GONE);
				imageViewStart.setVisibility(View.GONE);
				imageViewStop.setVisibility(View.VISIBLE);
			} else if (event.getType() == ISoundPlayEvent.eSound.on_play_buff) {
				imageViewStart.setVisibility(View.GONE);
				imageViewStop.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			} else {
				imageViewStop.setVisibility(View.GONE);
				imageViewStart.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Scans rows in display order and returns the first whose tag has this id. Rows without a tag
	 * are skipped, and it returns null when nothing matches.
	 */
	public View findViewByMessageId(String id) {
		int size = mListView.getChildCount();
		if (size != 0) {
			for (int index = 0; index < size; index++) {
				View v = mListView.getChildAt(index);
				StudyMessage message = (StudyMessage) v.getTag();
				if (message != null && message.getId().equals(id)) {
					return v;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume and onStop clear this flag again.
		KernerHouse.instance().setKeyHomeDown(true);
	}

	@Override
	protected void onStop() {
		// Clearing the id here lets a new chat screen for this party open once this one is no
		// longer visible.
		KernerHouse.instance().setChatFromJid("");
		KernerHouse.instance().setKeyHomeDown(false);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			KernerHouse.instance().setChatFromJid("");
			// mControl is null when onCreate returned early for a duplicate screen, so the view,
			// player and control teardown runs only for a fully built screen.
			if (mControl != null) {
				mBottomHandler.removeCallbacks(mScrollToBottom);
				mListView.removeAllViews();
				KernerHouse.instance().setKeyHomeDown(false);
				mChatAcitivityHelp.stopPlayer();
				mControl.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Used only by rich-text rows, and only element 0 of each array is filled in this file.
	 */
	public final class ViewHolder {
		public TextView message;
		public ImageView headPhoto;
		public ImageView status;
		public TextView time;
		public View item;
		public TextView title;
		public ImageView[] messageImage = new ImageView[4];
		public View layoutContent;
		public View view;
		public ProgressBar[] progressBar = new ProgressBar[4];
		public ImageView voiceImageView;
	}

	/**
	 * The stored message getTopMessage returns for this id, loaded in onCreate. It supplies the
	 * fallback title and the head image URL for an incoming message when the peer is not in the
	 * roster.
	 */
	private StudyMessage mOtherInfo;

	/**
	 * Types are rendered as in addItem. The full date with
	 * seconds is always shown.
	 */
	public void addReverseItem(StudyMessage message) {
		// The new row is compared with the current first row, which is the next newer message.
		// That row's label is hidden if the two are less than 120 seconds apart. Example: 10:00:00
		// against 10:01:30 gives 90 s, so the first row's label is hidden and the new row keeps
		// its own.
		View v = addTypedItem(message);
		showStatus(message, v);
		TextView timeTextView = (TextView) v.findViewById(R.id.time);
		Date date = new Date(message.getDate());
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
		timeTextView.setText(format.format(date));
		if (mListView.getChildCount() > 0) {
			StudyMessage lastItem = (StudyMessage) mListView.getChildAt(0)
					.getTag();
			long time = lastItem.getDate();
			if (Math.abs(message.getDate() - time) / (1000) < 120) {
				mListView.getChildAt(0).findViewById(R.id.time)
						.setVisibility(View.GONE);
			}
		}
		mListView.addView(v, 0);
		// Tagged after insertion at index 0, so the next prepended row compares against this one.
		v.setTag(message);
	}

	/**
	 * Uses the current child count as the offset for the next older page. Each message is
	 * prepended in list order, so a list of [c, b, a] ends up as a, b, c above the existing rows,
	 * the same order loadData gives.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<StudyMessage> list = new ArrayList<StudyMessage>();
			DBManager
					.Instance(ChatActivity.this)
					.getNotifyMessageDb()
					.queryChatMessageListByOtherJid(list, mJid,
							mListView.getChildCount());
			for (int index = 0; index < list.size(); index++) {
				StudyMessage message = list.get(index);
				addReverseItem(message);
			}
			mRefreshableView.finishRefresh();
		};
	};

	@Override
	public void onRefresh(RefreshableView view) {
		// The page loads 2000 ms after the pull. handleMessage ignores the message code.
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is first offered to the helper. If cancelSpannal returns true, the key is
			// consumed and the screen stays open.
			if(mChatAcitivityHelp.cancelSpannal()){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
