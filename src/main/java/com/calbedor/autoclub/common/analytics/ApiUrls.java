/*
 * Collects the app's server endpoints, as absolute http URLs spread over several hosts, and the
 * bare file names of bundled page resources. All of them are public string literals read by
 * request classes such as BootConfigRequest. Most URLs are complete endpoints used as they stand,
 * while a few end in a slash or are bare hosts meant to be extended. One feature's endpoints often
 * sit on different hosts, so check the host of each constant rather than assume it from its group.
 */
package com.calbedor.autoclub.common.analytics;

/**
 * Every public member is a static final String set from a literal. That makes each one a
 * compile-time constant that Java inlines into every class reading it, so a changed value only
 * takes effect in classes that are recompiled.
 */
public class ApiUrls {

	/**
	 * Lives on members.example under the same /api/ prefix that apiBaseUrl holds, like the
	 * private-letter send and delete, collection insert and register endpoints.
	 */
	public static final String updateTokenUrl = "http://members.example/api/openplatform/updatetoken"; 
	
	public static final String clubUserShowUrl = "http://forum.example/web/appuser/getclubusershow";
	/**
	 * Uses regional.forum.example rather than forum.example, as do the private-letter list, friend
	 * list and integral endpoints further down.
	 */
	public static final String newMessageCountUrl = "http://regional.forum.example/web/appuser/getnewmessagecount";//未读消息数
	

	/**
	 * The four push constants all sit under notify.example/user/, the same prefix held privately
	 * in pushBaseUrl. Registration and unregistration are separate endpoints.
	 */
	public static final String pushRegUrl = "http://notify.example/user/reg";
	public static final String pushUnregUrl = "http://notify.example/user/unreg";// 注销
	public static final String pushClientSettingSaveUrl = "http://notify.example/user/clientsetting/save";
	public static final String pushClientSettingGetUrl = "http://notify.example/user/clientsetting/get";
	
	
	/**
	 * BootConfigRequest queries this URL with a deviceid parameter and reads one flag from the
	 * result object of the reply.
	 */
	public static final String bootConfigUrl = "http://forum.example/web/config/boot";//从服务器端获取pv接口 
	
	/**
	 * Holds only a scheme and host with no trailing slash, so any path added to it must bring its
	 * own leading slash.
	 */
	public static final String searchBaseUrl = "http://search.example"; // 搜索
	/**
	 * The timestamp and topic-detail page-info endpoints are the only ones on
	 * forumservice.example, a host separate from forum.example.
	 */
	public static final String timestampUrl = "http://forumservice.example/api/system/timestamp";// 获取系统当前时间
	
	//品牌车系列表
	public static final String brandSeriesListUrl = "http://forum.example/api/appclub/getbrandsearieslist";
	//首字母品牌车系列表(包含厂商)
	public static final String firstLetterBrandFactorySeriesListUrl = "http://forum.example/web/appsupernav/GetFirstLetter_Brand_Factory_Searies_List";
	
	 
	public static final String areaListUrl = "http://forum.example/api/appclub/getarealist"; // 地区列表
	public static final String themeListUrl = "http://forum.example/api/appclub/getthemelist";
	public static final String themeHotListUrl = "http://forum.example/api/appclub/getthemehotlist";
	public static final String seriesHotListUrl = "http://forum.example/api/appclub/getserieshotlist";// 热门车系
	/**
	 * Paths on forum.example are split between /web/ and /api/ trees, even within one module such
	 * as appclub, so the tree segment cannot be inferred from the module name.
	 */
	public static final String hotClubListUrl = "http://forum.example/web/appclub/gethotclublist"; // 热门论坛
	public static final String topicTurnListUrl = "http://forum.example/web/appclub/getturntopiclist";
	/**
	 * Ends in the same GetUserFavoriteList segment as appUserFavoriteListUrl but lies under
	 * /web/appsupernav/ rather than /api/appuser/, so the two constants name distinct endpoints.
	 */
	public static final String favoriteListSupernavUrl = "http://forum.example/web/appsupernav/GetUserFavoriteList";// 用户收藏列表
	public static final String topicListUrl = "http://forum.example/api/apptopic/GetTopicList"; // 帖子列表
	public static final String topicDetailPageInfoUrl = "http://forumservice.example/web/TopicDetail/pageinfo";// 帖子详情页面info信息
	public static final String essenceTopicListUrl = "http://forum.example/api/apptopic/getjingxuan";// 精选帖子列表
	public static final String essenceTopicClassesUrl = "http://forum.example/api/apptopic/getjingxuanclasses";// 精选分类列表
	/**
	 * Ends in a slash, so it is a prefix to which a path segment is appended directly, unlike the
	 * complete endpoint URLs around it.
	 */
	public static final String dutuBaseUrl = "http://forum.example/web/dutu/";
	
