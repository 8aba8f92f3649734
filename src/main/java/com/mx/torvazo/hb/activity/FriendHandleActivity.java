/*
 * Lists incoming friend requests and lets the user accept or refuse each one. onCreate marks the
 * "xinpengyou" notices with status 1, fills list through queryChatMessageListByMessageType with
 * 200, and registers with EventBus. A row's buttons send a reply message, type 201 to accept or
 * 202 to refuse; accepting also adds the requester to the roster. Both buttons then post an
 * addFriend event, and onEventMainThread deletes the request at selPosition, broadcasts its
 * removal and reloads the list. selPosition carries the row from the click to the event handler.
 */
package com.mx.torvazo.hb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.mx.torvazo.Interceptor.IMessageEvent;
import com.mx.torvazo.Interceptor.IRousterAddEvent;
import com.mx.torvazo.Interceptor.IRousterAddEvent.RousterOperate;
import com.mx.torvazo.asynctask.AddRousterAsyn;
import com.mx.torvazo.asynctask.SendMessageAsynEx;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.group.ImageAsy;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.NetwokUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FriendHandleActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private List<StudyMessage> list = new ArrayList<StudyMessage>();
	private NewFriendAdapter adapter;
	private ImageAsy imageAsy;
	private StudyRouster my;
	/**
	 * The row whose button was pressed last; it stays -1 until a button is pressed, and then the
	 * event handler's list access throws and is swallowed.
	 */
	private int selPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_view);
		((TextView) findViewById(R.id.content_info)).setText("好友申请");
		findViewById(R.id.right_btn).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		my = KernerHouse.instance().getMyInfo(FriendHandleActivity.this);
		imageAsy = new ImageAsy(FriendHandleActivity.this, R.drawable.head_boy);

		listView = ((ListView) findViewById(R.id.common_list));
		DBManager.Instance(this).getNotifyMessageDb()
				.updateMessageStatusByGroupJid(1, "xinpengyou");
		loadData();
		adapter=new NewFriendAdapter();
		listView.setAdapter(adapter);
		EventBus.getDefault().register(this);
	}

	public void loadData() {
		// Refills the same list object the adapter reads, so callers must call
		// notifyDataSetChanged afterwards; the status update below runs again on every reload.
		list.clear();
		DBManager.Instance(this).getNotifyMessageDb()
				.queryChatMessageListByMessageType(list, 200);
		DBManager.Instance(this).getNotifyMessageDb()
				.updateMessageStatusByGroupJid(1, "xinpengyou");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	class Holder {
		ImageView headphoto;
		TextView message;
		TextView agree;
		TextView refuse;
	}

	public class NewFriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder = null;
			// The four child views are looked up once for each inflated row and cached in its tag
			// for reuse.
			if (convertView == null) {
				convertView = View.inflate(FriendHandleActivity.this,
						R.layout.list_newfriend_item, null);
				holder = new Holder();
				holder.headphoto = (ImageView) convertView
						.findViewById(R.id.head_photo);
				holder.message = (TextView) convertView
						.findViewById(R.id.message);
				holder.agree = (TextView) convertView
						.findViewById(R.id.btn_agree);
				holder.refuse = (TextView) convertView
						.findViewById(R.id.btn_refuse);
				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}
			final StudyMessage ee = list.get(position);
			// The listeners are replaced on every bind, so a reused row always acts on the
			// position it currently shows.
			imageAsy.showImage(ee.getToImageURL(), holder.headphoto);
			holder.message.setText(ee.getTextContent());
			holder.agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (NetwokUtils.checkNet(FriendHandleActivity.this
							.getBaseContext()) == -1) {
						Toast.makeText(FriendHandleActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						// This is set before the event is posted, because onEventMainThread reads
						// it to find which request to delete.
						selPosition = position;
						 boolean flag = false;
						 String[] note = null;
						try {
							// The note is split into requester jid, name and image URL, the same
							// fields the reply uses below. flag records whether that jid is
							// already in the roster, and any exception here is swallowed, leaving
							// flag false.
							note = list.get(selPosition)
									.getNote().split(",");
							flag = KernerHouse.instance().findRousterIsExist(
									note[0]);
						} catch (Exception e) {
						}

						StudyMessage message = new StudyMessage();
						if (my == null) {
							Toast.makeText(FriendHandleActivity.this,
									"获取个人信息失败，请重试", Toast.LENGTH_SHORT)
									.show();
							return;
						} else {
							// The reply names the current user by nickname, or by jid when the
							// nickname is empty.
							if (my.getNickName().length() != 0) {
								message.setTextContent(my.getNickName()
										+ "同意了您的好友添加请求");
							} else {
								message.setTextContent(my.getJid()
										+ "同意了您的好友添加请求");
							}
							message.setMessageType(201);
							message.setToJid(note[0]);
							message.setToName(note[1]);
							message.setToImageURL(note[2]);
							new SendMessageAsynEx(FriendHandleActivity.this,
									message).execute("");

							StudyRouster rouster = new StudyRouster();
							rouster.setJid(message.getToJid());
							rouster.setNickName(message.getToName());
							rouster.setHeadUrl(message.getToImageURL());
							// The requester is added locally only when not already in the roster;
							// the reply is sent in both cases.
							if (!flag) {
								new AddRousterAsyn(rouster,
										FriendHandleActivity.this).execute("");
							}
							// This handler picks the event up again in onEventMainThread, which
							// removes the handled request from the list.
							EventBus.getDefault()
									.post(new IRousterAddEvent(
											RousterOperate.addFriend));
						}
					}
				}
			});
			holder.refuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (NetwokUtils.checkNet(FriendHandleActivity.this
							.getBaseContext()) == -1) {
						Toast.makeText(FriendHandleActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						selPosition = position;
						StudyMessage message = new StudyMessage();
						if (my == null) {
							Toast.makeText(FriendHandleActivity.this,
									"获取个人信息失败，请重试", Toast.LENGTH_SHORT)
									.show();
							return;
						} else {
							if (my.getNickName().length() != 0) {
								message.setTextContent(my.getNickName()
										+ "拒绝了您的好友添加请求");
							} else {
								message.setTextContent(my.getJid()
										+ "拒绝了您的好友添加请求");
							}
							// Type 202 marks a refusal; the requester fields are taken from the
							// message this row is bound to.
							message.setMessageType(202);
							// the requester (the request is kept under "xinpengyou")
							String[] note = ee.getNote().split(",");
							message.setToJid(note[0]);
							message.setToName(note[1]);
							message.setToImageURL(note[2]);
							new SendMessageAsynEx(FriendHandleActivity.this,
									message).execute("");
							// A refusal posts the same addFriend event as an acceptance, so the
							// request row is removed in both cases.
							EventBus.getDefault()
									.post(new IRousterAddEvent(
											RousterOperate.addFriend));
						}
					}
				}
			});
			return convertView;
		}

	}

	public void onEventMainThread(IRousterAddEvent event) {
		if (event.getRousterOperate() == RousterOperate.addFriend) {
			try {
				// The request is deleted by jid, and the on_del event is posted for the same
				// message before loadData replaces the list contents. Any failure, such as
				// selPosition still being -1, is swallowed.
				String[] note = list.get(selPosition).getNote().split(",");
				DBManager.Instance(this).getNotifyMessageDb().deleteAddMessage(note[0]);
				EventBus.getDefault().post(
						new IMessageEvent(list.get(selPosition),
								IMessageEvent.eMsgExecution.on_del));
				loadData();
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so that the bus stops delivering events to the finished activity.
		EventBus.getDefault().unregister(this);
	}
}
