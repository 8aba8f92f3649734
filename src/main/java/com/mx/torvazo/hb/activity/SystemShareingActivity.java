/*
 * Receives an image shared from another app and lets the user pick a contact or notification
 * target to send it to. On creation, the shared stream URI is resolved to a file path stored in
 * path. An expandable list of roster groups is then shown. Tapping a child builds a StudyMessage
 * carrying that path and the sender's identity, then routes it by the rouster's type and level.
 * Notification targets at level 1 go to MoreFormatActivity for further composition. Other
 * notification targets send at once and open NotificationChatActivity. Chat contacts send at once
 * and open ChatActivity. The activity then closes.
 */
package com.mx.torvazo.hb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mx.torvazo.adapter.MyExpandableAdapter;
import com.mx.torvazo.asynctask.SendMessageAsynEx;
import com.mx.torvazo.asynctask.SendNotifyMessageAsyn;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.notify.MoreFormatActivity;
import com.mx.torvazo.notify.NotificationChatActivity;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.view.MyPopUpWindow;

public class SystemShareingActivity extends Activity implements OnClickListener {
	private ExpandableListView eListView;
	private MyExpandableAdapter adapter;
	private Uri imgUri;
	private String path ="";
	private RelativeLayout title;
	private ImageView search;
	private MyPopUpWindow mPopupWindow;
	
