/*
 * Collects the string event ids and page ids used for analytics, and forwards events through two
 * static trackEvent overloads. The two-argument overload passes the application context, the id
 * and the parameter to com.umeng.a.f.b, writes a DebugLog line under UMENG_TAG, and then calls the
 * one-argument overload. That overload passes the context and the id alone to the same method.
 * Nothing is kept between calls and the class cannot be created, so every use goes through its
 * static members. Both overloads read the context from MyApplication.getAppContext() on each call,
 * so they rely on it returning a usable context whenever an event is tracked.
 */
package com.calbedor.autoclub.common.analytics;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.util.DebugLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Event-id values are segment paths: a root value is extended by a separator and one more segment,
 * so related constants share a readable prefix that follows their names. Page-id values are ASCII
 * keys joined by underscores and are a separate kind of value.
 */
public class UmengEventTracker {

    /**
     * LOGIN_THIRD_PARTY_BIND_SUBMIT is LOGIN_THIRD_PARTY_BIND's value plus '-' and one segment.
     * The _SUCCESS and _FAIL values each append one more '-' segment to it, which gives a
     * submit-then-outcome chain.
     */
    public static final String LOGIN_THIRD_PARTY_BIND_SUBMIT = "登录注册页-登录页-第三方登录-账号绑定-提交";
    public static final String LOGIN_THIRD_PARTY_BIND_SUBMIT_SUCCESS = "登录注册页-登录页-第三方登录-账号绑定-提交-成功";
    public static final String LOGIN_THIRD_PARTY_BIND_SUBMIT_FAIL = "登录注册页-登录页-第三方登录-账号绑定-提交-失败";
    /**
     * Separators are mixed. THIRD_PARTY_REGISTER_SUBMIT appends its last segment with '_', while
     * THIRD_PARTY_REGISTER_SUBMIT_SUCCESS and _FAIL use '-' at that spot. A string-prefix match on
     * the SUBMIT value therefore does not find its outcomes.
     */
    public static final String THIRD_PARTY_REGISTER = "登录注册页-第三方注册";
    public static final String THIRD_PARTY_REGISTER_GET_SMS_CODE = "登录注册页-第三方注册_获取短信验证码";
    public static final String THIRD_PARTY_REGISTER_SUBMIT = "登录注册页-第三方注册_提交";
    public static final String THIRD_PARTY_REGISTER_SUBMIT_SUCCESS = "登录注册页-第三方注册-提交-成功";
    public static final String THIRD_PARTY_REGISTER_SUBMIT_FAIL = "登录注册页-第三方注册-提交-失败";
    /**
     * BIND_USERNAME_SUCCESS and _FAIL extend BIND_USERNAME directly. BIND_PHONE's outcomes instead
     * extend BIND_PHONE_SUBMIT, so the two groups nest to different depths.
     */
    public static final String BIND_USERNAME = "登录注册页-绑定用户名";
    public static final String BIND_USERNAME_SUBMIT = "登录注册页-绑定用户名-提交";
    public static final String BIND_USERNAME_SUCCESS = "登录注册页-绑定用户名-成功";
    public static final String BIND_USERNAME_FAIL = "登录注册页-绑定用户名-失败";
    public static final String BIND_PHONE = "登录注册页-绑定手机号";
    public static final String BIND_PHONE_SUBMIT = "登录注册页-绑定手机号-提交";
    public static final String BIND_PHONE_SUBMIT_SUCCESS = "登录注册页-绑定手机号-提交-成功";
    public static final String BIND_PHONE_SUBMIT_FAIL = "登录注册页-绑定手机号-提交-失败";

