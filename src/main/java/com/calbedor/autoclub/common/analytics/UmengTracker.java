/*
 * Holds the string ids for in-app usage statistics and two static helpers that report an event by
 * id. Page ids are ASCII keys ending in `_PAGE_ID`, such as "v101_club_topicPage". Event ids are
 * Chinese labels that name a screen and then an action, joined by '-' or '_'. Callers pass a
 * constant to trackEvent, or to trackEventWithParam when an extra value goes with it;
 * trackEventWithParam calls f.b with the value, logs it under UMENG_LOG_TAG, then hands the same
 * id to trackEvent. Every field is a public static final constant, so the class holds no changing
 * state, and the private constructor blocks instances.
 */
package com.calbedor.autoclub.common.analytics;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.image.LogUtils;
import com.umeng.a.f;

/**
 * 友盟统计工具类
 *
 */
public class UmengTracker {

    /**
     * 登录注册页-绑定手机号
     */
    public static final String LOGIN_BIND_PHONE = "登录注册页-绑定手机号";
    /**
     * 登录注册页-绑定手机号-提交
     */
    public static final String LOGIN_BIND_PHONE_SUBMIT = "登录注册页-绑定手机号-提交";
    /**
     * 登录注册页-绑定手机号-提交-成功
     */
    public static final String LOGIN_BIND_PHONE_SUBMIT_SUCCESS = "登录注册页-绑定手机号-提交-成功";
    /**
     * 登录注册页-绑定手机号-提交-失败
     */
    public static final String LOGIN_BIND_PHONE_SUBMIT_FAIL = "登录注册页-绑定手机号-提交-失败";

    /**
     * 登录注册页-绑定用户名
     */
    public static final String LOGIN_BIND_USERNAME = "登录注册页-绑定用户名";
    /**
     * 登录注册页-绑定用户名-提交
     */
    public static final String LOGIN_BIND_USERNAME_SUBMIT = "登录注册页-绑定用户名-提交";
    /**
     * 登录注册页-绑定用户名-成功
     */
    public static final String LOGIN_BIND_USERNAME_SUCCESS = "登录注册页-绑定用户名-成功";
    /**
     * 登录注册页-绑定用户名-失败
     */
    public static final String LOGIN_BIND_USERNAME_FAIL = "登录注册页-绑定用户名-失败";

    /**
     * 登录注册页-登录页-第三方登录-账号绑定
     */
    public static final String LOGIN_THIRD_PARTY_ACCOUNT_BIND = "登录注册页-登录页-第三方登录-账号绑定";

    /**
     * 友盟统计的页面id
     * 论坛 - 帖子最终页
     */
    public static final String TOPIC_PAGE_ID = "v101_club_topicPage";

    /**
     * 论坛-帖子最终页-返回
     */
    public static final String TOPIC_FINAL_PAGE_BACK = "论坛-帖子最终页-返回";

    /**
     * 论坛-帖子最终页-导航点击
     */
    public static final String TOPIC_FINAL_PAGE_NAV_CLICK = "论坛-帖子最终页-导航点击";

    /**
     * 论坛-帖子最终页-刷新
     */
    public static final String TOPIC_FINAL_PAGE_REFRESH = "论坛-帖子最终页-刷新";

    /**
     * 论坛-帖子最终页-选页
     */
    public static final String TOPIC_FINAL_PAGE_SELECT_PAGE = "论坛-帖子最终页-选页";

    /**
     * 论坛-帖子最终页-收藏
     */
    public static final String TOPIC_FINAL_PAGE_FAVORITE = "论坛-帖子最终页-收藏";

    /**
     * 论坛-帖子最终页-取消收藏
     */
    public static final String TOPIC_FINAL_PAGE_UNFAVORITE = "论坛-帖子最终页-取消收藏";

    /**
     * 论坛-帖子最终页-只看楼主开
     */
    public static final String TOPIC_FINAL_PAGE_ONLY_LANDLORD_ON = "论坛-帖子最终页-只看楼主开";

    /**
     * 论坛-帖子最终页-只看楼主关
     */
    public static final String TOPIC_FINAL_PAGE_ONLY_LANDLORD_OFF = "论坛-帖子最终页-只看楼主关";

    /**
     * 论坛-帖子最终页-回贴
     */
    public static final String TOPIC_FINAL_PAGE_REPLY = "论坛-帖子最终页-回贴";

    /**
     * 论坛-帖子最终页-回帖发送
     */
    public static final String TOPIC_FINAL_PAGE_REPLY_SEND = "论坛-帖子最终页-回帖发送";

    /**
     * 论坛-帖子最终页-点击头像名称进入他人主页
     */
    public static final String TOPIC_FINAL_PAGE_AVATAR_TO_USER_HOME = "论坛-帖子最终页-点击头像名称进入他人主页";

    /**
     * 论坛-帖子最终页-读图模式
     */
    public static final String TOPIC_FINAL_PAGE_IMAGE_MODE = "论坛-帖子最终页-读图模式";

    /**
     * 论坛-帖子最终页-读图模式下载
     */
    public static final String TOPIC_FINAL_PAGE_IMAGE_MODE_DOWNLOAD = "论坛-帖子最终页-读图模式下载";

    /**
     * 论坛-帖子最终页-读图模式分享
     */
    public static final String TOPIC_FINAL_PAGE_IMAGE_MODE_SHARE = "论坛-帖子最终页-读图模式分享";

    /**
     * 论坛-帖子最终页-回复某楼
     */
    public static final String TOPIC_FINAL_PAGE_REPLY_FLOOR = "论坛-帖子最终页-回复某楼";

