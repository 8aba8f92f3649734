/*
 * Fetches homepage content for one BusinessItem. getRes asks the resource service for book
 * resources, and getNews asks the news service for recent articles. Both read request parameters
 * from the item's module_data through Tools.getMapForJson and turn each result entry into a
 * ResourceItem linked back to that BusinessItem, marked type 0 for resources and type 1 for news.
 * Each call first reports onStart to the AsyEvent, then either onSuccess with the list or
 * onFailure with the BusinessItem, covering a request that could not be built, a transport error,
 * an empty or rejected response, and a parse error. The user code and token are read once, in the
 * constructor.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.model.BusinessItem;
import com.mx.torvazo.model.ResourceItem;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Tools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能描述：获取热点信息
 */
public class GetHots {

	private Context mContext;
	/**
	 * May be null. Every notification checks it first, so a null event simply makes the calls
	 * silent.
	 */
	private AsyEvent mEvent;
	private final HttpUtils http = new HttpUtils();
	/**
	 * usercode and token are captured when the object is built, so preference changes made later
	 * are not seen by this instance.
	 */
	private String usercode = "";
	private String token = "";

	public GetHots(Context mContext, AsyEvent event) {
		super();
		this.mContext = mContext;
		this.mEvent = event;
		usercode = PreferencesUtils.getSharePreStr(mContext,
				"account_username");
		token = PreferencesUtils.getSharePreStr(mContext,
				"EncodeStr");
	}

	/**
	 * Builds a JSON request from module_data: "ksid" becomes classifyId, "bookcode" becomes
	 * bookCode and "num" becomes pageCount, with the page always "1" and serviceCode fixed. The
	 * whole JSON is sent as a single "data" form field.
	 */
	public void getRes(final BusinessItem businessItem) {
		if(null != mEvent)
			mEvent.onStart();
		
		try {
			RequestParams params = new RequestParams();
			Map<String, String> map = Tools.getMapForJson(businessItem.module_data);
			JSONObject json = new JSONObject();
			json.put("classifyId", map.get("ksid"));
			json.put("serviceCode", "resSearch_book");
			json.put("userCode", usercode);
			// The real name is URL-encoded twice with UTF-8. For example, a space first becomes
			// "+" and then "%2B", so the server has to decode twice to get it back.
			json.put ("userName", URLEncoder.encode(URLEncoder.encode(PreferencesUtils.getSharePreStr(mContext, "TRUENAME"),"UTF-8"),"UTF-8"));
			json.put ("schoolId", PreferencesUtils.getSharePreStr(mContext, "UNITCODE"));
			json.put ("token", token);
			json.put ("page", "1");
			json.put ("bookCode", map.get("bookcode"));
			json.put ("pageCount", map.get("num"));
			
			params.addBodyParameter("data", json.toString());
			
			http.send(HttpRequest.HttpMethod.POST, "http://www.campus-portal.example/rms//iphoneInterface/iphoneServlet.do", params, new RequestCallBack<String>() {
				public void onFailure(HttpException error, String msg) {
					if(null != mEvent)
						mEvent.onFailure(businessItem);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// A null response is reported as a failure instead of being dereferenced.
					if(null == responseInfo){
			        	if(null != mEvent)
							mEvent.onFailure(businessItem);
			        	return;
			        }
			        //解析
			        String result = responseInfo.result;
			        if(null == result || 0 == result.length()){
			        	if(null != mEvent)
							mEvent.onFailure(businessItem);
			            return ;
			        }
			        
			        try {
			        	JSONObject jsonObject = new JSONObject(result);
			        	String ret = PreferencesUtils.isNull(jsonObject, "result");
			        	// This service signals success with "0" in the "result" field, while the
			        	// news service below checks "ret".
			        	if(null != ret && ret.equals("0")){
			        		JSONArray jsonArray = jsonObject.getJSONArray("resources");
			        		ResourceItem item = null;
			        		JSONObject object = null;
			        		ArrayList<ResourceItem> list = new ArrayList<ResourceItem>();;
			        		for(int i=0;i<jsonArray.length();i++){
			        			item = new ResourceItem();
			        			object = jsonArray.getJSONObject(i);
			        			String resName = PreferencesUtils.isNull(object, "resName");//资源标题
			        			String resDesc = PreferencesUtils.isNull(object, "resDesc");//资源描述
			        			String resUrl = PreferencesUtils.isNull(object, "resUrl");//资源地址的路径
			        			String resImg = PreferencesUtils.isNull(object, "resImg");//代表该资源图片
			        			String resCollection = PreferencesUtils.isNull(object, "resCollection");//收藏数量
			        			String resRelay = PreferencesUtils.isNull(object, "resRelay");//分享、转发数量
			        			String resPraise = PreferencesUtils.isNull(object, "resPraise");//赞一下数量
			        			String typeName = PreferencesUtils.isNull(object, "typeName");//类型
			        			String classifyId = PreferencesUtils.isNull(object, "classifyId");
			        			String subId = PreferencesUtils.isNull(object, "subId");
			        			String resId = PreferencesUtils.isNull(object, "resId");
			        			item.setTitle(resName);
			        			item.setResDesc(resDesc);
			        			// resUrl and resImg come back as relative paths, so both are
			        			// prefixed with the resource server's base path.
			        			item.setUrl("http://www.campus-portal.example/rms/" + resUrl);
			        			item.setImageUrl("http://www.campus-portal.example/rms/" + resImg);
			        			// The three counts must be numeric strings. "12" becomes 12, but
			        			// an empty or non-numeric value throws NumberFormatException,
			        			// which sends the whole response to onFailure.
			        			item.setFavority(Integer.valueOf(resCollection));
			        			item.setShareCount(Integer.valueOf(resRelay));
			        			item.setSupportCount(Integer.valueOf(resPraise));
			        			item.setTypeName(typeName);
			        			item.setClassifyId(classifyId);
			        			item.setSubId(subId);
			        			item.setResId(resId);
			        			// Each item keeps the BusinessItem that asked for it, so a
			        			// listener can tell which module the list belongs to.
			        			item.setItem(businessItem);
			        			// Type 0 marks resource entries, and getNews marks its items with
			        			// 1.
			        			item.setType(0);
			        			list.add(item);
			        		}
			        		if(null != mEvent)
								mEvent.onSuccess(list);
			        	}else{
			        		if(null != mEvent)
								mEvent.onFailure(businessItem);
			        	}
			        }catch (Exception e) {
			        	if(null != mEvent)
							mEvent.onFailure(businessItem);
					}
				}
			});
		}catch (Exception e) {
			if(null != mEvent)
				mEvent.onFailure(businessItem);
		}
	}
	