	public static final String uploadTokenUrl = "http://forum.example/api/video/get_upload_token";// 获取上传秘钥
	public static final String uploadSettingUrl = "http://forum.example/api/video/get_upload_setting";// 获取上传设置
	
	/**
	 * Shared prefix of the members.example API endpoints; because of the trailing slash, an
	 * appended path should not start with another one.
	 */
	public static final String apiBaseUrl = "http://members.example/api/";
	// car owner verification (same host as completecar and uporiginalimg)
	public static final String IS_ALLOW_APPLY = "http://app.example/api/appuser/isallowapply";
	/**
	 * Pairs with IS_ALLOW_APPLY on app.example, a host that no other constant in this class uses.
	 */
	public static final String ADD_CAR_OWNER_APPLY = "http://app.example/api/appuser/addcarownerapply";
			
	/**
	 * From here on the values are bare file names with no scheme or directory, so on their own
	 * they locate nothing until joined to some base location.
	 */
	public static final String articleCss = "article.css";
	public static final String shuokeCss = "shuoke.css";
	public static final String videoCss = "vedio.css";//视频
	public static final String priceCss = "price.css";
	
	public static final String jqueryJs = "jquery.js";
	public static final String commonJs = "common.js";
	public static final String jqueryNewJs = "jquerynew.js";
	public static final String loadVideoJs = "loadvideo.js";
	public static final String tmbgPng = "tmbg.png";
	/**
	 * Background, comment, loading and video images come in day and night variants, paired as
	 * dayBgPng/nightBgPng, commentPng/nightCommentPng, dayLoadPng/nightLoadPng and
	 * videoBgPng/nightVideoBgPng.
	 */
	public static final String dayBgPng = "bg_day.png";
	public static final String nightBgPng = "black_bg.png";
	public static final String defaultVideoPoster = "shipindefaut.png";
	public static final String mailPhonePng = "mailphone.png";
	
	public static final String nightCommentPng = "nightviewpinglun.png";//评论
	public static final String commentPng = "viewpinglun.png";//评论
	public static final String dayLoadPng = "load_day.png";
	public static final String nightLoadPng = "load_night.png";
	public static final String videoBgPng = "shipinbg.png";
	public static final String nightVideoBgPng = "shipinbg_night.png";
	public static final String shuoKeViewPng = "shuokeview.png";
	public static final String loadPng = "load.png";
	public static final String nightVideoPng = "shipin_night.png";
	public static final String youkuJsApiUrl = "http://player.youku.com/jsapi";

	
	public static final String shareEventStartUrl = "http://forum.example/api/appuser/share_event_start";
	public static final String shareEventOkUrl = "http://forum.example/api/appuser/share_event_ok";
	
	public static final String clubActivitiesUrl = "http://forum.example/api/appclubparty/getclubappactivities";
	public static final String myClubActivitiesUrl = "http://forum.example/api/appclubparty/getmyclubappactivities";

	public static final String appLogAddUrl = "http://forum.example/web/applog/add";

	public static final String userTopicListUrl = "http://forum.example/api/apptopic/getuser_topiclist";// 我的帖子
	public static final String userRepliesListUrl = "http://forum.example/api/appreply/getuserreplys_List";// 我的回复
	public static final String memberInfoUrl = "http://forum.example/api/applogin/getmemberInfo";// 用户信息
	/**
	 * Private-letter lists are read from the regional host while sending and deleting go to
	 * members.example, so the letter feature spans two hosts.
	 */
	public static final String userPrivateLetterListUrl = "http://regional.forum.example/web/appuser/getuserprivateletterlist";// 私信列表
	public static final String dialoguePrivateLetterListUrl = "http://regional.forum.example/web/appuser/getdialogueprivateletterlist";// 私信对话列表
	public static final String sendPrivateLetterUrl = "http://members.example/api/privateletter/sendprivateletter";// 发送私信
	public static final String privateLetterDeleteUrl = "http://members.example/api/privateletter/privateletterdelete";// 私信-删除对应会话
	public static final String privateLetterDeleteByIdsUrl = "http://members.example/api/privateletter/privateletterdeletebyids";// 私信对话-删除一条或者多条
	public static final String userCarListUrl = "http://forum.example/api/appuser/getcarlist";// 用户车辆列表
	public static final String brandListUrl = "http://forum.example/api/appclub/getbrandlist";// 品牌列表
	public static final String seriesListUrl = "http://forum.example/api/appclub/getserieslist";// 车系列表
	public static final String specListUrl = "http://forum.example/api/appclub/getspeclist";// 车型列表
	public static final String specBaseUrl = "http://mobile.example/spec/";// 车型页面
	public static final String brandSeriesApiUrl = "http://reviews.example/api/BrandSeries/BrandSeries";
	public static final String addFeedbackUrl = "http://forum.example/api/appuser/addfeedback";// 添加意见反馈
	public static final String feedbackListUrl = "http://forum.example/api/appuser/feedbaklist";// 意见反馈列表
	public static final String friendInfoListUrl = "http://regional.forum.example/web/appuser/GetFriendInfoList";
	public static final String integralOperationUrl = "http://regional.forum.example/web/appuser/GetIntegralOperation";// 积分操作
	