    /**
     * This value is CLUB_V101_PAGE_ID with "_topicPage" appended; CLUB_TOPIC_LIST_PAGE_ID extends
     * the same key in the same way.
     */
    public static final String TOPIC_PAGE_ID = "v101_club_topicPage";
    public static final String TOPIC_PAGE_BACK = "论坛-帖子最终页-返回";
    public static final String TOPIC_PAGE_NAVIGATION_CLICK = "论坛-帖子最终页-导航点击";
    public static final String TOPIC_PAGE_REFRESH = "论坛-帖子最终页-刷新";
    public static final String TOPIC_PAGE_SELECT_PAGE = "论坛-帖子最终页-选页";
    public static final String TOPIC_PAGE_FAVORITE = "论坛-帖子最终页-收藏";
    public static final String TOPIC_PAGE_CANCEL_FAVORITE = "论坛-帖子最终页-取消收藏";
    public static final String TOPIC_PAGE_OWNER_ONLY_ON = "论坛-帖子最终页-只看楼主开";
    public static final String TOPIC_PAGE_OWNER_ONLY_OFF = "论坛-帖子最终页-只看楼主关";
    public static final String TOPIC_PAGE_REPLY = "论坛-帖子最终页-回贴";

    public static final boolean ENABLED = true;

    // clubnavigation page
    public static final String CLUB_NAVI_AREA_SELECT_ITEM = "论坛-导航-地区-选择地区项";
    /**
     * Static final String fields set from literals are compile-time constants, so it does not
     * matter that CLUB_NAVI_AREA is declared further down even though this value is that one plus
     * one '-' segment.
     */
    public static final String CLUB_NAVI_THEME = "论坛-导航-主题";
    public static final String CLUB_NAVI_THEME_SELECT_ITEM = "论坛-导航-主题-选择主题项";
    public static final String CLUB_NAVI_COMMON = "论坛-导航-常用";
    public static final String CLUB_NAVI_COMMON_SELECT_FAVORITE = "论坛-导航-常用-选择收藏项";
    public static final String CLUB_NAVI_COMMON_SELECT_HISTORY = "论坛-导航-常用-选择历史项";

    //mouth page
    public static final String KOUBEI_PAGE_ID = "v101_koubei";
    /**
     * Every KOUBEI_ value starts with the single segment held by OVERVIEW_KOUBEI, and each one
     * below KOUBEI_NAVIGATION extends the one before it by one '-' segment.
     */
    public static final String KOUBEI_BACK = "口碑-返回";
    public static final String KOUBEI_NAVIGATION = "口碑-导航";
    public static final String KOUBEI_NAVIGATION_BRAND = "口碑-导航-品牌";
    public static final String KOUBEI_NAVIGATION_BRAND_SERIES = "口碑-导航-品牌-车系";

    //discovery list page
    public static final String DISCOVERY_LIST_PAGE_ID = "v101_discovery_list";
    /**
     * ACTIVITY is the one-segment root that every ACTIVITY_ value extends, including the
     * ACTIVITY_DETAIL group further down. It holds the same string as the root used by the
     * discovery page constants.
     */
    public static final String ACTIVITY = "活动";
    public static final String ACTIVITY_PULL_REFRESH = "活动-下拉刷新";
    public static final String ACTIVITY_LIST_NEXT_PAGE = "活动-活动列表-上翻下一页";
    public static final String ACTIVITY_LIST_SELECT_ITEM = "活动-活动列表-选择活动项";

    //discovery detail page
    public static final String DISCOVERY_DETAIL_PAGE_ID = "v101_discovery_detailpage";
    public static final String ACTIVITY_DETAIL = "活动-最终页";
    public static final String ACTIVITY_DETAIL_BACK = "活动-最终页-返回";
    public static final String ACTIVITY_DETAIL_NAVIGATION = "活动-最终页-导航";
    public static final String ACTIVITY_DETAIL_ENTER_RED_PACKET_CODE = "活动-最终页-下载有礼-输入红包口令";
    public static final String ACTIVITY_DETAIL_GRAB_RED_PACKET = "活动-最终页-抢红包";
    public static final String ACTIVITY_DETAIL_SIGN_UP = "活动-最终页-转发有礼-我要报名";

    //user center page
    public static final String USER_CENTER_PAGE_ID = "v101_userCenter";
    /**
     * Holds exactly the same string as MY_FRIENDS, so once reported the two cannot be told apart.
     */
    public static final String USER_CENTER_PRIVATE_LETTER = "个人中心-私信";
    public static final String USER_CENTER_MY_FRIENDS = "个人中心-我的好友";