    /**
     * 论坛-帖子最终页-回复某楼发送
     */
    public static final String TOPIC_FINAL_PAGE_REPLY_FLOOR_SEND = "论坛-帖子最终页-回复某楼发送";

    /**
     * 论坛-帖子最终页-输入页码
     */
    public static final String TOPIC_FINAL_PAGE_INPUT_PAGE_NUMBER = "论坛-帖子最终页-输入页码";

    /**
     * 论坛-帖子最终页-向左滑动关闭页面
     */
    public static final String TOPIC_FINAL_PAGE_SWIPE_LEFT_CLOSE = "论坛-帖子最终页-向左滑动关闭页面";

    /**
     * 论坛-帖子最终页-分享
     */
    public static final String TOPIC_FINAL_PAGE_SHARE = "论坛-帖子最终页-分享";

    /**
     * 论坛-帖子最终页-分享到QQ
     */
    public static final String TOPIC_FINAL_PAGE_SHARE_QQ = "论坛-帖子最终页-分享到QQ";

    /**
     * 论坛-帖子最终页-分享到QQ空间
     */
    public static final String TOPIC_FINAL_PAGE_SHARE_QZONE = "论坛-帖子最终页-分享到QQ空间";

    /**
     * 论坛-帖子最终页-分享到新浪微博
     */
    public static final String TOPIC_FINAL_PAGE_SHARE_WEIBO = "论坛-帖子最终页-分享到新浪微博";

    /**
     * 论坛-帖子最终页-分享到微信朋友圈
     */
    public static final String TOPIC_FINAL_PAGE_SHARE_WECHAT_MOMENTS = "论坛-帖子最终页-分享到微信朋友圈";

    /**
     * 论坛-帖子最终页-分享到微信
     */
    public static final String TOPIC_FINAL_PAGE_SHARE_WECHAT = "论坛-帖子最终页-分享到微信";

    /**
     * 论坛-帖子最终页-下一页
     */
    public static final String TOPIC_FINAL_PAGE_NEXT_PAGE = "论坛-帖子最终页-下一页";

    /**
     * 论坛-帖子最终页-上翻翻后页
     */
    public static final String TOPIC_FINAL_PAGE_FLIP_UP_NEXT = "论坛-帖子最终页-上翻翻后页";

    /**
     * 论坛-帖子最终页-下翻翻前页
     */
    public static final String TOPIC_FINAL_PAGE_FLIP_DOWN_PREVIOUS = "论坛-帖子最终页-下翻翻前页";

    /**
     * 论坛-帖子最终页-点击论坛链接
     */
    public static final String TOPIC_FINAL_PAGE_CLUB_LINK_CLICK = "论坛-帖子最终页-点击论坛链接";

    /**
     * 论坛-帖子最终页-点击帖子内容中分享按钮
     */
    public static final String TOPIC_FINAL_PAGE_CONTENT_SHARE_CLICK = "论坛-帖子最终页-点击帖子内容中分享按钮";

    /**
     * 论坛-帖子最终页-点击地理位置
     */
    public static final String TOPIC_FINAL_PAGE_LOCATION_CLICK = "论坛-帖子最终页-点击地理位置";

    /**
     * 论坛导航
     */
    public static final String CLUB_NAV_PAGE_ID = "v120_club_navi";

    /**
     * 论坛-导航-车系
     */
    public static final String NAV_SERIES = "论坛-导航-车系";

    /**
     * 论坛-导航-品牌
     */
    public static final String NAV_BRAND = "论坛-导航-品牌";

    /**
     * 论坛-导航-品牌-车系
     */
    public static final String NAV_BRAND_SERIES = "论坛-导航-品牌-车系";

    /**
     * 论坛-导航-地区
     */
    public static final String NAV_AREA = "论坛-导航-地区";

    /**
     * 论坛-导航-地区-选择地区项
     */
    public static final String NAV_AREA_SELECT_ITEM = "论坛-导航-地区-选择地区项";

    /**
     * 论坛-导航-主题
     */
    public static final String NAV_THEME = "论坛-导航-主题";

    /**
     * 论坛-导航-主题-选择主题项
     */
    public static final String NAV_THEME_SELECT_ITEM = "论坛-导航-主题-选择主题项";

    /**
     * 论坛-导航-常用
     */
    public static final String NAV_COMMON = "论坛-导航-常用";

    /**
     * 论坛-导航-常用-选择收藏项
     */
    public static final String NAV_COMMON_SELECT_FAVORITE = "论坛-导航-常用-选择收藏项";

    /**
     * 论坛-导航-常用-选择历史项
     */
    public static final String NAV_COMMON_SELECT_HISTORY = "论坛-导航-常用-选择历史项";

    /**
     * 论坛-搜索
     */
    public static final String SEARCH_CLUB = "论坛-搜索";

    /**
     * Page id of the featured (精选) home screen, declared without a comment. Like every
     * `*_PAGE_ID`, it is an ASCII key, while the SEARCH_ESSENCE event id that follows is a Chinese
     * label.
     */
    public static final String HOME_PAGE_ID = "v130_jingxuan_home";
    /**
     * 精选-搜索
     */
    public static final String SEARCH_ESSENCE = "精选-搜索";

    /**
     * Page id of the forum search screen. The SEARCH_* event ids below all start with "论坛-搜索-" and
     * only their last segment names the action.
     */
    public static final String CLUB_SEARCH_PAGE_ID = "v130_club_search";

    /**
     * 论坛-搜索-搜索按钮
     */
    public static final String SEARCH_BUTTON = "论坛-搜索-搜索按钮";

