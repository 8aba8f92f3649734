/*
 * Sends one message in stages on a background thread. For a new message it fills in sender and
 * recipient details and stores the message with status 3 (in progress). It then uploads any image
 * and audio to obtain URLs and posts the message JSON, Base64-encoded, returning either the
 * server's reply or a short error code string. onPostExecute maps that string to status 1 (sent,
 * with the server time) or status 2 (failed), updates the stored row and posts IChatEvent. For
 * type 200 it also posts IRousterAddEvent with addsendsuccess or addsendfail.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IRousterAddEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.HttpBase;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：异步方式发送消息的类
 * 
 */
public class SendMessageAsynEx extends AsyncTask<String, Void, String> {
	/**
	 * One client serves both uploadAudio and the final send, and both calls block the background
	 * thread.
	 */
	private final HttpUtils http = new HttpUtils();
	private Context mContext;
	private StudyMessage message;
	private String myJid;
	/**
	 * The caller's own roster entry, looked up under "wdhy" at construction. When it is null,
	 * doInBackground returns "noinfo" before touching the message.
	 */
	private StudyRouster mMyRouster;

	public SendMessageAsynEx(Context context, StudyMessage m) {
		mContext = context;
		message = m;
		myJid = PreferencesUtils.getSharePreStr(mContext,
				"account_username");
		mMyRouster = KernerHouse.instance().findRousterById(
				"wdhy", myJid);
	}