    /**
     * Continues the TOPIC_PAGE_ group from above. Every value here begins with the same two
     * segments as TOPIC_PAGE_BACK, so one prefix covers both blocks.
     */
    public static final String TOPIC_PAGE_REPLY_SEND = "论坛-帖子最终页-回帖发送";
    public static final String TOPIC_PAGE_OPEN_USER_HOME = "论坛-帖子最终页-点击头像名称进入他人主页";
    public static final String TOPIC_PAGE_PICTURE_MODE = "论坛-帖子最终页-读图模式";
    public static final String TOPIC_PAGE_PICTURE_MODE_DOWNLOAD = "论坛-帖子最终页-读图模式下载";
    public static final String TOPIC_PAGE_PICTURE_MODE_SHARE = "论坛-帖子最终页-读图模式分享";
    public static final String TOPIC_PAGE_REPLY_FLOOR = "论坛-帖子最终页-回复某楼";
    public static final String TOPIC_PAGE_REPLY_FLOOR_SEND = "论坛-帖子最终页-回复某楼发送";
    public static final String TOPIC_PAGE_INPUT_PAGE_NUMBER = "论坛-帖子最终页-输入页码";
    public static final String TOPIC_PAGE_SWIPE_LEFT_CLOSE = "论坛-帖子最终页-向左滑动关闭页面";
    public static final String TOPIC_PAGE_SHARE = "论坛-帖子最终页-分享";
    public static final String TOPIC_PAGE_SHARE_QQ = "论坛-帖子最终页-分享到QQ";
    public static final String TOPIC_PAGE_SHARE_QZONE = "论坛-帖子最终页-分享到QQ空间";
    public static final String TOPIC_PAGE_SHARE_SINA_WEIBO = "论坛-帖子最终页-分享到新浪微博";
    public static final String TOPIC_PAGE_SHARE_WECHAT_MOMENTS = "论坛-帖子最终页-分享到微信朋友圈";
    public static final String TOPIC_PAGE_SHARE_WECHAT = "论坛-帖子最终页-分享到微信";
    public static final String TOPIC_PAGE_NEXT_PAGE = "论坛-帖子最终页-下一页";
    public static final String TOPIC_PAGE_SCROLL_UP_NEXT = "论坛-帖子最终页-上翻翻后页";
    public static final String TOPIC_PAGE_SCROLL_DOWN_PREVIOUS = "论坛-帖子最终页-下翻翻前页";
    public static final String TOPIC_PAGE_CLUB_LINK_CLICK = "论坛-帖子最终页-点击论坛链接";
    public static final String TOPIC_PAGE_CONTENT_SHARE_CLICK = "论坛-帖子最终页-点击帖子内容中分享按钮";
    public static final String TOPIC_PAGE_LOCATION_CLICK = "论坛-帖子最终页-点击地理位置";

    public static final String CLUB_NAVI_PAGE_ID = "v120_club_navi";
    /**
     * CLUB_NAVI_BRAND_SERIES is CLUB_NAVI_BRAND's value plus one '-' segment.
     */
    public static final String CLUB_NAVI_SERIES = "论坛-导航-车系";
    public static final String CLUB_NAVI_BRAND = "论坛-导航-品牌";
    public static final String CLUB_NAVI_BRAND_SERIES = "论坛-导航-品牌-车系";
    public static final String CLUB_NAVI_AREA = "论坛-导航-地区";

    public static final String SUPER_NAVIGATION_PAGE_ID = "v100_super_navigation";

    /**
     * These values extend LETTER_SESSION, declared further down, with '_' rather than '-'.
     */
    public static final String LETTER_SESSION_JOIN_ACTIVITY = "个人中心-私信会话列表_参加活动";
    public static final String LETTER_SESSION_REPLY = "个人中心-私信会话列表_回复";
    public static final String LETTER_SESSION_CANCEL = "个人中心-私信会话列表_取消";
    public static final String LETTER_SESSION_SEND_FAIL = "个人中心-私信会话列表_发送失败";
    public static final String LETTER_SESSION_SEND = "个人中心-私信会话列表_发送";

