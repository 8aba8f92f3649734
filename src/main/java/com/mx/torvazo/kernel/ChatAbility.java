/*
 * Fetches this account's pending chat and notification messages from an HTTP API, turns them into
 * StudyMessage records, stores them and announces them on EventBus. The constructor registers a
 * Smack chat listener and starts one background fetch. Each tracked chat gets a message listener
 * that ignores the message body and uses the sender's first character to choose which of the two
 * fetchers to run. Both fetchers post the trimmed login as "uid", read a JSON envelope whose "ret"
 * must be "true", then Base64-decode, URL-decode and parse each entry's payload. Entries then go
 * through the same field mapping, thumbnail download and single batch insert.
 */
package com.mx.torvazo.kernel;

import android.app.Service;
import android.os.RemoteException;
import android.util.Base64;

import com.campus.conmon.InfoDb;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.Interceptor.IDelCluster;
import com.mx.torvazo.asynctask.AddRousterAsyn;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.model.StudyCluster;
import com.mx.torvazo.model.StudyMessage;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAbility {
	/**
	 * Registered with the chat manager in the constructor and removed again by logout.
	 */
	private final onChatManagerListener mChatListener;
	/**
	 * Keyed by the participant address after it has passed through Utils.analyzeJid and then
	 * Utils.getXmppJid.
	 */
	private final Map<String, Chat> mChats;
	private final ChatManager mChatManager;
	private XMPPConnection mConnection;
	private Service mService;
	private final HttpUtils http;
	/**
	 * Sent as "uid" with every fetch, and compared with an entry's sender in getNotifyMessage.
	 */
	private String login;
	/**
	 * Written to only in getNotifyMessage, to record entries that cannot be used.
	 */
	private InfoDb infoDb;

	/**
	 * login must be assigned before getOffLineMessage, because the thread that call starts reads
	 * it straight away to build its request.
	 */
	public ChatAbility(XMPPConnection connect, Service service) {
		mChatListener = new onChatManagerListener();
		mChats = new HashMap<String, Chat>();
		http = new HttpUtils();
		mService = service;
		mConnection = connect;
		mChatManager = mConnection.getChatManager();
		infoDb = new InfoDb(mService, "message", null, 1);
		mChatManager.addChatListener(mChatListener);
		login = PreferencesUtils.getSharePreStr(mService, "account_username").trim();
		getOffLineMessage();
	}

	/**
	 * Only detaches the listener, so mChats keeps its entries and chats created later are neither
	 * cached nor listened to.
	 */
	public void logout() {
		mChatManager.removeChatListener(mChatListener);
	}

	/**
	 * Both fetches use blocking sendSync, so they run one after the other on a new thread: chat
	 * messages first, then notifications.
	 */
	public void getOffLineMessage() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				getImMessage();
				getNotifyMessage();
			}
		});
		t.start();
	}

	private class onChatManagerListener implements ChatManagerListener {

		@Override
		public void chatCreated(Chat chat, boolean createdLocally) {
			String jid = Utils.analyzeJid(chat.getParticipant());
			jid = Utils.getXmppJid(jid);
			if (!mChats.containsKey(jid)) {
				mChats.put(jid, chat);
				chat.addMessageListener(new ChatMessageListener());
			}
		}
	}

	/**
	 * Returns null unless the connection is connected and authenticated. The cache is looked up
	 * with strjid exactly as given, while chatCreated stores normalized keys, so a cached chat is
	 * found only when the caller passes the normalized form.
	 */
	public Chat creatChat(String strjid) {
		Chat chat = null;
		if (mConnection != null && mConnection.isConnected() && mConnection.isAuthenticated()) {
			if (!mChats.containsKey(strjid)) {
				chat = mChatManager.createChat(strjid, null);
			} else {
				chat = mChats.get(strjid);
			}
		}
		return chat;
	}

	/**
	 * An absent key is a no-op; the Chat itself is left open and only dropped from the cache.
	 */
	public void removeChat(String strjid) throws RemoteException {
		if (mChats.containsKey(strjid)) {
			mChats.remove(strjid);
		}
	}

	private class ChatMessageListener implements MessageListener {

		@Override
		public void processMessage(Chat chat, Message message) {
			// A sender starting with "#" selects the notification fetch, and any other sender
			// selects the chat fetch. An empty sender makes substring throw.
			if (message.getFrom().substring(0, 1).equals("#")) {
				getNotifyMessage();
			} else {
				getImMessage();
			}
		}
	}

	private void getImMessage() {
		RequestParams p = new RequestParams();
		p.addBodyParameter("uid", login);
		ResponseStream stream = null;
		try {
			// An HttpException leaves stream null, and the method then returns without doing
			// anything.
			stream = http.sendSync(HttpRequest.HttpMethod.POST, "http://im.example:5236/api/message?q=get", p);
		} catch (HttpException e2) {
			e2.printStackTrace();
		}
		String message = "";
		if (stream != null) {
			try {
				message = stream.readString();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (message == null || message.length() == 0)
				return;
			try {
				JSONObject jsonObject = new JSONObject(message);
				String ret = PreferencesUtils.isNull(jsonObject, "ret");
				// A missing "ret", or any value other than "true", means nothing is stored.
				if (ret == null || !ret.equals("true")) {
					return;
				}
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				List<StudyMessage> list = new ArrayList<StudyMessage>();
				for (int i = 0; i < jsonArray.length(); i++) {
					String sid = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "id");
					String to = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "to");
					String from = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "from");
					String time = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "time");
					String data = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "data");

					// If decoding throws, the entry's id is passed to setNotifyMessageId and the
					// loop carries on with data still in its raw form.
					try {
						data = Utils.decryptBASE64(data);
					} catch (Exception e) {
						DBManager.Instance(mService).getNotifyMessageDb().setNotifyMessageId(Integer.valueOf(sid));
					}

					// Any JSONException here escapes the loop to the outer catch, which drops the
					// whole batch, including entries already built. NumberFormatException from the
					// numeric conversions below is not caught in this method.
					JSONObject json = new JSONObject(URLDecoder.decode(data));
					JSONObject dataJsonObject = Utils.getJsonObj(json, "data");
					// Entries without a "data" object are skipped without being logged.
					if (dataJsonObject != null) {
						String messageType = PreferencesUtils.isNull(dataJsonObject, "messageType");

						// Types 9 and 10 are stored as type 8.
						if (messageType.equals("9") || messageType.equals("10")) {
							messageType = "8";
						}

						String toName = PreferencesUtils.isNull(dataJsonObject, "toName");
						String toImageURL = PreferencesUtils.isNull(dataJsonObject, "toImageURL");
						String fromImageURL = PreferencesUtils.isNull(dataJsonObject, "fromImageURL");
						String fromName = PreferencesUtils.isNull(dataJsonObject, "fromName");
						String meaasgeTitle = PreferencesUtils.isNull(dataJsonObject, "meaasgeTitle");
						String textContent = PreferencesUtils.isNull(dataJsonObject, "textContent");
						String imgContent = PreferencesUtils.isNull(dataJsonObject, "imgContent");
						String audioContent = PreferencesUtils.isNull(dataJsonObject, "audioContent");
						String audioLong = PreferencesUtils.isNull(dataJsonObject, "audioLong");
						String notifyUrl = PreferencesUtils.isNull(dataJsonObject, "notifyUrl");
						String level = PreferencesUtils.isNull(dataJsonObject, "level");
						if (audioLong.length() == 0) {
							audioLong = "0";
						}
						StudyMessage m = new StudyMessage();
						m.setDate(Long.valueOf(time));
						// The server's sender fields go into the to* setters and its recipient
						// fields into the from* setters, so getToJid below holds the server's
						// "from".
						m.setToJid(from);
						m.setToImageURL(fromImageURL);
						m.setToName(fromName);
						m.setFromJID(to);
						m.setFromName(toName);
						m.setFromImageURL(toImageURL);
						m.setMessageTitle(meaasgeTitle);
						m.setImgContent(imgContent);
						m.setAudioContent(audioContent);
						// Empty text has already become "0", so the else branch only covers the
						// literal strings "null" and "NULL".
						if (!(audioLong == null) && !(audioLong.length() == 0) && !audioLong.equals("null") && !audioLong.equals("NULL")) {
							m.setAudioLong(Integer.valueOf(audioLong));
						} else {
							m.setAudioLong(0);
						}
						m.setNotifyUrl(notifyUrl);
						// An empty type defaults to 1.
						if (!(messageType == null) && messageType.length() > 0) {

						} else {
							messageType = "1";
						}
						m.setMessageType(Integer.valueOf(messageType));
						m.setTextContent(textContent);
						m.setRole(1);
						// 判断是消息状态
						String other = m.getToJid().trim();
						String curJid = KernerHouse.instance().getChatFromJid();
						// Status is 1 when the entry's to-address equals KernerHouse's current
						// chat address, and 0 otherwise.
						if (other.equals(curJid)) {
							m.setStatus(1);
						} else {
							m.setStatus(0);
						}
						// An empty level defaults to 2 here, while getNotifyMessage defaults it to
						// 1.
						if (!(level == null) && level.length() > 0) {

						} else {
							level = "2";
						}
						m.setLevel(Integer.valueOf(level));
						m.setId(sid);
						// Blocks while thumbnails download, so each image entry adds network time
						// before the batch is stored.
						getBitmap(m);
						// Type 101 is not stored. Instead, textContent is read as a cluster id,
						// and that cluster and its stored notify messages are deleted before an
						// IDelCluster event is posted.
						if (m.getMessageType() == 101) {
							// 群解散
							m.getTextContent();
							StudyCluster cluster = new StudyCluster();
							cluster.setId(m.getTextContent());
							cluster.setName(meaasgeTitle);
							cluster.setManager(m.getToJid());
							DBManager.Instance(mService).getClusterDb().deleteCluster(cluster);
							DBManager.Instance(mService).getNotifyMessageDb().deleteNotifyMessage(cluster.getId());
							IDelCluster iDelCluster = new IDelCluster(cluster);
							EventBus.getDefault().post(iDelCluster);
						} else {
							// Type 200 is filed under the fixed address "xinpengyou" with a fixed
							// display name. The original sender is packed into note as
							// "from,fromName,fromImageURL", and toName is URL-decoded a second
							// time.
							if (m.getMessageType() == 200) {
								m.setToJid("xinpengyou");
								m.setToName("新朋友");
								m.setToImageURL(fromImageURL);
								m.setFromJID(to);
								m.setFromImageURL(toImageURL);
								m.setFromName(URLDecoder.decode(toName));
								m.setNote(from + "," + fromName + "," + fromImageURL);
							}
							// Runs the roster side effects for types 201 and 202 before the entry
							// is queued.
							deleteData(m);
							list.add(m);
						}
					}
				}
				// One insert and one on_receive event per fetch, and neither happens when every
				// entry was skipped.
				if (list.size() > 0) {
					DBManager.Instance(mService).getNotifyMessageDb().insertListNotifyMessage(list);
					EventBus.getDefault().post((new IChatEvent(list, IChatEvent.eMsgType.on_receive)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The message itself is not deleted. Type 201 and type 202 both delete stored add-messages for
	 * getToJid, and all other types do nothing. For 201, this runs only when KernerHouse does not
	 * already know that address. It then adds the stored roster row, or one built from the
	 * message's to-name and image, through AddRousterAsyn.
	 */
	public void deleteData(StudyMessage message) {
		if (message.getMessageType() == 201) {
			if (!KernerHouse.instance().findRousterIsExist(message.getToJid())) {
				DBManager.Instance(mService).getNotifyMessageDb().deleteAddMessage(message.getToJid());
				StudyRouster rouster = DBManager.Instance(mService).getRousterDb().queryByJid("", message.getToJid());
				if (rouster == null) {
					rouster = new StudyRouster();
					rouster.setJid(message.getToJid());
					rouster.setNickName(message.getToName());
					rouster.setHeadUrl(message.getToImageURL());
				}
				new AddRousterAsyn(rouster, mService).execute("");
			}
		} else if (message.getMessageType() == 202) {
			DBManager.Instance(mService).getNotifyMessageDb().deleteAddMessage(message.getToJid());
		}
	}

	public void getNotifyMessage() {
		RequestParams p = new RequestParams();
		p.addBodyParameter("uid", login);
		ResponseStream stream = null;
		try {
			// Uses the "getpa" query rather than "get"; the response envelope is read the same way
			// as in getImMessage.
			stream = http.sendSync(HttpRequest.HttpMethod.POST, "http://im.example:5236/api/message?q=getpa", p);
		} catch (HttpException e2) {
			e2.printStackTrace();
		}
		String message = "";
		if (stream != null) {
			try {
				message = stream.readString();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (message == null || message.length() == 0)
				return;
			try {
				JSONObject jsonObject = new JSONObject(message);
				String ret = PreferencesUtils.isNull(jsonObject, "ret");
				if (ret != null && ret.equals("true")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					List<StudyMessage> list = new ArrayList<StudyMessage>();
					for (int i = 0; i < jsonArray.length(); i++) {
						String sid = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "id");
						String to = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "to");
						String from = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "from");
						String time = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "time");
						String data = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "data");

						try {
							data = Utils.decryptBASE64(data);
						} catch (Exception e) {
							infoDb.write("NotifyMessage", "from:" + from + " to:" + to + " time:" + time + data);
							DBManager.Instance(mService).getNotifyMessageDb().setNotifyMessageId(Integer.valueOf(sid));
							continue;
						}

						JSONObject json = new JSONObject(URLDecoder.decode(data));
						JSONObject dataJsonObject = Utils.getJsonObj(json, "data");
						if (dataJsonObject == null) {
							infoDb.write("NotifyMessage", "from:" + from + " to:" + to + " time:" + time + data);
							continue;
						}
						String messageType = PreferencesUtils.isNull(dataJsonObject, "messageType");

						if (messageType.equals("9") || messageType.equals("10")) {
							messageType = "8";
						}

						String toName = PreferencesUtils.isNull(dataJsonObject, "toName");
						String toImageURL = PreferencesUtils.isNull(dataJsonObject, "toImageURL");
						String fromImageURL = PreferencesUtils.isNull(dataJsonObject, "fromImageURL");
						String fromName = PreferencesUtils.isNull(dataJsonObject, "fromName");
						String meaasgeTitle = PreferencesUtils.isNull(dataJsonObject, "meaasgeTitle");
						String textContent = PreferencesUtils.isNull(dataJsonObject, "textContent");
						String imgContent = PreferencesUtils.isNull(dataJsonObject, "imgContent");
						String audioContent = PreferencesUtils.isNull(dataJsonObject, "audioContent");
						String audioLong = PreferencesUtils.isNull(dataJsonObject, "audioLong");
						String notifyUrl = PreferencesUtils.isNull(dataJsonObject, "notifyUrl");
						String level = PreferencesUtils.isNull(dataJsonObject, "level");
						String note = PreferencesUtils.isNull(dataJsonObject, "note");

						// Entries sent by this login are skipped unless their note is "server".
						if (from.equals(login) && !note.equals("server")) {

						} else {
							if (audioLong.length() == 0) {
								audioLong = "0";
							}
							StudyMessage m = new StudyMessage();
							m.setDate(Long.valueOf(time));
							// Drops the first character of the recipient, for example "#g1"
							// becomes "g1"; an empty recipient makes substring throw. Sender and
							// recipient keep their own sides here, without the swap done in
							// getImMessage.
							m.setToJid(to.substring(1, to.length()));
							m.setToImageURL(toImageURL);
							m.setToName(toName);
							m.setFromJID(from);
							m.setFromName(fromName);
							m.setFromImageURL(fromImageURL);
							m.setMessageTitle(meaasgeTitle);
							m.setImgContent(imgContent);
							m.setAudioContent(audioContent);
							if (!(audioLong == null) && !(audioLong.length() == 0) && !audioLong.equals("null") && !audioLong.equals("NULL")) {
								m.setAudioLong(Integer.valueOf(audioLong));
							} else {
								m.setAudioLong(0);
							}
							m.setNotifyUrl(notifyUrl);
							if (!(messageType == null) && messageType.length() > 0) {

							} else {
								messageType = "1";
							}
							m.setMessageType(Integer.valueOf(messageType));
							m.setTextContent(textContent);
							m.setRole(1);
							// 判断是消息状态
							String other = m.getToJid().trim();
							String curJid = KernerHouse.instance().getChatFromJid();
							if (other.equals(curJid)) {
								m.setStatus(1);
							} else {
								m.setStatus(0);
							}
							m.setId(sid);
							// An empty level defaults to 1 here.
							if (!(level == null) && level.length() > 0) {

							} else {
								level = "1";
							}
							m.setLevel(Integer.valueOf(level));
							getBitmap(m);
							// Types 100 to 103 are fully built but are neither stored nor
							// announced.
							if (m.getMessageType() == 100
									|| (m.getMessageType() == 101)
									|| (m.getMessageType() == 102)
									|| (m.getMessageType() == 103)) {

							} else {
								list.add(m);
							}
						}
					}
					if (list.size() > 0) {
						DBManager.Instance(mService).getNotifyMessageDb().insertListNotifyMessage(list);
						EventBus.getDefault().post((new IChatEvent(list, IChatEvent.eMsgType.on_receive)));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void getBitmap(StudyMessage m) {
		// Only content beginning with "http" is fetched; any other image content leaves the small
		// bitmap unset.
		if (!(m.getImgContent() == null) && !(m.getImgContent().length() == 0) && m.getImgContent().substring(0, 4).equals("http")) {
			int n = m.getImgContent().indexOf(";");
			// An index above 0 means a list of URLs. A ";" at index 0 instead falls to the
			// single-URL branch.
			if (n > 0) {
				String bitmapString = "";
				String[] tempUrl = m.getImgContent().split(";");
				// Each URL gets "_200" appended and its bytes are Base64-encoded into
				// "index,base64" pairs joined by ";". For example, "a;b" gives "0,A;1,B". A failed
				// download is skipped, leaving a gap in the indexes.
				for (int i = 0; i < tempUrl.length; i++) {
					try {
						String bitmap = Base64.encodeToString(ImageTools.getImage(tempUrl[i] + "_200"), Base64.DEFAULT);
						if (i < tempUrl.length - 1) {
							bitmapString += i + "," + bitmap + ";";
						} else {
							bitmapString += i + "," + bitmap;
						}
					} catch (Exception e) {
					}
				}
				m.setSmallBitmap(bitmapString);
			} else {
				try {
					// A single URL gets "_120" appended and is stored as "0,<base64>"; if the
					// download fails, the field stays unset.
					String bitmap = Base64.encodeToString(ImageTools.getImage(m.getImgContent() + "_120"), Base64.DEFAULT);
					m.setSmallBitmap("0" + "," + bitmap);
				} catch (Exception e) {
				}
			}
		}
	}
}
