/*
 * Holds constants shared across the app: intent action strings, preference and request keys, date
 * patterns, paging sizes and page levels, statistics event names, client identity strings and
 * activity request codes. Other classes read them directly as static fields. The exceptions are
 * pendingValue and picConfigName, which are mutable static strings and so act as process-wide
 * shared state rather than constants.
 */
package com.calbedor.autoclub.common.analytics;

/**
 * 应用程序配置类
 */
public class AppConfig{
	public static final int LARGE_LIMIT = 1000000;

	// 相册相关键名
	public class AlbumKeys {
		/**
		 * Key names for album data. AlbumKeys is a non-static inner class, but these compile-time
		 * constants are still read through the class name, with no AppConfig instance needed.
		 */
		public static final String ALBUM_TITLE = "album_title";
		public static final String ALBUM_PATH = "album_path";
		public static final String IMAGE_COUNT = "image_count";
	}
	
	// 选择左边车系
	public static final String CHOOSE_LEFT_CAR_ACTION = "choose_left_car";
	// 选择右边车子
	public static final String CHOOSE_RIGHT_CAR_ACTION = "choose_right_car";
	// 选择车系列表页面车子
	public static final String CHOOSE_LIST_CAR_ACTION = "choose_list_car";
	
	// 首次同步完成
	public static final String FIRST_SYNC_COMPLETE_ACTION = "first_sync_complete";
	// 同步论坛
	public static final String SYNC_CLUB_ACTION = "sync_club";
	// 同步帖子
	public static final String SYNC_TOPIC_ACTION = "sync_topic";
	
	// 同步广播action
	public static final String SYNC_BROADCAST_ACTION = "android.intent.action.SYNC_BROADCAST";
		
	public static final String LOGIN_SYNC_ACTION = "login_sync";
	
	public static final int DEFAULT_PAGE_SIZE = 150;
	
	// 网络请求url的键名
	public static final String REQUEST_URL_KEY = "RequestUrl";
	
	/**
	 * Opening HTML font tag for highlighted text. The closing </font> is not included, so whatever
	 * uses it adds its own.
	 */
	public static final String HIGHLIGHT_FONT_TAG = "<font face='HelveticaNeue-CondensedBold' size=16 color='#e84f3c'>";
	
	/**
	 * SimpleDateFormat-style patterns: MM is the month and mm is the minute. This one has no year
	 * and no seconds.
	 */
	public static final String DATE_FORMAT_MONTH_MINUTE= "MM-dd HH:mm";
	
	public static final String DATE_TIME_FORMAT_SECONDS = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
	
	// 日志状态键名
	public static final String LOG_STATE_KEY = "LogState";
	
	public static final String PACKET_CAPTURE_LOG_KEY = "PacketCapture_Log";
	
	/**二级页*/
	public static final int MODE_SECOND = 2;
	/**三级页*/
	public static final int MODE_THIRD = 3;
	/**四级页*/
	public static final int MODE_FOURTH = 4;
	
	/**
	 * Two page sizes for list requests, 10 and 50, separate from DEFAULT_PAGE_SIZE of 150.
	 */
	public static final int SMALL_PAGE_COUNT  = 10;
	public static final int LARGE_PAGE_COUNT  = 50;
	
	 /**消息计数action*/
    public static final String MSG_COUNT_ACTION = "com.calbedor.autoclub.msgcount.action";
	
	// 请求事件
	public static final String REQUEST_EVENT = "request";
	
	public static final String PV_EVENT = "pv";
	
	public static final String MAIN_PAGE_ID = "autohome_main";
	
	public static final String APP_PACKAGE_NAME = "com.calbedor.autoclub";
	
	/**
	 * Mutable, shared by the whole process and starts empty; any class can overwrite it, so
	 * readers see whatever value was written last.
	 */
	public static String pendingValue = "";
	
	// 图片配置存储
	public static String picConfigName = "picConfig";


	public static final String CLIENT_NAME = "DEMO_CARRANK ANDROID CLIENT";

	public static final String PLATFORM_ID_THREE = "3";
	
	public static final String APP_ID = "clubapp";
	public static final String SOURCE_TYPE_TWO = "2";
	public static final String SOURCE_ID_TWO = "2"; 
	/**
	 * Compile-time constants, so their values are inlined into every class that refers to them.
	 */
	public static final String PRIMARY_TOKEN = "YOURKEY1";
	public static final String SECONDARY_TOKEN = "YOURKEY2";
	
	// 精选频道
	public static final String JINGXUAN_CHANNEL  = "jingxuan";
	
	// 帖子排序
	public static final String SORT_ONE = "1";
	public static final String SORT_TWO = "2";
	public static final String SORT_THREE = "3";
	public static final String SORT_FOUR = "4";
	public static final String SORT_FIVE = "5";
	/**分类ID*/
	public static final String CATEGORY_ID = "100010";
	
	/**
	 * Consecutive request codes from 1234 through 1239 (including FIVE and SIX below); distinct
	 * values let a result callback tell which request it is answering.
	 */
	public static final int REQUEST_CODE_ONE = 1234;
	public static final int REQUEST_CODE_TWO = 1235;
	public static final int REQUEST_CODE_THREE = 1236;
	public static final int REQUEST_CODE_FOUR = 1237; 
	
	public static final int REQUEST_CODE_FIVE = 1238;
		
	public static final int REQUEST_CODE_SIX = 1239;
}