    public static final String USER_CENTER_MY_POSTS_PAGE_ID = "v101_userCenter_myposts";
    /**
     * Same string as USER_CENTER_MY_POSTS. List actions (pull refresh, load more) append with '_',
     * and navigation actions append with '-'. For example, MY_REPLIES is this value plus '-' and a
     * segment, and MY_REPLIES_LOAD_MORE adds a '_' segment to MY_REPLIES.
     */
    public static final String MY_POSTS = "个人中心-我的帖子";
    public static final String MY_POSTS_PULL_REFRESH = "个人中心-我的帖子_下拉刷新";
    public static final String MY_POSTS_LOAD_MORE = "个人中心-我的帖子_上拉加载";
    public static final String MY_POSTS_OPEN_TOPIC = "个人中心-我的帖子-进入最终页";
    public static final String MY_REPLIES = "个人中心-我的帖子-我的回复";
    public static final String MY_REPLIES_PULL_REFRESH = "个人中心-我的帖子-我的回复_下拉刷新";
    public static final String MY_REPLIES_LOAD_MORE = "个人中心-我的帖子-我的回复_上拉加载";
    public static final String MY_REPLIES_OPEN_REPLY_FLOOR = "个人中心-我的帖子-我的回复-进入最终页回复楼层";
    public static final String MY_REPLIES_OPEN_REPLY_PAGE = "个人中心-我的帖子-我的回复-进入回复页";

    public static final String USER_CENTER_COLLECTED_PAGE_ID = "v101_userCenter_collected";
    /**
     * COLLECTED_CLUBS and COLLECTED_TOPICS each extend USER_CENTER_COLLECTED by one '-' segment,
     * and all of their follow-ups append with '_'.
     */
    public static final String COLLECTED_CLUBS = "个人中心-我的收藏-论坛";
    public static final String COLLECTED_CLUBS_PULL_REFRESH = "个人中心-我的收藏-论坛_下拉刷新";
    public static final String COLLECTED_CLUBS_LOAD_MORE = "个人中心-我的收藏-论坛_上拉加载";
    public static final String COLLECTED_CLUBS_OPEN_TOPIC_LIST = "个人中心-我的收藏-论坛_进入论坛列表页";
    public static final String COLLECTED_CLUBS_DELETE = "个人中心-我的收藏-论坛_删除";
    public static final String COLLECTED_TOPICS = "个人中心-我的收藏-帖子";
    public static final String COLLECTED_TOPICS_PULL_REFRESH = "个人中心-我的收藏-帖子_下拉刷新";
    public static final String COLLECTED_TOPICS_LOAD_MORE = "个人中心-我的收藏-帖子_上拉加载";
    public static final String COLLECTED_TOPICS_OPEN_TOPIC_LIST = "个人中心-我的收藏-帖子_进入论坛列表页";
    public static final String COLLECTED_TOPICS_DELETE = "个人中心-我的收藏-帖子_删除";

    /**
     * Each entry value here is the user-center root plus one '-' segment and is the root of the
     * matching page group. For example, USER_CENTER_POINT_SHOP plus "-" and one segment gives
     * POINT_SHOP_BACK.
     */
    public static final String USER_CENTER_SETTING = "个人中心-设置";
    public static final String USER_CENTER_COLLECTED = "个人中心-我的收藏";
    /**
     * Identical in value to MY_POSTS.
     */
    public static final String USER_CENTER_MY_POSTS = "个人中心-我的帖子";
    public static final String USER_CENTER_DRAFT = "个人中心-草稿箱";
    public static final String USER_CENTER_POINT_SHOP = "个人中心-积分商城";
    public static final String USER_CENTER_MY_CARS = "个人中心-我的车";
    public static final String USER_CENTER_MY_ACTIVITIES = "个人中心-我的活动";
    public static final String USER_CENTER_MY_ORDERS = "个人中心-我的订单";

    public static final String USER_CENTER_MY_FRIENDS_PAGE_ID = "v101_userCenter_myfriends";
    /**
     * Identical in value to USER_CENTER_MY_FRIENDS; every follow-up below appends with '_'.
     */
    public static final String MY_FRIENDS = "个人中心-我的好友";
    public static final String MY_FRIENDS_PULL_REFRESH = "个人中心-我的好友_下拉刷新";
    public static final String MY_FRIENDS_LOAD_MORE = "个人中心-我的好友_上拉加载";
    public static final String MY_FRIENDS_OPEN_LETTER = "个人中心-我的好友_点击进私信";
    public static final String MY_FRIENDS_BACK = "个人中心-我的好友_返回";