    /**
     * 论坛-搜索-点击搜索历史
     */
    public static final String SEARCH_CLICK_HISTORY = "论坛-搜索-点击搜索历史";

    /**
     * 论坛-搜索-清空历史
     */
    public static final String SEARCH_CLEAR_HISTORY = "论坛-搜索-清空历史";

    /**
     * 论坛-搜索-点击联想词
     */
    public static final String SEARCH_CLICK_SUGGESTION = "论坛-搜索-点击联想词";

    /**
     * 论坛-搜索-帖子标签
     */
    public static final String SEARCH_TOPIC_TAG = "论坛-搜索-帖子标签";

    /**
     * 论坛-搜索-论坛标签
     */
    public static final String SEARCH_CLUB_TAG = "论坛-搜索-论坛标签";

    /**
     * 论坛-搜索-搜索帖子结果
     */
    public static final String SEARCH_TOPIC_RESULT = "论坛-搜索-搜索帖子结果";

    /**
     * 论坛-搜索-搜索论坛结果
     */
    public static final String SEARCH_CLUB_RESULT = "论坛-搜索-搜索论坛结果";

    /**
     * 口碑
     */
    public static final String KOUBEI_PAGE_ID = "v101_koubei";

    /**
     * 口碑-返回
     */
    public static final String KOUBEI_BACK = "口碑-返回";

    /**
     * 口碑-导航
     */
    public static final String KOUBEI_NAV = "口碑-导航";

    /**
     * 口碑-导航-品牌
     */
    public static final String KOUBEI_NAV_BRAND = "口碑-导航-品牌";

    /**
     * 口碑-导航-品牌-车系
     */
    public static final String KOUBEI_NAV_BRAND_SERIES = "口碑-导航-品牌-车系";

    /**
     * 发现 - 列表页
     */
    public static final String DISCOVERY_LIST_PAGE_ID = "v101_discovery_list";

    /**
     * 活动
     */
    public static final String ACTIVITY = "活动";

    /**
     * 活动-下拉刷新
     */
    public static final String ACTIVITY_PULL_REFRESH = "活动-下拉刷新";

    /**
     * 活动-活动列表-上翻下一页
     */
    public static final String ACTIVITY_LIST_FLIP_PAGE = "活动-活动列表-上翻下一页";

    /**
     * 活动-活动列表-选择活动项
     */
    public static final String ACTIVITY_LIST_SELECT_ITEM = "活动-活动列表-选择活动项";

    /**
     * 发现 - 详情页
     */
    public static final String DISCOVERY_DETAIL_PAGE_ID = "v101_discovery_detailpage";

    /**
     * 活动-最终页
     */
    public static final String ACTIVITY_FINAL_PAGE = "活动-最终页";
    /**
     * 活动-最终页-返回
     */
    public static final String ACTIVITY_FINAL_PAGE_BACK = "活动-最终页-返回";
    /**
     * 活动-最终页-导航
     */
    public static final String ACTIVITY_FINAL_PAGE_NAV = "活动-最终页-导航";
    /**
     * 活动-最终页-下载有礼-输入红包口令
     */
    public static final String ACTIVITY_FINAL_PAGE_DOWNLOAD_GIFT_INPUT_CODE = "活动-最终页-下载有礼-输入红包口令";
    /**
     * 活动-最终页-抢红包
     */
    public static final String ACTIVITY_FINAL_PAGE_GRAB_RED_PACKET = "活动-最终页-抢红包";
    /**
     * 活动-最终页-转发有礼-我要报名
     */
    public static final String ACTIVITY_FINAL_PAGE_FORWARD_GIFT_SIGNUP = "活动-最终页-转发有礼-我要报名";

    /**
     * 个人中心
     */
    public static final String USER_CENTER_PAGE_ID = "v101_userCenter";

    /**
     * 个人中心-私信
     */
    public static final String USER_CENTER_PRIVATE_MSG = "个人中心-私信";

    /**
     * 个人中心-我的好友
     */
    public static final String USER_CENTER_FRIENDS = "个人中心-我的好友";

    /**
     * 个人中心-设置
     */
    public static final String USER_CENTER_SETTINGS = "个人中心-设置";

    /**
     * 个人中心-我的收藏
     */
    public static final String USER_CENTER_FAVORITES = "个人中心-我的收藏";

    /**
     * 个人中心-我的帖子
     */
    public static final String USER_CENTER_MY_POSTS = "个人中心-我的帖子";

    /**
     * 个人中心-草稿箱
     */
    public static final String USER_CENTER_DRAFTS = "个人中心-草稿箱";

    /**
     * 个人中心-积分商城
     */
    public static final String USER_CENTER_POINTS_MALL = "个人中心-积分商城";

    /**
     * 个人中心-我的车
     */
    public static final String USER_CENTER_MY_CAR = "个人中心-我的车";

    /**
     * 个人中心-我的活动
     */
    public static final String USER_CENTER_MY_ACTIVITY = "个人中心-我的活动";

    /**
     * 个人中心-我的订单
     */
    public static final String USER_CENTER_MY_ORDERS = "个人中心-我的订单";

    /**
     * 个人中心-个人资料
     */
    public static final String USER_CENTER_PROFILE = "个人中心-个人资料";

    /**
     * 个人中心-论坛回复
     */
    public static final String USER_CENTER_FORUM_REPLY = "个人中心-论坛回复";

    /**
     * 个人资料
     */
    public static final String USER_INFO_PAGE_ID = "v130_userCenter_userInfo";