	/* 图片地址前缀 */
	public static final String autoImgAppUrl = "http://images.example/app";

	public static final String androidAssetUrl = "file:///android_asset";
	/**
	 * A fixed file URL into an app-private cache directory under /data/data/, written out
	 * literally rather than looked up from a Context at run time.
	 */
	public static final String cacheDirUrl = "file:///data/data/com.example.forum/cache";

	/* 积分商城礼品列表 */
	public static final String giftListUrl = "http://mall.example/iframemall/GiftList";
	
	/**************站内地址***********/
	private static final String clubWebBase = "http://forum.example/web/";
	private static final String clubApiBase = "http://forum.example/api/";
	private static final String clubWebBaseSjz = "http://regional.forum.example/web/";
	
	
	private static final String pushBaseUrl = "http://notify.example/user/";
	private static final String kBaseUrl = "http://reviews.example/api/";
	// - 测试 -
	private static final String testApiBaseUrl = "http://staging.forum.example/api/";
	/*** 登录相关 ***/
	public static final String makeAndSendCodeUrl = "http://forum.example/api/applogin/makeandsendcode";
	public static final String countryListUrl = "http://forum.example/api/applogin/getcountrylist";
	public static final String bindMobileUrl = "http://forum.example/api/applogin/bdingmobile";
	public static final String bindNameUrl = "http://forum.example/api/applogin/bdingname";
	/**
	 * Host-only prefix of memberIdUrl, loginUrl and validateCodeUrl, which all continue with
	 * applogin/ on login.example.
	 */
	public static final String accountBaseUrl = "http://login.example/";
	public static final String memberIdUrl = "http://login.example/applogin/getmemberId";
	public static final String loginUrl = "http://login.example/applogin/login";
	public static final String validateCodeUrl = "http://login.example/applogin/getvalidatecode";
	public static final String createLoginCodeUrl = "http://forum.example/api/applogin/createlogincode";
	
	/*** 收藏相关  ***/
	public static final String collectionExistUrl = "http://forum.example/api/appclub/getcollectionisexist";
	/**
	 * Collection insert goes to members.example while the existence check and delete use
	 * forum.example, so the three collection calls span two hosts.
	 */
	public static final String insertCollectionUrl = "http://members.example/api/collection/InsertCollection";
	public static final String delCollectionUrl = "http://forum.example/api/appclub/delcollection";
	public static final String appUserFavoriteListUrl = "http://forum.example/api/appuser/GetUserFavoriteList";
	
	/*** 我的爱车 ***/
	public static final String addCarUrl = "http://forum.example/api/appuser/addcar";
	public static final String delCarUrl = "http://forum.example/api/appuser/delcar";
	
	public static final String duibaLoginUrl = "http://forum.example/api/appuser/duiba_login";
	public static final String childBbsUrl = "http://forum.example/api/appclub/getchildbbs";
	public static final String mergeListUrl = "http://forum.example/web/appclub/getmergelist";
	public static final String userPhotoListUrl = "http://forum.example/api/appuser/get_user_photo_list";
	public static final String userPhotosCoverUrl = "http://forum.example/api/appuser/get_user_photos_cover";
		
	/**
	 * The register, open-platform bind and OAuth endpoints all live under apiBaseUrl on
	 * members.example and keep their mixed-case path segments.
	 */
	public static final String registerUrl = "http://members.example/api/Register/index";
	public static final String bindOpenPlatformUrl = "http://members.example/api/OpenPlatform/BindOpenPlantRelation";
	public static final String oauthLoginUrl = "http://members.example/api/Login/OAuthLogin";
	public static final String oauthRegisterUrl = "http://members.example/api/Register/OAuthRegister";


}