    public static final String USER_CENTER_LETTER_PAGE_ID = "v101_userCenter_letter";
    /**
     * LETTER_LIST is the root for the LETTER_LIST_ group, whose follow-ups all append with '_'.
     */
    public static final String LETTER_LIST = "个人中心-私信列表";
    public static final String LETTER_LIST_PULL_REFRESH = "个人中心-私信列表_下拉刷新";
    public static final String LETTER_LIST_LOAD_MORE = "个人中心-私信列表_上拉加载";
    public static final String LETTER_LIST_OPEN_LETTER = "个人中心-私信列表_点击进私信";
    public static final String LETTER_LIST_DELETE = "个人中心-私信列表_删除";
    public static final String LETTER_LIST_OPEN_SESSION = "个人中心-私信列表_进入私信会话";
    public static final String LETTER_LIST_BACK = "个人中心-私信列表_返回";

    /**
     * Root of the LETTER_SESSION_ values, including the block declared above it.
     */
    public static final String LETTER_SESSION = "个人中心-私信会话列表";
    public static final String LETTER_SESSION_PULL_REFRESH = "个人中心-私信会话列表_下拉刷新";
    public static final String LETTER_SESSION_LOAD_MORE = "个人中心-私信会话列表_上拉加载";
    public static final String LETTER_SESSION_DELETE = "个人中心-私信会话列表_删除";


    public static final String CLUB_V100_PAGE_ID = "v100_club";
    /**
     * The SETTING_ values here and in the setting block below all begin with USER_CENTER_SETTING's
     * value.
     */
    public static final String SETTING_ABOUT = "个人中心-设置-关于";
    public static final String SETTING_LOGOUT = "个人中心-设置-退出登录";
    public static final String SETTING_FEEDBACK_SELECT_IMAGE = "个人中心-设置-意见_选择上传图片";

    public static final String CLUB_V101_PAGE_ID = "v101_club";
    /**
     * Holds one %s placeholder, so it has to be filled before use. For example,
     * String.format(CLUB_DAILY_FORMAT, "x") yields the fixed prefix followed by "x". Passing the
     * raw constant to trackEvent would report the literal "%s".
     */
    public static final String CLUB_DAILY_FORMAT = "论坛-精选日报-%s";

    public static final String CLUB_TOPIC_LIST_PAGE_ID = "v101_club_topicList";
    public static final String TOPIC_LIST_LAST_REPLY = "论坛-帖子列表页-最后回复";
    public static final String TOPIC_LIST_LATEST = "论坛-帖子列表页-最新发布";
    public static final String TOPIC_LIST_ELITE = "论坛-帖子列表页-精华帖";
    public static final String TOPIC_LIST_FAVORITE = "论坛-帖子列表页-收藏";
    public static final String TOPIC_LIST_CANCEL_FAVORITE = "论坛-帖子列表页-取消收藏";
    public static final String TOPIC_LIST_BACK = "论坛-帖子列表页-返回";
    public static final String TOPIC_LIST_POST = "论坛-帖子列表页-发帖";
    public static final String TOPIC_LIST_POST_DONE = "论坛-帖子列表页-发帖完成";
    public static final String TOPIC_LIST_CONTENT_CLICK = "论坛-帖子列表页-内容点击";
    public static final String TOPIC_LIST_NAVIGATION_CLICK = "论坛-帖子列表页-导航点击";

    /**
     * These are single-segment values that serve as the first segment of the longer ids.
     * OVERVIEW_CLUB starts every club value and OVERVIEW_USER_CENTER starts every user-center
     * value.
     */
    public static final String OVERVIEW_PAGE_ID = "v101_overview";
    public static final String OVERVIEW_FEATURED = "精选";
    public static final String OVERVIEW_CLUB = "论坛";
    public static final String OVERVIEW_KOUBEI = "口碑";
    public static final String OVERVIEW_DISCOVERY = "发现";
    public static final String OVERVIEW_USER_CENTER = "个人中心";

