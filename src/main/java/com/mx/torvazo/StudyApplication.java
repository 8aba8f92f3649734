/*
 * Application class that holds global flags and endpoint constants; onCreate only calls through to
 * the parent. Most HTTP endpoints append an action path to HTTP_HOST_BS. The upload and message
 * endpoints instead use HTTP_HOST with an explicit port and a q query parameter that picks the
 * operation. The mutable static flags are shared by the whole process as plain fields.
 */
package com.mx.torvazo;

import android.app.Application;

public class StudyApplication extends Application{
	
	/**
	 * Starts false, and nothing in this class sets it, so any change comes from assignments made
	 * elsewhere.
	 */
	public static boolean mInitSuccessful = false;
	
    public static final String HTTP_HOST_BS = "http://www.amis-server.example";
    /**
     * Bare host name without a scheme, paired with PORT rather than built into a URL like the HTTP
     * constants.
     */
    public static final String HOST = "im.amis-server.example";
    public static final int    PORT = 5222;
    
    /**
     * Fixed short id strings, not URLs, so they are unaffected by host changes.
     */
    public static final String PUBSUB_ID = "psub";
    public static final String ROUSTER_ID = "wdhy";

    /**
     * Built by concatenation with HTTP_HOST_BS, so changing that base moves this endpoint and
     * every other one derived from it.
     */
    public static final String UPDATE_BROWSING_TIME = HTTP_HOST_BS + "/updateBrowsingTime.action";
    
    // 图片缩微图
    public static final String SUB_PIC = "/amis_hb/subpic";
	
	/**
	 * Defaults to true, so code that reads it before any connectivity update assumes the network
	 * is up.
	 */
	public static boolean mIsNetConnect = true; // 网络是否通的标志
	/**
	 * Starts false and is never changed in this class.
	 */
	public static boolean mIsUiShow = false;
	
	@Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Separate host for the upload and message APIs; unlike HTTP_HOST_BS, every endpoint built on
     * it adds an explicit port.
     */
    public static final String HTTP_HOST = "http://im.amis-server.example";
    //上传文件
    public  static final String UPLOAD_FILE_STRING = HTTP_HOST+":5236/api/message?q=addfile";
    public static final String SEARCH_USER_STRING = HTTP_HOST_BS+"/search_user.action";
    public static final String ADD_USER_STRING = HTTP_HOST_BS+"/add_user_friends.action";
    public static final String DELETE_USER_STRING = HTTP_HOST_BS+"/del_user_friends.action";
    public static final String MODIFY_PUBSUB_STRING = HTTP_HOST_BS+"/modify_pubsubinfo.action";
    //修改个人信息
    public static final String MODIFY_PERSON_STRING = HTTP_HOST_BS+"/modify_userinfo.action";

    public static final String GET_ROUSTER_STRING = HTTP_HOST_BS+"/user_friends.action";
    public static final String GET_USER_INFO = HTTP_HOST_BS + "/get_userinfo.action";
    public static final String CODE_CHECK = HTTP_HOST_BS + "/checkvcode.action";

    public static final String GET_PUBLIC_STRING = HTTP_HOST_BS+"/get_public_roster.action";
    public static final String GET_PUSUB_STRING = HTTP_HOST_BS+"/get_new_pubsub.action";
    public static final String GET_PUBSUB_MEMBER = HTTP_HOST_BS+"/get_new_pubsub_member.action";
    public static final String GET_PUBSUB_INFO = HTTP_HOST_BS+"/get_pubsubinfo.action";
    public static final String GET_NOTIFY_URL = HTTP_HOST_BS+"/get_messageadd.action";
    //取消关注某个讨论组
    public static final String CANCEL_FOCUS_USER = HTTP_HOST_BS+"/cancelFocusByUser.action";
    //关注某个讨论组
    public static final String FOCUS_USER = HTTP_HOST_BS+"/focusByUser.action";

    public static final  String GET_ORGANIZATION_STRING = HTTP_HOST_BS+"/getLevelPhoneList.action";
    //忘记密码
    public static final  String FORGET_PASSWORD = HTTP_HOST_BS+"/findPassword.action"; 
    //修改密码
    public static final  String CHAGE_PASSWORD = HTTP_HOST_BS+"/web/getPassword.action"; 
    
    public static final String GET_NEWS_PIC = HTTP_HOST_BS + "/main.action";
    
    /**发送请求码至邮箱*/
    public static final  String EMAIL_CODE = HTTP_HOST_BS+"/sendvcode.action"; 
    
    /**
     * The four message endpoints share one host, port and path and differ only in the q value:
     * get, add, getpa or addpa.
     */
    public static final String GET_IM_MESSAGE_STRING = HTTP_HOST+":5236/api/message?q=get";
    public static final String POST_IM_MESSAGE_STRING = HTTP_HOST+":5236/api/message?q=add";
    public static final String GET_GROUP_MESSAGE_STRING = HTTP_HOST+":5236/api/message?q=getpa";
    public static final String POST_GROUP_MESSAGE_STRING = HTTP_HOST+":5236/api/message?q=addpa";
    /**
     * Although its name resembles the message endpoints, this one is built on HTTP_HOST_BS, not on
     * the ported HTTP_HOST.
     */
    public static final String PUBLIC_USER_STRING = HTTP_HOST_BS+"/get_pubsub.action";
    
    
    //保存账号的地位与密码的key
    public static final String ACCOUNT_LOGIN_KEY = "account_login";
    /**
     * Plain key strings, not URLs; renaming a key would leave any value already saved under the
     * old key unread.
     */
    public static final String ACCOUNT_PASSWORD_KEY = "account_password";
    public static final String ACCOUNT_USERNAME_KEY = "account_username";
    
    /**
     * Two more plain key strings rather than endpoints, unaffected by host changes.
     */
    public static final String CAMPUS_BUSINESS_KEY = "campus_business";
    public static final String CAMPUS_AGRICULTURE_KEY = "agriculture_business";
    
    //请求在线咨询的专家列表
    public static final String RESERVATION_EXPERT_LIST = HTTP_HOST_BS+"/appointList.action";
    //保存预约的内容
    public static final String APPOINT_SAVE = HTTP_HOST_BS+"/saveAppoint.action";
    //删除预约的内容
    public static final String APPOINT_DELETE = HTTP_HOST_BS+"/delAppoint.action";
    //查询某个时段的预约内容
    public static final String APPOINT_SEARCH = HTTP_HOST_BS+"/appointSearchList.action";
    
    //农事通照片保存
    public static final String PHOTOGRAPH_SAVE = HTTP_HOST_BS+"/saveProblem.action";
    //农事通被提问内容列表
    public static final String PHOTOGRAPH_LIST = HTTP_HOST_BS+"/problemList.action";
    //查询某个时段(开始时间与结束时间)查看某个领域(田间类型)被提问的内容列表
    public static final String PHOTOGRAPH_SEARCH = HTTP_HOST_BS+"/problemSearchList.action";
    //删除创建的提问内容
    public static final String PHOTOGRAPH_DELETE = HTTP_HOST_BS+"/delProblem.action";
    
    //查询主体内容与对应的回复内容
    public static final String PHOTOGRAPH_REPLAYLIST = HTTP_HOST_BS+"/problemReplayList.action";
    //保存回复的内容
    public static final String PHOTOGRAPH_REPLAYSAVE = HTTP_HOST_BS+"/replyProblem.action";
    
}
