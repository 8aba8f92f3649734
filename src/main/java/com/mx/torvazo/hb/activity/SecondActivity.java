/*
 * Builds the messages tab as a view tree held in mView, which the host shows through getView even
 * though the class itself extends View. The constructor inflates the layout, wires the search,
 * click and long-click handlers, creates SecondActivityControl and loads the list once. loadData
 * fills mList from the notify-message database and merges all notices into one row. MessageAdapter
 * binds each row on demand, reading titles, heads and unread counts at bind time. The event
 * handlers either reload the list or only redraw it, and removeEvent passes teardown to the
 * control.
 */
package com.mx.torvazo.hb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IMessageEvent;
import com.mx.torvazo.Interceptor.IRosterEvent;
import com.mx.torvazo.control.SecondActivityControl;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.NotificationChatActivity;
import com.mx.torvazo.notify.NotificationMessageActivity;
import com.mx.torvazo.utils.ExpressionUtil;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.view.BadgeView;
import com.mx.torvazo.view.MyPopUpWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 第二级主界面, the messages tab: the latest message of each conversation (chats, groups,
 * subscriptions, friend requests) newest first, with the unread count, and one row for all the
 * notices (level 1) that opens their list. A row opens its conversation; a long press deletes it;
 * the search finds messages. Chat, message and roster events refresh the list.
 */
public class SecondActivity extends View {

	/** the pseudo contact that holds friend requests (ChatAbility) */
	private static final String NEW_FRIENDS = "xinpengyou";

	private final Context mContext;
	private final View mView;
	private final View mTitle;
	private final ListView mListView;
	private final View mEmpty;
	private final LayoutInflater mInflater;
	/**
	 * Rows in display order, newest first. The adapter and both click listeners index into it by
	 * position, and only loadData changes it, just before notifyDataSetChanged.
	 */
	private final List<StudyMessage> mList = new ArrayList<StudyMessage>();
	private final MessageAdapter mAdapter = new MessageAdapter();
	private final SecondActivityControl mControl;
	private final DisplayImageOptions mOptions;

