/*
 * Sends one StudyMessage off the main thread. doInBackground validates the message and gives a new
 * message an id and a local row. It uploads the images and audio, and for type 8 it also posts the
 * content to a second server and keeps the returned notify URL. It then posts the Base64-encoded
 * JSON payload and returns either the raw reply or a marker string. onPostExecute turns that
 * string into a status (2 on every failure path, 1 on success), updates the notify-message
 * database and posts an IChatEvent through EventBus. The same message object is changed in place
 * by both phases and by the upload helpers.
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
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.HttpBase;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyMessage;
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

public class SendNotifyMessageAsyn extends AsyncTask<String, Void, String> {
	/**
	 * Used for the synchronous requests in uploadAudio, uploadMessageToUrl and the final send, all
	 * on the background thread.
	 */
	private final HttpUtils http = new HttpUtils();
	/**
	 * The message being sent; its id, role, date, status, notify URL and server message id are set
	 * in place here.
	 */
	private StudyMessage message;
	private Context mContext;

	public SendNotifyMessageAsyn(Context context, StudyMessage studyMessage) {
		mContext = context;
		message = studyMessage;
	}

	@Override
	protected String doInBackground(String... params) {
		// Handed to onPostExecute: either a marker such as "content_limit" or the server's raw
		// reply; it stays "" when the final request or read fails.
		String tempString = "";
		// Texts over 500 characters are rejected before anything is stored or uploaded.
		if (message.getTextContent().length() > 500) {
			tempString = "content_limit";
			return tempString;
		}
		// An empty id marks a message never sent; a resend that already has an id skips id
		// creation and the local insert and goes straight to uploading.
		if (message.getId().length() == 0) {
			// A random UUID with its hyphens removed, which leaves 32 hex characters.
			message.setId(UUID.randomUUID().toString().replace("-", ""));
			message.setRole(0);
			message.setDate(System.currentTimeMillis());
			// 如果是立即发送语音，需要先判断录音文件是否存在
			if (message.getAudioContent().length() > 0) {
				File aFle = new File(message.getAudioContent());
				// File.length() is 0 both for an empty recording and for a missing file, so either
				// case stops with "record_error" before any row is written.
				if (aFle.length() == 0) {
					tempString = "record_error";
					return tempString;
				}
			}
			// Set before the insert so the stored row carries this status; it is set again below
			// for resends.
			message.setStatus(3);
			// 这几类消息不写入本地数据库
			if (message.getMessageType() == 100
					|| message.getMessageType() == 101
					|| message.getMessageType() == 102
					|| message.getMessageType() == 103) {

			} else {
				// Inserted only on the first send; every later success or failure path updates
				// this same row.
				DBManager.Instance(mContext).getNotifyMessageDb()
						.insertOneNotifyMessage(message);
			}
		}
		message.setStatus(3);
		// Listeners hear that the send started before any upload is made.
		EventBus.getDefault().post(
				new IChatEvent(message, IChatEvent.eMsgType.on_send_start));
		// 如果消息中有图片，需要先上传到文件服务器，得到返回地址之后再发给接收者
		String imgUrl = "";
		// imgContent holds local paths joined by ";". An empty string splits into one empty
		// element, for which uploadImage returns "", so imgUrl stays "".
		String[] urlArr = message.getImgContent().split(";");
		for (int i = 0; i < urlArr.length; i++) {
			// Images are uploaded one at a time, and the first failure stops the whole send.
			// imgContent is not rewritten, so a resend uploads every image again.
			String imgPath = uploadImage(urlArr[i]);
			if (imgPath == null) {// 上传失败
				tempString = "error_pitcure";
				return tempString;
			} else {
				// Rejoins the remote URLs in the same order; for example, paths "a;b" become
				// "urlA;urlB".
				if (imgUrl.length() > 0)
					imgUrl += ";" + imgPath;
				else
					imgUrl = imgPath;
			}
		}
		if (imgUrl == null) {// 上传失败
			tempString = "error_pitcure";
			return tempString;
		}
		// 如果消息中有语音，需要先上传到文件服务器，得到返回地址之后再发给接收者
		String audioLong = String.valueOf(message.getAudioLong());
		String audioUrl = "";
		try {
			// For a message without audio, uploadAudio returns "", which is not treated as a
			// failure.
			audioUrl = uploadAudio(message.getAudioContent(), audioLong);
		} catch (HttpException e1) {
			e1.printStackTrace();
			audioUrl = null;
		} catch (IOException e1) {
			e1.printStackTrace();
			audioUrl = null;
		}
		if (audioUrl == null) {// 上传失败
			tempString = "error_audio";
			return tempString;
		}

		// 通知类消息需要先把内容保存到服务器，得到地址
		if (message.getMessageType() == 8) {
			message.setNotifyStatus(1);
			String tempStr = "";
			try {
				tempStr = uploadMessageToUrl(message, imgUrl, audioUrl,
						audioLong);
				message.setNotifyUrl(tempStr);
			} catch (HttpException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// A failed response or any exception leaves tempStr as "", and both end as
			// "error_notify".
			if (tempStr.equals("")) {
				tempString = "error_notify";
				return tempString;
			}
			message.setNotifyUrl(tempStr);
			// The notify URL is saved to the row before the final send, so it is kept even if that
			// send fails.
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
		}

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("from", message.getFromJID());
		// The recipient is prefixed with "#", the same prefix used for the chat notice in
		// onPostExecute.
		requestParams.addBodyParameter("to", "#" + message.getToJid());
		// The payload carries the uploaded URLs in place of the local paths and is Base64-encoded
		// as a whole.
		requestParams.addBodyParameter(
				"data",
				Utils.encryptBASE64(getJsionContent(message, imgUrl, audioUrl,
						audioLong)));// BASE64编码之后
		try {
			ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
					"http://api.example:5236/api/message?q=addpa", requestParams);
			try {
				tempString = responseStream.readString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} finally {
			// Returning from finally means "" reaches onPostExecute after an HttpException or
			// IOException, and "" is handled there as a failed send.
			return tempString;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// An empty or null result marks the row with status 2, saves it and posts a failure event.
		if (result == null || result.length() == 0) {
			message.setStatus(2);
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			EventBus.getDefault().post(
					new IChatEvent(message, IChatEvent.eMsgType.on_send_fail));
			return;
		}
		// No row has been written yet for these two markers, so only a toast is shown and no event
		// is posted.
		if (result.equals("content_limit")) {
			PreferencesUtils.showMsg(mContext,
					mContext.getString(R.string.content_beyond));
			return;
		}
		if (result.equals("record_error")) {
			PreferencesUtils.showMsg(mContext,
					mContext.getString(R.string.open_recoder));
			return;
		}
		// Upload failures keep the existing row but mark it status 2, so a resend reuses its id
		// and skips the insert.
		if (result.equals("error_pitcure")) {
			message.setStatus(2);
			EventBus.getDefault().post(
					new IChatEvent(message, IChatEvent.eMsgType.on_send_fail));
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			return;
		}
		if (result.equals("error_audio")) {
			message.setStatus(2);
			EventBus.getDefault().post(
					new IChatEvent(message, IChatEvent.eMsgType.on_send_fail));
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			return;
		}
		if (result.equals("error_notify")) {
			message.setStatus(2);
			EventBus.getDefault().post(
					new IChatEvent(message, IChatEvent.eMsgType.on_send_fail));
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			return;
		}
		JSONObject mObject = null;
		try {
			mObject = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String ret = PreferencesUtils.isNull(mObject, "ret");
		// Success needs ret to equal "true"; any other value, or no value, takes the failure
		// branch.
		if (ret != null && ret.equals("true")) {
			message.setStatus(1);
			String tempTime = PreferencesUtils.isNull(mObject, "time");
			// The local time set before sending is replaced with the server's "time" value.
			message.setDate(Long.valueOf(tempTime));

			// 发送POST命令提醒接收者
			if (StudyApplication.mInitSuccessful) {
				Chat mChat = StudyConnectionAdapter
						.instance()
						.getChatAbility()
						.creatChat("#" + Utils.getXmppJid(message.getToJid()));
				if (mChat != null) {
					try {
						// A failed chat notice is ignored and does not change the outcome.
						mChat.sendMessage("POST");
					} catch (XMPPException e) {
					}
				}
			}
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			EventBus.getDefault().post(
					new IChatEvent(message, IChatEvent.eMsgType.on_send_succeful));
		} else {
			message.setStatus(2);
			DBManager.Instance(mContext).getNotifyMessageDb()
					.updateOneNotifyMessage(message);
			EventBus.getDefault().post(
					new IChatEvent(message, IChatEvent.eMsgType.on_send_fail));
		}
	}

	/**
	 * 上传图片
	 */
	public String uploadImage(String urlString) {
		// Returns "" for an empty path. It returns null when the upload returns null, the reply is
		// not JSON, or ret is not "true". Otherwise it returns the server's "url" value.
		String tempString = "";
		if (urlString.length() != 0) {
			String mpitcure = new HttpBase(mContext).uploadFile(urlString,
					"http://api.example:5236/api/message?q=addfile");
			if (mpitcure == null) {
				tempString = null;
			} else {
				JSONObject mObject;
				try {
					mObject = new JSONObject(mpitcure);
					String ret = PreferencesUtils.isNull(mObject, "ret");
					if (ret != null && ret.equals("true")) {
						tempString = PreferencesUtils.isNull(mObject, "url");
					} else {
						tempString = null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tempString = null;
				}
			}
		}
		return tempString;
	}

	/**
	 * 上传音频
	 */
	public String uploadAudio(String urlString, String timeString)
			throws HttpException, IOException {
		// Follows the same return rules as uploadImage, but builds the multipart request itself
		// with format "amr-mp3". HTTP and read errors are thrown to doInBackground, which turns
		// them into null.
		String tempString = "";
		if (urlString.length() != 0) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("format", "amr-mp3");
			params.addBodyParameter("file", new File(urlString));
			ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
					"http://api.example:5236/api/message?q=addfile", params);
			String mpitcure = responseStream.readString();
			if (mpitcure == null) {
				tempString = null;
			} else {
				JSONObject mObject;
				try {
					mObject = new JSONObject(mpitcure);
					String ret = PreferencesUtils.isNull(mObject, "ret");
					if (ret != null && ret.equals("true")) {
						tempString = PreferencesUtils.isNull(mObject, "url");
						PreferencesUtils.isNull(mObject, "duration");
					} else {
						tempString = null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					tempString = null;
				}
			}
		}
		return tempString;
	}

	public String getJsionContent(StudyMessage studyMessage, String imgUrl,
			String audioUrl, String audioLong) {
		// Wraps the message fields, the uploaded URLs and the audio length under a "data" key. Key
		// names, including "meaasgeTitle", go out exactly as written. Any exception leaves the
		// result "".
		String tempString = "";
		try {
			try {
				JSONObject mJsonObject = new JSONObject();
				JSONObject mObjectDb = new JSONObject();
				mObjectDb.put("messageType", studyMessage
						.getMessageType());
				mObjectDb.put("toJID", studyMessage
						.getToJid());
				mObjectDb.put("toName", studyMessage
						.getToName());
				mObjectDb.put("toImageURL", studyMessage
						.getToImageURL());
				mObjectDb.put(
						"fromJID",
						studyMessage
								.getFromJID());
				mObjectDb.put(
						"fromName",
						studyMessage
								.getFromName());
				mObjectDb.put(
						"fromImageURL",
						studyMessage
								.getFromImageURL());
				mObjectDb.put(
						"meaasgeTitle",
						studyMessage
								.getMessageTitle());
				mObjectDb.put(
						"textContent",
						studyMessage
								.getTextContent());
				mObjectDb.put("imgContent", imgUrl);
				mObjectDb.put("audioContent", audioUrl);
				mObjectDb.put("audioLong", audioLong);
				mObjectDb.put("notifyUrl",
						studyMessage.getNotifyUrl());
				// This holds the id set by uploadMessageToUrl, which is why the type 8 upload must
				// come before the final payload is built.
				mObjectDb.put("messageid",
						studyMessage.getUrlMessageId());
				mObjectDb.put("level",
						studyMessage.getLevel());

				mJsonObject.put("data", mObjectDb);
				tempString = mJsonObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return tempString;
	}

	// 上传信息到url地址
	public String uploadMessageToUrl(StudyMessage studyMessage, String imgUrl,
			String audioUrl, String audioLong) throws HttpException,
			IOException, JSONException {
		// Sends the recipient without the "#" prefix used in the final send. It returns the
		// server's "url" when ret is "true" and "" otherwise; a null reply also gives "".
		RequestParams params = new RequestParams();
		params.addBodyParameter("from", message.getFromJID());
		params.addBodyParameter("to", message.getToJid());
		params.addBodyParameter("content",
				getJsionContent(studyMessage, imgUrl, audioUrl, audioLong));

		ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST,
				"http://www.example/get_messageadd.action", params);
		String mpitcure = responseStream.readString();
		if (mpitcure == null) {
			return "";
		}
		JSONObject mObject = new JSONObject(mpitcure);
		String ret = PreferencesUtils.isNull(mObject, "ret");
		if (ret != null && ret.equals("true")) {
			String tempString = PreferencesUtils.isNull(mObject, "url");
			// Stores the returned messageid on the message, and getJsionContent sends it later as
			// "messageid".
			message.setUrlMessageId(PreferencesUtils.isNull(mObject,
					"messageid"));
			return tempString;
		} else {
			return "";
		}
	}
}