    /**
     * 个人中心-个人资料-头像
     */
    public static final String USER_INFO_AVATAR = "个人中心-个人资料-头像";

    /**
     * 个人中心-个人资料-性别
     */
    public static final String USER_INFO_GENDER = "个人中心-个人资料-性别";

    /**
     * 个人中心-个人资料-地区
     */
    public static final String USER_INFO_REGION = "个人中心-个人资料-地区";

    /**
     * 个人中心-个人资料-修改密码
     */
    public static final String USER_INFO_CHANGE_PASSWORD = "个人中心-个人资料-修改密码";

    /**
     * 我的好友
     */
    public static final String MY_FRIENDS_PAGE_ID = "v101_userCenter_myfriends";
    /**
     * Its text is identical to USER_CENTER_FRIENDS, so both constants produce one and the same
     * event id when passed to trackEvent.
     */
    public static final String MY_FRIENDS = "个人中心-我的好友";
    /**
     * From here the friends-list actions join the action to the screen with '_' instead of '-'.
     * The exact text is the id, so a changed separator would be a different event.
     */
    public static final String MY_FRIENDS_PULL_REFRESH = "个人中心-我的好友_下拉刷新";
    /**
     * "上拉加载" marks pulling up to load the next batch, distinct from the pull-down refresh id above
     * it.
     */
    public static final String MY_FRIENDS_PULL_LOAD_MORE = "个人中心-我的好友_上拉加载";
    /**
     * Id for tapping a friend to open a private message; the letter-list constants below use the
     * same action text under their own screen prefix.
     */
    public static final String MY_FRIENDS_ENTER_LETTER = "个人中心-我的好友_点击进私信";
    /**
     * Back action on the friends screen; each screen here has its own back id, so counts for
     * leaving different screens stay apart.
     */
    public static final String MY_FRIENDS_BACK = "个人中心-我的好友_返回";

    /**
     * 私信
     */
    public static final String LETTER_PAGE_ID = "v101_userCenter_letter";
    /**
     * Private-message list screen. Its actions below use the "个人中心-私信列表_" prefix, while the
     * conversation screen uses "个人中心-私信会话列表_".
     */
    public static final String LETTER_LIST = "个人中心-私信列表";
    /**
     * Pull-down refresh of the message list; the ids for other lists differ only in the screen
     * part before '_'.
     */
    public static final String LETTER_LIST_PULL_REFRESH = "个人中心-私信列表_下拉刷新";
    /**
     * Pull-up load-more on the message list.
     */
    public static final String LETTER_LIST_PULL_LOAD_MORE = "个人中心-私信列表_上拉加载";
    /**
     * Tapping to open a message. Its text ends in "点击进私信", which differs from
     * LETTER_LIST_ENTER_CONVERSATION, so the two are counted as separate events.
     */
    public static final String LETTER_LIST_ENTER_LETTER = "个人中心-私信列表_点击进私信";
    /**
     * Delete action on the message list.
     */
    public static final String LETTER_LIST_DELETE = "个人中心-私信列表_删除";
    /**
     * Entering a conversation from the list, kept apart from LETTER_LIST_ENTER_LETTER by its
     * action text.
     */
    public static final String LETTER_LIST_ENTER_CONVERSATION = "个人中心-私信列表_进入私信会话";
    /**
     * Back action on the message list.
     */
    public static final String LETTER_LIST_BACK = "个人中心-私信列表_返回";

    /**
     * 私信会话列表
     */
    public static final String LETTER_CONVERSATION = "个人中心-私信会话列表";
    /**
     * Refresh inside a single conversation; the prefix "个人中心-私信会话列表_" separates it from the
     * list-level refresh.
     */
    public static final String LETTER_CONVERSATION_PULL_REFRESH = "个人中心-私信会话列表_下拉刷新";
    /**
     * Load-more inside a conversation.
     */
    public static final String LETTER_CONVERSATION_PULL_LOAD_MORE = "个人中心-私信会话列表_上拉加载";
    /**
     * Delete inside a conversation.
     */
    public static final String LETTER_CONVERSATION_DELETE = "个人中心-私信会话列表_删除";
    /**
     * Joining an activity from a conversation; it shares no text with the ACTIVITY_* ids, so it is
     * counted apart from them.
     */
    public static final String LETTER_CONVERSATION_JOIN_ACTIVITY = "个人中心-私信会话列表_参加活动";
    /**
     * Reply action in a conversation; LETTER_CONVERSATION_SEND below records the send step under a
     * different id.
     */
    public static final String LETTER_CONVERSATION_REPLY = "个人中心-私信会话列表_回复";
    /**
     * Cancel action in a conversation.
     */
    public static final String LETTER_CONVERSATION_CANCEL = "个人中心-私信会话列表_取消";
    /**
     * Failed send has its own id. Passing it or LETTER_CONVERSATION_SEND to trackEvent gives two
     * separate counts, one per id.
     */
    public static final String LETTER_CONVERSATION_SEND_FAIL = "个人中心-私信会话列表_发送失败";
    /**
     * Send action in a conversation.
     */
    public static final String LETTER_CONVERSATION_SEND = "个人中心-私信会话列表_发送";

    /**
     * 超级导航
     */
    public static final String SUPER_NAVIGATION_PAGE_ID = "v100_super_navigation";

    /**
     * 论坛
     */
    public static final String CLUB_PAGE_ID = "v100_club";

    /**
     * 个人中心-我的车-添加关注车系
     */
    public static final String MY_CAR_ADD_CAR_SERIES = "个人中心-我的车-添加关注车系";

