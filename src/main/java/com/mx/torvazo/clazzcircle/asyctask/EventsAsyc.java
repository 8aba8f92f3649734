/*
 * Sends the current user's activity-circle requests to the server and turns the JSON answers into
 * model objects for an AsyEvent listener. The account and token are read from shared preferences
 * once, in the constructor, and go into every request. Write actions (praise, delete, comment,
 * post a reply) run a blocking POST on a new thread and answer with an id or a message. Queries go
 * through mApplication.getNetInterFace(), whose callback parses the body into EventsModel,
 * EventsReplyModel or FriendDiscussModel objects. Each path calls onStart first and then reports
 * its result through onSuccess or onFailure.
 */
package com.mx.torvazo.clazzcircle.asyctask;

import android.content.Context;
import android.text.TextUtils;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.clazzcircle.model.EventsModel;
import com.mx.torvazo.clazzcircle.model.EventsReplyModel;
import com.mx.torvazo.clazzcircle.model.FriendDiscussModel;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.base64.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动异步类
 * 
 */
public class EventsAsyc {

	private Context mContext;
	/**
	 * One client is shared by every thread this instance starts, since each POST method calls
	 * sendSync on it from its own worker thread.
	 */
	private HttpUtils http = new HttpUtils();
	/**
	 * Read only in the constructor, so a later change of the stored account is not seen by an
	 * existing instance.
	 */
	private String userCode = ""; //当前用户账号
	/**
	 * Read once, like userCode, and sent as the "token" body parameter on every request.
	 */
	private String token = ""; //登录凭证
	private AsyEvent mEvent;
	/**
	 * Every query method, loadReplyDiscuss included, calls getNetInterFace() on this field. With
	 * the two-argument constructor it is null, so those calls throw into their outer catch and
	 * report onFailure(-1).
	 */
	private MyApplication mApplication;
	
	public EventsAsyc(Context mContext, AsyEvent mEvent) {
		// Passes a null application, which leaves only the direct-POST methods (praise, delete,
		// comment, reply) able to reach the server.
		this(mContext, mEvent, null);
	}

	public EventsAsyc(Context mContext, AsyEvent mEvent,
			MyApplication mApplication) {
		super();
		this.mContext = mContext;
		this.mEvent = mEvent;
		// Both values come from PreferencesUtils.getSharePreStr under fixed keys, so this
		// constructor needs a Context that can reach those preferences.
		userCode = PreferencesUtils.getSharePreStr(mContext, "account_username");
		token = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
		this.mApplication = mApplication;
	}
	
