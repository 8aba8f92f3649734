/*
 * Talks to the class-circle server for one listener. It loads posts and comments, fetches the
 * user's class list, deletes posts and comments, praises, comments, publishes posts, and polls a
 * new-message count. The loaders go through mApplication.getNetInterFace() with a callback. The
 * write operations start a fresh Thread each and POST synchronously through the shared HttpUtils.
 * Every outcome goes to the single AsyEvent as onStart followed by onSuccess or onFailure, but the
 * payload type differs per method, so each listener must know which call it made. The new-message
 * poll instead reports through SharedPreferences and EventBus.
 */
package com.mx.torvazo.clazzcircle.asyctask;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.clazzcircle.model.ClazzModel;
import com.mx.torvazo.clazzcircle.model.FriendDiscussModel;
import com.mx.torvazo.clazzcircle.model.FriendModel;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.base64.Base64;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 班级圈异步线程
 */
public class ClazzCircle {
	/**
	 * Only used for preferences, the local database and toasts.
	 */
	private Context mContext;
	/**
	 * Receives every callback from every method of this instance. Calls made from the worker
	 * threads arrive off the main thread.
	 */
	private AsyEvent mEvent;
	/**
	 * Only the loaders use it: loadCircleDiscussList, loadCircleList and getMyClassList.
	 */
	private MyApplication mApplication;
	
	/**
	 * A single client is shared by all threads that this instance starts, so concurrent delete,
	 * praise or comment calls use the same object.
	 */
	private HttpUtils http = new HttpUtils();
	/**
	 * Read once in the constructor and sent as "usercode" with every request. A login change after
	 * construction is not picked up by an existing instance.
	 */
	private String userCode = "";
	/**
	 * Read once from the "EncodeStr" preference and sent as "token" in every request.
	 */
	private String token = "";
	/**
	 * Only loadCircleList sends it. It stays null unless the four-argument constructor is used.
	 */
	private String create_user_account = "";
	
	/**
	 * Leaves mApplication null, so only the thread-based methods can do their work. The loaders
	 * need an application to reach getNetInterFace().
	 */
	public ClazzCircle(Context context,AsyEvent event){
		this(context, event,null);
	}
	
	public ClazzCircle(Context context,AsyEvent event ,MyApplication application){
		this(context, event, application,null);
	}
	
	public ClazzCircle(Context context,AsyEvent event ,MyApplication application,String create_user_account){
		this.mContext = context;
		this.mEvent = event;
		this.mApplication = application;
		this.create_user_account = create_user_account;
		// Both credentials are snapshotted here, before any request is made.
		this.userCode = PreferencesUtils.getSharePreStr(mContext, "account_username");
		this.token = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
	}
	
