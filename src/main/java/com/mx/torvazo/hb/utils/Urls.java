/*
 * Holds the app's server addresses as string constants. Static page URLs are built on the bare
 * host, and API endpoint URLs append a path to the shared API root. The nested Params class holds
 * the request field names that callers send with those endpoints. Every value is a static final
 * string made only from literals and other constants, so the compiler inlines it into callers, and
 * changing one means recompiling the code that uses it. Nothing here holds state.
 */
package com.mx.torvazo.hb.utils;

public class Urls {

    /**
     * Bare host with no trailing slash. Only the two static page URLs below are built from it, and
     * each adds its own leading slash.
     */
    public static final String BASE_IP = "https://app-backend.example";
    /**
     * API root ending in a slash, so each endpoint below appends its path without one. It spells
     * out the host again instead of using BASE_IP, so changing the host means editing both
     * constants.
     */
    public static final String SERVERURL = "https://app-backend.example/dangJian/app/";
    /**
     * External site on a different host from the backend, so it is a full literal rather than
     * built from BASE_IP.
     */
    public static final String GXB_URL = "https://beian.miit.gov.cn";
    /**
     * Registration agreement page, served as static HTML from the host root outside the API path.
     */
    public static final String AGREEMENT_URL = BASE_IP + "/myshare/upload/download/register.html";
    /**
     * Privacy policy page, built the same way as AGREEMENT_URL.
     */
    public static final String PRIVACY_URL = BASE_IP + "/myshare/upload/download/secret.html";


    /***********************************登录/注册模块***********************************/
    /*用户登录*/
    public static final String USER_LOGIN = SERVERURL + "jxfh/appLogin";
    /*获取验证码*/
    public static final String VERIFICATION_CODE = SERVERURL + "appmobilecode";
    /*获取注册验证码*/
    public static final String REGISTER_VERIFICATION_CODE = SERVERURL + "appgetmobilecode";
    /*注册用户*/
    public static final String REGISTER_ACCOUNT = SERVERURL + "appregister";
    /*获取个人所属单位*/
    public static final String ADDRESS_COMPANY = SERVERURL + "appgetunit";
    /*编辑所属单位信息*/
    public static final String CHANGE_ADDRESS_COMPANY = SERVERURL + "appsaveunit";
    /*获取下级单位信息*/
    public static final String ADDRESS_SUBORDINATE_COMPANY = SERVERURL + "appgetchildunit";
    /*修改密码*/
    public static final String CHANGE_PASSWORD = SERVERURL + "jxfh/appUpdatePwd";
    /*修改手机号码*/
    public static final String CHANGE_PHONE = SERVERURL + "appupdatemobile";
    /*获取忘记密码验证码*/
    public static final String VERIFICATION_RESET_CODE = SERVERURL + "appgetphonecode";
    /*重置密码*/
    public static final String RESET_PASSWORD = SERVERURL + "appsetpwd";


    /***********************************首页模块***********************************/

    /*获取顶部栏目*/
    public static final String TAB_MENU = SERVERURL + "jxfh/appGetMenus";
    /*获取栏目内容*/
    public static final String HOME_TAB_ARTICLE = SERVERURL + "jxfh/appGetContentByMenuId";
    /*轮播图*/
    public static final String MAIN_PAGE_FILTER = SERVERURL + "jxfh/appGetIndexColour";
    /*同级栏目*/
    public static final String ARTICLE_CATEGORY = SERVERURL + "jxfh/appGetNextList";
    /*全站搜索*/
    public static final String SEARCH_ARTICE = SERVERURL + "jxfh/appSearchList";
    /*智慧党建*/
    public static final String CAMERA_LIST = SERVERURL + "getappmonitorlist";
    /*文章收藏/取消收藏*/
    public static final String ARTICLE_COLLECTION = SERVERURL + "jxfh/appIsLikeOrNot";
    /*获取收藏列表*/
    public static final String COLLECTION_ARTICLE = SERVERURL + "jxfh/appLikeList";
    /*文章点赞*/
    public static final String AETICLE_IS_COLLECTION = SERVERURL + "jxfh/appArticleIsLike";