	@Override
	protected String doInBackground(String... params) {
		String tempString = "";
		String audioUrl = "";
		String audioLong = "";
		String imgUrl = "";
		if (mMyRouster == null) {
			return "noinfo";
		}
		// Text longer than 500 characters is rejected before the message is stored, so
		// onPostExecute only shows a notice.
		if (message.getTextContent().length() > 500) {
			return "content_limit";
		}
		// An empty id marks a new message. It gets a 32-character id (a UUID with hyphens
		// removed), role 0, level 2, the local time and the sender's details. A message that
		// already has an id skips this block and is not inserted again.
		if (message.getId().length() == 0) {
			message.setId(UUID.randomUUID().toString().replace("-", ""));
			message.setRole(0);
			message.setLevel(2);
			message.setDate(System.currentTimeMillis());
			// 获取自身信息
			message.setFromJID(myJid);
			message.setFromName(mMyRouster.getNickName());
			message.setFromImageURL(mMyRouster.getHeadUrl());
			// 获取对方信息

			StudyMessage m = DBManager.Instance(mContext)
					.getNotifyMessageDb().getTopMessage(message.getToJid());
			// The recipient's name and image come from the latest stored message with that peer,
			// and otherwise from the roster table; if neither exists they stay as they were.
			if (m != null) {
				message.setToName(m.getToName());
				message.setToImageURL(m.getToImageURL());
			} else {
				StudyRouster rouster = DBManager.Instance(mContext)
						.getRousterDb().queryByJid("", message.getToJid());
				if (rouster != null) {
					message.setToName(rouster.getNickName());
					message.setToImageURL(rouster.getHeadUrl());
				}
			}
			// 判断是否需要加载
			if (message.getMessageType() == 3) {
				// 加载文件是否存在
				File file = new File(message.getAudioContent());
				// For type 3, a missing or empty file at the audio content path has length 0 and
				// aborts with "record_error" before anything is stored.
				if (file.length() == 0) {
					return "record_error";
				}
			}
			message.setStatus(3);
			// Types 101, 200, 201 and 202 are sent but never stored as notify messages.
			if (message.getMessageType() != 101
					&& message.getMessageType() != 200
					&& message.getMessageType() != 201
					&& message.getMessageType() != 202) {
				DBManager.Instance(mContext).getNotifyMessageDb()
						.insertOneNotifyMessage(message);
			}
		}
		// Setting status 3 again also marks resent messages as in progress, though only in memory
		// here.
		message.setStatus(3);
		if (message.getMessageType() != 200
				&& message.getMessageType() != 201
				&& message.getMessageType() != 202) {
			EventBus.getDefault().post(
					new IChatEvent(
							message, IChatEvent.eMsgType.on_send_start));
		}
		// 上传图片
		imgUrl = uploadImage(message.getImgContent());
		// uploadImage returns "" when there is no image, and that is sent as an empty imgContent.
		// Only null, meaning the upload failed, aborts the send.
		if (imgUrl == null) {
			tempString = "error_pitcure";
			return tempString;
		}
		audioLong = String.valueOf(message.getAudioLong());
		try {
			// Transport errors from the audio upload become null, which is reported as
			// "error_audio".
			audioUrl = uploadAudio(message.getAudioContent(), audioLong);
		} catch (HttpException e1) {
			e1.printStackTrace();
			audioUrl = null;
		} catch (IOException e1) {
			e1.printStackTrace();
			audioUrl = null;
		}
		if (audioUrl == null) {
			tempString = "error_audio";
			return tempString;
		}
		// 上传消息
		RequestParams p = new RequestParams();
		p.addBodyParameter("from", message.getFromJID());
		p.addBodyParameter("to", message.getToJid());
		String strJsonContent = getJsionContent(message, imgUrl, audioUrl,
				audioLong);
		String strEncryptContent = Utils.encryptBASE64(strJsonContent);
		p.addBodyParameter("data", strEncryptContent);
		// If the request or the read throws, tempString stays "", and onPostExecute treats that as
		// a failed send.
		try {
			final ResponseStream responseStream = http.sendSync(
					HttpRequest.HttpMethod.POST, "http://msg.example:5236/api/message?q=add", p);
			try {
				tempString = responseStream.readString();

			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}

		return tempString;
	}

	// 根据返回结果更新消息状态并发出通知
	@Override
	protected void onPostExecute(final String resultString) {
		// Checks run in a fixed order: empty result, then each error code, then the server JSON.
		// Only a reply whose "ret" is "true" counts as success.
		String tempString = resultString;
		JSONObject jsonObject = null;
		if (tempString == null || tempString.length() == 0) {
			message.setStatus(2);
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			EventBus.getDefault().post(
					new IChatEvent(
							message, IChatEvent.eMsgType.on_send_fail));
			if (message.getMessageType() == 200) {
				EventBus.getDefault().post(
						new IRousterAddEvent(
								IRousterAddEvent.RousterOperate.addsendfail));
			}
			return;
		}
		if (tempString.equals("content_limit")) {
			PreferencesUtils.showMsg(mContext,
					mContext.getString(R.string.content_beyond));
			if (message.getMessageType() == 200) {
				EventBus.getDefault().post(
						new IRousterAddEvent(
								IRousterAddEvent.RousterOperate.addsendfail));
			}
			return;
		}
		// The message was never stored on this path, so neither its status nor the database is
		// touched; only the type 200 listener is told.
		if (tempString.equals("record_error")) {
			if (message.getMessageType() == 200) {
				EventBus.getDefault().post(
						new IRousterAddEvent(
								IRousterAddEvent.RousterOperate.addsendfail));
			}
			return;
		}
		// 获取自身信息
		if (tempString.equals("noinfo")) {
			PreferencesUtils
					.showMsg(mContext,
							mContext.getString(R.string.failed_to_load_my_info));
			if (message.getMessageType() == 200) {
				EventBus.getDefault().post(
						new IRousterAddEvent(
								IRousterAddEvent.RousterOperate.addsendfail));
			}
			return;
		}
		// 获取上传照片地址
		if (tempString.equals("error_pitcure")) {
			message.setStatus(2);
			EventBus.getDefault().post(
					new IChatEvent(message,
							IChatEvent.eMsgType.on_send_fail));
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			if (message.getMessageType() == 200) {
				EventBus.getDefault().post(
						new IRousterAddEvent(
								IRousterAddEvent.RousterOperate.addsendfail));
			}
			return;
		}
		// 上传录音
		if (tempString.equals("error_audio")) {
			message.setStatus(2);
			EventBus.getDefault().post(
					new IChatEvent(message,
							IChatEvent.eMsgType.on_send_fail));
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			if (message.getMessageType() == 200) {
				EventBus.getDefault().post(
						new IRousterAddEvent(
								IRousterAddEvent.RousterOperate.addsendfail));
			}
			return;
		}
		try {
			jsonObject = new JSONObject(tempString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tempString = PreferencesUtils.isNull(jsonObject, "ret");
		if (tempString != null && tempString.equals("true")) {
			message.setStatus(1);
			// The server's "time" value replaces the local send time set in doInBackground.
			message.setDate(Long.valueOf(PreferencesUtils.isNull(jsonObject,
					"time")));
			if (StudyApplication.mInitSuccessful) // XMPP初始化成功的时候才会通知服务器
			{
				Chat chat = StudyConnectionAdapter.instance().getChatAbility()
						.creatChat(Utils.getXmppJid(message.getToJid()));
				if (chat != null) {
					try {
						chat.sendMessage("POST");
					} catch (XMPPException e) {

					}
				}
			}
			// The row is updated only after the XMPP notification attempt; an XMPPException there
			// is ignored and does not change status 1.
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			EventBus.getDefault().post(
					new IChatEvent(
							message, IChatEvent.eMsgType.on_send_succeful));
			if (message.getMessageType() == 200) {
				EventBus.getDefault().post(
						new IRousterAddEvent(
								IRousterAddEvent.RousterOperate.addsendsuccess));
			}
		} else {
			// Any reply whose "ret" is not "true", including a reply that is not JSON, ends here
			// as a failure.
			message.setStatus(2);
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			EventBus.getDefault().post(
					new IChatEvent(
							message, IChatEvent.eMsgType.on_send_fail));
			if (message.getMessageType() == 200) {
				EventBus.getDefault().post(
						new IRousterAddEvent(
								IRousterAddEvent.RousterOperate.addsendfail));
			}
		}
	}

	// 上传图片
	public String uploadImage(String imgUrl) {
		// An empty path means there is no image and returns "", which differs from null (upload
		// failed). A successful reply yields its "url" field.
		String tempString = "";
		if (imgUrl.length() == 0) {
			return tempString;
		}
		HttpBase httpBase = new HttpBase(mContext);
		String pitcure = httpBase.uploadFile(imgUrl,
				"http://msg.example:5236/api/message?q=addfile");
		if (pitcure == null) {
			return null;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(pitcure);
			String ret = PreferencesUtils.isNull(jsonObject, "ret");
			if (ret != null && ret.equals("true")) {
				tempString = PreferencesUtils.isNull(jsonObject, "url");
			} else {
				tempString = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tempString = null;
		} catch (Throwable e) {
		}
		return tempString;
	}

	// 上传语言文件
	public String uploadAudio(String audioUrl, String audioLong)
			throws HttpException, IOException {
		String tempString = "";
		if (audioUrl.length() == 0) {
			return tempString;
		}
		// The upload carries the format value "amr-mp3" alongside the file.
		String fileType = "amr-mp3";
		RequestParams p = new RequestParams();
		p.addBodyParameter("format", fileType);
		p.addBodyParameter("file", new File(audioUrl));
		final ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
				"http://msg.example:5236/api/message?q=addfile", p);
		// IOException from reading, and HttpException from the send, propagate to doInBackground,
		// which turns both into "error_audio".
		String audio = responseStream.readString();

		if (audio == null) {
			return null;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(audio);
			String ret = PreferencesUtils.isNull(jsonObject, "ret");
			// The result is the "url" field only when "ret" is "true"; any other reply or
			// unparsable JSON gives null.
			if (ret != null && ret.equals("true")) {
				tempString = PreferencesUtils.isNull(jsonObject, "url");
				// 语音时长
				PreferencesUtils.isNull(jsonObject, "duration");
			} else {
				tempString = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tempString = null;
		} catch (Throwable e) {
		}
		return tempString;
	}

	// 生成发送消息的JSON内容
	public String getJsionContent(final StudyMessage m, final String imgUrl,
			final String audioUrl, final String audioLong) {
		// Builds {"data": {...}} with the uploaded URLs in place of local paths; the keys,
		// including "meaasgeTitle" and "messageid", are sent exactly as written. If building
		// fails, "" is returned and that is what gets encoded and sent.
		String tempString = "";
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonChildView = new JSONObject();
			jsonChildView.put("messageType", m.getMessageType());
			jsonChildView.put("toJID", m.getToJid());
			jsonChildView.put("toName", m.getToName());
			jsonChildView.put("toImageURL", m.getToImageURL());
			jsonChildView.put("fromJID", m.getFromJID());
			jsonChildView.put("fromName", m.getFromName());
			jsonChildView.put("fromImageURL", m.getFromImageURL());
			jsonChildView.put("meaasgeTitle", m.getMessageTitle());
			jsonChildView.put("textContent", m.getTextContent());
			jsonChildView.put("imgContent", imgUrl);
			jsonChildView.put("audioContent", audioUrl);
			jsonChildView.put("audioLong", audioLong);
			jsonChildView.put("notifyUrl", m.getNotifyUrl());
			jsonChildView.put("messageid", m.getUrlMessageId());
			jsonChildView.put("level", m.getLevel());
			jsonObject.put("data", jsonChildView);
			tempString = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return tempString;
	}
}