	/**
	 * 加载评论
	 */
	public void loadCircleDiscussList(final String flushType,String startId,String num,String circleId){
		try {
			// Exceptions thrown while starting the request land in the outer catch. The listener
			// is then not called.
			mApplication.getNetInterFace().loadCircleDiscussList(flushType,startId,num,circleId,userCode, token, new HttpGetNetData.HttpGetInterFace() {
				@Override
				public void onStart() {
					// Forwarded unchanged, so the listener sees onStart before the parsed result.
					mEvent.onStart();
				}
				@Override
				public void onResult(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						// Success requires "ret" to be the string "true". Any other value takes
						// the failure branch, which also shows a toast.
						if("true".equals(ret)){
							Map<String, Object> discussMap = new HashMap<String, Object>();
							List<FriendDiscussModel> friendDiscussList = new ArrayList<FriendDiscussModel>();
							int maxRecordId = 0;
							int minRecordId = 0;
							// Record-id bounds are optional. If either is missing, maxRecordId is
							// forced to 0. minRecordId keeps what was read first: with max 50
							// present and min absent, the map gets 0 and 0.
							try
							{
								maxRecordId = jsonObject.getInt("max_record_id");
								minRecordId = jsonObject.getInt("min_record_id");
							}
							catch (Exception e)
							{
								maxRecordId = 0;
							}
							discussMap.put("maxRecordId", maxRecordId);
							discussMap.put("minRecordId", minRecordId);
							// A missing "lists" array throws here and falls to the catch below,
							// which reports failure with -1 or "500".
							JSONArray jsonArray = jsonObject.getJSONArray("lists");
							for (int i = 0; i < jsonArray.length(); i++) {
								FriendDiscussModel discuss = new FriendDiscussModel();
								discuss.setReply_id(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_id"));//评论主键
								discuss.setCircle_id(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "circle_id"));//主题主键
								discuss.setUser_account(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "user_account"));//评论人帐号
								discuss.setUser_name(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "user_name"));//评论人姓名
								discuss.setHead_imgurl(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "headphoto"));//评论人头像
								// Only the comment text arrives Base64-encoded. Every other field
								// is taken as sent.
								discuss.setReply_content(Base64.decode(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_content")));//评论内容
								discuss.setReply_time(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_time"));//评论时间
								discuss.setReply_user_account(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_user_account"));//被回复人帐号
								discuss.setReply_user_name(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_user_name"));//被回复人姓名
								discuss.setReply_reply_id(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_reply_id"));//被回复主键
								discuss.setIsdel(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "isdel"));//是否删除
								discuss.setReply_real_content(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_real_content"));//回复的真实评论
								discuss.setReply_time_long(PreferencesUtils.isLong(jsonArray.getJSONObject(i), "reply_time_long"));//回复时间
								friendDiscussList.add(discuss);
							}
							// The listener reads these four keys. flushType is echoed back so it
							// can tell a refresh from a load-more.
							discussMap.put("friendDiscussList", friendDiscussList);
							discussMap.put("flushType", flushType);
							mEvent.onSuccess(discussMap);
						}else{
							// A first load is flushType "new" with an empty startId. It reports
							// the String "500"; any other load reports the Integer 0. Listeners
							// must therefore handle both types.
							if("new".equals(flushType)&&"".equals(startId)){
								mEvent.onFailure("500");
							}else{
								mEvent.onFailure(0);
							}
							String s="";
							// Prefers the server's "msg" text and falls back to the generic retry
							// message when it is empty.
							if("".equals(PreferencesUtils.isNull(jsonObject, "msg"))){
								s="数据请求失败，请检查网络或稍候重试。";
							}else{
								s=PreferencesUtils.isNull(jsonObject, "msg");
							}
							Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// Same first-load test as above, but later pages report -1 here, so 0 and
						// -1 separate a server refusal from a parse error.
						if("new".equals(flushType)&&"".equals(startId)){
							mEvent.onFailure("500");
						}else{
							mEvent.onFailure(-1);
						}
						Toast.makeText(mContext, "数据请求失败，请检查网络或稍候重试。", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			// getStackTrace only returns the trace, so this failure is neither logged nor reported
			// to the listener.
			e.getStackTrace();
		}
	}
	
	
	/**
	 * 异步执行删除主题
	 */
	public void asyExcueDel(final String circle_id){
		// Each call spawns its own thread. onStart and the result callbacks all run on that
		// background thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mEvent.onStart();
				RequestParams p = new RequestParams(); 
				p.addBodyParameter("usercode",userCode);
				p.addBodyParameter("circle.circle_id",circle_id);
				p.addBodyParameter("token",token);
				try {
					// Blocks this worker thread until the whole response body is available.
					ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST,
							"http://www.server.example/delCircle.action",
							p);
					
					String result = stream.readString();
					// An empty body is treated as a network error. A body without ret "true" means
					// the server refused. Any exception, including malformed JSON, also yields the
					// network message.
					if (result != null && result.length() != 0) {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						if("true".equals(ret)){
							// The payload is the id that was passed in, so the listener knows
							// which post to remove.
							mEvent.onSuccess(circle_id);
						}else{
							mEvent.onFailure("删除失败，请重试！");
						}
					}
					else{
						mEvent.onFailure("网络异常，请重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("网络异常，请重试！");
				}
				
			}
		}).start();
	}
	
	/**
	 * 异步执行删除评论
	 */
	public void asyDelDiscuss(final String reply_id){
		// Same request pattern as asyExcueDel, but it targets one comment by reply_id.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mEvent.onStart();
				RequestParams p = new RequestParams(); 
				p.addBodyParameter("usercode",userCode);
				p.addBodyParameter("circleReply.reply_id",reply_id);
				p.addBodyParameter("token",token);
				try {
					ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST,
							"http://www.server.example/delCircleReply.action",
							p);
					
					String result = stream.readString();
					if (result != null && result.length() != 0) {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						if("true".equals(ret)){
							// Echoes the comment id so the caller can drop that reply from its
							// list.
							mEvent.onSuccess(reply_id);
						}else{
							mEvent.onFailure("删除失败，请重试！");
						}
					}
					else{
						mEvent.onFailure("网络异常，请重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("网络异常，请重试！");
				}
				
			}
		}).start();
	}

	/**
	 * 异步执行点赞操作
	 */
	public void asyExcuePraise(final String circle_id){
		// Same pattern again. The payload carries only circle_id, not the new praise state or
		// count, so the caller must update those itself.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mEvent.onStart();
				RequestParams p = new RequestParams(); 
				p.addBodyParameter("usercode",userCode);
				p.addBodyParameter("circlePraise.circle_id",circle_id);
				p.addBodyParameter("token",token);
				try {
					ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST,
							"http://www.server.example/circlePraise.action",
							p);
					String result = stream.readString();
					if (result != null && result.length() != 0) {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						if("true".equals(ret)){
							mEvent.onSuccess(circle_id);
						}else{
							mEvent.onFailure("操作失败，请重试！");
						}
					}
					else{
						mEvent.onFailure("网络异常，请重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}
	
	/**
	 * 异步执行发表评论
	 */
	public void asyExcueDiscuss(final String circleId,final String strContent){
		// strContent is posted as given. Any encoding is left to the caller, and the server's
		// reply to a later load is Base64-decoded.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mEvent.onStart();
				RequestParams p = new RequestParams(); 
				p.addBodyParameter("usercode",userCode);
				p.addBodyParameter("circleReply.circle_id", circleId);
				p.addBodyParameter("circleReply.reply_content", strContent);
				p.addBodyParameter("token",token );
				
				try {
					ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST,
							"http://www.server.example/replyCircle.action",
							p);
					String result = stream.readString();
					if (result != null && result.length() != 0) {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						if("true".equals(ret)){
							// Returns the circle id rather than the new comment, so the caller
							// reloads comments to see it.
							mEvent.onSuccess(circleId);
						}else{
							mEvent.onFailure("操作失败，请重试！");
						}
					}
					else{
						mEvent.onFailure("网络异常，请重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}
	
	/**
	 * 异步执行发布主题
	 */
	public void asyExcueIssue(final String data,final String resource_type,final String limitStatus,final String classids){
		// data and resource_type are forwarded untouched. Their format is fixed by the caller and
		// the server.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mEvent.onStart();
				RequestParams p = new RequestParams(); 
				p.addBodyParameter("usercode",userCode);
				p.addBodyParameter("token", token);
				p.addBodyParameter("circle.limit_status", limitStatus);
				p.addBodyParameter("data", data);
				p.addBodyParameter("resourcetype", resource_type);
				// classids is sent only when limitStatus is "1" and the list is non-empty. A
				// restricted post with no ids is sent without the parameter.
				if("1".equals(limitStatus)&&classids!=null&&classids.length()!=0){
					p.addBodyParameter("classids",classids);
				}
				try {
					ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST,
							"http://www.server.example/saveCircle.action",
							p);
					String result = stream.readString();
					if (result != null && result.length() != 0) {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						if("true".equals(ret)){
							// On success the payload is a fixed message String, not an id.
							mEvent.onSuccess("发布主题成功！");
						}else{
							mEvent.onFailure("发布失败，请重试！");
						}
					}
					else{
						mEvent.onFailure("网络异常，请重试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}
	
	
	
	
	/**
	 * 加载班级圈列表
	 */
	public void loadCircleList(final String flushType,String startId,String num,String type,final int itemWidth){
		try {
			// create_user_account is passed along here, and may be null.
			mApplication.getNetInterFace().loadCircleList(flushType,startId,num,type, create_user_account,userCode, token, new HttpGetNetData.HttpGetInterFace() {
				@Override
				public void onStart() {
					mEvent.onStart();
				}
				@Override
				public void onResult(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						if("true".equals(ret)){
							// Same map shape as the comment loader, with "friendsList" holding the
							// posts.
							Map<String, Object> cirlceMap = new HashMap<String, Object>();
							List<FriendModel> friendsList = new ArrayList<FriendModel>();
							int maxRecordId = 0;
							int minRecordId = 0;
							try
							{
								maxRecordId = jsonObject.getInt("max_record_id");
								minRecordId = jsonObject.getInt("min_record_id");
							}
							catch (Exception e)
							{
								maxRecordId = 0;
							}
							cirlceMap.put("maxRecordId", maxRecordId);
							cirlceMap.put("minRecordId", minRecordId);
							JSONArray jsonArray = jsonObject.getJSONArray("lists");
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each post is parsed in its own try, so one malformed entry is
								// skipped and the rest of the page is still delivered.
								try {
									FriendModel friend = new FriendModel();
									friend.setCircleId(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "circle_id"));//圈主键
									friend.setContent(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "content"));//内容
									friend.setCreateTime(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "create_time"));//创建时间
									friend.setCreateUserAccount(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "create_user_account"));//创建者帐号
									friend.setCreateUserName(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "create_user_name"));//创建者姓名
									friend.setUpdateUserName(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "update_user_name"));//更新者姓名
									friend.setUpdateUserAccount(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "update_user_account"));//更新者帐号
									friend.setUpdateTime(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "update_time"));//更新时间
									friend.setHeadphotoUrl(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "headphoto"));//头像
									friend.setPraiseStatus(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "praise_status"));//是否赞
									friend.setResourceType(PreferencesUtils.isInt(jsonArray.getJSONObject(i), "resource_type"));//资源类型
									friend.setStatus(PreferencesUtils.isInt(jsonArray.getJSONObject(i), "status"));
									friend.setLimitStatus(PreferencesUtils.isInt(jsonArray.getJSONObject(i), "limit_status"));//查看权限是否限制部分班级
									friend.setPariseCount(PreferencesUtils.isInt(jsonArray.getJSONObject(i), "praiseCount"));//赞次数
									friend.setReplyCount(PreferencesUtils.isInt(jsonArray.getJSONObject(i), "replyCount"));//评论次数
									friend.setCreateTimeLong(PreferencesUtils.isLong(jsonArray.getJSONObject(i), "create_time_long"));//创建时间
									friend.setUpdateTimeLong(PreferencesUtils.isLong(jsonArray.getJSONObject(i), "update_time_long"));//更新时间
									friend.setCircle_type(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "circle_type"));//圈类型
									friend.setClassname(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "classname"));//班级名称
									friend.setIsdel(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "isdel"));//是否删除
									
									// The media details come as Base64-encoded JSON inside
									// "callbackData". Its "textcontent" overwrites the content set
									// from "content" above.
									String callbackData = Base64.decode(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "callbackData"));
									JSONObject jsonData = new JSONObject(callbackData);
									friend.setContent(PreferencesUtils.isNull(jsonData, "textcontent"));//文本内容
									friend.setVideocontent(PreferencesUtils.isNull(jsonData, "videocontent"));//视频内容
									friend.setVideoimgurl(PreferencesUtils.isNull(jsonData, "videoimgurl"));//视频预览图
									friend.setVideolong(PreferencesUtils.isNull(jsonData, "videolong"));//视频预览时长
									friend.setShareContent(PreferencesUtils.isNull(jsonData, "sharecontent"));//分享标题
									friend.setShareContenturl(PreferencesUtils.isNull(jsonData, "sharecontenturl"));//分享地址
									friend.setShareImgurl(PreferencesUtils.isNull(jsonData, "shareimgurl"));//分享图片
									String imgUrls = PreferencesUtils.isNull(jsonData, "imgcontent");
									List<String> list = new ArrayList<String>();
									// An empty field gives an empty list rather than a list
									// holding one empty string. Otherwise the field is split on
									// commas.
									if (!"".equals(imgUrls)) {
										String[] strUrls = imgUrls.split(",");
										for (int j = 0; j < strUrls.length; j++) {
											list.add(strUrls[j]);
										}
									}
									friend.setImgcontentList(list);//图片内容
									// Display sizes are computed only when the caller supplies a
									// positive item width. A width of zero or less leaves them
									// unset.
									if(itemWidth>0){
										String imgSize = PreferencesUtils.isNull(jsonData, "imgsize");
										if(list.size()==1){//如果只有一张图，绘制显示尺寸
											imgSize = initImgSize(imgSize,itemWidth);
											friend.setImgSize2First(imgSize);
										}else if(list.size()>1){
											// Chooses the grid column count: 2 images give 2 (size
											// % 3), 4 images give a 2x2 grid, and 3 or 5 or more
											// give 3. With itemWidth 100, four images produce
											// "2_200" and five produce "3_300".
											int n = 3;
											if(list.size()<3){
												n = list.size()%3;
											}
											if(list.size()==4){
												n = 2;
											}
											friend.setGridImgsBean(n+"_"+n*itemWidth);
										}
									}
									friendsList.add(friend);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
							// The listener receives the page even if every entry was skipped, with
							// an empty friendsList.
							cirlceMap.put("friendsList", friendsList );
							cirlceMap.put("flushType", flushType );
							mEvent.onSuccess(cirlceMap);
						}else{
							// Failures here report a Map, not a code, and show no toast.
							// "firstFailure" is present only on a first load, and flushType is
							// always present.
							if("new".equals(flushType)&&"".equals(startId)){
								Map<String, String>  failureMap = new HashMap<String, String> ();
								failureMap.put("firstFailure", "500");
								failureMap.put("flushType", flushType );
								mEvent.onFailure(failureMap);
							}else{
								Map<String, String>  failureMap = new HashMap<String, String> ();
								failureMap.put("flushType", flushType );
								mEvent.onFailure(failureMap);
							}
						}
					} catch (Exception e) {
						// A parse error, such as a missing "lists" array, is reported exactly like
						// a server refusal.
						if("new".equals(flushType)&&"".equals(startId)){
							Map<String, String>  failureMap = new HashMap<String, String> ();
							failureMap.put("firstFailure", "500");
							failureMap.put("flushType", flushType );
							mEvent.onFailure(failureMap);
						}else{
							Map<String, String> failureMap = new HashMap<String, String> ();
							failureMap.put("flushType", flushType );
							mEvent.onFailure(failureMap);
						}
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
	/**
	 * Turns a "WxH" string into a display size. Width is first capped at 700 with height scaled to
	 * match; the image is then fitted inside a square of side 2*itemWidth, keeping its aspect
	 * ratio. With itemWidth 150, "1400x700" becomes 700x350 and then "300x150". "200x400" becomes
	 * "150x300", while "100x80" stays unchanged. All arithmetic uses integer division, so results
	 * truncate.
	 */
	protected String initImgSize(String imgSize,int itemWidth) {
		// The default is a full square, used when imgSize is empty or cannot be parsed.
		int width=itemWidth*2;
		int height=itemWidth*2;
		if(!TextUtils.isEmpty(imgSize)){
			try {
				width = Integer.parseInt(imgSize.split("x")[0]);
				height = Integer.parseInt(imgSize.split("x")[1]);
				// Scales height before overwriting width, so the original width is still the
				// divisor.
				if(width>700){
					height = (height*700)/width;
					width=700;
				}
				// Only images that reach the box edge are shrunk. The longer side is pinned to
				// 2*itemWidth.
				if(width>=height&&width>=itemWidth*2){
					height=(itemWidth*2*height)/width;
					width = itemWidth*2;
				}else if(width<height&&height>=itemWidth*2){
					width=(itemWidth*2*width)/height;
					height = itemWidth*2;
				}
			} catch (Exception e) {
				// Any malformed size, such as one lacking an "x", falls back to the square.
				width=itemWidth*2;
				height=itemWidth*2;
				e.printStackTrace();
			}
		}
		return width+"x"+height;
	}
	
	/**
	 * 获取班级列表
	 *
	 */
	public void getMyClassList(){
		try {
			mApplication.getNetInterFace().getMyClassList(userCode , token ,new HttpGetNetData.HttpGetInterFace() {
				@Override
				public void onStart() {
					mEvent.onStart();
				}
				
				@Override
				public void onResult(String result) {
					try {
						// A null or empty response fails at once, before any JSON parsing.
						if(result ==null||result.length()<=0){
							mEvent.onFailure("获取班级失败，请重试");
							return;
						}
						JSONObject jsonObject = new JSONObject(result);
						// This compares against Boolean false, so only a JSON boolean false is a
						// refusal. A string "false" would go on to read "classlist".
						if(!jsonObject.get("ret").equals(false)){
							JSONArray jsonArray = jsonObject.getJSONArray("classlist");
							List<ClazzModel> clazzList = new ArrayList<ClazzModel>();
							for (int i = 0; i < jsonArray.length(); i++) {
								ClazzModel info = new ClazzModel();
								// getString throws if "code" or "name" is missing. One bad entry
								// therefore fails the whole call through the catch.
								info.clazzId = jsonArray.getJSONObject(i).getString("code");
								info.clazzName = jsonArray.getJSONObject(i).getString("name");
								clazzList.add(info);
							}
							// An empty class list is reported as a failure with the not-joined
							// message, not as an empty success.
							if(clazzList.size()>0){
								mEvent.onSuccess(clazzList);
							}else{
								mEvent.onFailure("您未加入班级");
							}
							
						}else{
							// On refusal the raw response body is passed as the failure payload.
							mEvent.onFailure(result);
						}
						
					} catch (Exception e) {
						mEvent.onFailure("获取班级失败，请重试");
					}
					
				}
			});
		} catch (Exception e) {
			// Unlike the other loaders, this one reports a failure when the request cannot even be
			// started.
			mEvent.onFailure("获取班级失败，请重试");
			e.getStackTrace();
		}
	}
	
	
	/**
	 * 获取最新消息数量
	 */
	public void asyGetNewMsgCount() {
		// Unlike the other methods, this never calls the listener. Its result goes to the
		// "circelNewMsgNum" preference and an EventBus notice.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Asks the server only about posts newer than the latest time stored locally for
				// this user.
				final String latestdate = DBManager.Instance(mContext).getFriendCircleTable().queryLastestMsgTime(userCode);// 最新发表数据时间
				RequestParams p = new RequestParams();
				p.addBodyParameter("usercode",userCode);
				p.addBodyParameter("token", token);
				p.addBodyParameter("latestdate", latestdate);

				try {
					ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST,
							"http://www.server.example/circleCount.action",
							p);
					String result = stream.readString();
					if (result != null && result.length() != 0) {
						JSONObject jsonObject = new JSONObject(result);
						String ret = PreferencesUtils.isNull(jsonObject, "ret");
						if("true".equals(ret)){
							String count = PreferencesUtils.isNull(jsonObject, "count");
							// A count that is present and not "0" is stored and announced as new
							// messages. Anything else stores "0" and posts noNewMsg.
							if(!TextUtils.isEmpty(count)&& !"0".equals(count)){
								PreferencesUtils.putSharePre(mContext, "circelNewMsgNum",count);
								EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.hasNewMsg));
							}else{
								PreferencesUtils.putSharePre(mContext, "circelNewMsgNum","0");
								EventBus.getDefault().post(new FriendCircleNotice(FriendCircleNotice.eFriendCircleStatus.noNewMsg));
							}
						}
					}
				} catch (Exception e) {
					// A non-true ret, an empty body or an exception leaves the stored count and
					// subscribers untouched.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
