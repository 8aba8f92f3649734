/*
 * Fetches the home-page news picture list for one user, mirrors it into the local news table and
 * tells listeners through EventBus. excueThread runs the POST on a background thread unless the
 * device is offline or a non-first-view call comes within 60 seconds of the last recorded fetch.
 * The response goes to getJsonData, which builds StudyNews items and then calls deleteStudyNews
 * and updateStudyNews in that order. The throttle time is shared state kept in
 * StudyConnectionAdapter.lNewsPic.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;
import android.util.Base64;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.IHomepageEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.StudyNews;
import com.mx.torvazo.utils.ImageTools;
import com.mx.torvazo.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewsPic {
	  
	private String mJid;  
	private Context mContext;  
	private final HttpUtils http = new HttpUtils();  
	/**
	 * When true, the 60-second throttle is bypassed and the fetch time is not recorded.
	 */
	private boolean ISFIRSTVIEW = false;
	  
	  public GetNewsPic(String jid,Context context,boolean isFirstView){
		  mJid = jid;
		  mContext = context;
		  ISFIRSTVIEW = isFirstView;
	  }
	  
	  public void excueThread(){
		  if(!StudyApplication.mIsNetConnect)
			  return;
		  // Example: if lNewsPic holds T and now is T+30000 ms, the difference is below 60*1000 =
		  // 60000, so nothing is fetched.
		  if(!ISFIRSTVIEW && (System.currentTimeMillis()-StudyConnectionAdapter.instance().lNewsPic) < 60*1000){
			  return;
		  }
			// sendSync blocks, so the request and the database writes run off the caller's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestParams p = new RequestParams();
					p.addBodyParameter("username", mJid); 
					p.addBodyParameter("logintype", "2");
					
		    		ResponseStream stream = null;
					try {
						stream = http.sendSync(HttpRequest.HttpMethod.POST, "http://www.campus-portal.example/main.action",p);
					} catch (HttpException e1) {
						e1.printStackTrace();
					}
		    		
					String result = null;
					// A null stream means sendSync threw; the timestamp is left unchanged, so the
					// next call retries at once.
					if(stream == null) 
						return;
					try {
						result = stream.readString();
						
						getJsonData(result);
						
						// This runs even if getJsonData stored nothing, because getJsonData
						// catches its own exceptions.
						if(!ISFIRSTVIEW){
							StudyConnectionAdapter.instance().lNewsPic = System.currentTimeMillis();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
	  }
	
	  public void getJsonData(String result){
			 
			if(result == null || result.length() == 0)
				return;
			
				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = PreferencesUtils.isNull(jsonObject, "ret");
					// A missing ret, or a ret equal to "false", leaves the table untouched; any
					// other value is accepted.
					if(ret!=null && !ret.equals("false")){
						List<StudyNews> remoteList = new ArrayList<StudyNews>();
						JSONArray listArray = jsonObject.getJSONArray("binders");
						for(int i =0;i<listArray.length();++i){
							StudyNews s = new StudyNews();
							s.setId(PreferencesUtils.isNull(listArray.getJSONObject(i), "pid"));
							s.setImageBmp(PreferencesUtils.isNull(listArray.getJSONObject(i), "imgurl"));
							s.setContentUrl(PreferencesUtils.isNull(listArray.getJSONObject(i), "contenturl"));
							s.setSendtime(PreferencesUtils.isNull(listArray.getJSONObject(i), "sendtime"));
							remoteList.add(s);
						}
						// Deletion comes first so that updateStudyNews re-reads a local list that
						// already excludes the removed rows.
						deleteStudyNews(remoteList);
						updateStudyNews(remoteList);
					}
				} catch (Exception e) {
					
				}
	    }
	   
		/**
		 * Removes each local row whose id is not in the remote list, using a nested scan by id.
		 * One event is posted for each deleted row.
		 */
		public void deleteStudyNews(List<StudyNews> remoteList){
			List<StudyNews> localList = new ArrayList<StudyNews>();
			DBManager.Instance(mContext).getNewsDb().queryHomemain(localList);
			for(int i=0;i<localList.size();++i){
				String id = localList.get(i).getId();				
				Boolean bFind = false;
				for(int j=0;j<remoteList.size();++j){
					if(id.equals(remoteList.get(j).getId())){
						bFind = true;
						break;
					}
				}
				if(!bFind){	
					DBManager.Instance(mContext).getNewsDb().deleteHomemain(id);
					EventBus.getDefault().post(new IHomepageEvent(IHomepageEvent.eNews.eNewsPic));
				}
				
			}
		}
		
		/**
		 * Inserts remote items whose id is not stored yet, walking the list from its end. Before
		 * insertion, the imgurl value is replaced by the downloaded image bytes encoded as Base64.
		 * An exception stops the remaining inserts and the final event, and getJsonData swallows
		 * it.
		 */
		public void updateStudyNews(List<StudyNews> remoteList) throws Exception{
			List<StudyNews> localList = new ArrayList<StudyNews>();
			DBManager.Instance(mContext).getNewsDb().queryHomemain(localList);
			for(int i=remoteList.size()-1;i >= 0;--i){
				String id = remoteList.get(i).getId();	
				Boolean bFind = false;
				for(int j=0;j<localList.size();++j){
					if(id.equals(localList.get(j).getId())){
						bFind = true;
						break;
					}
				}
				if(!bFind){
				    byte[] byImage = ImageTools.getImage(remoteList.get(i).getImageBmp());
				    String bitmap = Base64.encodeToString(byImage, Base64.DEFAULT);
					remoteList.get(i).setImageBmp(bitmap);
					DBManager.Instance(mContext).getNewsDb().insertHomemain(remoteList.get(i));
				}
			}	
			// Posted even when no row was inserted.
			EventBus.getDefault().post(new IHomepageEvent(IHomepageEvent.eNews.eNewsPic));
		}
}