    /***********************************首页模块***********************************/
    /*专题*/
    public static final String SPECIAL_ARTICE = SERVERURL + "jxfh/appGetSubjectList";
    /*先锋风采*/
    public static final String BEAUTY_ARTICE = SERVERURL + "jxfh/appGetHomeList";
    /*样板*/
    public static final String EXAMPLE_ARTICLE = SERVERURL + "jxfh/appGetModelList";
    /*讲座*/
    public static final String LECTURE_ARTICLE = SERVERURL + "jxfh/appGetClassList";


    /***********************************课程模块***********************************/
    /* 获取课程必修课标签页数据 */
    public static final String COURSE_REQUIRED_TAB = SERVERURL + "sort/appgetmustsort";
    /* 获取课程必修课列表 */
    public static final String COURSE_REQUIRED_LIST = SERVERURL + "jxfh/appGetMustPage";
    /* 主题党日-三会一课列表 */
    public static final String THREE_MEETING_AND_ONE_LESSON = SERVERURL + "sort/appgetshyklist";
    /* 主题党日-.上传三会一课图片 */
    public static final String UPLOAD_MEETING_SUMMARY_IMG = SERVERURL + "sort/appsaveshykpic";
    /* 主题党日-.上传三会一课视频 */
    public static final String UPLOAD_MEETING_SUMMARY_VIDEO = SERVERURL + "sort/appsaveshykvideo";


    /***********************************我的模块***********************************/
    /*获取图片采集方式*/
    public static final String SITUATION_IMAGE = SERVERURL + "condition/appsaveconditionpic";
    /*获取视频采集方式*/
    public static final String SITUATION_VIDEO = SERVERURL + "condition/appsaveconditionvideo";
    /*获取民情工作连列表*/
    public static final String MQGL_LIST = SERVERURL + "getappconditionlist";
    /*民情工作链视频详情*/
    public static final String MQGL_SFSP = SERVERURL + "jxfh/appgetconditionpowerjxfh";


    /***********************************媒体视频***********************************/

    /*增值媒体二级页面数据*/
    public static final String MEDIA_DETAILS_RECOMMEND = SERVERURL + "jxfh/appGetRandomVideo";
    /*保存学习时长*/
    public static final String VIDEO_LEARN_RECORD = SERVERURL + "appgetrecord";
    /*
     *
     * 记录视频/文章开始观看时间
     * */
    public static final String MEDIA_DETAILS_RECORD = SERVERURL + "jxfh/appRecordSaveTd";

    /***********************************商城模块*********************************/
    /*
     * 获取当前显示的产品列表
     * */
    public static final String BUSINESS_LIST = SERVERURL + "jxfh/appGetGoodsIndex";
    /*
     * 商城二级页面详情
     * */
    public static final String GOODS_LIST = SERVERURL + "jxfh/appGetGoodsPage";
    /*
     * 商品详情
     * */
    public static final String GOODS_DETAIL = SERVERURL + "jxfh/appGetGoodsDetailById";
    /*
     * 获取收货地址列表
     * */
    public static final String ADDRESS_LIST = SERVERURL + "jxfh/appGetShipAddressList";
    /*
     * 获取所有省份
     * */
    public static final String CHILD_CITY = SERVERURL + "jxfh/appGetChildCity";
    /*
     * 添加收货地址
     * */
    public static final String ADDRESS_ADD = SERVERURL + "jxfh/appSetShipAddress";
    /*
     * 设置默认地址
     * */
    public static final String ADDRESS_SET_DEFAULT = SERVERURL + "jxfh/appSetShipAddressDefault";
    /*
     * 修改地址
     * */
    public static final String ADDRESS_EDIT = SERVERURL + "jxfh/appEditShipAddress";
    /*
     * 删除地址
     * */
    public static final String ADDRESS_DEL = SERVERURL + "jxfh/appDelShipAddress";
    /*
     * 生成 订单
     * */
    public static final String ORDER_ENSURE = SERVERURL + "jxfh/alipayTradeMessage";
    /*退款*/
    public static final String REFUND = SERVERURL + "jxfh/alipayTradeRefund";
    /*获取订单列表*/
    public static final String ORDER_LIST = SERVERURL + "jxfh/appGetOrderList";
    /*获取订单列表--->卖家*/
    public static final String ORDER_LIST_SELLER = SERVERURL + "jxfh/appGetOrderListSeller";
    /*校验用户是否是卖家*/
    public static final String CheckIsSeller = SERVERURL + "jxfh/appCheckIsSeller";
    /*卖家发货*/
    public static final String appSendGoods = SERVERURL + "jxfh/appSendGoods";
    /*卖家开启退款*/
    public static final String appGoodsIsOpen = SERVERURL + "jxfh/appGoodsIsOpen";
    /*获取商品的收货地址*/
    public static final String appGetGoodsAddress = SERVERURL + "jxfh/appGetGoodsAddress";
    /*获取退款原因*/
    public static final String APPGETREFUNDREASONS = SERVERURL + "jxfh/appGetRefundReasons";
    /*获取版本更新*/
    public static final String CHECK_UPDATE_APP = SERVERURL + "sort/appgetupdateversion";


