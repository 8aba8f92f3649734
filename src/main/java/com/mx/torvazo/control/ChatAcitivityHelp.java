/*
 * Extends the chat helper with a bottom dialog for sending a picture. The camera choice passes
 * type 1 and the gallery choice passes type 0 to SendPitcureActivity, along with the peer's jid,
 * name and head URL. The activity supplies the name and head URL through the two setters before
 * the dialog is used.
 */
package com.mx.torvazo.control;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.ChatActivity;
import com.mx.torvazo.hb.activity.SendPitcureActivity;
import com.mx.torvazo.notify.NotifyChatHelp;

/**
 * 聊天帮助类 of ChatActivity: NotifyChatHelp (the emoticon panel, voice recording and playing) plus
 * the picture choice (gallery or camera), which SendPitcureActivity sends as a chat message.
 */
public class ChatAcitivityHelp extends NotifyChatHelp {

	private final ChatActivity mActivity;
	private final String mJid;
	/**
	 * Empty until the activity sets them. They are sent as they stand, so a picture sent before
	 * the setters run carries an empty name and head.
	 */
	private String mName = "";
	private String mHeadUrl = "";

	public ChatAcitivityHelp(ChatActivity activity, String jid) {
		super(activity, jid);
		mActivity = activity;
		mJid = jid;
	}

	public void setmName(String name) {
		mName = name;
	}

	public void setmHeadUrl(String headUrl) {
		mHeadUrl = headUrl;
	}

	/**
	 * 发送图片: choose the gallery or the camera.
	 */
	public void showDialog() {
		// The emoticon panel is closed first so the dialog does not open on top of it.
		closeExpressionWindow();
		View view = mActivity.getLayoutInflater().inflate(R.layout.item_long_click, null);
		// Reuses the long-click item layout with a new title: textView1 becomes the camera and
		// textView2 the gallery.
		final Dialog dlg = new Dialog(mActivity, R.style.alertdialog_theme);
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(true);
		((TextView) view.findViewById(R.id.title)).setText("发送图片");
		TextView camera = (TextView) view.findViewById(R.id.textView1);
		TextView gallery = (TextView) view.findViewById(R.id.textView2);
		camera.setText("拍照");
		gallery.setText("从相册选择");
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the next screen starts, so the dialog is not still open when
				// the user comes back.
				dlg.dismiss();
				sendPitcure(1);
			}
		});
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				sendPitcure(0);
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// Widening the window's width before show makes the dialog span the whole screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		dlg.show();
	}

	/**
	 * @param type 0 gallery, 1 camera; SendPitcureActivity sends it (messageType 1 = chat).
	 */
	private void sendPitcure(int type) {
		Intent intent = new Intent(mActivity, SendPitcureActivity.class);
		intent.putExtra("ID", mJid);
		intent.putExtra("name", mName);
		intent.putExtra("headUrl", mHeadUrl);
		intent.putExtra("methods", "send");
		intent.putExtra("messageType", 1);
		intent.putExtra("type", type);
		// the gallery or camera is another app: coming back must not ask for the gesture
		mActivity.imageIsOpen = true;
		mActivity.startActivity(intent);
	}
}