    /**
     * 个人中心-我的车-添加关注车型
     */
    public static final String MY_CAR_ADD_CAR_MODEL = "个人中心-我的车-添加关注车型";

    /**
     * 个人中心-我的车-申请认证
     */
    public static final String MY_CAR_APPLY_CERTIFICATION = "个人中心-我的车-申请认证";

    /**
     * 个人中心-我的车-重新申请
     */
    public static final String MY_CAR_REAPPLY = "个人中心-我的车-重新申请";

    /**
     * 个人中心-我的车-换车重新认证
     */
    public static final String MY_CAR_CHANGE_CAR_RECERTIFY = "个人中心-我的车-换车重新认证";

    /**
     * 个人中心-我的车-修改认证车型
     */
    public static final String MY_CAR_EDIT_CERT_MODEL = "个人中心-我的车-修改认证车型";

    /**
     * 个人中心-我的车-申请认证-下一步
     */
    public static final String MY_CAR_APPLY_CERT_NEXT = "个人中心-我的车-申请认证-下一步";

    /**
     * 个人中心-我的车-申请认证-未完成退出
     */
    public static final String MY_CAR_APPLY_CERT_INCOMPLETE_EXIT = "个人中心-我的车-申请认证-未完成退出";

    /**
     * 个人中心-我的车-资料认证-提交
     */
    public static final String MY_CAR_DATA_CERT_SUBMIT = "个人中心-我的车-资料认证-提交";

    /**
     * 个人中心-我的车-资料认证-示范图例
     */
    public static final String MY_CAR_DATA_CERT_SAMPLE = "个人中心-我的车-资料认证-示范图例";

    /**
     * 个人中心-我的车-作业帖认证-提交
     */
    public static final String MY_CAR_POST_CERT_SUBMIT = "个人中心-我的车-作业帖认证-提交";

    /**
     * 个人中心-我的车-作业帖认证-选择帖子
     */
    public static final String MY_CAR_POST_CERT_SELECT_TOPIC = "个人中心-我的车-作业帖认证-选择帖子";

    /**
     * 个人中心-我的车-作业帖认证-选择帖子-论坛筛选
     */
    public static final String MY_CAR_POST_CERT_SELECT_TOPIC_FORUM_FILTER = "个人中心-我的车-作业帖认证-选择帖子-论坛筛选";

    /**
     * 草稿箱
     */
    public static final String DRAFT_PAGE_ID = "v101_userCenter_draft";

    /**
     * 草稿箱-进入发贴页
     */
    public static final String DRAFT_ENTER_POST_PAGE = "个人中心-草稿箱-进入发贴页";

    /**
     * 草稿箱-进入回复页
     */
    public static final String DRAFT_ENTER_REPLY_PAGE = "个人中心-草稿箱-进入回复页";

    /**
     * 草稿箱-删除
     */
    public static final String DRAFT_DELETE = "个人中心-草稿箱-删除";

    /**
     * 草稿箱-清空
     */
    public static final String DRAFT_CLEAR = "个人中心-草稿箱-清空";

    /**
     * 积分商城
     */
    public static final String POINTS_SHOP_PAGE_ID = "v101_userCenter_pointshop";

    /**
     * 积分商城-返回
     */
    public static final String POINTS_SHOP_BACK = "个人中心-积分商城-返回";

    /**
     * 积分商城-自有礼品区
     */
    public static final String POINTS_SHOP_CAR_OWNER_GIFTS = "个人中心-积分商城-汽车之家礼品区";

    /**
     * 积分商城-第三方礼品区
     */
    public static final String POINTS_SHOP_THIRD_PARTY_GIFTS = "个人中心-积分商城-第三方礼品区";

    /**
     * 积分商城-第三方礼品区-进入优惠券
     */
    public static final String POINTS_SHOP_THIRD_PARTY_GIFTS_ENTER_COUPON = "个人中心-积分商城-第三方礼品区-进入优惠券";

    /**
     * 设置
     */
    public static final String SETTINGS_PAGE_ID = "v101_userCenter_setting";

    /**
     * 个人中心-设置-上传日志
     */
    public static final String SETTINGS_UPLOAD_LOG = "个人中心-设置-上传日志";

    /**
     * 个人中心-设置-清除缓存
     */
    public static final String SETTINGS_CLEAR_CACHE = "个人中心-设置-清除缓存";

    /**
     * 我的帖子
     */
    public static final String MY_POSTS_PAGE_ID = "v101_userCenter_myposts";
    /**
     * Same text as USER_CENTER_MY_POSTS, so the two constants name one event id.
     */
    public static final String MY_POSTS = "个人中心-我的帖子";
    /**
     * Pull-down refresh on the my-posts list; like the other list actions it uses '_' before the
     * action.
     */
    public static final String MY_POSTS_PULL_REFRESH = "个人中心-我的帖子_下拉刷新";
    /**
     * Pull-up load-more on the my-posts list.
     */
    public static final String MY_POSTS_PULL_LOAD_MORE = "个人中心-我的帖子_上拉加载";
    /**
     * Unlike the two lines above, this one joins its action with '-'. Callers must use the
     * constant and not rebuild the text, since the separator is part of the id.
     */
    public static final String MY_POSTS_ENTER_FINAL_PAGE = "个人中心-我的帖子-进入最终页";
    /**
     * Its text is also the prefix of the MY_REPLIES_* ids that follow, so the replies screen reads
     * as a sub-path of my-posts.
     */
    public static final String MY_POSTS_MY_REPLIES = "个人中心-我的帖子-我的回复";