	private ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_systemshareing);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		Bundle bundle = intent.getExtras();
		imgUri = bundle.getParcelable(Intent.EXTRA_STREAM);
		// Runs before the list is built, so path is set before any child can be clicked.
		shareFormOtherProg();
		eListView = (ExpandableListView) findViewById(R.id.expand);
		adapter = new MyExpandableAdapter(this);
		eListView.setAdapter(adapter);
		eListView.setOnChildClickListener(new onChildClickListenerImpl());
		eListView.setOnGroupClickListener(new onGroupClickListenerImpl());
		eListView.setOnGroupExpandListener(new onGroupExpandListenerImpl());
		eListView.setOnGroupCollapseListener(new onGroupCollapseListenerImpl());
		eListView.setGroupIndicator(null);
		findViewById(R.id.back).setOnClickListener(this);

		title = (RelativeLayout) findViewById(R.id.title);
		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new MyPopUpWindow(SystemShareingActivity.this, 1);
				// The negative offset of the title height places the popup over the title bar
				// instead of below it.
				mPopupWindow.showAsDropDown(title, 0, -title.getHeight());
			}
		});

	}

	private class onChildClickListenerImpl implements
			ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			try {
				
					
					// The clicked positions are used directly as indexes into KernerHouse's roster
					// group list and that group's roster list.
					StudyGroup studyGroup = KernerHouse.instance()
							.getRousterGroup().get(groupPosition);
					StudyRouster rouster = studyGroup.getRousterList().get(
							childPosition);
					String mJid = rouster.getJid();
					// The sender JID comes from the "account_username" preference.
					String myJid = PreferencesUtils.getSharePreStr(SystemShareingActivity.this,
							"account_username");

					StudyMessage m = new StudyMessage();
					m.setImgContent(path);
					m.setFromJID(myJid);
					m.setToJid(mJid);
					// If no profile is available, the sender avatar and name are simply left unset
					// on the message.
					StudyRouster studyRouster = KernerHouse.instance().getMyInfo(
							SystemShareingActivity.this);
					if (studyRouster != null) {
						m.setFromImageURL(studyRouster.getHeadUrl());
						m.setFromName(studyRouster.getNickName());
					}

					// 通知
					Intent intent = new Intent();

					// Type 0 marks a notification target; every other type is handled as a
					// one-to-one chat.
					if (rouster.getType() == 0) //发送通知
					{
						// Looks up the recipient under "psub" only to copy its avatar and nickname
						// onto the message.
						StudyRouster sr = DBManager.Instance(SystemShareingActivity.this)
								.getRousterDb()
								.queryByJid("psub", mJid);
						if (sr != null) {
							m.setToImageURL(sr.getHeadUrl());
							m.setToName(sr.getNickName());
						}
						
						// Level 1 messages are not sent here. They are passed with type and level
						// 1 to MoreFormatActivity as "notifymessage" for further editing.
						if (rouster.getLevel() == 1) {
							m.setMessageType(8);
							m.setLevel(1);
							intent.putExtra("type", 1);
							intent.putExtra("level", 1);
							intent.putExtra("notifymessage", m);
							intent.setClass(SystemShareingActivity.this,
									MoreFormatActivity.class);
						} else {
							// Other notification levels are tagged type 2, level 3, and sent in
							// the background right away.
							m.setMessageType(2);
							m.setLevel(3);

							intent.setClass(SystemShareingActivity.this,
									NotificationChatActivity.class);
							new SendNotifyMessageAsyn(
									SystemShareingActivity.this, m)
									.execute("");

						}
						intent.putExtra("NAME", rouster.getNickName());
						intent.putExtra("ID", rouster.getJid());
						startActivity(intent);
					} else {  //聊天
						// Chat messages are tagged level 2, type 2, and sent in the background
						// before ChatActivity opens.
						m.setLevel(2);
						m.setMessageType(2);
						new SendMessageAsynEx(SystemShareingActivity.this, m)
								.execute("");
						intent.setClass(SystemShareingActivity.this,
								ChatActivity.class);
						intent.putExtra("ID", rouster.getJid());
						startActivity(intent);
					}

				// The screen closes after any successful routing; if an exception is thrown first,
				// it is only printed and the screen stays open.
				SystemShareingActivity.this.finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false leaves the click unconsumed by this listener.
			return false;
		}
	}

	/**
	 * 设置一级列表单击监听
	 * 
	 */
	private class onGroupClickListenerImpl implements
			ExpandableListView.OnGroupClickListener {
		/*
		 * 当一级列表被单击时调用的方法 parent 发生单击的 ExpandableListView v 被单击的子布局视图 groupPosition
		 * 被单击的一级列表选项位置 id 被单击的一级列表选项的 ID
		 */
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {

			// Returning false lets the list expand or collapse the group as usual.
			return false;
		}

	}

	/**
	 * 设置一级列表展开监听
	 * 
	 */
	private class onGroupExpandListenerImpl implements
			ExpandableListView.OnGroupExpandListener {
		/*
		 * 当一级列表展开时调用的方法 groupPosition 展开的一级列表选项的位置
		 */
		@Override
		public void onGroupExpand(int groupPosition) {
		}

	}

	/**
	 * 设置一级列表闭合监听
	 * 
	 */
	private class onGroupCollapseListenerImpl implements
			ExpandableListView.OnGroupCollapseListener {
		/*
		 * 当一级列表闭合时调用的方法 groupPosition 闭合的一级列表选项的位置
		 */
		@Override
		public void onGroupCollapse(int groupPosition) {
		}
	}

	private void shareFormOtherProg() {
		Intent shareIntent = getIntent();
		Bundle bundle = shareIntent.getExtras();
		String action = shareIntent.getAction();
		// Only ACTION_SEND with an EXTRA_STREAM sets path; shared text falls into an empty branch,
		// leaving path as "".
		if (Intent.ACTION_SEND.equals(action)) {
			if (bundle.containsKey(Intent.EXTRA_STREAM)) {// 发送的图片
				try {
					Uri imageUri = (Uri) bundle
							.getParcelable(Intent.EXTRA_STREAM);
					path = getRealPathFromURI(imageUri);
					System.out.println("path-->" + path);
				} catch (Exception e) {
					Log.e(getClass().getName(), e.toString());
					// A stream that cannot be resolved to a path closes the screen.
					finish();
				}
			} else if (bundle.containsKey(Intent.EXTRA_TEXT)) {// 发送的文字
			}
		}

	}

	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor == null) {
			String imgpathString = contentUri.toString();
			Uri uri = Uri.parse(imgpathString.substring(
					imgpathString.indexOf(":") + 3, imgpathString.length()));
			res = uri.toString();
		} else {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		}
		return res;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() ==R.id.back) {
			finish();
		}
	}
}
