/*
 * Runs the question-and-answer screens' network work: loading a question's discussion replies,
 * loading and searching question lists, deleting, replying to and publishing questions, and
 * fetching the service subscription tree. Each call reports through the shared AsyEvent, first
 * onStart and then onSuccess or onFailure. All but getServerList start their own worker thread.
 * The load and search methods go through the application's network interface and parse the JSON
 * reply into model objects, with parserData shared by the list and search paths. The delete, reply
 * and publish methods post form bodies synchronously with xUtils HttpUtils and report only the
 * server's "ret" flag. Credentials are read from preferences once, at construction.
 */
package com.mx.torvazo.asynctask;

import android.content.Context;
import android.widget.Toast;

import com.campus.application.MyApplication;
import com.campus.conmon.HttpGetNetData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.model.MyQuestionDiscuss;
import com.mx.torvazo.model.MyQuestionModel;
import com.mx.torvazo.model.ServerSubscriptionItem;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.base64.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestion
{
	/**
	 * Shared by the delete, reply and publish methods, which call sendSync, so each request blocks
	 * its worker thread until the response string is read.
	 */
	private HttpUtils http = new HttpUtils();
	private Context mContext;
	private AsyEvent mEvent;
	/**
	 * userCode, token, userName and schoolId are filled once in the constructor, so this instance
	 * keeps using those values even if the preferences change later; a fresh MyQuestion is needed
	 * to pick up a new login.
	 */
	private String userCode="";
	private String token = "";
	private String userName = "";
	private String schoolId = "";
	//我的问答，问题数据,json数据解析等操作
	private MyApplication mApplication;
	/**
	 * mApplication provides getNetInterFace(), which loadMyQuestionDiscuss, loadMyQuestionList,
	 * SearchMyQuestionList and getServerList call; the delete, reply and publish methods only need
	 * http and the stored credentials.
	 */
	public MyQuestion(Context mContext, AsyEvent mEvent,MyApplication mApplication)
	{
		this.mEvent = mEvent;
		this.mContext = mContext;
		this.mApplication=mApplication;
		userCode = PreferencesUtils.getSharePreStr(mContext, "USER_NAME");
		token = PreferencesUtils.getSharePreStr(mContext, "EncodeStr");
		userName = PreferencesUtils.getSharePreStr(mContext, "TRUENAME");
		schoolId = PreferencesUtils.getSharePreStr(mContext, "UNITCODE");
	}
	/**
	 * Passes a null application, so an instance built this way has no network interface for the
	 * load, search and server-list methods; only the three POST methods avoid mApplication.
	 */
	public MyQuestion(Context mContext, AsyEvent mEvent)
	{
		this(mContext,mEvent,null);
	}
	/** 我的问答评论加载方法 **/
	public void loadMyQuestionDiscuss(final String newstr, final String startId, final String num,final String probid)
	{
		// 开启线程
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Sends newstr, startId, num and probid with the stored user code and token;
					// the reply arrives in onResult as a raw string, and onStart is simply
					// forwarded to the caller's event.
					mApplication.getNetInterFace().getMyQuestionDiscussList(newstr,startId,num,probid
					,userCode
					,token, new HttpGetNetData.HttpGetInterFace()
					{
						@Override
						public void onStart()
						{
							mEvent.onStart();
						}

						@Override
						public void onResult(String result)
						{
							try
							{
								// A reply that is not valid JSON throws here and goes to the outer
								// catch, which takes the failure path below.
								JSONObject jsonObject = new JSONObject(result);
								String ret = PreferencesUtils.isNull(jsonObject,"ret");
								if ("true".equals(ret))
								{
									Map<String, Object> friendDiscussMap = new HashMap<String, Object>();
									
									List<MyQuestionDiscuss> friendDiscussList = new ArrayList<MyQuestionDiscuss>();
									// max_record_id and min_record_id are optional: if either is
									// missing or not an integer, its empty catch leaves 0, so a
									// reply without them still succeeds with both ids 0.
									int maxRecordId = 0;
									try
									{
										maxRecordId = jsonObject.getInt("max_record_id");
									}
									catch (Exception e)
									{
									}
									friendDiscussMap.put("maxRecordId", maxRecordId);
									int minRecordId = 0;
									try
									{
										minRecordId = jsonObject.getInt("min_record_id");
									}
									catch (Exception e)
									{
									}
									friendDiscussMap.put("minRecordId", minRecordId);
									// getJSONArray throws when "lists" is absent, which also lands
									// in the failure catch rather than giving an empty success.
									JSONArray jsonArray = jsonObject.getJSONArray("lists");
									for (int i = 0; i < jsonArray.length(); i++)
									{
										// One MyQuestionDiscuss per array entry; string fields go
										// through PreferencesUtils.isNull, while the two time
										// fields below use getLong directly.
										MyQuestionDiscuss friendDiscuss = new MyQuestionDiscuss();
										friendDiscuss.setReply_id(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "reply_id"));
										
										friendDiscuss.setProb_id(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "prob_id"));
										
										friendDiscuss.setUser_account(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "user_account"));
										
										friendDiscuss.setUser_name(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "user_name"));
										
										friendDiscuss.setReply_content(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "reply_content"));
										
										friendDiscuss.setReply_time(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "reply_time"));
										
										friendDiscuss.setReply_user_account(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "reply_user_account"));
										
										friendDiscuss.setReply_user_name(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "reply_user_name"));
										
										friendDiscuss.setReply_reply_id(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "reply_reply_id"));
										
										friendDiscuss.setHead_imgurl(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "headphoto"));
										
										friendDiscuss.setResourcetype(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "resourcetype"));
										
										// getLong throws if cur_time_long or reply_time_long is
										// missing or not numeric; one bad entry then fails the
										// whole page, and none of the entries parsed before it is
										// delivered.
										friendDiscuss.setCur_time_long(jsonArray
												.getJSONObject(i).getLong("cur_time_long"));
										
										friendDiscuss.setReply_time_long(jsonArray
												.getJSONObject(i).getLong("reply_time_long"));
										
										// The reply's rich content travels as a Base64 text under
										// the key "callbackData", which is decoded and then parsed
										// as its own JSON object.
										String callbackData = Base64.decode(PreferencesUtils.isNull(jsonArray
												.getJSONObject(i), "callbackData"));
										JSONObject jsonData = new JSONObject(callbackData);
										//textcontent文本,videocontent视频地址,videoimgurl截图,videolong视频时长,imgcontent图片地址,charcount,
										friendDiscuss.setReply_content(PreferencesUtils.isNull(jsonData,"textcontent"));
										friendDiscuss.setVideocontent(PreferencesUtils.isNull(jsonData,"videocontent"));
										friendDiscuss.setVideoimgurl(PreferencesUtils.isNull(jsonData,"videoimgurl"));
										friendDiscuss.setVideolong(PreferencesUtils.isNull(jsonData,"videolong"));
										
										// imgcontent is one comma-separated string: "a.jpg,b.jpg"
										// becomes a list of two URLs; when the code sees it as
										// empty, the list stays empty and no split happens.
										String imgUrls = PreferencesUtils.isNull(jsonData,"imgcontent");
										List<String> list = new ArrayList<String>();
										if(!"".equals(imgUrls))
										{
											String[] strUrls = imgUrls.split(",");
											for (int j = 0; j < strUrls.length; j++)
											{
												list.add(strUrls[j]);
											}
										}
										friendDiscuss.setPicUrlsList(list);
										friendDiscussList.add(friendDiscuss);
									}
									// The success map carries maxRecordId, minRecordId,
									// friendDiscussList and flushType; flushType echoes newstr so
									// the receiver can tell a refresh from a load-more.
									friendDiscussMap.put("friendDiscussList", friendDiscussList);
									friendDiscussMap.put("flushType", newstr);
									mEvent.onSuccess(friendDiscussMap);
								}
								else
								{
									// 即是刷新最新也是加载更多
									if ("new".equals(newstr)&& "".equals(startId))
									{
										// A first load (newstr "new" with an empty startId)
										// reports the String "500"; any other call reports the
										// Integer 0 here and -1 in the catch, so onFailure
										// receives either a String or an Integer.
										mEvent.onFailure("500");
									}
									else
									{
										mEvent.onFailure(0);
									}

									// Shows the server's msg when the code sees it as non-empty,
									// otherwise a generic "request failed, check the network"
									// text.
									String s = "".equals(PreferencesUtils.isNull(jsonObject,"msg")) ? "数据请求失败，请检查网络或稍候重试。"
											: PreferencesUtils.isNull(jsonObject,"msg");
									Toast.makeText(mContext, s,
											Toast.LENGTH_SHORT).show();
								}
							}
							catch (Exception e1)
							{
								// 即是刷新最新也是加载更多
								if ("new".equals(newstr)&& "".equals(startId))
								{
									mEvent.onFailure("500");
								}
								else
								{
									// -1 marks a parse or other exception, as opposed to the 0
									// used when the server answered with ret other than "true".
									mEvent.onFailure(-1);
								}
								Toast.makeText(mContext, "数据请求失败，请检查网络或稍候重试。",
										Toast.LENGTH_SHORT).show();
								e1.printStackTrace();
							}
						}
					});
				}
				catch (Exception e)
				{
					e.getStackTrace();
				}
			}

		}).start();
	}
	/**删除我的问題**/
	public void asyExcueDel(final String probid)
	{
		// Deletes question probid: onStart fires on this worker thread, then usercode, probid and
		// token are posted as form fields.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				mEvent.onStart();
				RequestParams p = new RequestParams(); 
				p.addBodyParameter("usercode", userCode);
				p.addBodyParameter("probid", probid);
				p.addBodyParameter("token", token);
				try
				{
					ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST,"https://www.campus-service.example/delProblem.action", p);
					String result = responseStream.readString();
					// A null or empty body is reported as a network error; a body that is not JSON
					// throws and reaches the catch, which sends the same network message.
					if(result != null && result.length() != 0)
					{
						String ret = PreferencesUtils.isNull(new JSONObject(result), "ret");
						if("true".equals(ret))
						{
							// The deleted probid is handed back so the caller can remove that item
							// locally.
							mEvent.onSuccess(probid);
						}
						else
						{
							mEvent.onFailure("删除失败，请重试！");
						}
					}
					else
					{
						mEvent.onFailure("网络异常，请重试！");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}
	/**评论我的问題**/
	public void asyExcueDiscuss(final String probid, final String data,final String resourcetype)
	{
		// Posts a reply to question probid; data and resourcetype are passed through exactly as
		// the caller gives them.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				mEvent.onStart();
				RequestParams p = new RequestParams(); 
				p.addBodyParameter("usercode", userCode);
				p.addBodyParameter("token", token);
				p.addBodyParameter("probid", probid);
				p.addBodyParameter("data", data);
				p.addBodyParameter("resourcetype", resourcetype);
				try
				{
					ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST,"https://www.campus-service.example/replyProblem.action", p);
					String result = responseStream.readString();
					if(result != null && result.length() != 0)
					{
						String ret = PreferencesUtils.isNull(new JSONObject(result), "ret");
						if("true".equals(ret))
						{
							// As with delete, success returns probid so the caller knows which
							// question the reply belongs to.
							mEvent.onSuccess(probid);
						}
						else
						{
							mEvent.onFailure("操作失败，请重试！");
						}
					}
					else
					{
						mEvent.onFailure("网络异常，请重试！");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}
	
	/**发布我的问題**/
	public void asyExcueIssue(final String data, final String resourcetype,final String probtitle,final String probcontent
			,final String probtype)
	{
		// Publishes a new question from title, content, type, data and resourcetype; success
		// reports a fixed "published" message instead of any id.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				mEvent.onStart();
				RequestParams p = new RequestParams(); 
				p.addBodyParameter("usercode", userCode);
				p.addBodyParameter("token", token);
				p.addBodyParameter("data", data);
				p.addBodyParameter("resourcetype", resourcetype);
				p.addBodyParameter("probtitle", probtitle);
				p.addBodyParameter("probcontent", probcontent);
				p.addBodyParameter("probtype", probtype);
				try
				{
					ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST,"https://www.campus-service.example/saveProblem.action", p);
					String result = responseStream.readString();
					if(result != null && result.length() != 0)
					{
						String ret = PreferencesUtils.isNull(new JSONObject(result), "ret");
						if("true".equals(ret))
						{
							mEvent.onSuccess("发布成功！");
						}
						else
						{
							mEvent.onFailure("发布失败，请重试！");
						}
					}
					else
					{
						mEvent.onFailure("网络异常，请重试！");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					mEvent.onFailure("网络异常，请重试！");
				}
			}
		}).start();
	}
	/** 我的问答问题加载方法 **/
	public void loadMyQuestionList(final String newstr, final String startId, final String num,final String type, final String QuestionTypeId)
	{
		// 开启线程
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Same request shape as the discussion load, plus type and QuestionTypeId
					// filters; the reply is parsed by parserData.
					mApplication.getNetInterFace().getMyQuestionList(newstr,startId,num,type,QuestionTypeId
						,userCode
						,token, new HttpGetNetData.HttpGetInterFace()
						{
							@Override
							public void onStart()
							{
								mEvent.onStart();
							}
	
							@Override
							public void onResult(String result)
							{
								try
								{
									JSONObject jsonObject = new JSONObject(result);
									String ret = PreferencesUtils.isNull(jsonObject,"ret");
									if ("true".equals(ret))
									{
										Map<String, Object> friendcircle = new HashMap<String, Object>();
										List<MyQuestionModel> friendsList = new ArrayList<MyQuestionModel>();
										int maxRecordId = 0;
										try
										{
											maxRecordId = jsonObject.getInt("max_record_id");
										}
										catch (Exception e)
										{
										}
										friendcircle.put("maxRecordId", maxRecordId);
										int minRecordId = 0;
										try
										{
											minRecordId = jsonObject.getInt("min_record_id");
										}
										catch (Exception e)
										{
										}
										friendcircle.put("minRecordId", minRecordId);
	
										JSONArray jsonArray = jsonObject.getJSONArray("lists");
										// If parserData throws part-way, the partly filled
										// friendsList is dropped and the catch below reports
										// failure.
										parserData(friendsList, jsonArray);
										friendcircle.put("friendsList", friendsList);
										friendcircle.put("flushType", newstr);
										mEvent.onSuccess(friendcircle);
									}
									else
									{
										// 即是刷新最新也是加载更多
										if ("new".equals(newstr)&& "".equals(startId))
										{
											// Failure is always a Map with flushType; only a first
											// load (newstr "new", startId "") adds firstFailure
											// "500", so the receiver can tell an empty first
											// screen from a failed page fetch.
											Map<String, String> failureMap = new HashMap<String, String>();
											failureMap.put("firstFailure", "500");
											failureMap.put("flushType", newstr);
											mEvent.onFailure(failureMap);
										}
										else
										{
											Map<String, String> failureMap = new HashMap<String, String>();
											failureMap.put("flushType", newstr);
											mEvent.onFailure(failureMap);
										}
									}
								}
								catch (Exception e1)
								{
									// 即是刷新最新也是加载更多
									if ("new".equals(newstr)&& "".equals(startId))
									{
										Map<String, String> failureMap = new HashMap<String, String>();
										failureMap.put("firstFailure", "500");
										failureMap.put("flushType", newstr);
										mEvent.onFailure(failureMap);
									}
									else
									{
										Map<String, String> failureMap = new HashMap<String, String>();
										failureMap.put("flushType", newstr);
										mEvent.onFailure(failureMap);
									}
								}
							}
						});
				}
				catch (Exception e)
				{
					e.getStackTrace();
				}
			}

		}).start();
	}
	/**
	 * 搜索问题
	 * @param content
	 * @param startId
	 */
	public void SearchMyQuestionList(final String content,final String startId)
	{
		// 开启线程
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Searches questions by content text, paged by startId; the reply has the same
					// shape as the list load and is parsed the same way.
					mApplication.getNetInterFace().searchMyQuestionList(content,startId
							,userCode
							,token, new HttpGetNetData.HttpGetInterFace()
						{
							@Override
							public void onStart()
							{
								mEvent.onStart();
							}
	
							@Override
							public void onResult(String result)
							{
								try
								{
									JSONObject jsonObject = new JSONObject(result);
									String ret = PreferencesUtils.isNull(jsonObject,"ret");
									if ("true".equals(ret))
									{
										Map<String, Object> friendcircle = new HashMap<String, Object>();
										List<MyQuestionModel> friendsList = new ArrayList<MyQuestionModel>();
										int maxRecordId = 0;
										try
										{
											maxRecordId = jsonObject.getInt("max_record_id");
										}
										catch (Exception e)
										{
										}
										friendcircle.put("maxRecordId", maxRecordId);
										int minRecordId = 0;
										try
										{
											minRecordId = jsonObject.getInt("min_record_id");
										}
										catch (Exception e)
										{
										}
										friendcircle.put("minRecordId", minRecordId);
	
										JSONArray jsonArray = jsonObject.getJSONArray("lists");
										parserData(friendsList, jsonArray);
										friendcircle.put("friendsList", friendsList);
										// Search results carry startId rather than flushType,
										// which lets the receiver match a result to the page it
										// asked for.
										friendcircle.put("startId", startId);
										mEvent.onSuccess(friendcircle);
									}
									else
									{
										// On failure the bare startId string is passed back,
										// whether ret was not "true" or parsing threw.
										mEvent.onFailure(startId);
									}
								}
								catch (Exception e1)
								{
									mEvent.onFailure(startId);
								}
							}
						});
				}
				catch (Exception e)
				{
					e.getStackTrace();
				}
			}

		}).start();
	}
	/**
	 * 解析实体类信息
	 * 
	 * @param friendsList
	 * @param jsonArray
	 * @throws JSONException
	 */
	private void parserData(List<MyQuestionModel> friendsList, JSONArray jsonArray) throws JSONException
	{
		// Appends one MyQuestionModel per entry to friendsList, which the caller owns; any
		// JSONException stops the loop and propagates, leaving the entries added so far in the
		// list.
		for (int i = 0; i < jsonArray.length(); i++)
		{
			MyQuestionModel friend = new MyQuestionModel();
			
			friend.setProb_id(PreferencesUtils.isNull(jsonArray.getJSONObject(i), "prob_id"));

			friend.setProb_type_id(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "prob_type_id"));

			friend.setProb_type(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "prob_type"));
			
			friend.setProb_title(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "prob_title"));
			
			friend.setContent(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "prob_content"));

			friend.setCreateTime(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "create_time"));
			
			friend.setCreateUserAccount(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "create_user_account"));
			
			friend.setCreateUserName(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "create_user_name"));
			
			friend.setUpdateTime(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "update_time"));
			
			friend.setUpdateUserAccount(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "update_user_account"));
			
			friend.setUpdateUserName(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "update_user_name"));
			
			friend.setHeadphotoUrl(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "headphoto"));
			
			
			// status, reply_num and resource_type use getInt, and the three time fields use
			// getLong, so a missing or non-numeric value throws, unlike the string fields read
			// through PreferencesUtils.isNull.
			friend.setStatus(jsonArray.getJSONObject(i).getInt("status"));
			
			friend.setClick_num(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "click_num"));
			
			friend.setReplyCount(jsonArray.getJSONObject(i).getInt("reply_num"));
			//resource_type
			friend.setResourceType(jsonArray.getJSONObject(i).getInt("resource_type"));
			friend.setCreateTimeLong(jsonArray
					.getJSONObject(i).getLong("create_time_long"));
			
			friend.setUpdateTimeLong(jsonArray
					.getJSONObject(i).getLong("update_time_long"));
			
			friend.setCur_time_long(jsonArray
					.getJSONObject(i).getLong("cur_time_long"));
			
			// Questions store their rich content under the lower-case key "callbackdata"; the
			// discussion parser reads "callbackData".
			String callbackData = Base64.decode(PreferencesUtils.isNull(jsonArray
					.getJSONObject(i), "callbackdata"));
			JSONObject jsonData = new JSONObject(callbackData);
			//textcontent文本,videocontent视频地址,videoimgurl截图,videolong视频时长,imgcontent图片地址,charcount,
			friend.setContent(PreferencesUtils.isNull(jsonData,"textcontent"));
			friend.setVideocontent(PreferencesUtils.isNull(jsonData,"videocontent"));
			friend.setVideoimgurl(PreferencesUtils.isNull(jsonData,"videoimgurl"));
			friend.setVideolong(PreferencesUtils.isNull(jsonData,"videolong"));
			
			// Same comma split as in the discussion parser: "x.png,y.png" gives two entries.
			String imgUrls = PreferencesUtils.isNull(jsonData,"imgcontent");
			List<String> list = new ArrayList<String>();
			if(!"".equals(imgUrls))
			{
				String[] strUrls = imgUrls.split(",");
				for (int j = 0; j < strUrls.length; j++)
				{
					list.add(strUrls[j]);
				}
			}
			friend.setImgcontentList(list);
			

			friendsList.add(friend);
		}
	}
	/**
	 * 我的问答服务通知列表
	 */
	public void getServerList(final List<ServerSubscriptionItem> listPare,final List<ServerSubscriptionItem> listAllSub)
	{
		// Unlike the other methods, this starts no thread, so the request runs on the caller's
		// thread. Both lists are appended to, never cleared, so callers pass empty lists to avoid
		// duplicates.
		mApplication.getNetInterFace().getRmisList(token, userCode, userName, schoolId, new HttpGetNetData.HttpGetInterFace()
		{
	
					@Override
					public void onStart()
					{
						mEvent.onStart();
					}
	
					@Override
					public void onResult(String result)
					{
						try
						{
							JSONObject jsonObject = new JSONObject(result);
							// This endpoint signals success with "result" equal to "0", not with
							// "ret" equal to "true" as the others do.
							String ret = PreferencesUtils.isNull(jsonObject,"result");
							if(ret!=null && ret.equals("0"))
							{
								if (result != null && result.length() > 0)
								{
									String dataResult = PreferencesUtils.isNull(jsonObject,"classifys");
									JSONArray jsonArray=null;
									// classifys is read as a string and parsed again as a JSON
									// array; subClassifys is handled the same way per
									// classification.
									jsonArray=new JSONArray(dataResult);
									for(int i=0;i<jsonArray.length();i++)
									{
										String classifyId = PreferencesUtils.isNull(jsonArray.getJSONObject(i),"classifyId");
										String classifyName = PreferencesUtils.isNull(jsonArray.getJSONObject(i),"classifyName");
										ServerSubscriptionItem serverSubscriptionItem=new ServerSubscriptionItem();
										serverSubscriptionItem.setSubId(classifyId);
										serverSubscriptionItem.setSubName(classifyName);
										// Each classification becomes a parent item in listPare
										// holding only its id and name; its subscriptions go to
										// listAllSub carrying pareId and pareName, so children are
										// linked to parents by classifyId.
										listPare.add(serverSubscriptionItem);
	
										String subclassifys = PreferencesUtils.isNull(jsonArray.getJSONObject(i),"subClassifys");
										JSONArray jsonArray2 = new JSONArray(subclassifys);
										for (int j = 0; j < jsonArray2.length(); j++)
	 									{
	 										String subid = PreferencesUtils.isNull(jsonArray2.getJSONObject(j),"subId");
	 										String subname = PreferencesUtils.isNull(jsonArray2.getJSONObject(j),"subName");
	 										String haibao=PreferencesUtils.isNull(jsonArray2.getJSONObject(j),"haibao");
	 										String subDesc=PreferencesUtils.isNull(jsonArray2.getJSONObject(j),"subDesc");
	 										String subType=PreferencesUtils.isNull(jsonArray2.getJSONObject(j),"subType");
	
	 										ServerSubscriptionItem serverSubscriptionItem1=new ServerSubscriptionItem();
	 										serverSubscriptionItem1.setSubId(subid);
	 										serverSubscriptionItem1.setSubName(subname);
	 										serverSubscriptionItem1.setPareId(classifyId);
	 										serverSubscriptionItem1.setPareName(classifyName);
	 										serverSubscriptionItem1.setHaibao(haibao);
	 										serverSubscriptionItem1.setSubDesc(subDesc);
	 										serverSubscriptionItem1.setSubType(subType);
	 										listAllSub.add(serverSubscriptionItem1);
	 									}
									}
								}
								// Success carries an empty string; the data reaches the caller
								// only through the two lists passed in.
								mEvent.onSuccess("");
							}
							else
							{
								mEvent.onFailure("网络连接失败");
							}
						}
						catch (Exception e)
						{
							e.getStackTrace();
							mEvent.onSuccess("");
						}
					}
		});
	}
}