	/**
	 * Sends plain form parameters instead of a JSON blob, always asking for page 1 with recommend
	 * "0". The module's "texttype" and "num" choose the kind of news and how many items to return.
	 */
	public void getNews(final BusinessItem businessItem) {
		if(null != mEvent)
			mEvent.onStart();
		
		try {
			RequestParams params = new RequestParams();
			params.addBodyParameter("usercode", usercode);//工号
			params.addBodyParameter("pageIndex", "1");//页码
			params.addBodyParameter("token",token);//验证信息(TOKEN)
			params.addBodyParameter("recommend", "0");//是否为推荐的
			Map<String, String> map = Tools.getMapForJson(businessItem.module_data);
			params.addBodyParameter("texttype", map.get("texttype"));
			params.addBodyParameter("count", map.get("num"));
			http.send(HttpRequest.HttpMethod.POST, "http://www.campus-portal.example/get_sendnews.action", params, new RequestCallBack<String>() {
				public void onFailure(HttpException error, String msg) {
					if(null != mEvent)
						mEvent.onFailure(businessItem);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					if(null == responseInfo){
			        	if(null != mEvent)
							mEvent.onFailure(businessItem);
			        	return;
			        }
			        //解析
			        String result = responseInfo.result;
			        if(null == result || 0 == result.length()){
			        	if(null != mEvent)
							mEvent.onFailure(businessItem);
			            return ;
			        }
			        
			        try {
			        	JSONObject jsonObject = new JSONObject(result);
			        	String ret = PreferencesUtils.isNull(jsonObject, "ret");
			        	// Any ret value other than "false" counts as success here, which is looser
			        	// than the "true" check used by the group requests.
			        	if(null != ret && !ret.equals("false")){
			        		ArrayList<ResourceItem> list = new ArrayList<ResourceItem>();//新闻list
			        		ResourceItem item = null;
			        		JSONArray jsonArray = jsonObject.getJSONArray("list");
			        		JSONObject object = null;
			        		for(int i=0;i<jsonArray.length();i++){
			        			item = new ResourceItem();
			        			object = jsonArray.getJSONObject(i);
			        			String id = PreferencesUtils.isNull(object, "id");//新闻ID
			        			String title = PreferencesUtils.isNull(object, "title");//新闻标题
			        			String picturePath = PreferencesUtils.isNull(object, "picturePath");//左侧缩略图片
			        			String summary = PreferencesUtils.isNull(object, "summary");//新闻简介
			        			String url = PreferencesUtils.isNull(object, "url");//新闻访问地址
			        			item.setResId(id);
				        		// News image and page URLs are used as the server returns them,
				        		// without the base-path prefix that resources get.
				        		item.setImageUrl(picturePath);
				        		item.setResDesc(summary);
				        		item.setTitle(title);
				        		item.setUrl(url);
				        		item.setItem(businessItem);
				        		// Type 1 tells consumers of the shared ResourceItem list that this
				        		// entry is a news article.
				        		item.setType(1);
				        		list.add(item);
			        		}
			        		if(null != mEvent)
								mEvent.onSuccess(list);
			        	}else{
			        		if(null != mEvent)
								mEvent.onFailure(businessItem);
			        	}
			        }catch (Exception e) {
			        	if(null != mEvent)
							mEvent.onFailure(businessItem);
					}
				}
			});
		}catch (Exception e) {
			if(null != mEvent)
				mEvent.onFailure(businessItem);
		}
	}
	
}