    /**
     * Request field names used as keys. They are case-sensitive strings, so userId and userid are
     * different fields. Params is an inner, non-static class, but its fields are compile-time
     * constants, so they are read as Urls.Params.NAME without any instance.
     */
    public class Params {
        /**
         * Generic record id key. The more specific keys such as VIDEO_ID, SUBJECT_ID and GOODS_ID
         * follow the same camel-case style.
         */
        public static final String ID = "id";
        /**
         * Camel-case user key. USER_ID_CHANGE and USER_ID2 both hold the lower-case spelling
         * instead, so the three constants are not interchangeable.
         */
        public static final String USER_ID = "userId";
        public static final String VIDEO_ID = "videoId";
        public static final String SUBJECT_ID = "subjectId";
        /**
         * Same value as USER_ID2, so either name yields the identical key.
         */
        public static final String USER_ID_CHANGE = "userid";
        public static final String TIME_LAST = "myTimeLast";
        public static final String STURY_ID = "studyId";
        public static final String USER_ID2 = "userid";
        public static final String CATEGORY_ID = "categoryId";
        public static final String COMPANY_ID = "companyId";
        /**
         * Lower-case key, unlike the camel-case COMPANY_ID.
         */
        public static final String UNIT_ID = "unitid";
        public static final String VERSION_CODE = "versioncode";
        public static final String MENU_ID = "menuId";
        public static final String GOODS_ID = "goodsId";
        public static final String SEARCH_KEY = "searchKey";
        public static final String IS_LIKE = "isLike";
        public static final String PAGE_CURRENT = "pageCurrent";
        public static final String TOKEN = "token";

        public static final String LOGIN_NAME = "loginName";
        public static final String PASSWORD = "password";
        public static final String MOBILE = "mobile";
        /**
         * Inside Params this name refers to the mobileCode key. The outer Urls.VERIFICATION_CODE
         * is an endpoint URL with the same name, so code outside must qualify which one it means.
         */
        public static final String VERIFICATION_CODE = "mobileCode";
        /**
         * The new phone number goes under newmobile, while MOBILE carries the plain mobile key.
         */
        public static final String PHONE_NUMBER = "newmobile";
        /**
         * START_TIME and END_TIME are lower-case keys, unlike TIME_LAST's camel-case myTimeLast.
         */
        public static final String START_TIME = "starttime";
        public static final String END_TIME = "endtime";
        /**
         * OLD_PASSWORD and NEW_PASSWORD use the short oldPwd and newPwd spellings rather than the
         * PASSWORD key.
         */
        public static final String OLD_PASSWORD = "oldPwd";
        public static final String NEW_PASSWORD = "newPwd";
        /**
         * codenum is all lower case, unlike the mobileCode value of VERIFICATION_CODE.
         */
        public static final String CODE_NUMBER = "codenum";
    }
}