    /**
     * 我的回复
     */
    public static final String MY_REPLIES_PULL_REFRESH = "个人中心-我的帖子-我的回复_下拉刷新";
    /**
     * Load-more on the replies list, built as MY_POSTS_MY_REPLIES plus "_上拉加载".
     */
    public static final String MY_REPLIES_PULL_LOAD_MORE = "个人中心-我的帖子-我的回复_上拉加载";
    /**
     * Opening the final page at the floor of one's own reply.
     */
    public static final String MY_REPLIES_ENTER_FINAL_FLOOR = "个人中心-我的帖子-我的回复-进入最终页回复楼层";
    /**
     * Opening the reply page from the replies list.
     */
    public static final String MY_REPLIES_ENTER_REPLY_PAGE = "个人中心-我的帖子-我的回复-进入回复页";

    /**
     * 收藏
     */
    public static final String COLLECTED_PAGE_ID = "v101_userCenter_collected";

    /**
     * 收藏-论坛
     */
    public static final String COLLECTED_CLUB = "个人中心-我的收藏-论坛";

    /**
     * Refresh on the collected-forums list; its prefix is the COLLECTED_CLUB text plus '_'.
     */
    public static final String COLLECTED_CLUB_PULL_REFRESH = "个人中心-我的收藏-论坛_下拉刷新";
    /**
     * Load-more on the collected-forums list.
     */
    public static final String COLLECTED_CLUB_PULL_LOAD_MORE = "个人中心-我的收藏-论坛_上拉加载";
    /**
     * Opening a forum's list page from the collected forums.
     */
    public static final String COLLECTED_CLUB_ENTER_LIST = "个人中心-我的收藏-论坛_进入论坛列表页";
    /**
     * Deleting a collected forum.
     */
    public static final String COLLECTED_CLUB_DELETE = "个人中心-我的收藏-论坛_删除";

    /**
     * 收藏-帖子
     */
    public static final String COLLECTED_TOPIC = "个人中心-我的收藏-帖子";

    /**
     * Refresh on the collected-topics list, built from the COLLECTED_TOPIC text plus '_'.
     */
    public static final String COLLECTED_TOPIC_PULL_REFRESH = "个人中心-我的收藏-帖子_下拉刷新";
    /**
     * Load-more on the collected-topics list.
     */
    public static final String COLLECTED_TOPIC_PULL_LOAD_MORE = "个人中心-我的收藏-帖子_上拉加载";
    public static final String COLLECTED_TOPIC_ENTER_LIST = "个人中心-我的收藏-帖子_进入论坛列表页";
    /**
     * Deleting a collected topic.
     */
    public static final String COLLECTED_TOPIC_DELETE = "个人中心-我的收藏-帖子_删除";

    /**
     * 我的车
     */
    public static final String MY_CARS_PAGE_ID = "v101_userCenter_mycars";

    /**
     * These ids share the "个人中心-我的车" prefix with the MY_CAR_* certification ids declared higher
     * up. Only their text tells them apart, not where they are declared.
     */
    public static final String MY_CAR_PULL_REFRESH = "个人中心-我的车_下拉刷新";
    /**
     * Load-more on the my-car list.
     */
    public static final String MY_CAR_PULL_LOAD_MORE = "个人中心-我的车_上拉加载";
    /**
     * Unfollow action on a car in the my-car list.
     */
    public static final String MY_CAR_CANCEL_FOLLOW = "个人中心-我的车-取消关注";
    /**
     * Tapping the add button; the brand and series ids below follow it.
     */
    public static final String MY_CAR_SELECT_ADD_BUTTON = "个人中心-我的车-选择添加按钮";
    /**
     * Picking a brand in the my-car add path.
     */
    public static final String MY_CAR_SELECT_BRAND = "个人中心-我的车-选择品牌";
    /**
     * Picking a series in the my-car add path.
     */
    public static final String MY_CAR_SELECT_SERIES = "个人中心-我的车-选择车系";

    /**
     * 论坛-精选展示
     */
    public static final String CLUB_ESSENCE_SHOW = "论坛-精选展示";

    /**
     * 发帖/回复
     */
    public static final String POST_REPLY_PAGE_ID = "v110_post_reply";
    /**
     * Post/reply editor actions. The '/' in "发帖/回复" is part of the label and not a separator, so
     * one id covers both posting and replying.
     */
    public static final String POST_REPLY_ADD_TEXT_BUTTON = "论坛-发帖/回复-点击添加文本框按钮";
    /**
     * Album picker button in the editor.
     */
    public static final String POST_REPLY_SELECT_ALBUM = "论坛-发帖/回复-点击选择相册按钮";
    /**
     * Emoji picker button in the editor.
     */
    public static final String POST_REPLY_SELECT_EMOJI = "论坛-发帖/回复-点击选择表情按钮";
    /**
     * Camera button in the editor, separate from POST_REPLY_TAKE_PHOTO and
     * POST_REPLY_RECORD_VIDEO.
     */
    public static final String POST_REPLY_SELECT_CAMERA = "论坛-发帖/回复-点击选择相机按钮";
    /**
     * Location button; the next two ids cover the search steps inside that location picker.
     */
    public static final String POST_REPLY_SELECT_LOCATION = "论坛-发帖/回复-点击选择地理位置按钮";
    /**
     * Search button inside the location picker.
     */
    public static final String POST_REPLY_LOCATION_SEARCH_BUTTON = "论坛-发帖/回复-点击地理位置-搜索按钮";
    /**
     * Choosing a search result inside the location picker.
     */
    public static final String POST_REPLY_LOCATION_SELECT_SEARCH = "论坛-发帖/回复-点击地理位置-选择搜索内容";
    /**
     * Entry to the network album.
     */
    public static final String POST_REPLY_NETWORK_ALBUM_ENTRY = "论坛-发帖/回复-点击网络相册入口";
    /**
     * Record-video button.
     */
    public static final String POST_REPLY_RECORD_VIDEO = "论坛-发帖/回复-点击拍视频按钮";
    /**
     * Take-photo button.
     */
    public static final String POST_REPLY_TAKE_PHOTO = "论坛-发帖/回复-点击拍照按钮";

