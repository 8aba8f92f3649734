/*
 * Central table of server addresses and request parameter names. BASE_URL joins the fixed host
 * with the app path, and the endpoint constants are relative paths grouped by feature. The nested
 * Params class holds the form field names sent with requests, as DetailsPresenter does with
 * INFO_ID, USER_ID and USER_NAME.
 */
package com.mx.torvazo.hb.old;

public class HttpURL {

    /**
     * Not final, so it can be reassigned at runtime, but BASE_URL is computed from it only once,
     * at class initialization, and will not follow later changes.
     */
    public static String BASE_IP = "http://203.0.113.10:8082";//固定IP

    /**
     * Evaluates to BASE_IP followed by /dangJian/app/; the trailing slash means appending
     * saveappenroll yields a path ending in /dangJian/app/saveappenroll.
     */
    public static String BASE_URL = BASE_IP + "/dangJian/app/";

    // ------------------------------------------------------------
    // 首页接口
    public static final String PARTY_TRANSACTION = "getappactivitylist"; //  党务通知
    public static final String PARTY_BUILD_MONEY = "getapppartycost";    //  党费缴纳
    /**
     * Unlike the other home-page endpoints this one sits under the jxfh subpath, so its path has
     * two segments.
     */
    public static final String APPGETSHYKDETAIL = "jxfh/appgetshykdetailjxfh";    // 三会一课

    // ------------------------------------------------------------
    // 三会一课接口
    public static final String THREE_MEETING_AND_ONE_LESSON = "sort/appgetshyklist";       //  三会一课列表
    /**
     * All meeting endpoints in this group share the sort/ prefix; this sign-in is separate from
     * ACTIVITY_SIGN_IN.
     */
    public static final String THREE_MEETING_SIGN_IN = "sort/appgetshyksign";       //  三会一课签到
    public static final String UPLOAD_MEETING_SUMMARY_IMG = "sort/appsaveshykpic";    //  三会一课图片总结
    public static final String UPLOAD_MEETING_SUMMARY_VIDEO = "sort/appsaveshykvideo";  //  三会一课视频总结

    // ------------------------------------------------------------
    // 个人情况接口
    public static final String SITUATION_VIDEO = "condition/appsaveconditionvideo";   //  上传民情视频
    public static final String SITUATION_IMAGE = "condition/appsaveconditionpic";     //  上传民情图片
    public static final String RECEIVE_ORGANIZATION = "condition/appgetunit";               //  受理单位
    public static final String ORGANIZATION_LIST = "condition/appgetunitbycounty";        //  受理单位列表

    // ------------------------------------------------------------
    // 评论模块
    public static final String COMMENT_LIST = "comment/appcommentsbyid";             //  评论列表
    public static final String ALL_REPLY = "comment/appgetreplybyid";                   //  全部回复
    public static final String ADD_ARTICLE_PRAISE = "comment/apppraisearticle";         //  新增文章点赞
    public static final String REMOVE_ARTICLE_PRAISE = "comment/appnopraisearticle";    //  取消文章点赞
    public static final String ADD_REPLY_COMMENT = "comment/appreplycomment";           //  回复评论
    /**
     * APPROVAL_STEPS and APPROVAL_REMARKS are listed with the comment endpoints but live under the
     * condition/ path.
     */
    public static final String APPROVAL_STEPS = "condition/appgettransfer";                 //  审批步骤
    public static final String APPROVAL_REMARKS = "condition/appconditionscheck";           //  审批备注列表
    public static final String ADD_COMMENT = "comment/appbuildcomment";                 //  新增评论
    public static final String ADD_COMMENT_PRAISE = "comment/apppraisecomment";         //  点赞，踩
    /**
     * Praise and its removal for comments use separate endpoints, mirroring the article pair
     * above.
     */
    public static final String REMOVE_COMMENT_PRAISE = "comment/appnopraisecomment"; // 撤销赞和踩


    // ------------------------------------------------------------
    // 报名接口
    public static final String ACTIVITY_SIGN_UP = "saveappenroll";       // 报名
    /**
     * DetailsPresenter posts to these two paths with the same three fields, INFO_ID, USER_ID and
     * USER_NAME.
     */
    public static final String ACTIVITY_SIGN_IN = "saveappsign";          // 签到

    // ----------------------------------------------------
    // 支付宝
    public static final String ALIPAY_ORDER_INFO = "alipayTradeMessage";          // 获取订单信息

    /**
     * Form field keys for request parameters; constant names differ from the wire names, for
     * example PAGE_COUNT is sent as pageCurrent and NEW_TYPE as type.
     */
    public static class Params {
        public static final String PAGE_COUNT = "pageCurrent";        //  接口分页页码
        public static final String USER_ID = "userid";                //  userID
        public static final String USER_NAME = "username";            //  用户真实名
        public static final String UPLOAD_FILE = "file";              //  上传文件
        public static final String DESCRIBE = "describe";             //  一句话描述
        public static final String CONDITION_ID = "conditionsid";     //  民情id
        public static final String NEW_TYPE = "type";                 //  菜单id
        public static final String ITEM_ID = "id";                    //  通用ID
        public static final String NEWS_ID = "newsid";                //  新闻id
        public static final String NEWS_MENUID = "menuid";            //  新闻列表id
        public static final String DISTRICT = "district";             //  主管单位地区id
        public static final String ACCEPT_UNIT = "acceptunit";        //  受理单位
        public static final String CHECK_STATUS = "checkstatus";      //  审批状态
        public static final String REMARK = "remark";                 //  备注
        public static final String COMMENT_CONTENT = "content";       //  评论内容
        public static final String COMMENT_ID = "commentid";          //  评论id
        /**
         * Sent as a decimal string, since DetailsPresenter converts the int activity id with
         * String.valueOf.
         */
        public static final String INFO_ID = "infoid";                //  活动Id
        public static final String ARTICLE_TITLE = "title";           //  文章标题
        public static final String CATEGORY_DICTCONTENT = "dictcontent"; // 目录or活动
        public static final String PUBLICSH_ADDRESS = "address";      // 发表地点
        public static final String PUBLISH_CITY = "city";             // 市/区
    }
}