    public static final String POST_REPLY_PAGE_ID = "v110_post_reply";
    /**
     * The '/' in these values is part of a segment, not a separator, so splitting an id on '/'
     * would cut this segment in two.
     */
    public static final String POST_REPLY_ADD_TEXT = "论坛-发帖/回复-点击添加文本框按钮";
    public static final String POST_REPLY_SELECT_ALBUM = "论坛-发帖/回复-点击选择相册按钮";
    public static final String POST_REPLY_SELECT_EMOTION = "论坛-发帖/回复-点击选择表情按钮";

    public static final String USER_CENTER_MY_CARS_PAGE_ID = "v101_userCenter_mycars";
    // my cars
    public static final String MY_CARS_PULL_REFRESH = "个人中心-我的车_下拉刷新";
    /**
     * This one and MY_CARS_PULL_REFRESH append to USER_CENTER_MY_CARS with '_', while the other
     * MY_CARS_ values append with '-'.
     */
    public static final String MY_CARS_LOAD_MORE = "个人中心-我的车_上拉加载";
    public static final String MY_CARS_UNFOLLOW = "个人中心-我的车-取消关注";
    public static final String MY_CARS_ADD_BUTTON = "个人中心-我的车-选择添加按钮";
    public static final String MY_CARS_SELECT_BRAND = "个人中心-我的车-选择品牌";
    public static final String MY_CARS_SELECT_SERIES = "个人中心-我的车-选择车系";
    public static final String MY_CARS_FOLLOW_SERIES = "个人中心-我的车-添加关注车系";
    public static final String MY_CARS_FOLLOW_SPEC = "个人中心-我的车-添加关注车型";

    public static final String USER_CENTER_DRAFT_PAGE_ID = "v101_userCenter_draft";
    // my draft
    public static final String DRAFT_OPEN_POST = "个人中心-草稿箱-进入发贴页";
    /**
     * The DRAFT_ values each extend USER_CENTER_DRAFT by one '-' segment.
     */
    public static final String DRAFT_OPEN_REPLY = "个人中心-草稿箱-进入回复页";
    public static final String DRAFT_DELETE = "个人中心-草稿箱-删除";
    public static final String DRAFT_CLEAR = "个人中心-草稿箱-清空";

    // pointshop
    public static final String USER_CENTER_POINTSHOP_PAGE_ID = "v101_userCenter_pointshop";
    /**
     * POINT_SHOP_THIRD_PARTY_COUPON nests one level deeper, as POINT_SHOP_THIRD_PARTY_GIFTS plus
     * one '-' segment.
     */
    public static final String POINT_SHOP_BACK = "个人中心-积分商城-返回";
    public static final String POINT_SHOP_AUTOHOME_GIFTS = "个人中心-积分商城-汽车之家礼品区";
    public static final String POINT_SHOP_THIRD_PARTY_GIFTS = "个人中心-积分商城-第三方礼品区";
    public static final String POINT_SHOP_THIRD_PARTY_COUPON = "个人中心-积分商城-第三方礼品区-进入优惠券";

    // setting
    public static final String USER_CENTER_SETTING_PAGE_ID = "v101_userCenter_setting";
    public static final String SETTING_UPLOAD_LOG = "个人中心-设置-上传日志";
    public static final String SETTING_CLEAR_CACHE = "个人中心-设置-清除缓存";
    public static final String SETTING_FEEDBACK = "个人中心-设置-意见反馈";
    public static final String SETTING_CHECK_UPDATE = "个人中心-设置-检查更新";
    public static final String SETTING_FEEDBACK_REPLY_SEND = "个人中心-设置-意见回复发送";
    public static final String SETTING_FEEDBACK_REPLY_FAIL = "个人中心-设置-意见回复失败";

    public static final String CLUB_FEATURED_SHOW = "论坛-精选展示";

    public static final String POST_REPLY_SELECT_CAMERA = "论坛-发帖/回复-点击选择相机按钮";
    public static final String POST_REPLY_SELECT_LOCATION = "论坛-发帖/回复-点击选择地理位置按钮";
    public static final String POST_REPLY_LOCATION_SEARCH = "论坛-发帖/回复-点击地理位置-搜索按钮";
    public static final String POST_REPLY_LOCATION_SELECT_RESULT = "论坛-发帖/回复-点击地理位置-选择搜索内容";
    public static final String POST_REPLY_NETWORK_ALBUM = "论坛-发帖/回复-点击网络相册入口";
    public static final String POST_REPLY_RECORD_VIDEO = "论坛-发帖/回复-点击拍视频按钮";
    public static final String POST_REPLY_TAKE_PHOTO = "论坛-发帖/回复-点击拍照按钮";