    /**
     * 友盟统计开关
     */
    public static final boolean TRACKING_ENABLED = true;
    /**
     * Tag passed to LogUtils.log in trackEventWithParam; trackEvent makes no log call.
     */
    public static final String UMENG_LOG_TAG = "UMeng";

    /**
     * 不允许实例化
     */
    private UmengTracker() {

    }

    /**
     * 记录带有参数的事件
     *
     * @param eventId    事件id
     * @param eventParam 事件参数
     */
    public static void trackEventWithParam(String eventId, String eventParam) {
        // Passes the application object from MyApplication.getInstance(), the id and the parameter
        // to f.b. The TRACKING_ENABLED check sits only in trackEvent, so this call and the log
        // line below run whatever the flag holds.
        f.b(MyApplication.getInstance(), eventId, eventParam);
        // The message is built by string concatenation. For example, id "论坛-搜索-点击搜索历史" with
        // parameter "abc" gives "eventID:论坛-搜索-点击搜索历史 eventParam:abc". A null parameter appears as
        // the text "null" and does not throw here.
        LogUtils.log(UMENG_LOG_TAG, "eventID:" + eventId + " eventParam:" + eventParam);
        // Runs last, so a parameterised event also goes through the two-argument f.b call in
        // trackEvent. That second call depends on TRACKING_ENABLED.
        trackEvent(eventId);
    }

    /**
     * 记录一个事件,统计次数
     *
     * @param eventId
     */
    public static void trackEvent(String eventId) {
        // TRACKING_ENABLED is a static final true, so this test passes on every call; setting it
        // to false skips only the call below.
        if (TRACKING_ENABLED) {
            // Passes only the application object and the id, with no parameter, for every event id
            // a caller gives, including ids forwarded by trackEventWithParam.
            f.b(MyApplication.getInstance(), eventId);
        }
    }

    //个人中心-设置-意见反馈
    public static final String MY_CENTER_SETTINGS_FEEDBACK = "个人中心-设置-意见反馈";
    //设置-检查更新
    public static final String SETTINGS_CHECK_UPDATE = "个人中心-设置-检查更新";

    //设置-意见回复发送
    public static final String SETTINGS_FEEDBACK_REPLY_SEND = "个人中心-设置-意见回复发送";

    //设置-意见回复失败
    public static final String SETTINGS_FEEDBACK_REPLY_FAIL = "个人中心-设置-意见回复失败";

    //个人中心-设置-关于
    public static final String SETTINGS_ABOUT = "个人中心-设置-关于";

    //个人中心-设置-退出登录
    public static final String SETTINGS_LOGOUT = "个人中心-设置-退出登录";

    //个人中心-设置-意见_选择上传图片
    public static final String SETTINGS_FEEDBACK_PICK_IMAGE = "个人中心-设置-意见_选择上传图片";

    /**
     * 论坛页
     */
    public static final String CLUB_PAGE_V101_ID = "v101_club";
    /**
     * 论坛页-精选日报
     */
    public static final String ESSENCE_DAILY_REPORT_FORMAT = "论坛-精选日报-%s";

    /**
     * 帖子列表页
     */
    public static final String TOPIC_LIST_PAGE_ID = "v101_club_topicList";
    /**
     * 论坛-帖子列表页-最后回复
     */
    public static final String TOPIC_LIST_LAST_REPLY = "论坛-帖子列表页-最后回复";

    /**
     * 论坛-帖子列表页-最新发布
     */
    public static final String TOPIC_LIST_LATEST = "论坛-帖子列表页-最新发布";

    /**
     * 论坛-帖子列表页-精华帖
     */
    public static final String TOPIC_LIST_ESSENCE = "论坛-帖子列表页-精华帖";

    /**
     * 论坛-帖子列表页-收藏
     */
    public static final String TOPIC_LIST_FAVORITE = "论坛-帖子列表页-收藏";

    /**
     * 论坛-帖子列表页-取消收藏
     */
    public static final String TOPIC_LIST_UNFAVORITE = "论坛-帖子列表页-取消收藏";

    /**
     * 论坛-帖子列表页-返回
     */
    public static final String TOPIC_LIST_BACK = "论坛-帖子列表页-返回";

    /**
     * 论坛-帖子列表页-发帖
     */
    public static final String TOPIC_LIST_POST = "论坛-帖子列表页-发帖";

    /**
     * 论坛-帖子列表页-发帖完成
     */
    public static final String TOPIC_LIST_POST_DONE = "论坛-帖子列表页-发帖完成";

    /**
     * 论坛-帖子列表页-内容点击
     */
    public static final String TOPIC_LIST_CONTENT_CLICK = "论坛-帖子列表页-内容点击";

    /**
     * 论坛-帖子列表页-导航点击
     */
    public static final String TOPIC_LIST_NAV_CLICK = "论坛-帖子列表页-导航点击";

