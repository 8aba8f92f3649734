/*
 * Fetches the account's pending offline messages from a messaging server in the background, then
 * stores and announces them. doInBackground sends the trimmed account username as uid to a
 * group/system endpoint, but only when type is 0. It always sends it to a one-to-one endpoint as
 * well, and keeps each raw response body. getNotifyMessage and getImMessage then turn those bodies
 * into StudyMessage lists, with getBitmap adding thumbnails. Each non-empty list is inserted
 * through DBManager and posted as an IChatEvent on EventBus. All parsing and image downloads run
 * on the background thread.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.campus.conmon.InfoDb;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.IChatEvent;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.model.StudyMessage;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOffLineMessage extends AsyncTask<String,Integer,Map<String,String>> {
	
	private Context mContext;
	/**
	 * Local log store opened on the message database; getNotifyMessage writes entries it cannot
	 * decode here under the NotifyMessage tag.
	 */
	private InfoDb infoDb;
	/**
	 * One HttpUtils instance serves both blocking requests of a run.
	 */
	private final HttpUtils http = new HttpUtils();
	private int type = 0;  //type==0 时额外获取群消息和系统提示
	
	public GetOffLineMessage(Context context, int type) {
		mContext = context;
		infoDb = new InfoDb(context, "message", null, 1);
		this.type = type;
	}

	/**
	 * The response must be a JSON object with ret equal to the string true and a data array. Each
	 * element carries id, to, from, time and a Base64 data field; once decoded and URL-decoded,
	 * that field is JSON whose inner data object holds the message fields. A JSONException
	 * anywhere ends the whole batch, so nothing from that response is stored or posted.
	 */
	public void getNotifyMessage(String message) {
		String login = PreferencesUtils.getSharePreStr(mContext, "account_username").trim();
		if(message == null || message.length() == 0)
			 return;
			try { 
				JSONObject jsonObject = new JSONObject(message);
				String ret = PreferencesUtils.isNull(jsonObject, "ret");
				if(ret==null || !ret.equals("true"))
					return;
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				List<StudyMessage> list = new ArrayList<StudyMessage>();
				
				for(int i =0;i<jsonArray.length();++i){
					String sid = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "id");
					String to = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "to");
					String from = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "from");
					String time = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "time");
					String data = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "data");
					try{
						data = Utils.decryptBASE64(data);					
					}catch (Exception bx) {
					
						// An entry whose payload fails Base64 decoding is logged, its id is
						// recorded with setNotifyMessageId, and it is skipped.
						infoDb.write("NotifyMessage", "from:" + from+ " to:" + to  + " time:" + time +data );						
						DBManager.Instance(mContext).getNotifyMessageDb().setNotifyMessageId(Integer.valueOf(sid));
						continue;
					}
					JSONObject json = new JSONObject(URLDecoder.decode(data));
					JSONObject dataJsonObject = Utils.getJsonObj(json,"data");
					if(dataJsonObject == null){
						// Entries without an inner data object are logged, but unlike decode
						// failures their id is not recorded.
						infoDb.write("NotifyMessage", "from:" +from+ " to:" + to + " time:" + time +data );
						continue;
					}
					String messageType = PreferencesUtils.isNull(dataJsonObject, "messageType");
					if(messageType.equals("9") || messageType.equals("10")){  //类型9和10按类型8处理
						messageType = "8";
					}
					String toName = PreferencesUtils.isNull(dataJsonObject, "toName");
					String toImageURL = PreferencesUtils.isNull(dataJsonObject, "toImageURL");
					String fromImageURL = PreferencesUtils.isNull(dataJsonObject, "fromImageURL");
					String fromName = PreferencesUtils.isNull(dataJsonObject, "fromName");
					String meassgeTitle = PreferencesUtils.isNull(dataJsonObject, "meaasgeTitle");
					String textContent = PreferencesUtils.isNull(dataJsonObject, "textContent");
					String imgContent = PreferencesUtils.isNull(dataJsonObject, "imgContent");
					String audioContent = PreferencesUtils.isNull(dataJsonObject, "audioContent");
					String audioLong = PreferencesUtils.isNull(dataJsonObject, "audioLong");
					String notifyUrl = PreferencesUtils.isNull(dataJsonObject, "notifyUrl");
					String level = PreferencesUtils.isNull(dataJsonObject, "level");
					String note = PreferencesUtils.isNull(dataJsonObject, "note");
					// Keeps messages sent by others, and the user's own only when note is server;
					// e.g. with login alice, a message from alice with an empty note is dropped,
					// and one with note server is kept.
					if(!from.equals(login) || note.equals("server") ){
						// An empty audioLong becomes 0 so Integer.valueOf below does not fail.
						if(audioLong.length()==0)
							audioLong = "0";
						StudyMessage m = new StudyMessage();		
						m.setDate(Long.valueOf(time));										
						// Drops the first character of to: x42 is stored as 42.
						m.setToJid(to.substring(1, to.length()));
						m.setToImageURL(toImageURL);
						m.setToName(toName);
						m.setFromJID(from);
						m.setFromName(fromName);
						m.setFromImageURL(fromImageURL);
						m.setMessageTitle(meassgeTitle);
						m.setImgContent(imgContent);
						m.setAudioContent(audioContent);	
						// Also maps the literal text null or NULL to 0, which Integer.valueOf
						// could not parse.
						if(audioLong == null || audioLong.length() == 0 || audioLong.equals("null") || audioLong.equals("NULL"))
							audioLong = "0";
						m.setAudioLong(Integer.valueOf(audioLong));
						m.setNotifyUrl(notifyUrl);
						if(messageType == null ||messageType.length()<=0)
							messageType = "1";
	                    m.setMessageType(Integer.valueOf(messageType));
						m.setTextContent(textContent);
						m.setRole(1);	
						String other = m.getToJid().trim();	
						String curJid = KernerHouse.instance().getChatFromJid();
						// Status is 1 when the recipient equals the JID from
						// KernerHouse.instance().getChatFromJid(), otherwise 0.
						if (!other.equals(curJid)) {
							m.setStatus(0);
						} else {
							m.setStatus(1);
						}
						m.setId(sid);
						// Group/system messages default to level 1; getImMessage uses 2.
						if(level == null ||level.length()<=0)
							level = "1";
						m.setLevel(Integer.valueOf(level));
						// Downloads thumbnails synchronously, one network fetch per image URL.
						getBitmap(m);
						list.add(m);
					}
					}
					Log.i("notifymessage count -------", list.size()+"");
					if(list.size() > 0){
						// The stored list and the posted event carry the same StudyMessage
						// objects.
						DBManager.Instance(mContext).getNotifyMessageDb().insertListNotifyMessage(list);
						EventBus.getDefault().post(new IChatEvent(list, IChatEvent.eMsgType.on_receive));		
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	 }
	
	
	/**
	 * Same response format and steps as getNotifyMessage, but it applies no sender filter and
	 * writes no log entries, and it swaps sender and recipient.
	 */
	public void getImMessage(String message) {
		if(message == null || message.length() == 0)
			 return;
			try { 
				JSONObject jsonObject = new JSONObject(message);
				String ret = PreferencesUtils.isNull(jsonObject, "ret");
				if(ret==null || !ret.equals("true"))
					return;
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				List<StudyMessage> list = new ArrayList<StudyMessage>();
				
				for(int i =0;i<jsonArray.length();++i){
					String sid = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "id");
					String to = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "to");
					String from = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "from");
					String time = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "time");
					String data = PreferencesUtils.isNull(jsonArray.getJSONObject(i), "data");
					try{
						data = Utils.decryptBASE64(data);					
					}catch (Exception bx) {
						// Undecodable entries have their id recorded and are skipped without
						// logging.
						DBManager.Instance(mContext).getNotifyMessageDb().setNotifyMessageId(Integer.valueOf(sid));
						continue;
					}
					JSONObject json = new JSONObject(URLDecoder.decode(data));
					JSONObject dataJsonObject = Utils.getJsonObj(json,"data");
					// Entries without an inner data object are skipped silently.
					if(dataJsonObject == null)
						continue;
					String messageType = PreferencesUtils.isNull(dataJsonObject, "messageType");
					if(messageType.equals("9") || messageType.equals("10")){  //类型9和10按类型8处理
						messageType = "8";
					}
					String toName = PreferencesUtils.isNull(dataJsonObject, "toName");
					String toImageURL = PreferencesUtils.isNull(dataJsonObject, "toImageURL");
					String fromImageURL = PreferencesUtils.isNull(dataJsonObject, "fromImageURL");
					String fromName = PreferencesUtils.isNull(dataJsonObject, "fromName");
					String meassgeTitle = PreferencesUtils.isNull(dataJsonObject, "meaasgeTitle");
					String textContent = PreferencesUtils.isNull(dataJsonObject, "textContent");
					String imgContent = PreferencesUtils.isNull(dataJsonObject, "imgContent");
					String audioContent = PreferencesUtils.isNull(dataJsonObject, "audioContent");
					String audioLong = PreferencesUtils.isNull(dataJsonObject, "audioLong");
					String notifyUrl = PreferencesUtils.isNull(dataJsonObject, "notifyUrl");
					String level = PreferencesUtils.isNull(dataJsonObject, "level");
					
					if(audioLong.length()==0)
						audioLong = "0";
						
					StudyMessage m = new StudyMessage();		
					m.setDate(Long.valueOf(time));										
					// The sender goes into the to fields and the recipient into the from fields,
					// so toJid is the other party, and the status check below compares that party
					// to the chat JID.
					m.setToJid(from);
					m.setToImageURL(fromImageURL);
					m.setToName(fromName);
					m.setFromJID(to);
					m.setFromName(toName);
					m.setFromImageURL(toImageURL);
					m.setMessageTitle(meassgeTitle);
					m.setImgContent(imgContent);
					m.setAudioContent(audioContent);	
					if(audioLong == null || audioLong.length() == 0 || audioLong.equals("null") || audioLong.equals("NULL"))
						audioLong = "0";
					m.setAudioLong(Integer.valueOf(audioLong));
					m.setNotifyUrl(notifyUrl);
					if(messageType == null ||messageType.length()<=0)
						messageType = "1";
                    m.setMessageType(Integer.valueOf(messageType));
					m.setTextContent(textContent);
					m.setRole(1);	
					String other = m.getToJid().trim();	
					String curJid = KernerHouse.instance().getChatFromJid();
					if (!other.equals(curJid)) {
						m.setStatus(0);
					} else {
						m.setStatus(1);
					}
					if(level == null ||level.length()<=0)
						level = "2";
					m.setLevel(Integer.valueOf(level));
					m.setId(sid);
					getBitmap(m);
					list.add(m);
				}
					if(list.size() > 0){					    
						DBManager.Instance(mContext).getNotifyMessageDb().insertListNotifyMessage(list);
						EventBus.getDefault().post(new IChatEvent(list, IChatEvent.eMsgType.on_receive));		
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	}
	
	private void getBitmap(StudyMessage m){
		if (m.getImgContent()!=null && m.getImgContent().length()!=0) {
			// Matching on the first four characters also accepts https URLs.
			if(m.getImgContent().substring(0, 4).equals("http")){
				int n = m.getImgContent().indexOf(";");
				if(n > 0){
	                String bitmapString =""; 
					String[] tempUrl = m.getImgContent().split(";");
					for (int i = 0; i < tempUrl.length; i++) {									
						try {
							String bitmap = Base64.encodeToString(ImageTools.getImage(tempUrl[i] + "_200"), Base64.DEFAULT);
							if(i<tempUrl.length - 1 )
								bitmapString=bitmapString+ String.valueOf(i)+","+ bitmap + ";";
							else
								bitmapString=bitmapString+ String.valueOf(i)+","+ bitmap;	
						} catch (Exception e) {}
					}
					m.setSmallBitmap(bitmapString);
				}else{
					try {	
						String bitmap = Base64.encodeToString(ImageTools.getImage(m.getImgContent() + "_120"), Base64.DEFAULT);
						m.setSmallBitmap("0,"+bitmap);
					} catch (Exception e) {}
				}
			}
		}
	}
	
	@Override
	protected Map<String, String> doInBackground(String... params) {
        // Holds raw response bodies under GROUP_MESSAGE and IM_MESSAGE; a key is absent when its
        // request was not sent, failed, or could not be read.
        Map<String, String> result = new HashMap<String, String>();
        ResponseStream stream = null;
		//得到群消息和系统提示数据
        if(type == 0){
	    	String login = PreferencesUtils.getSharePreStr(mContext, "account_username").trim();
	    	RequestParams p = new RequestParams();
			p.addBodyParameter("uid", login);
	    		
			try {
				// sendSync blocks until the response arrives; an HttpException leaves stream null,
				// so no group body is stored.
				stream = http.sendSync(HttpRequest.HttpMethod.POST, "http://abc.campus-portal.example:5236/api/message?q=getpa",p);
			} catch (HttpException e1) {
				e1.printStackTrace();
			}
		    	
			if (stream != null) {
				try {
					result.put("GROUP_MESSAGE", stream.readString());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		     }
        }
           	
    	//获取单人即时通信返回的数据
    	String login = PreferencesUtils.getSharePreStr(mContext, "account_username").trim();
    	RequestParams p = new RequestParams();
		p.addBodyParameter("uid", login);
	    		
    	// Cleared so that, if the request below fails, the group response from above is not read
    	// again as the IM response.
    	stream = null;
		try {
			stream = http.sendSync(HttpRequest.HttpMethod.POST, "http://abc.campus-portal.example:5236/api/message?q=get",p);
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
	    	
		if (stream != null) {
			try {
				result.put("IM_MESSAGE", stream.readString());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	     }		
		// Parsed here, off the UI thread: getBitmap fetches each picture's thumbnail.
		String group_message = result.get("GROUP_MESSAGE");
		String im_message = result.get("IM_MESSAGE");
		// Group messages are parsed first, so their database insert and event come before those of
		// the IM messages.
		if(group_message != null)
		    this.getNotifyMessage(group_message);
		if(im_message != null)
		    this.getImMessage(im_message);
		// The returned map holds the unparsed bodies; parsed messages reach the rest of the app
		// through the database and EventBus.
		return result;
	}
}