	/**
	 * 赞-回复
	 * @param reply_id 回复id
	 */
	public void eventReplyPraise(final String reply_id) {
		
		// The blocking request runs on this new thread, so onStart, onSuccess and onFailure are
		// all called on it and not on the caller's thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// onStart fires before the parameters are built, so it is called even when the
				// request later fails.
				mEvent.onStart();
				
				RequestParams p = new RequestParams();
				p.addBodyParameter("readjid", userCode);
				p.addBodyParameter("reply_id", reply_id);
				p.addBodyParameter("token", token);
				
				try {
					
					ResponseStream stream = http.sendSync(
							HttpRequest.HttpMethod.POST,
							"http://www.campus-activity.example/activity/client/reply/praise.action", p);
					
					String result = stream.readString();
					
					// A null or empty body gets the same network-error message as a thrown
					// exception, so the listener cannot tell the two apart.
					if(result != null && result.length() != 0) {
						
						JSONObject json = new JSONObject(result);
						
						String ret = PreferencesUtils.isNull(json, "success");
						
						// Anything but the exact string "true" counts as a refusal, including
						// whatever isNull gives for a missing key.
						if(!"true".equals(ret)) {
							
							mEvent.onFailure("操作失败，请重试！");
						}else {
									
							// The reply id goes back unchanged, which lets the listener find the
							// row that was praised.
							mEvent.onSuccess(reply_id);
						}
					}else {
						
						mEvent.onFailure("网络异常，请重试！");
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
					
					//回调客户端
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}
	
	/**
	 * 删除回复
	 * @param reply_id 回复id
	 * @param comment_id 评论id
	 */
	public void delReplyOrReplyDiscuss(final String reply_id, final String comment_id) {
		
		// Same thread-and-callback pattern as eventReplyPraise; only the endpoint, the optional
		// parameter and the failure text differ.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				mEvent.onStart();
				
				RequestParams p = new RequestParams();
				p.addBodyParameter("readjid", userCode);
				p.addBodyParameter("reply_id", reply_id);
				p.addBodyParameter("token", token);
				// comment_id is added only when it is non-null and non-empty, so one endpoint
				// serves both cases. With "" the request carries just readjid, reply_id and token.
				if(comment_id != null && !"".equals(comment_id)) {
					
					p.addBodyParameter("comment_id", comment_id);
				}
				
				try {
					
					ResponseStream stream = http.sendSync(
							HttpRequest.HttpMethod.POST,
							"http://www.campus-activity.example/activity/client/reply/delete.action", p);
					
					String result = stream.readString();
					
					if(result != null && result.length() != 0) {
						
						JSONObject json = new JSONObject(result);
						
						String ret = PreferencesUtils.isNull(json, "success");
						
						if(!"true".equals(ret)) {
							
							mEvent.onFailure("删除失败，请重试！");
						}else {
							
							// On success the listener gets reply_id, not comment_id, even when a
							// comment id was sent.
							mEvent.onSuccess(reply_id);
						}
					}else {
						
						mEvent.onFailure("网络异常，请重试！");
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
					
					//回调客户端
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}
	
	/**
	 * 查询活动详细信息
	 */
	public void getActivityInfo(int activityId) {
		
		try {
			
			// The int id becomes a String by concatenation, e.g. 42 becomes "42".
			mApplication.getNetInterFace().getActivityInfo(activityId + "", userCode, token,
					new HttpGetNetData.HttpGetInterFace() {
						
						@Override
						public void onStart() {
							
							mEvent.onStart();
						}
						
						@Override
						public void onResult(String result) {
							
							try {
								
								JSONObject jsonObject = new JSONObject(result);
								
								String ret = PreferencesUtils.isNull(jsonObject, "success");
								
								// Only success "true" leads to parsing "data". A refusal reports
								// the int code 0, which keeps it apart from the -1 used for parse
								// or transport exceptions.
								if("true".equals(ret)) {
									
									JSONObject data = jsonObject.getJSONObject("data");
									
									EventsModel activityModel = new EventsModel();
									
									// parseJson2Model throws JSONException when "stages" is
									// missing, and that lands in the catch below as onFailure(-1).
									parseJson2Model(data, activityModel);
									
									//回调客户端
									mEvent.onSuccess(activityModel);
								}else{
									
									mEvent.onFailure(0);
								}
							} catch (Exception e) {
								
								//回调客户端
								mEvent.onFailure(-1);
								
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			
			//回调客户端
			mEvent.onFailure(-1);
			
			e.getStackTrace();
		}
	}
	
	/**
	 * 圈子列表
	 */
	public void loadActivityList(String limit, final String start) {
		
		try {
			
			// limit and start are passed through as strings. start "0" marks the first page in the
			// failure handling below.
			mApplication.getNetInterFace().loadActivityList(limit, start, 
					userCode, token, 
					new HttpGetNetData.HttpGetInterFace() {
						
						@Override
						public void onStart() {
							
							mEvent.onStart();
						}
						
						@Override
						public void onResult(String result) {
							
							try {
								
								JSONObject jsonObject = new JSONObject(result);
								
								String ret = PreferencesUtils.isNull(jsonObject, "success");
								
								if("true".equals(ret)) {
									
									JSONObject data = jsonObject.getJSONObject("data");
									
									List<EventsModel> ActivityModelList = new ArrayList<EventsModel>();
									
									// Each element of "items" is parsed into its own EventsModel.
									// The order of the list follows the server's array.
									JSONArray jsonArray = data.getJSONArray("items");
									
									for (int i = 0; i < jsonArray.length(); i++) {
										
										EventsModel activityModel = new EventsModel();
										
										JSONObject subJsonObject = jsonArray.getJSONObject(i);
										
										// This loop has no per-item catch, so one malformed item,
										// such as one without "stages", fails the whole page.
										parseJson2Model(subJsonObject, activityModel);
										
										ActivityModelList.add(activityModel);
									}
									
									//回调客户端
									mEvent.onSuccess(ActivityModelList);
								}else{
									
									// On the first page a failure is sent through the String
									// overload as "500". Later pages use the int codes: 0 for a
									// refusal and -1 for an exception.
									if("0".equals(start)) {//服务器内部异常，无法正常拉取数据
										
										mEvent.onFailure("500");
									}else {
										
										mEvent.onFailure(0);
									}
								}
							} catch (Exception e) {
								
								//回调客户端
								if("0".equals(start)) {//服务器内部异常，无法正常拉取数据
									mEvent.onFailure("500");
								}else {
									mEvent.onFailure(-1);
								}
								
								
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			
			//回调客户端
			mEvent.onFailure(-1);
			
			e.getStackTrace();
		}
	}
	
	/**
	 * 解析jsonObject为Model对象
	 */
	private void parseJson2Model(JSONObject jsonObject, EventsModel activityModel) throws JSONException {
		
		// Fills one EventsModel from one JSON object. Both the detail query and every list item
		// use it, so a change here affects both screens.
		activityModel.setActivity_id(PreferencesUtils.isInt(jsonObject, "activity_id"));
		
		activityModel.setActivity_name(PreferencesUtils.isNull(jsonObject, "activity_name"));
		
		activityModel.setActivity_img_url(PreferencesUtils.isNull(jsonObject, "activity_img_url"));
		
		activityModel.setUpdate_user_name(PreferencesUtils.isNull(jsonObject, "update_user_name"));
		
		activityModel.setCreate_user_account(PreferencesUtils.isNull(jsonObject, "create_user_account"));
		
		activityModel.setCreate_user_name(PreferencesUtils.isNull(jsonObject, "create_user_name"));
		
		activityModel.setActivity_type(PreferencesUtils.isNull(jsonObject, "activity_type"));
		
		activityModel.setEnd_flag(PreferencesUtils.isInt(jsonObject, "end_flag"));
		
		activityModel.setEnd_flag_desc(PreferencesUtils.isNull(jsonObject, "end_flag_desc"));
		
		activityModel.setPicture_url(PreferencesUtils.isNull(jsonObject, "picture_url"));
		
		activityModel.setActivity_start_time(PreferencesUtils.isNull(jsonObject, "activity_start_time"));
		
		activityModel.setActivity_end_time(PreferencesUtils.isNull(jsonObject, "activity_end_time"));
		
		activityModel.setUpdate_user_account(PreferencesUtils.isNull(jsonObject, "update_user_account"));
		
		activityModel.setGroup_id(PreferencesUtils.isNull(jsonObject, "group_id"));
		
		activityModel.setIntro_text(PreferencesUtils.isNull(jsonObject, "intro_text"));
		
		activityModel.setIntro(PreferencesUtils.isNull(jsonObject, "intro"));
		
		activityModel.setUpdate_time(PreferencesUtils.isNull(jsonObject, "update_time"));
		
		activityModel.setNow(PreferencesUtils.isLong(jsonObject, "now"));
		
		activityModel.setStart_time(PreferencesUtils.isLong(jsonObject, "start_time"));
		
		activityModel.setEnd_time(PreferencesUtils.isLong(jsonObject, "end_time"));
		
		activityModel.setJoinCount(PreferencesUtils.isLong(jsonObject, "joinCount"));
		
		activityModel.setClick_num(PreferencesUtils.isLong(jsonObject, "click_num"));
		
		activityModel.setCreate_time(PreferencesUtils.isNull(jsonObject, "create_time"));
		
		activityModel.setIs_recommend(PreferencesUtils.isNull(jsonObject, "is_recommend"));
		
		activityModel.setIsJoin(PreferencesUtils.isNull(jsonObject, "isJoin"));
		
		activityModel.setIs_classic(PreferencesUtils.isNull(jsonObject, "is_classic"));
		
		activityModel.setGroup_name(PreferencesUtils.isNull(jsonObject, "group_name"));
		
		activityModel.setRangeNames(PreferencesUtils.isNull(jsonObject, "rangeNames"));
		
		activityModel.setRoleNames(PreferencesUtils.isNull(jsonObject, "roleNames"));
		
		activityModel.setTableName(PreferencesUtils.isNull(jsonObject, "tableName"));
		
		activityModel.setRangeIds(PreferencesUtils.isNull(jsonObject, "rangeIds"));
		
		activityModel.setUserLevel(PreferencesUtils.isNull(jsonObject, "userLevel"));
		
		activityModel.setActivity_status(PreferencesUtils.isNull(jsonObject, "activity_status"));
		
		activityModel.setButtons(PreferencesUtils.isNull(jsonObject, "buttons"));
		
		// getJSONArray throws JSONException when "stages" is missing or is not an array, which
		// ends the whole parse and leaves the later fields unset.
		JSONArray stages = jsonObject.getJSONArray("stages");
		
		HashMap<String, String> stagesMap = new HashMap<String, String>();
		
		for (int j = 0; j < stages.length(); j++) {
			
			String key = PreferencesUtils.isNull(stages.getJSONObject(j), "stage_name");
			String value = PreferencesUtils.isNull(stages.getJSONObject(j), "intro");
			
			// Keyed by stage_name, so a repeated name keeps only the last intro, and a HashMap
			// does not keep the server's stage order.
			stagesMap.put(key, value);
		}
		
		activityModel.setStages(stagesMap);
		
		// These three fields are read after the stages, so they stay unset whenever the stages
		// array cannot be parsed.
		activityModel.setUserLevelName(PreferencesUtils.isNull(jsonObject, "userLevelName"));
		
		activityModel.setRoleIds(PreferencesUtils.isNull(jsonObject, "roleIds"));
		
		activityModel.setActor_number(PreferencesUtils.isNull(jsonObject, "actor_number"));
	}
	
	/**
	 * 获取活动回复 列表
	 * @param activity_id 活动id
	 * @param type 刷新方式
	 * @param limit 条数
	 * @param start 起始位置：首次0 下拉刷新：0 上拉加载：记录的最后一条
	 * @param itemWidth 单个图片格宽度
	 */
	public void loadEventReplyList(String activity_id, String type, String limit, 
			final String start, final int itemWidth) {
		
		try {
			
			// type and limit are passed through unchanged. start and itemWidth are final because
			// the callback reads them later.
			mApplication.getNetInterFace().loadEventReplyList(activity_id, type, limit, 
					start, userCode, token, 
					new HttpGetNetData.HttpGetInterFace() {
						
						@Override
						public void onStart() {
							
							mEvent.onStart();
						}
						
						@Override
						public void onResult(String result) {
							
							
							try {
								
								JSONObject jsonObject = new JSONObject(result);
								
								String ret = PreferencesUtils.isNull(jsonObject, "success");
								
								if("true".equals(ret)) {
									
									List<EventsReplyModel> vShowThemeVideoList = new ArrayList<EventsReplyModel>();
									
									JSONObject data = jsonObject.getJSONObject("data");
									
									JSONArray jsonArray = data.getJSONArray("items");
									
									for (int i = 0; i < jsonArray.length(); i++) {
										
										// Each item has its own catch: a bad item is printed and
										// skipped, and the rest of the page is still delivered.
										try {

											EventsReplyModel replyModel = new EventsReplyModel();
											
											replyModel.setHeadphoto(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "headphoto"));
											
											replyModel.setReply_num(PreferencesUtils.isLong(jsonArray.getJSONObject(i), "reply_num"));
											
											replyModel.setSort_no(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "sort_no"));
											
											replyModel.setEssence_flag(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "essence_flag"));
											
											// Integer.parseInt throws on an empty or non-numeric
											// resourcetype, and the inner catch then drops that
											// item.
											replyModel.setResourcetype(Integer.parseInt(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "resourcetype")));
											
											replyModel.setReply_time_long(PreferencesUtils.isLong(jsonArray.getJSONObject(i), "reply_time_long"));
											
											replyModel.setActivity_id(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "activity_id"));
											
											replyModel.setUser_name(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "user_name"));
											
											replyModel.setUser_account(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "user_account"));
											
											replyModel.setReply_content(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_content"));
											
											replyModel.setPraise_num(PreferencesUtils.isLong(jsonArray.getJSONObject(i), "praise_num"));
											
											replyModel.setId(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "id"));
											
											replyModel.setIsdel(PreferencesUtils.isInt(jsonArray.getJSONObject(i), "isdel"));
											
											replyModel.setReply_time(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_time"));
											
											replyModel.setPraise_status(PreferencesUtils.isInt(jsonArray.getJSONObject(i), "praise_status"));
											
											// The "data" field carries Base64 text that is decoded
											// and parsed as JSON. A failure at either step drops
											// the item.
											String callbackData = Base64.decode(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "data"));
											
											JSONObject jsonData = new JSONObject(callbackData);
											
											// This replaces the reply_content set from the outer
											// object a few lines earlier. The decoded textcontent
											// is the value that stays.
											replyModel.setReply_content(PreferencesUtils.isNull(jsonData, "textcontent"));
											
											replyModel.setVideocontent(PreferencesUtils.isNull(jsonData, "videocontent"));
											
											replyModel.setVideoimgurl(PreferencesUtils.isNull(jsonData, "videoimgurl"));
											
											replyModel.setVideolong(PreferencesUtils.isNull(jsonData, "videolong"));
											
											////imgcontent 将图片的地址用组装
											String imgUrls = PreferencesUtils.isNull(jsonData, "imgcontent");
											
											List<String> list = new ArrayList<String>();
											
											// An empty imgcontent leaves the list empty, so
											// neither image branch below runs for text-only
											// replies.
											if (!"".equals(imgUrls)) {
												
												// Splitting on commas turns "a.jpg,b.jpg" into two
												// entries. String.split drops trailing empty pieces
												// but keeps inner ones, so "a,,b" gives three
												// entries.
												String[] strUrls = imgUrls.split(",");
												
												for (int j = 0; j < strUrls.length; j++) {
													
													list.add(strUrls[j]);
												}
											}
											
											//设置图片List
											replyModel.setImgcontentList(list);
											
											////如果含有图片 单张图片 显示 宽高比 多张图片 显示 九宫格图
											if (itemWidth > 0) {
												
												//660x400
												String imgSize = PreferencesUtils.isNull(jsonData, "imgsize");
												
												// Sizing runs only when itemWidth is positive. With
												// 0 or less, neither ImgSize2First nor GridImgsBean
												// is set. One image gets a scaled "WxH" size, and
												// two or more get a grid layout.
												if (list.size() == 1) {
													
													//按图片尺寸来设定宽高 给默认值
													imgSize = initImgSize(imgSize, itemWidth);
													
													replyModel.setImgSize2First(imgSize);
												}else if(list.size() > 1) {
													
													// i1 is the number of grid columns and j1 is the
													// grid width. Two images give 2%3 = 2 columns, three
													// or more give 3, and exactly four is forced to 2 to
													// make a 2x2 grid.
													int i1,j1;
													
													if(list.size() < 3) {
														
														i1 = list.size() % 3;
													}else {
														
														i1 = 3;
													}
													
													if(list.size() == 4) {
														
														i1 = 2;
													}
													
													j1 = itemWidth*i1;
													
													// Stored as "columns_width". For example, four
													// images with itemWidth 100 give "2_200", and five
													// give "3_300".
													replyModel.setGridImgsBean(i1 + "_" +j1);
												}
											}
										
											// Reached only when every step above succeeded for
											// this item.
											vShowThemeVideoList.add(replyModel);
										} catch (Exception e) {
											
											e.printStackTrace();
										}
									}
									
									//回调客户端
									mEvent.onSuccess(vShowThemeVideoList);
								}else{
									
									// Same first-page rule as loadActivityList: start "0" reports
									// "500" as a String, and later pages report 0 or -1.
									if("0".equals(start)) {//服务器内部异常，无法正常拉取数据
										
										mEvent.onFailure("500");
									}else {
										
										mEvent.onFailure(0);
									}
								}
							} catch (Exception e) {
								
								//回调客户端
								if("0".equals(start)) {//服务器内部异常，无法正常拉取数据
									mEvent.onFailure("500");
								}else {
									mEvent.onFailure(-1);
								}
								
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			
			//回调客户端
			mEvent.onFailure(-1);
			
			e.getStackTrace();
		}
	}
	
	/*
	 * 设定默认的图片大小
	 */
	protected String initImgSize(String imgSize, int itemWidth) {
		
		// Turns an "WxH" string into a display size. Width is capped at 700 first, and then the
		// longer side is fitted to twice itemWidth. The result is always returned in the same
		// "WxH" form.
		int width = 0;
		int height = 0;
		// No size from the server gives a square of 2*itemWidth, e.g. "200x200" for itemWidth 100.
		if (!TextUtils.isEmpty(imgSize)) {
			try {
				// A value without "x" throws ArrayIndexOutOfBoundsException, and non-numeric parts
				// throw NumberFormatException. Both fall to the catch and its square default.
				width = Integer.parseInt(imgSize.split("x")[0]);
				height = Integer.parseInt(imgSize.split("x")[1]);
				
				//先设置一个最大值： 宽700
				if (width >= 700) {
					// Height is scaled in proportion before width is clamped, e.g. "1400x800"
					// becomes 700x400. Integer division truncates.
					height = height * 700/width;
					width = 700;
				}
				// A wide image has its width fitted to 2*itemWidth. With itemWidth 200, 700x400
				// becomes height 400*400/700 = 228, giving "400x228".
				if (width >= height && width >= itemWidth * 2) {// 宽图片
					height = itemWidth * 2 * height / width;
					width = itemWidth * 2;

				} else if (width < height && height >= itemWidth * 2) {
					//长图片

					width = itemWidth * 2 * width / height;
					// A tall image has its height fitted instead. With itemWidth 100, "300x900"
					// gives width 200*300/900 = 66, so "66x200". An image whose longer side is
					// under 2*itemWidth, such as "120x80" with itemWidth 100, keeps its size.
					height = itemWidth * 2;
				}

			} catch (Exception e) {
				// A parse failure may leave width already set, so both sides are reset here to the
				// same square used for a missing size.
				width = itemWidth * 2;
				height = itemWidth * 2;
				e.printStackTrace();
			}
		}else {
			
			width = itemWidth * 2;
			height = itemWidth * 2;
		}
		return new StringBuilder(String.valueOf(width)).append("x").append(height).toString();

	}
	
	/**
	 * 评论--单个回复
	 * @param startId 起始回复id 依据此id获取本条回复下的所有评论
	 * @param limit 条数
	 * @param reply_id 回复id
	 */
	public void loadReplyDiscuss(final String startId, String limit, 
			final String reply_id) {
		
		// Unlike the other queries, the net-interface call here is made from a new thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					mApplication.getNetInterFace().loadReplyDiscuss(startId, limit, reply_id, userCode, token, 
							new HttpGetNetData.HttpGetInterFace() {
								
								@Override
								public void onStart() {
									
									mEvent.onStart();
								}
								
								@Override
								public void onResult(String result) {
									
									try {

										JSONObject jsonObject = new JSONObject(result);
										
										String ret = PreferencesUtils.isNull(jsonObject, "success");
										
										if("true".equals(ret)) {
											
											JSONObject data = jsonObject.getJSONObject("data");
											
											// The map is the success payload. It holds the two
											// record ids, the list under "friendDiscussList", and
											// "flushType" set to "old".
											Map<String, Object> friendDiscussMap = new HashMap<String, Object>();
											
											List<FriendDiscussModel> friendDiscussList = new ArrayList<FriendDiscussModel>();
											
											// Both ids fall back to 0 when either key is missing
											// or not an int, because one catch resets both.
											int maxRecordId = 0;
											int minRecordId = 0;
											
											try {
											 	
												maxRecordId = data.getInt("max_record_id");
												
												minRecordId = data.getInt("min_record_id");
											} catch (Exception e1) {
												
												maxRecordId = 0;
												minRecordId = maxRecordId;
											}
											
										   
											friendDiscussMap.put("maxRecordId", minRecordId);
											friendDiscussMap.put("minRecordId", maxRecordId);
											
											
											JSONArray jsonArray = data.getJSONArray("items");
											
											// There is no per-item catch here, so one malformed
											// item, for example bad Base64 in reply_content, fails
											// the whole page.
											for (int i = 0; i < jsonArray.length(); i++) {
												
												FriendDiscussModel discuss = new FriendDiscussModel();
												
												discuss.setReply_id(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_id"));
												
												discuss.setUser_account(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "user_account"));
												
												discuss.setUser_name(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "user_name"));
												
												discuss.setHead_imgurl(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "headphoto"));
	
												// Here reply_content itself is Base64 text and is
												// decoded directly, unlike the reply list, where it
												// sits inside decoded JSON.
												discuss.setReply_content(Base64.decode(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_content")));
												
												discuss.setReply_time(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_time"));
												
												discuss.setReply_user_account(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_user_account"));
												
												discuss.setReply_user_name(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_user_name"));
												
												discuss.setReply_reply_id(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "reply_reply_id"));
												
												discuss.setIsdel(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "isdel"));
												
												// activity_id and video_id are read through isLong
												// here, while the reply list reads activity_id
												// through isNull as a String.
												discuss.setActivity_id(PreferencesUtils.isLong(jsonArray.getJSONObject(i), "activity_id"));
												
												discuss.setVideo_id(PreferencesUtils.isLong(jsonArray.getJSONObject(i), "video_id"));
												
												discuss.setEssence_flag(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "essence_flag"));
	
												friendDiscussList.add(discuss);
											}
	
											//流水列表
											friendDiscussMap.put("friendDiscussList", friendDiscussList);
											//数据来源
											friendDiscussMap.put("flushType", "old");
											
											//回调客户端
											mEvent.onSuccess(friendDiscussMap);
										}else{
											
											// startId plays the role of start in the other lists:
											// "0" marks the first load and reports "500" as a
											// String.
											if("0".equals(startId)) {//服务器内部异常，无法正常拉取数据
												mEvent.onFailure("500");
											}else {
												mEvent.onFailure(0);
											}
										}
									} catch (Exception e) {
										
										//回调客户端
										if("0".equals(startId)) {//服务器内部异常，无法正常拉取数据
											mEvent.onFailure("500");
										}else {
											mEvent.onFailure(-1);
										}
										
										e.printStackTrace();
									}
								}
							});
				} catch (Exception e) {
					
					//回调客户端
					mEvent.onFailure(-1);
					
					e.getStackTrace();
				}
				
			}
		}).start();
		
	}
	
	/**
	 * 评论--执行评论
	 * @param activity_id 活动id
	 * @param reply_id 回复id
	 * @param reply_content 回复内容
	 */
	public void excueReplyDiscuss(final String activity_id, final String reply_id, final String reply_content) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				mEvent.onStart();
				
				// The body carries the account, token, activity id, reply id and the comment text
				// as given. Success hands back reply_id.
				RequestParams p = new RequestParams();
				p.addBodyParameter("readjid", userCode);
				p.addBodyParameter("token", token);
				p.addBodyParameter("activity_id", activity_id);//活动id
				p.addBodyParameter("reply_id", reply_id);//回复id
				p.addBodyParameter("reply_content", reply_content);//回复内容
				
				try {
					ResponseStream stream = http.sendSync(
							HttpRequest.HttpMethod.POST,
							"http://www.campus-activity.example/activity/client/reply/saveComment.action", p);
					
					String result = stream.readString();
					
					if(result != null && result.length() != 0) {
						
						JSONObject json = new JSONObject(result);
						
						String ret = PreferencesUtils.isNull(json, "success");
						
						if(!"true".equals(ret)) {
							
							mEvent.onFailure("操作失败，请重试！");
						}else {
									
							mEvent.onSuccess(reply_id);
						}
					}else {
						
						mEvent.onFailure("网络异常，请重试！");
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
					
					//回调客户端
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
		
	}
	
	/**
	 * 发送活动回复
	 * @param activity_id 活动id
	 * @param data 回复数据，利用Base64进行编码
		1.resourcetype：图文回复4类型： 1-纯文本 2-文本、图片 3-文本、视频 4-文本、图片、视频 其中文本内容对于textcontent当为空时候 表示无文字
		2.textcontent:回复内容
		当4.videocontent: 图文回复视频类型值为
				视频内容
				[videolong]视频时长[/videolong]
				[videoimgurl]视频封面图片[/videoimgurl]
		5.imgcontent:回复内容图片:当图文回复图片类型: 图片1url,图片2url
		6.imgsize:图片尺寸 如 52x55
	 * @param resourcetype 回复类型：1-文本。2-文本，图片 。3-文本，视频。4-文本，图片，视频
	 */
	public void asyExcEventsReply(final String activity_id, final String data, final String resourcetype) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				mEvent.onStart();
				
				// data is sent exactly as received, with no encoding done here. resourcetype goes
				// as its own parameter alongside it.
				RequestParams p = new RequestParams();
				p.addBodyParameter("readjid", userCode);
				p.addBodyParameter("token", token);
				p.addBodyParameter("activity_id", activity_id);
				p.addBodyParameter("data", data);
				p.addBodyParameter("resourcetype", resourcetype);
				
				try {
					
					ResponseStream stream = http.sendSync(HttpRequest.HttpMethod.POST,
							"http://www.campus-activity.example/activity/client/reply/saveReply.action", p);

					String result = stream.readString();
					
					if(result != null && result.length() != 0) {
						
						JSONObject json = new JSONObject(result);
						
						String ret = PreferencesUtils.isNull(json, "success");
						
						if(!"true".equals(ret)) {
							
							mEvent.onFailure("操作失败，请重试！");
						}else {
									
							// On success the listener gets activity_id rather than any reply id,
							// because the response body is checked only for "success".
							mEvent.onSuccess(activity_id);
						}
					}else {
						
						mEvent.onFailure("网络异常，请重试！");
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
					
					//回调客户端
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}
}