	public SecondActivity(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mView = mInflater.inflate(R.layout.activity_second, null);
		mTitle = mView.findViewById(R.id.title);
		((TextView) mView.findViewById(R.id.txt_title)).setText("消息");
		mView.findViewById(R.id.back).setVisibility(View.GONE);
		mView.findViewById(R.id.search).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 搜索消息
				List<StudyMessage> all = new ArrayList<StudyMessage>();
				// Search offers only the non-notice conversations, queried fresh on each tap
				// rather than taken from mList, so the merged notice row is not among them.
				DBManager.Instance(mContext).getNotifyMessageDb().queryMessageRecentlyMessageList(all, 2);
				MyPopUpWindow popupWindow = new MyPopUpWindow(mContext, all, 0);
				// A negative y offset equal to the title's height places the popup over the title
				// bar instead of below it.
				popupWindow.showAsDropDown(mTitle, 0, -mTitle.getHeight());
			}
		});
		mEmpty = mView.findViewById(R.id.layout_nomessage);
		mListView = (ListView) mView.findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openConversation(mList.get(position));
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteConversation(mList.get(position));
				// Returning true consumes the long press, so the item click does not also open the
				// conversation.
				return true;
			}
		});
		// The stub, empty-URI and failure images are all the default head, and corners are rounded
		// with radius 8, the same radius showHead uses for roster images.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_boy)
				.showImageForEmptyUri(R.drawable.head_boy)
				.showImageOnFail(R.drawable.head_boy).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(8)).build();
		mControl = new SecondActivityControl(this);
		loadData();
	}

	public View getView() {
		return mView;
	}

	public void removeEvent() {
		mControl.removeEvent();
	}

	/**
	 * The conversations, newest first; all notices are one row (the newest notice).
	 */
	private void loadData() {
		// The list is rebuilt from scratch each time, so a deleted conversation disappears on the
		// next reload.
		mList.clear();
		List<StudyMessage> notices = new ArrayList<StudyMessage>();
		// Notices (queried with 1) go to a separate list, and the other conversations (queried
		// with 2) go straight into mList, which the merge below expects to be ordered newest
		// first.
		DBManager.Instance(mContext).getNotifyMessageDb().queryMessageRecentlyMessageList(notices, 1);
		DBManager.Instance(mContext).getNotifyMessageDb().queryMessageRecentlyMessageList(mList, 2);
		StudyMessage newestNotice = null;
		// Only the newest notice stands for all of them. It keeps level 1, which is what title,
		// showHead, unreadCount and openConversation test for the merged row.
		for (StudyMessage notice : notices) {
			if (newestNotice == null || notice.getDate() > newestNotice.getDate())
				newestNotice = notice;
		}
		if (newestNotice != null) {
			int index = 0;
			// Walks past rows strictly newer than the notice, so on a tie the notice goes first:
			// dates [50, 30, 10] with a notice at 30 stop at index 1, giving [50, 30 (notice), 30,
			// 10].
			while (index < mList.size() && mList.get(index).getDate() > newestNotice.getDate())
				index++;
			mList.add(index, newestNotice);
		}
		mAdapter.notifyDataSetChanged();
		// The empty hint shows only when there are neither notices nor conversations.
		mEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public void onUiChange(IChatEvent event) {
		// Only receive and send-state events change a last message or its time, so other chat
		// event types leave the list as it is.
		if (event.getType() == IChatEvent.eMsgType.on_receive
				|| event.getType() == IChatEvent.eMsgType.on_send_start
				|| event.getType() == IChatEvent.eMsgType.on_send_fail
				|| event.getType() == IChatEvent.eMsgType.on_send_succeful) {
			loadData();
		}
	}

	public void onUiChange(IMessageEvent event) {
		loadData();
	}

	/**
	 * No reload is needed here, because each row reads the nickname and head from the roster when
	 * it is bound.
	 */
	public void onUiChange(IRosterEvent event) {
		// names and heads of the contacts
		mAdapter.notifyDataSetChanged();
	}

	private void openConversation(StudyMessage message) {
		Intent intent = new Intent();
		// The friend-request contact is tested first, so it opens the request screen whatever its
		// level. The notice row then opens the notice list without extras.
		if (NEW_FRIENDS.equals(message.getToJid())) {
			intent.setClass(mContext, FriendHandleActivity.class);
		} else if (message.getLevel() == 1) {
			intent.setClass(mContext, NotificationMessageActivity.class);
		} else {
			// Other rows pass the contact id and name. Level 2 opens the ordinary chat, and any
			// other level opens the notification chat.
			intent.putExtra("ID", message.getToJid());
			intent.putExtra("NAME", message.getToName());
			intent.setClass(mContext, message.getLevel() == 2 ? ChatActivity.class
					: NotificationChatActivity.class);
		}
		mContext.startActivity(intent);
	}

	private void deleteConversation(final StudyMessage message) {
		// The merged notice row stands for every notice conversation, so deleting it clears them
		// all.
		final boolean notices = message.getLevel() == 1;
		new AlertDialog.Builder(mContext).setMessage(notices ? "删除全部通知公告？" : "删除这个会话？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<StudyMessage> conversations = new ArrayList<StudyMessage>();
						if (notices) {
							// Queried again at confirm time, since mList holds only the newest
							// notice.
							DBManager.Instance(mContext).getNotifyMessageDb()
									.queryMessageRecentlyMessageList(conversations, 1);
						} else {
							conversations.add(message);
						}
						// each deletion is told to the others (tab badge, this list)
						for (StudyMessage m : conversations) {
							DBManager.Instance(mContext).getNotifyMessageDb().deleteNotifyMessage(m.getToJid());
							// This method never calls loadData itself. The list changes only when
							// these events reach onUiChange(IMessageEvent), which reloads it.
							EventBus.getDefault().post(new IMessageEvent(m.getToJid(),
									IMessageEvent.eMsgExecution.on_del));
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private int unreadCount(StudyMessage message) {
		// The notice row queries by level 1 rather than by its own jid, since it stands for all
		// notice conversations. Other rows query by their own jid.
		if (message.getLevel() == 1)
			return DBManager.Instance(mContext).getNotifyMessageDb().queryNotifyMessageNotReadCount("", 1);
		return DBManager.Instance(mContext).getNotifyMessageDb().queryNotifyMessageNotReadCount(message.getToJid(), -1);
	}

	/**
	 * 最后一条消息 as a line of text.
	 */
	private CharSequence preview(StudyMessage message) {
		// Types without a label of their own fall to default, which passes the text through
		// ExpressionUtil.getExpressionString. Type 200 returns its text unchanged.
		switch (message.getMessageType()) {
		case 2:
			return "[图片]";
		case 3:
			return "[语音]";
		case 4:
		case 8:
			// Types 4 and 8 share one label, and the title is added only when it is present.
			return message.getMessageTitle().length() > 0 ? "[图文] " + message.getMessageTitle() : "[图文]";
		case 20:
			return "[语音通知] " + message.getMessageTitle();
		case 21:
			return "[文件] " + message.getMessageTitle();
		case 22:
			return "[链接] " + message.getMessageTitle();
		case 200:
			return message.getTextContent();
		default:
			return ExpressionUtil.getExpressionString(mContext, message.getTextContent(), 0);
		}
	}

	private String title(StudyMessage message) {
		if (message.getLevel() == 1)
			return "通知公告";
		// Name order: the roster nickname if set, else the message's stored name, else the bare
		// jid.
		StudyRouster rouster = KernerHouse.instance().findRousterByJid(message.getToJid());
		if (rouster != null && rouster.getNickName() != null && rouster.getNickName().length() > 0)
			return rouster.getNickName();
		return message.getToName().length() > 0 ? message.getToName() : message.getToJid();
	}

	private void showHead(StudyMessage message, ImageView view) {
		if (message.getLevel() == 1) {
			view.setImageResource(R.drawable.head_notify);
			return;
		}
		if (NEW_FRIENDS.equals(message.getToJid())) {
			view.setImageResource(R.drawable.head_subscribe);
			return;
		}
		// Head order: a head image stored in the roster, rounded like the loader's images; else
		// the message's image URL through ImageLoader; else the group head for a level 3 contact
		// missing from the roster; else Utils.setHeadPhoto, whose rouster argument may be null
		// here.
		StudyRouster rouster = KernerHouse.instance().findRousterByJid(message.getToJid());
		byte[] head = rouster == null ? null : rouster.getHeadImage();
		// Empty bytes count as no image, and a decode that yields null falls through to the URL.
		Bitmap bitmap = head != null && head.length > 0 ? Utils.Bytes2Bimap(head) : null;
		if (bitmap != null) {
			view.setImageBitmap(ImageTools.toRoundCorner(bitmap, 8, 0));
		} else if (message.getToImageURL().length() > 0) {
			ImageLoader.getInstance().displayImage(message.getToImageURL(), view, mOptions);
		} else if (message.getLevel() == 3 && rouster == null) {
			view.setImageResource(R.drawable.cluster_head);
		} else {
			Utils.setHeadPhoto(mContext, rouster, view);
		}
	}

	private String formatTime(long time) {
		Date date = new Date(time);
		// Compares the calendar day as yyyyMMdd text in the default time zone. A message from
		// today shows only the time, such as 09:05, while one from yesterday at 23:50 shows the
		// month and day.
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		if (day.format(date).equals(day.format(new Date())))
			return new SimpleDateFormat("HH:mm").format(date);
		return new SimpleDateFormat("M月dd日").format(date);
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its old contents, so every field, including the head and the
			// badge, is set again on each bind.
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.message_item, parent, false);
			StudyMessage message = mList.get(position);
			((TextView) convertView.findViewById(R.id.name)).setText(title(message));
			((TextView) convertView.findViewById(R.id.message)).setText(preview(message));
			((TextView) convertView.findViewById(R.id.time)).setText(formatTime(message.getDate()));
			showHead(message, (ImageView) convertView.findViewById(R.id.head_photo));
			BadgeView badge = (BadgeView) convertView.findViewById(R.id.badgeView);
			int count = unreadCount(message);
			if (count > 0) {
				// Counts above 99 are capped, so 150 shows as 99+. A zero count hides the badge so
				// that a recycled row does not keep an old number.
				badge.setText(count > 99 ? "99+" : String.valueOf(count));
				badge.show();
			} else {
				badge.hide();
			}
			return convertView;
		}
	}
}
