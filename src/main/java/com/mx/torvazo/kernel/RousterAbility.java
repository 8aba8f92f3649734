/*
 * Keeps the contact roster in step with the server: a background load fills the in-memory
 * KernerHouse cache and the DBManager roster tables, and the other public methods push profile
 * edits and run member searches. getRouster and updateContanct run on a worker Thread that fetches
 * the notification group, the level phone lists and the friend list in that order, posts
 * IRosterEvent 1 once data is in place, then downloads head images and posts 2. Each of the three
 * parsers appends every StudyRouster it builds to KernerHouse's update list, and updateRousterImg
 * drains that list, so the parsers must run before the image pass. The bIsRuning flag keeps a new
 * load from starting while the previous worker is still marked running.
 */
package com.mx.torvazo.kernel;

import android.app.Service;
import android.util.Log;

import com.campus.conmon.PreferencesUtils;
import com.mx.torvazo.Interceptor.IRosterEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.HttpBase;
import com.mx.torvazo.http.HttpResponseResult;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.model.StudySetting;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RousterAbility {
	/**
	 * Used as the Context for preferences, DBManager, HttpBase and string resources by every
	 * method here.
	 */
	private Service mService = null;
	/**
	 * Set by the worker thread itself on entry and cleared on each exit path, so it reports
	 * whether the last started worker is still running.
	 */
	private boolean bIsRuning;
	private Thread mLoadThread;
	private static RousterAbility instance = null;
	private long mTimeLong=0;
	private String rousterVer="";
	/**
	 * Building the object starts the roster load at once through getRouster.
	 */
	public RousterAbility(Service service) {
		mService = service;
		getRouster();
	}

	/**
	 * Loads the roster on a new worker thread unless KernerHouse already reports it loaded. It
	 * posts IRosterEvent 0 first, then reads the stored roster from the database. If getMyInfo
	 * still finds no own entry, it falls back to the network loaders. Otherwise it keeps the local
	 * data. Either way it posts events 1 and 2 in that order. Only the local branch calls
	 * setLoadRouster(true).
	 */
	public void getRouster() {
		mLoadThread=new Thread(new Runnable() {
			@Override
			public void run() {
				bIsRuning=true;
				Log.i("1--------------------------------------------", "进入加载通讯录");
				if(KernerHouse.instance().bIsLoadRouster()){
					bIsRuning=false;
					return;
				}			
				EventBus.getDefault().post(new IRosterEvent(0));
				KernerHouse.instance().loadRousterFromDb(mService);
				
				if(KernerHouse.instance().getMyInfo(mService)==null){	
					Log.i("2--------------------------------------------", "请求网络数据库通讯录");
					// The order matters: the notification group and level lists are fetched before
					// the friend list, and updateRousterImg runs last because it consumes the
					// update list that these three calls fill.
					getGroupContact();
					getPublicContact();
					getMyRouster();
					EventBus.getDefault().post(new IRosterEvent(1));
					updateRousterImg();
					EventBus.getDefault().post(new IRosterEvent(2));
					bIsRuning=false;
				}else {
					Log.i("3--------------------------------------------", "进入加载本地通讯录");
					EventBus.getDefault().post(new IRosterEvent(1));
					KernerHouse.instance().setLoadRouster(true);
					EventBus.getDefault().post(new IRosterEvent(2));
					bIsRuning=false;
				}
			}
		});
		// The thread is created every time, but it is started only when no earlier worker is
		// flagged as running. Otherwise the new Thread is dropped without running.
		if(!bIsRuning){
			mLoadThread.start();
		}
	}
	/**
	 * Refreshes from the server on a worker thread. A type of 0 refetches only the notification
	 * group, and any other value refetches all three sources. Returns true when the thread was
	 * started and false when a previous worker is still flagged as running. With no network, the
	 * worker exits without posting any event.
	 */
	public boolean updateContanct(final int type) {
		mTimeLong=System.currentTimeMillis();
		mLoadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				bIsRuning = true;
				if(StudyApplication.mIsNetConnect==false){
					bIsRuning=false;
					return ;
				}
				// Empties the update list before fetching, so the image pass afterwards only
				// downloads heads for rosters parsed in this run.
				KernerHouse.instance().getUpdateList().clear();		
				if(type==0){
					getGroupContact();
				}else {
					getGroupContact();
					getPublicContact();
					getMyRouster();
				}
				EventBus.getDefault().post(new IRosterEvent(1));
				updateRousterImg();
				EventBus.getDefault().post(new IRosterEvent(2));
				bIsRuning = false;
			}
		});
		if (!bIsRuning) {
			mLoadThread.start();
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Posts the token, the trimmed login jid and the locally stored roster version to the
	 * friend-list action. It parses the reply only when the server's ver differs from the stored
	 * one or comes back empty. For example, stored "3" with server "4" parses and returns true,
	 * stored "3" with server "3" returns false, and server "" always parses. Any exception, and
	 * any non-200 status, gives false.
	 */
	public boolean getMyRouster(){
		try {
			HttpBase httpBase = new HttpBase(mService);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String tokenString=PreferencesUtils.getSharePreStr(mService, "EncodeStr");
			NameValuePair  token=new BasicNameValuePair("token",tokenString); 
			params.add(token);
			StudySetting setting=DBManager.Instance(mService).getMySettingDb().queryIsLocalDb();
			String ver=setting.getRousterVer();
			String login= com.mx.torvazo.utils.PreferencesUtils.getSharePreStr(mService,"account_username").trim();
			params.add(new BasicNameValuePair("jid",login));
			// A missing stored version is sent as an empty string, so a first sync always asks for
			// the full list.
			if(ver==null||ver.length()==0){
				params.add(new BasicNameValuePair("ver",""));
			}else {
				params.add(new BasicNameValuePair("ver",ver));
			}
            HttpResponseResult result=httpBase.HttpPost("http://www.roster-server.example/user_friends.action", params);
			if(result.getStatusCode()==200){
				String strReslut=result.getReturnStr();
				JSONObject jsonObject = new JSONObject(strReslut);
				String  rousterVer=Utils.isNull(jsonObject, "ver");
				if(!rousterVer.equals(ver)||rousterVer.length()==0){
					getRousterFromeFromJsion(strReslut);
					DBManager.Instance(mService).getMySettingDb().updateMySetting(setting);
					return true;
				}else {
					return false;
				}
			}
		} catch (Exception e) {
	
		}
		return false;
	}
	/**
	 * Flattens every entry of every "groups" element into the single "wdhy" group as type 1
	 * rosters. It then stores the group and its members and adds each member to the update list.
	 * An empty groups array returns before anything is deleted, so the old friend data stays.
	 */
	private void getRousterFromeFromJsion(String result){
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray  jsonArray=jsonObject.getJSONArray("groups");
			if(jsonArray.length()==0)return;
			// Old friend rows are removed from both the database and the cache before the fresh
			// group is inserted, so entries the server no longer lists disappear.
			DBManager.Instance(mService).getRousterDb().deleteAllRouster("wdhy");
            KernerHouse.instance().clearDataByGroupId("wdhy");
			StudyGroup g=new StudyGroup();
			g.setId("wdhy");
			g.setName(mService.getString(R.string.my_friends));
			DBManager.Instance(mService).getRousterDb().insertGroup(g);
            KernerHouse.instance().addRousterGroup(g);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray listArray = jsonArray.getJSONObject(i).getJSONArray("list");
				for(int j=0;j<listArray.length();j++){
					StudyRouster r=new StudyRouster();
					r.setGroupId(g.getId());
					r.setType(1);
					setRousterJsonData(r, listArray.getJSONObject(j));
					g.addRouster(r);
					KernerHouse.instance().getUpdateList().add(r);
				}
			}
			DBManager.Instance(mService).getRousterDb().insertRousterLis(g.getRousterList());
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	/**
	 * Fetches the notification group list with type 0 and an empty ver. Because ver is empty, the
	 * version test passes for whatever string isNull returns, so a 200 reply with a parsable body
	 * always reaches getGroupFromeFromJsion and returns true. A null result, a non-200 status or a
	 * parse error gives false.
	 */
	public boolean getGroupContact() {
		try {
			HttpBase httpBase = new HttpBase(mService);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String tokenString=PreferencesUtils.getSharePreStr(mService, "EncodeStr");
			NameValuePair  token=new BasicNameValuePair("token",tokenString); 
			params.add(token);
			String login= com.mx.torvazo.utils.PreferencesUtils.getSharePreStr(mService,"account_username").trim();
			params.add(new BasicNameValuePair("jid",login));
			params.add(new BasicNameValuePair("type","0"));
			String ver="";
			params.add(new BasicNameValuePair("ver",ver));
            HttpResponseResult result = httpBase.HttpPost("http://www.roster-server.example/get_new_pubsub.action",params);
			if(result!=null&&result.getStatusCode()==200){
				String strReslut=result.getReturnStr();
				
				try {
					JSONObject jsonObject = new JSONObject(strReslut);
					String  rousterVer=Utils.isNull(jsonObject, "ver");
					if(!rousterVer.equals(ver)||rousterVer.length()==0){
						getGroupFromeFromJsion(strReslut);
						return true;
					}else {
						return false;
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Works like the friend parser, but builds the "psub" group with type 0 members. The group
	 * goes to the database only and is never added to KernerHouse's group list, though its members
	 * still go on the update list.
	 */
	private void getGroupFromeFromJsion(String result){
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray  jsonArray=jsonObject.getJSONArray("groups");
			if(jsonArray.length()==0)return;
			DBManager.Instance(mService).getRousterDb().deleteAllRouster("psub");
            KernerHouse.instance().clearDataByGroupId("psub");
			StudyGroup g=new StudyGroup();
			g.setId("psub");
			g.setName(mService.getString(R.string.notify_number));
			DBManager.Instance(mService).getRousterDb().insertGroup(g);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray listArray = jsonArray.getJSONObject(i).getJSONArray("list");
				for(int j=0;j<listArray.length();j++){
					StudyRouster r=new StudyRouster();
					r.setGroupId(g.getId());
					r.setType(0);
					setRousterJsonData(r, listArray.getJSONObject(j));
					g.addRouster(r);
					KernerHouse.instance().getUpdateList().add(r);
				}
			}
			DBManager.Instance(mService).getRousterDb().insertRousterLis(g.getRousterList());
		} catch (Exception e) {
			e.getMessage();
		}
	}
	/**
	 * Requests the level phone lists with an empty ver and hands a 200 reply to
	 * getPublicContactFromJsion. A null result or another status returns quietly, and exceptions
	 * are swallowed.
	 */
	public void getPublicContact(){
		try {
			HttpBase httpBase = new HttpBase(mService);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String tokenString=PreferencesUtils.getSharePreStr(mService, "EncodeStr");
			NameValuePair  token=new BasicNameValuePair("token",tokenString); 
			params.add(token);
			String login= com.mx.torvazo.utils.PreferencesUtils.getSharePreStr(mService,"account_username").trim();
			params.add(new BasicNameValuePair("jid",login));
			String ver="";
			List<StudyGroup> groups=KernerHouse.instance().getRousterGroup();
			for (int i = 0; i < groups.size(); i++) {
				String id=groups.get(i).getId();
				if(id.equals("psub")||id.equals("wdhy")){					
				}else {
					if(groups.get(i).getVer().length()>0){
						ver+=groups.get(i).getVer()+",";
					}
				}
			}
			params.add(new BasicNameValuePair("ver",""));
			HttpResponseResult result= httpBase.HttpPost("http://www.roster-server.example/getLevelPhoneList.action",params);
			if(result==null||result.getStatusCode()!=200){
				return;
			}
			String strReslut=result.getReturnStr();
            getPublicContactFromJsion(strReslut);
		} catch (Exception e) {
		}
	}	
	/**
	 * Replaces the level groups. When the reply has at least one group, it first calls deleteAll
	 * on the roster database and clearAll on KernerHouse. It then rebuilds one StudyGroup per
	 * element, keyed by its code, with type 2 members.
	 */
	private void getPublicContactFromJsion(String result){
		try {
			JSONObject jSONObject = new JSONObject(result);
			JSONArray  jsonArray=jSONObject.getJSONArray("groups");
			if(jsonArray.length()==0)return;
			DBManager.Instance(mService).getRousterDb().deleteAll();
			KernerHouse.instance().clearAll();
			for (int i = 0; i < jsonArray.length(); i++) {
				String groupName=com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i), "name");
				String code= com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i), "code");
				String ver=com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i), "ver");
				String type=com.mx.torvazo.utils.PreferencesUtils.isNull(jsonArray.getJSONObject(i), "type");
				Log.i("getPublicContactFromJsion",groupName);
				Log.i("getPublicContactFromJsion",code);
				// Groups whose type is "2" are skipped entirely and are stored nowhere.
				if(type.equals("2")){
					continue;
				}
				StudyGroup g=KernerHouse.instance().findRousterGroup(code);
				// An existing cached group with the same code is reused and overwritten. Otherwise
				// a new one is made, and its id and code both take the server code.
				if(g==null){
					g=new StudyGroup();
				}				
				g.setId(code);
				g.setCode(code);
				g.setVer(ver);
				g.setName(groupName);
				JSONArray listArray = jsonArray.getJSONObject(i).getJSONArray("list");
				DBManager.Instance(mService).getRousterDb().insertGroup(g);
				for(int j=0;j<listArray.length();j++){				
					StudyRouster r=new StudyRouster();
					r.setGroupId(g.getId());
					r.setType(2);
					setRousterJsonData(r, listArray.getJSONObject(j));
					g.addRouster(r);
					KernerHouse.instance().getUpdateList().add(r);
				}
				// Every group row is inserted into the database, but a group with no members is
				// neither added to the cache nor given member rows.
				if(g.getRousterList().size()>0){
										
					KernerHouse.instance().addRousterGroup(g);	
					DBManager.Instance(mService).getRousterDb().insertRousterLis(g.getRousterList());
				}
			}

		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	/**
	 * Copies the server's profile keys onto r. Each value goes through isNull before it is set.
	 * The "bday" key feeds setBDAY, which updateRouster later sends back as "age".
	 */
	private void setRousterJsonData(StudyRouster r,JSONObject jsonObject){
		r.setJid(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "jid"));
		r.setNickName(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "nickname"));
		r.setHeadUrl(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "himg"));
		r.setSex(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "sex"));
		r.setBDAY(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "bday"));
		r.setLocal(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "local"));
		r.setSignature(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "signature"));
		r.setNote(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "note"));
		r.setPhone(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "phone"));
		r.setROLE(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "role"));
		r.setORGNAME(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "orgname"));
		r.setPublic_Type(com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "publictype"));
		String level=com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "level");
		// An empty level leaves the field untouched. A non-numeric level makes Integer.valueOf
		// throw NumberFormatException. The three roster parsers catch any Exception, so the throw
		// ends that parse. searchRouster and getPubsubList catch only JSONException, so it leaves
		// those methods.
		if(level.length()>0){
			r.setLevel(Integer.valueOf(level));
		}
	}
	
	/**
	 * Downloads the head image of each roster in the update list that has a non-empty head URL.
	 * The bytes are stored on the parsed object and on any cached copy found by group id and jid.
	 * The whole list is then written back in one database update, and the list is cleared. A
	 * failed download is caught per entry, so the remaining entries are still processed.
	 */
	public void updateRousterImg() {
		try {
			int n = KernerHouse.instance().getUpdateList().size();
			for (int i = 0; i < n; i++) {
				StudyRouster r = KernerHouse.instance().getUpdateList().get(i);
				String HIMG = r.getHeadUrl();
				if (HIMG != null && HIMG.length() > 0) {
					try {
						byte[] byImage = ImageTools.getImage(HIMG);
						r.setHeadImage(byImage);
						StudyRouster temp = KernerHouse.instance().findRousterById(r.getGroupId(), r.getJid());
						if (temp != null) // service accounts ("psub") are not kept in KernerHouse
							temp.setHeadImage(byImage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The database write is skipped when the list was empty, but the clear below runs in
			// both cases.
			if (n > 0) {
				DBManager.Instance(mService).getRousterDb().updateRousterList(KernerHouse.instance().getUpdateList());
			}
			KernerHouse.instance().getUpdateList().clear();
		} catch (Exception e) {
	
		}
	}
	/**
	 * Sends an edited profile to the modify-userinfo action. It posts only the optional fields
	 * that are non-empty. On a 200 reply not marked ret "false", it writes r to the database,
	 * copies its head image and signature into the cached entry with the same group id and jid,
	 * and posts IRosterEvent 2. A body that is not valid JSON is logged and still treated as
	 * success.
	 */
	public boolean updateRouster(StudyRouster r,String areaid) {

		List<NameValuePair> serverparams = new ArrayList<NameValuePair>();
		
		String tokenString=PreferencesUtils.getSharePreStr(mService, "EncodeStr");
		NameValuePair  token=new BasicNameValuePair("token",tokenString); 		
		NameValuePair jid = new BasicNameValuePair("jid", r.getJid());
		serverparams.add(token);
		serverparams.add(jid);
		if (r.getHeadUrl() != null&&r.getHeadUrl().length()>0) {
			NameValuePair himg = new BasicNameValuePair("himg", r.getHeadUrl());
			serverparams.add(himg);
		} 
		
		// An empty nickname is sent as a single space, and an empty signature below as two spaces,
		// so both keys are always present in the request.
		if (r.getNickName() != null&&r.getNickName().length()>0) {
			NameValuePair nickname = new BasicNameValuePair("nickname", r.getNickName());
			serverparams.add(nickname);
		} else {
			NameValuePair nickname = new BasicNameValuePair("nickname", " ");
			serverparams.add(nickname);
		}
		
		if (r.getSignature() != null&&r.getSignature().length()>0) {
			NameValuePair sg = new BasicNameValuePair("signature",r.getSignature());
			serverparams.add(sg);
		} else {
			NameValuePair sg = new BasicNameValuePair("signature", "  ");
			serverparams.add(sg);
		}
		if (r.getSex() != null&&r.getSex().length()>0) {
			NameValuePair sx=new BasicNameValuePair("sex",r.getSex());
			serverparams.add(sx);
		}
		if (r.getBDAY()!=null&&r.getBDAY().length()>0) {
			NameValuePair age=new BasicNameValuePair("age",r.getBDAY());
			serverparams.add(age);
		}
		// The areaid argument is sent only when r already has a non-empty local value. Otherwise
		// it is ignored.
		if (r.getLocal()!=null&&r.getLocal().length()>0) {
			NameValuePair local=new BasicNameValuePair("areaid",areaid);
			serverparams.add(local);
		}
		HttpResponseResult result= new HttpBase(mService).HttpPost("http://www.roster-server.example/modify_userinfo.action",serverparams);
		if(result==null){
			return false;
		}
		if(result!=null){
			int icode=result.getStatusCode();
			if(icode!=200){
				return false;
			}else {
				try {
					JSONObject jsonObject=new JSONObject(result.getReturnStr());
					String ret= com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "ret");
					if(ret.equals("false")){
						return false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DBManager.Instance(mService).getRousterDb().updateRouster(r);
				StudyRouster temp = KernerHouse.instance().findRousterById(r.getGroupId(), r.getJid());
				temp.setHeadImage(r.getHeadImage());
				temp.setSignature(r.getSignature());
				EventBus.getDefault().post(new IRosterEvent(2));
				return true;
			}
		}
		return false;
	}
	/**
	 * Same flow as updateRouster for a notification account, but it sends only the head URL and
	 * signature, and omits each when empty. On success it updates the database row and posts event
	 * 2 without touching the KernerHouse cache.
	 */
	public boolean updatePubsubInfo(StudyRouster r) {

		List<NameValuePair> serverparams = new ArrayList<NameValuePair>();
		
		String tokenString=PreferencesUtils.getSharePreStr(mService, "EncodeStr");
		NameValuePair  token=new BasicNameValuePair("token",tokenString); 		
		NameValuePair jid = new BasicNameValuePair("jid", r.getJid());
		serverparams.add(token);
		serverparams.add(jid);
		if (r.getHeadUrl() != null&&r.getHeadUrl().length()>0) {
			NameValuePair himg = new BasicNameValuePair("himg", r.getHeadUrl());
			serverparams.add(himg);
		} 		
		
		if (r.getSignature() != null&&r.getSignature().length()>0) {
			NameValuePair sg = new BasicNameValuePair("signature", r.getSignature());
			serverparams.add(sg);
		}
		HttpResponseResult result= new HttpBase(mService).HttpPost("http://www.roster-server.example/modify_pubsubinfo.action",serverparams);
		if(result!=null){
			int icode=result.getStatusCode();
			if(icode!=200){
				return false;
			}else {
				try {
					JSONObject jsonObject=new JSONObject(result.getReturnStr());
					String ret= com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "ret");
					if(ret.equals("false")){
						return false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DBManager.Instance(mService).getRousterDb().updateRouster(r);
				EventBus.getDefault().post(new IRosterEvent(2));
				return true;
			}
		}
		return false;
	}
	/**
	 * Searches users by jid, asking for page 1 with up to 100 results, and appends the matches to
	 * the caller's list. The return value is list.size(), which counts entries already in the
	 * list: a list holding 2 plus 5 results returns 7. The HTTP status is not checked, and a null
	 * result or ret "false" returns 0.
	 */
	public int searchRouster(String jid,List<StudyRouster> list){
		
		List<NameValuePair> serverparams = new ArrayList<NameValuePair>();
		String tokenString=PreferencesUtils.getSharePreStr(mService, "EncodeStr");
		NameValuePair  token=new BasicNameValuePair("token",tokenString); 
		NameValuePair jidPair=new BasicNameValuePair("jid",jid); 
		NameValuePair page=new BasicNameValuePair("page","1"); 
		NameValuePair count=new BasicNameValuePair("count","100"); 
		serverparams.add(token);
		serverparams.add(jidPair);
		serverparams.add(page);
		serverparams.add(count);
		HttpResponseResult result= new HttpBase(mService).HttpPost("http://www.roster-server.example/search_user.action",serverparams);
		if(result==null){
			return 0;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result.getReturnStr());
			String ret= com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "ret");
			if(ret.equals("false")){
				return 0;
			}
			JSONArray listArray = jsonObject.getJSONArray("list");
			for(int j=0;j<listArray.length();j++){
				StudyRouster r=new StudyRouster();
				setRousterJsonData(r, listArray.getJSONObject(j));
				list.add(r);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list.size();
	}
	/**
	 * Fetches the members for jid, asking for page 1 with up to 200 entries under the pageIndex
	 * and pageSize keys. It reads them from the "lists" array and appends them to the caller's
	 * list. Like searchRouster, it returns the list's total size, not the number added.
	 */
	public int getPubsubList(String jid,List<StudyRouster> list){
		
		List<NameValuePair> serverparams = new ArrayList<NameValuePair>();
		String tokenString=PreferencesUtils.getSharePreStr(mService, "EncodeStr");
		NameValuePair  token=new BasicNameValuePair("token",tokenString); 
		NameValuePair jidPair=new BasicNameValuePair("jid",jid); 
		NameValuePair page=new BasicNameValuePair("pageIndex","1"); 
		NameValuePair count=new BasicNameValuePair("pageSize","200"); 
		serverparams.add(token);
		serverparams.add(jidPair);
		serverparams.add(page);
		serverparams.add(count);
		HttpResponseResult result= new HttpBase(mService).HttpPost("http://www.roster-server.example/get_new_pubsub_member.action",serverparams);
		if(result==null){
			return 0;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result.getReturnStr());
			String ret= com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "ret");
			if(ret.equals("false")){
				return 0;
			}
			JSONArray listArray = jsonObject.getJSONArray("lists");
			for(int j=0;j<listArray.length();j++){
				StudyRouster r=new StudyRouster();
				setRousterJsonData(r, listArray.getJSONObject(j));
				list.add(r);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list.size();
	}
	/**
	 * Sends the same request as getGroupContact but parses members into the caller's list instead
	 * of the cache or database. It returns true only after the first group's list has been read
	 * completely. A null result, a non-200 status, ret "false", or an empty groups array
	 * (getJSONObject(0) throws JSONException) leaves it false. Entries appended before a failure
	 * stay in ls.
	 */
	public Boolean getPubSubMember(List<StudyRouster> ls){
		Boolean bResult=false;
		try {
			HttpBase httpBase = new HttpBase(mService);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String tokenString=PreferencesUtils.getSharePreStr(mService, "EncodeStr");
			NameValuePair  token=new BasicNameValuePair("token",tokenString); 
			params.add(token);
			String login= com.mx.torvazo.utils.PreferencesUtils.getSharePreStr(mService,"account_username").trim();
			params.add(new BasicNameValuePair("jid",login));
			params.add(new BasicNameValuePair("type","0"));
			String ver="";
			params.add(new BasicNameValuePair("ver",ver));
			HttpResponseResult result = httpBase.HttpPost("http://www.roster-server.example/get_new_pubsub.action",params);
			if(result==null){
				return bResult;
			}
			if(result!=null){
				int icode=result.getStatusCode();
				if(icode!=200){
					return bResult;
				}else {
					String strReslut=result.getReturnStr();
					try {
						JSONObject jsonObject=new JSONObject(result.getReturnStr());
						String ret= com.mx.torvazo.utils.PreferencesUtils.isNull(jsonObject, "ret");
						if(ret.equals("false")){
							return bResult;
						}
						JSONArray	jsonArray=jsonObject.getJSONArray("groups");
						// Only the first element of groups is read, and any further groups in the
						// reply are ignored.
						JSONArray listArray = jsonArray.getJSONObject(0).getJSONArray("list");
						for(int j=0;j<listArray.length();j++){
							StudyRouster r=new StudyRouster();
							setRousterJsonData(r, listArray.getJSONObject(j));
							ls.add(r);
						}
						bResult=true;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		return bResult;
	}
}
