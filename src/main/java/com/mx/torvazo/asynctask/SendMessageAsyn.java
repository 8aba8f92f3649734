/*
 * Sends one chat message to the message server as a multipart POST through the xUtils asynchronous
 * HTTP client. Message types 1, 2 and 3 add a text body, an audio file or an image file. When the
 * request starts, the message is stored unless it is a resend, and an on_send_start event goes
 * out. When it ends, the status becomes 1 (sent) or 2 (failed), the matching IChatEvent is posted
 * and the stored row is updated. After a successful send, a "POST" chat message is also sent over
 * XMPP when the XMPP layer has initialised.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：异步方式发送文字和语言消息
 * 
 */
public class SendMessageAsyn {
	private Context mContext;

	public SendMessageAsyn(Context context) {
		mContext = context;
	}

	/**
	 * 发送消息，服务器返回后赋上真实时间
	 * 
	 * @param m
	 * @param bResend
	 */
	public void sendMessage(final StudyMessage m, final Boolean bResend) {
		// With no network this shows a message and returns before anything is stored or posted, so
		// no event fires and the message keeps whatever status it had.
		if (!StudyApplication.mIsNetConnect) {
			PreferencesUtils.showMsg(mContext,
					mContext.getString(R.string.net_error));
			return;
		}
		RequestParams params = new RequestParams();
		String login = PreferencesUtils.getSharePreStr(mContext,
				"account_username").trim();
		params.addBodyParameter("from", login);
		params.addBodyParameter("to", m.getFromJID());
		params.addBodyParameter("type", String.valueOf(m.getMessageType()));
		params.addBodyParameter("duration", String.valueOf(m.getAudioLong()));
		// Only types 1, 2 and 3 add content; any other type sends just from, to, type and
		// duration.
		if (m.getMessageType() == 1) {
			params.addBodyParameter("sms", m.getTextContent());
		} else if (m.getMessageType() == 2) {
			params.addBodyParameter("file", new File(m.getAudioContent()));
		} else if (m.getMessageType() == 3) {
			params.addBodyParameter("file", new File(m.getImgContent()));
		}
		HttpUtils http = new HttpUtils();
		// 设置请求被重试2次
		http.configRequestRetryCount(2);
		// 设置请求超时时间为1分钟
		http.configTimeout(1000 * 60);
		http.send(HttpRequest.HttpMethod.POST, "http://msg.example:5236/api/message?q=add",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// A resend already has a stored row, so insertion is skipped; the updates
						// in onSuccess and onFailure then change that existing row.
						if (!bResend) {
							DBManager.Instance(mContext).getNotifyMessageDb()
									.insertOneNotifyMessage(m);
						}
						EventBus.getDefault().post(
								new IChatEvent(m,
										IChatEvent.eMsgType.on_send_start));
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String tempString = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							tempString = PreferencesUtils.isNull(jsonObject,
									"ret");
							// Success needs "ret" to be exactly the string "true". The message
							// date is then replaced by the server's "time" field, parsed as a
							// long.
							if (tempString != null && tempString.equals("true")) {
								m.setStatus(1);
								m.setDate(Long.valueOf(PreferencesUtils
										.isNull(jsonObject, "time")));
								if (StudyApplication.mInitSuccessful) {
									Chat chat = StudyConnectionAdapter
											.instance()
											.getChatAbility()
											.creatChat(
													Utils.getXmppJid(m
															.getFromJID()));
									if (chat != null) {
										try {
											// A failed XMPP notification is ignored and does not
											// change status 1.
											chat.sendMessage("POST");
										} catch (XMPPException e) {

										}
									}
								}
							} else {
								m.setStatus(2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							m.setStatus(2);
						} finally {
							// The finally block runs for the success branch, the failure branch
							// and JSON errors alike, so each response produces exactly one result
							// event and one row update.
							if (m.getSatus() == 1) {
								EventBus.getDefault().post(
										new IChatEvent(m,
												IChatEvent.eMsgType.on_send_succeful));
							} else {
								m.setStatus(2);
								EventBus.getDefault().post(
										new IChatEvent(m,
												IChatEvent.eMsgType.on_send_fail));
							}
							DBManager.Instance(mContext).getNotifyMessageDb()
									.updateOneNotifyMessage(m);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Reached when the request still fails after the configured retries; msg
						// is shown to the user and the message is marked failed.
						PreferencesUtils.showMsg(mContext, msg);
						m.setStatus(2);
						EventBus.getDefault().post(
								new IChatEvent(m, IChatEvent.eMsgType.on_send_fail));
						DBManager.Instance(mContext).getNotifyMessageDb()
								.updateOneNotifyMessage(m);
					}
				});
	}
}