    /**
     * Used as the DebugLog tag by the two-argument trackEvent only; the one-argument overload
     * writes no log line.
     */
    public static final String UMENG_TAG = "UMeng";

    private static final int THREAD_POOL_SIZE = 10;

    public static final String CLUB_FEATURED_REFRESH = "论坛-精选-刷新";
    public static final String CLUB_FEATURED_LOAD_MORE = "论坛-精选-加载更多";
    public static final String CLUB_FEATURED_TOP_TAB = "论坛-精选-顶部标签";
    public static final String CLUB_FEATURED_OPEN_TOPIC = "论坛-精选-打开最终页";

    public static final String OTHER_LOGIN_REGISTER_PAGE_ID = "v101_other_login_register";
    /**
     * LOGIN_PAGE is the root of the LOGIN_ values. LOGIN_QQ_SUCCESS and LOGIN_QQ_FAIL each append
     * one '-' segment to LOGIN_QQ.
     */
    public static final String LOGIN_PAGE = "登录注册页-登录页";
    public static final String LOGIN_FORGOT_PASSWORD = "登录注册页-登录页-忘记密码";
    public static final String LOGIN = "登录注册页-登录页-登录";
    public static final String LOGIN_SUCCESS = "登录注册页-登录页-登录-成功";
    public static final String LOGIN_FAIL = "登录注册页-登录页-登录-失败";
    public static final String LOGIN_QQ = "登录注册页-登录页-第三方登录QQ";
    public static final String LOGIN_QQ_SUCCESS = "登录注册页-登录页-第三方登录QQ-成功";
    public static final String LOGIN_QQ_FAIL = "登录注册页-登录页-第三方登录QQ-失败";
    public static final String LOGIN_WEIBO = "登录注册页-登录页-第三方登录微博";
    public static final String LOGIN_WEIBO_SUCCESS = "登录注册页-登录页-第三方登录微博";
    public static final String LOGIN_WEIBO_FAIL = "登录注册页-登录页-第三方登录微博";
    /**
     * REGISTER_PAGE roots the register group, and REGISTER_SUCCESS and REGISTER_FAIL append to
     * REGISTER with '_'.
     */
    public static final String REGISTER_PAGE = "登录注册页-注册页";
    public static final String REGISTER_GET_CODE = "登录注册页-注册页-获取验证码";
    public static final String REGISTER = "登录注册页-注册页-注册";
    public static final String REGISTER_SUCCESS = "登录注册页-注册页-注册_成功";
    public static final String REGISTER_FAIL = "登录注册页-注册页-注册_失败";
    public static final String LOGIN_THIRD_PARTY_BIND = "登录注册页-登录页-第三方登录-账号绑定";

    private static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_SIZE);

    /**
     * Private so the class cannot be instantiated; every member is reached statically.
     */
    private UmengEventTracker() {
    }

    // Reports the event with its parameter, logs it, then reports the bare event id as well.
    public static void trackEvent(final String eventId, final String eventParam) {
        // The context is fetched afresh on each call instead of being kept in a field, and this
        // call with the parameter comes before the log line and the id-only call.
        com.umeng.a.f.b(MyApplication.getAppContext(), eventId, eventParam);
        // String concatenation turns a null id or parameter into the text "null" rather than
        // throwing. For example, trackEvent("a", null) logs "eventID:a eventParam:null".
        DebugLog.debugWithTag(UMENG_TAG, "eventID:" + eventId + " eventParam:" + eventParam);
        // Delegating here means one two-argument call reaches com.umeng.a.f.b twice, first with
        // the parameter and then with the id alone. A caller that also calls the one-argument
        // overload for the same event adds a third call.
        trackEvent(eventId);
    }

    /**
     * Passes only the context and the id and skips the DebugLog line, so events sent straight
     * through this overload leave no debug trace under UMENG_TAG.
     */
    public static void trackEvent(final String eventId) {
        com.umeng.a.f.b(MyApplication.getAppContext(), eventId);
    }
}