    /**
     * 总览页
     */
    public static final String OVERVIEW_PAGE_ID = "v101_overview";
    /**
     * 总览页-精选
     */
    public static final String ESSENCE = "精选";
    /**
     * 总览页-论坛
     */
    public static final String CLUB = "论坛";
    /**
     * 总览页-口碑
     */
    public static final String KOUBEI = "口碑";
    /**
     * 总览页-发现
     */
    public static final String DISCOVERY = "发现";
    /**
     * 总览页-个人中心
     */
    public static final String USER_CENTER = "个人中心";

    /**
     * 论坛页-精选-刷新
     */
    public static final String ESSENCE_REFRESH = "论坛-精选-刷新";
    /**
     * 论坛页-精选-加载更多
     */
    public static final String ESSENCE_LOAD_MORE = "论坛-精选-加载更多";
    /**
     * 论坛页-精选-顶部标签
     */
    public static final String ESSENCE_TOP_TAB = "论坛-精选-顶部标签";
    /**
     * 论坛页-精选-打开最终页
     */
    public static final String ESSENCE_OPEN_FINAL_PAGE = "论坛-精选-打开最终页";

    /**
     * 登录注册页
     */
    public static final String LOGIN_REGISTER_PAGE_ID = "v101_other_login_register";
    /**
     * 登录注册页-登录页
     */
    public static final String LOGIN_PAGE = "登录注册页-登录页";
    /**
     * 登录注册页-登录页-忘记密码
     */
    public static final String LOGIN_FORGOT_PASSWORD = "登录注册页-登录页-忘记密码";
    /**
     * 登录注册页-登录页-登录
     */
    public static final String LOGIN_BUTTON = "登录注册页-登录页-登录";
    /**
     * 登录注册页-登录页-登录-成功
     */
    public static final String LOGIN_SUCCESS = "登录注册页-登录页-登录-成功";
    /**
     * 登录注册页-登录页-登录-失败
     */
    public static final String LOGIN_FAIL = "登录注册页-登录页-登录-失败";
    /**
     * 登录注册页-登录页-第三方登录QQ
     */
    public static final String LOGIN_THIRD_PARTY_QQ = "登录注册页-登录页-第三方登录QQ";
    /**
     * 登录注册页-登录页-第三方登录QQ-成功
     */
    public static final String LOGIN_THIRD_PARTY_QQ_SUCCESS = "登录注册页-登录页-第三方登录QQ-成功";
    /**
     * 登录注册页-登录页-第三方登录QQ-失败
     */
    public static final String LOGIN_THIRD_PARTY_QQ_FAIL = "登录注册页-登录页-第三方登录QQ-失败";
    /**
     * 登录注册页-登录页-第三方登录微博
     */
    public static final String LOGIN_THIRD_PARTY_WEIBO = "登录注册页-登录页-第三方登录微博";
    /**
     * 登录注册页-登录页-第三方登录微博
     */
    public static final String LOGIN_THIRD_PARTY_WEIBO_ALT = "登录注册页-登录页-第三方登录微博";
    /**
     * 登录注册页-登录页-第三方登录微博
     */
    public static final String LOGIN_THIRD_PARTY_WEIBO_ALT_2 = "登录注册页-登录页-第三方登录微博";
    /**
     * 登录注册页-第三方注册
     */
    public static final String LOGIN_THIRD_PARTY_REGISTER = "登录注册页-第三方注册";
    /**
     * 登录注册页-第三方注册_获取短信验证码
     */
    public static final String LOGIN_THIRD_PARTY_REGISTER_GET_SMS_CODE = "登录注册页-第三方注册_获取短信验证码";
    /**
     * 登录注册页-第三方注册_提交
     */
    public static final String LOGIN_THIRD_PARTY_REGISTER_SUBMIT = "登录注册页-第三方注册_提交";
    /**
     * 登录注册页-第三方注册-提交-成功
     */
    public static final String LOGIN_THIRD_PARTY_REGISTER_SUBMIT_SUCCESS = "登录注册页-第三方注册-提交-成功";
    /**
     * 登录注册页-第三方注册-提交-失败
     */
    public static final String LOGIN_THIRD_PARTY_REGISTER_SUBMIT_FAIL = "登录注册页-第三方注册-提交-失败";
    /**
     * 登录注册页-注册页
     */
    public static final String REGISTER_PAGE = "登录注册页-注册页";
    /**
     * 登录注册页-注册页-获取验证码
     */
    public static final String REGISTER_GET_SMS_CODE = "登录注册页-注册页-获取验证码";
    /**
     * 登录注册页-注册页-注册
     */
    public static final String REGISTER_BUTTON = "登录注册页-注册页-注册";
    /**
     * 登录注册页-注册页-注册_成功
     */
    public static final String REGISTER_SUCCESS = "登录注册页-注册页-注册_成功";
    /**
     * 登录注册页-注册页-注册_失败
     */
    public static final String REGISTER_FAIL = "登录注册页-注册页-注册_失败";
    /**
     * 登录注册页-登录页-第三方登录-账号绑定-提交
     */
    public static final String LOGIN_THIRD_PARTY_BIND_SUBMIT = "登录注册页-登录页-第三方登录-账号绑定-提交";
    /**
     * 登录注册页-登录页-第三方登录-账号绑定-提交-成功
     */
    public static final String LOGIN_THIRD_PARTY_BIND_SUCCESS = "登录注册页-登录页-第三方登录-账号绑定-提交-成功";
    /**
     * 登录注册页-登录页-第三方登录-账号绑定-提交-失败
     */
    public static final String LOGIN_THIRD_PARTY_BIND_FAIL = "登录注册页-登录页-第三方登录-账号绑定-提交-失败";
}
