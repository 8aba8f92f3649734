/*
 * Fetches the single newest news item for a user on a background thread and parses it in
 * getJsonData. The item is stored in the local news database under the recommended or the normal
 * list, and an IHomepageEvent is posted on EventBus for subscribers. Calls are throttled through
 * StudyConnectionAdapter.instance().lNewsTime, which is shared with the rest of the app. A
 * non-first view skips the request if the last fetch was under 60 seconds ago, and only a
 * non-first view updates that timestamp after reading a response.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.IHomepageEvent;
import com.mx.torvazo.StudyApplication;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.model.NewsData;
import com.mx.torvazo.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台异步获取最新新闻一条
 */
public class GetLastNews{

	private Context mContext;
	private String mJid;
	private final HttpUtils http = new HttpUtils();
	/**
	 * When true, the call skips the one-minute throttle and leaves lNewsTime unchanged.
	 */
	private boolean ISFIRSTVIEW = false;
	
	public GetLastNews(String jid, Context context,boolean isFirstView) {
		mJid = jid;
		mContext = context;
		ISFIRSTVIEW = isFirstView;
	}
	
	public void excueThread(){
		if(!StudyApplication.mIsNetConnect)return;
		// 非首次进入时，距上次获取不足一分钟则不再请求
		if(!ISFIRSTVIEW && System.currentTimeMillis() - StudyConnectionAdapter.instance().lNewsTime < 60000)return;
		// sendSync blocks, so it runs on a new plain thread. getJsonData and the EventBus post
		// therefore also run off the main thread.
		new Thread(new Runnable() {
            public void run() {
            	RequestParams p = new RequestParams();
                p.addBodyParameter("usercode", mJid);
                p.addBodyParameter("pageIndex", "1");
                // A count of "1" means the list holds at most one entry, which matches getJsonData
                // reading only the first item.
                p.addBodyParameter("count", "1");
                p.addBodyParameter("recommend", "0");
				try {
					// An HttpException is only printed and the timestamp is not touched, so the
					// next non-first call is allowed to retry right away.
					ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST, "http://www.campus-portal.example/get_sendnews.action", p);
					try {
						String result = stream.readString();
						getJsonData(result);
						// Runs whenever the body was read, even if getJsonData found nothing,
						// because getJsonData swallows its own exceptions.
						if(!ISFIRSTVIEW)
							StudyConnectionAdapter.instance().lNewsTime= System.currentTimeMillis();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}
            }
        }).start();
	}

	/**
	 * Public, so a response string obtained elsewhere can go through the same parse, store and
	 * post path.
	 */
	public void getJsonData(String result){
		if (null == result || 0 == result.length())
			return;
		try {
			JSONObject jObject = new JSONObject(result);
			String ret = PreferencesUtils.isNull(jObject, "ret");
			if (null != ret && !ret.equals("false")) {
				JSONArray listArray = jObject.getJSONArray("list");
				
				NewsData newsData;
				int i = 0;
				// This is an if, not a loop, so only index 0 is read. An empty list stores and
				// posts nothing.
				if (i < listArray.length()) {
					newsData = new NewsData();
					JSONObject jsonObject = listArray.getJSONObject(i);
					String id = PreferencesUtils.isNull(jsonObject, "id");
					String title = PreferencesUtils.isNull(jsonObject, "title");
					String picturePath = PreferencesUtils.isNull(jsonObject, "picturePath");
					String contents = PreferencesUtils.isNull(jsonObject,"contents");
					String summary = PreferencesUtils.isNull(jsonObject,"summary");
					String recommended = PreferencesUtils.isNull(jsonObject,"recommended");
					String url = PreferencesUtils.isNull(jsonObject,"url");
					String sendUsercode = PreferencesUtils.isNull(jsonObject,"sendUsercode");
					String sendusername = PreferencesUtils.isNull(jsonObject,"sendusername");
					String sendheadphoto = PreferencesUtils.isNull(jsonObject, "sendheadphoto");
					String sendtype = PreferencesUtils.isNull(jsonObject, "sendtype");
					String sendOrgid = PreferencesUtils.isNull(jsonObject, "sendOrgid");
					String sendorgname = PreferencesUtils.isNull(jsonObject, "sendorgname");
					String areaid = PreferencesUtils.isNull(jsonObject, "areaid");
					String areaname = PreferencesUtils.isNull(jsonObject,"areaname");
					String sendtime = PreferencesUtils.isNull(jsonObject,"sendtime");
					String differencetime = PreferencesUtils.isNull(jsonObject,"differencetime");
					
					newsData.setId(id);
					newsData.setTitle(title);
					newsData.setPicturePath(picturePath);
					newsData.setContents(contents);
					newsData.setSummary(summary);
					// An empty recommended value leaves the setter uncalled. A non-numeric one
					// throws and ends the parse with nothing stored or posted.
					if(recommended.length()>0)
						newsData.setRecommended(Integer.valueOf(recommended));
					newsData.setNewsUrl(url);
					newsData.setSendusername(sendusername);
					newsData.setSendUsercode(sendUsercode);
					newsData.setSendheadphoto(sendheadphoto);
					newsData.setSendtype(sendtype);
					newsData.setSendOrgid(sendOrgid);
					newsData.setSendorgname(sendorgname);
					newsData.setAreaid(areaid);
					newsData.setAreaname(areaname);
					newsData.setSendtime(sendtime);
					newsData.setDifferencetime(differencetime);
					
					List<NewsData> ls = new ArrayList<NewsData>();;
					ls.add(newsData);
					// A recommended value of 0 stores the item with flag 0, and any other value,
					// such as "1", stores it with flag 1.
					if(newsData.getRecommended() == 0)
						DBManager.Instance(mContext).getNewsDb().insertNewsLis(ls,0,"0");
					else
						DBManager.Instance(mContext).getNewsDb().insertNewsLis(ls,1,"0");
					
					// Posted after the database write, so subscribers that react to the event can
					// find the item already stored.
					EventBus.getDefault().post(new IHomepageEvent(IHomepageEvent.eNews.eNewsContent,newsData));
				}
			}
		} catch (Exception e) {
		}
	}
}
