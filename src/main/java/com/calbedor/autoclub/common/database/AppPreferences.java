/*
 * Keeps the app's persistent settings and per-user flags in one private SharedPreferences file,
 * read and written through static methods. All methods share the single `preferences` handle, and
 * every setter writes with a synchronous commit. Typed helpers such as setPrefInt and
 * getPrefIntOrDefault do the raw access, while named accessors fix a key and a default for each
 * setting: -1 for data update times, fixed sizes for video, true for one-time prompts. Some keys
 * are built at call time from the current member id, phone number or version name, so each user or
 * app version gets its own value.
 */
package com.calbedor.autoclub.common.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.AccountStatusEntity;

public class AppPreferences {

    public static final String USERID_TO_DRAFT_KEY = "userid_to_draft";

    public static final String FIRST_LAUNCH_KEY = "FIRST_LAUNCH";

    public static final String CITY_KEY = "sp_city";

    public static final String PROCESS_INIT_KEY = "ProcessInit";
    private static final String VERSION_CODE_KEY = "versionCode";

    private static final String SCREEN_WIDTH_KEY = "ScreenWidth";

    private static final String SCREEN_HEIGHT_KEY = "ScreenHeight";

    private static final String SCREEN_DENSITY_KEY = "ScreenDensity";

    public static final String POST_REPLY_KEY = "has_post_reply";

    private static final String TIME_STAMP_KEY = "time_stamp";

    private static final String VIDEO_WIDTH_KEY = "video_width";
    private static final String VIDEO_HEIGHT_KEY = "video_height";
    private static final String VIDEO_RATE_KEY = "video_rate";
    private static final String VIDEO_MAX_TIME_KEY = "video_max_time";
    private static final String VIDEO_ENABLED_KEY = "video_enabled";
    private static final String VIDEO_DISABLED_TIPS_KEY = "video_disabled_tips";
    public final static String USER_STATUS_KEY = "User_Status";

    public static final String IGNORE_VERSION_KEY = "ignore_version";

    public static final String CURRENT_VERSION_KEY = "current_version";

    /**
     * 主Preferences
     */
    public static final String AUTOCLUB_PREFS_NAME = "autoclub";

    /**
     * Created once, when the class is first loaded, so MyApplication.getAppContext() must already
     * return a context by then. MODE_MULTI_PROCESS asks Android to reload the file when other
     * processes of the app have written to it.
     */
    private static SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences(
            AUTOCLUB_PREFS_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

    /**
     * commit() writes to disk before returning and yields true only if the write succeeded, so
     * callers can check that the ignored version was saved.
     */
    public static boolean setIgnoreVersion(String value) {
        Editor editor = preferences.edit();
        editor.putString(IGNORE_VERSION_KEY, value);
        return editor.commit();
    }

    public static boolean setPrefString(String key, String value) {
        Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * An absent key comes back as "", the same as a stored empty string; use hasPref when the
     * difference matters.
     */
    public static String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public static String getPrefStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static boolean setPrefInt(String key, int value) {
        Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean setPrefFloat(String key, float value) {
        Editor editor = preferences.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static boolean setPrefLong(String key, long value){
        Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getPrefLong(String key, long defaultValue){
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Returns 0 for an absent key; use getPrefIntOrDefault when 0 is a meaningful stored value.
     */
    public static int getPrefInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static float getPrefFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * Reads amounts stored as strings, for example by setPrefDouble, and returns "0.00" when the
     * key is absent; a key stored with another type would make getString throw ClassCastException.
     */
    public static String getPrefAmountText(String key) {
        return preferences.getString(key, "0.00");
    }

    /**
     * SharedPreferences has no double type, so the value is saved as its String form (12.5 becomes
     * "12.5") and must be read back with getPrefString or getPrefAmountText and parsed.
     */
    public static boolean setPrefDouble(String key, double d) {
        Editor editor = preferences.edit();
        editor.putString(key, String.valueOf(d));
        return editor.commit();
    }

    public static int getPrefIntOrDefault(String key, int defInt) {
        return preferences.getInt(key, defInt);
    }

    public static boolean setPrefBoolean(String key, boolean value) {
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getPrefBoolean(String key, boolean defaultVal) {
        return preferences.getBoolean(key, defaultVal);
    }

    /**
     * 0 means no version code has been saved yet.
     */
    public static int getVersionCode() {
        return getPrefIntOrDefault(VERSION_CODE_KEY, 0);
    }

    public static boolean setVersionCode(int version) {
        return setPrefInt(VERSION_CODE_KEY, version);
    }

    //是否有发帖权限
    public static final String POST_ALLOWED_KEY = "isallowpost";

    public static boolean isPostAllowed() {
        return getPrefBoolean(POST_ALLOWED_KEY, false);
    }

    public static boolean setPostAllowed(boolean isAllowed) {
        return setPrefBoolean(POST_ALLOWED_KEY, isAllowed);
    }

    // 用户车主身份认证状态
    public static final String AUTH_STATUS_KEY = "isauth";

    /**
     * -1 marks "never saved", so it cannot be confused with any status that a caller stores.
     */
    public static int getAuthStatus() {
        return getPrefIntOrDefault(AUTH_STATUS_KEY, -1);
    }

    public static boolean setAuthStatus(int status) {
        return setPrefInt(AUTH_STATUS_KEY, status);
    }

    public static long getTimeStamp(long defaultValue) {
        return getPrefLong(TIME_STAMP_KEY, defaultValue);
    }

    public static boolean setTimeStamp(long time) {
        return setPrefLong(TIME_STAMP_KEY, time);
    }

    /**
     * Lets callers tell a missing time stamp from one equal to the default they would pass to
     * getTimeStamp.
     */
    public static boolean hasTimeStamp() {
        return hasPref(TIME_STAMP_KEY);
    }

    /**
     * Checks only whether the key is present, whatever type its value has.
     */
    public static boolean hasPref(String key) {
        return preferences.contains(key);
    }

    //车型相关：
    public static final String CLUB_SERIES_UPDATE_TIME_KEY = "ClubSeriesUpdateTime";

    public static final String KOUBEI_SERIES_UPDATE_TIME_KEY = "KouBeiSeriesUpdateTime";

    public static final String CLUB_AREA_UPDATE_TIME_KEY = "ClubAreaUpdateTime";

    public static final String CLUB_CATEGORY_UPDATE_TIME_KEY = "ClubCategoryUpdateTime";

    public static final String CLUB_THEME_UPDATE_TIME_KEY = "ClubThemeUpdateTime";

    public static final String BEAND_UPDATE_TIME_KEY = "BeandUpdateTime";

    public static final String SERIES_UPDATE_TIME_KEY = "SeriesUpdateTime";

    public static final String SPEC_UPDATE_TIME_KEY = "SpecUpdateTime";

    /**
     * Each of the data update times below defaults to -1 when absent, meaning no update time has
     * been saved for that data set.
     */
    public static long getClubSeriesUpdateTime() {
        return preferences.getLong(CLUB_SERIES_UPDATE_TIME_KEY, -1);
    }

    public static boolean setClubSeriesUpdateTime(long time) {
        Editor editor = preferences.edit();
        editor.putLong(CLUB_SERIES_UPDATE_TIME_KEY, time);
        return editor.commit();
    }

    public static long getKouBeiSeriesUpdateTime() {
        return preferences.getLong(KOUBEI_SERIES_UPDATE_TIME_KEY, -1);
    }

    public static boolean setKouBeiSeriesUpdateTime(long time) {
        Editor editor = preferences.edit();
        editor.putLong(KOUBEI_SERIES_UPDATE_TIME_KEY, time);
        return editor.commit();
    }

    public static long getClubThemeUpdateTime() {
        return preferences.getLong(CLUB_THEME_UPDATE_TIME_KEY, -1);
    }

    public static boolean setClubThemeUpdateTime(long time) {
        Editor editor = preferences.edit();
        editor.putLong(CLUB_THEME_UPDATE_TIME_KEY, time);
        return editor.commit();
    }

    public static long getClubAreaUpdateTime() {
        return preferences.getLong(CLUB_AREA_UPDATE_TIME_KEY, -1);
    }

    public static boolean setClubAreaUpdateTime(long time) {
        Editor editor = preferences.edit();
        editor.putLong(CLUB_AREA_UPDATE_TIME_KEY, time);
        return editor.commit();
    }

    public static long getClubCategoryUpdateTime() {
        return preferences.getLong(CLUB_CATEGORY_UPDATE_TIME_KEY, -1);
    }

    public static boolean setClubCategoryUpdateTime(long time) {
        Editor editor = preferences.edit();
        editor.putLong(CLUB_CATEGORY_UPDATE_TIME_KEY, time);
        return editor.commit();
    }

    public static long getBeandUpdateTime() {
        return preferences.getLong(BEAND_UPDATE_TIME_KEY, -1);
    }

    public static boolean setBeandUpdateTime(long time) {
        Editor editor = preferences.edit();
        editor.putLong(BEAND_UPDATE_TIME_KEY, time);
        return editor.commit();
    }

    public static long getSeriesUpdateTime() {
        return preferences.getLong(SERIES_UPDATE_TIME_KEY, -1);
    }

    public static boolean setSeriesUpdateTime(long time) {
        Editor editor = preferences.edit();
        editor.putLong(SERIES_UPDATE_TIME_KEY, time);
        return editor.commit();
    }

    public static long getSpecUpdateTime() {
        return preferences.getLong(SPEC_UPDATE_TIME_KEY, -1);
    }

    public static boolean setSpecUpdateTime(long time) {
        Editor editor = preferences.edit();
        editor.putLong(SPEC_UPDATE_TIME_KEY, time);
        return editor.commit();
    }

    //videoview 相关


    public static int getVideoWidth() {
        // Falls back to 480 when no width is stored; the height, rate, maximum time and enabled
        // flag below fall back to 360, 2, 30 and 1 in the same way.
        return getPrefIntOrDefault(VIDEO_WIDTH_KEY, 480);
    }

    public static boolean setVideoWidth(int width) {
        return setPrefInt(VIDEO_WIDTH_KEY, width);
    }

    public static int getVideoHeight() {
        return getPrefIntOrDefault(VIDEO_HEIGHT_KEY, 360);
    }

    public static boolean setVideoHeight(int height) {
        return setPrefInt(VIDEO_HEIGHT_KEY, height);
    }

    public static int getVideoRate() {
        return getPrefIntOrDefault(VIDEO_RATE_KEY, 2);
    }

    public static boolean setVideoRate(int rate) {
        return setPrefInt(VIDEO_RATE_KEY, rate);
    }

    public static int getVideoMaxTime() {
        return getPrefIntOrDefault(VIDEO_MAX_TIME_KEY, 30);
    }

    public static boolean setVideoMaxTime(int maxTime) {
        return setPrefInt(VIDEO_MAX_TIME_KEY, maxTime);
    }

    /**
     * Stored as an int rather than a boolean and defaults to 1.
     */
    public static int getVideoEnabled() {
        return getPrefIntOrDefault(VIDEO_ENABLED_KEY, 1);
    }

    public static boolean setVideoEnabled(int videoEnabled) {
        return setPrefInt(VIDEO_ENABLED_KEY, videoEnabled);
    }

    public static String getVideoDisabledTips() {
        return getPrefStringOrDefault(VIDEO_DISABLED_TIPS_KEY, "");
    }

    public static boolean setVideoDisabledTips(String videoDisabledTips) {
        return setPrefString(VIDEO_DISABLED_TIPS_KEY, videoDisabledTips);
    }

    //帖子草稿
    public static final String DRAFT_COUNT_KEY = "draft_count";

    /**
     * Treats zero or any negative stored count as empty, so 4 becomes 5 while 0 or -3 both become
     * 1.
     */
    public static void incrementDraftCount() {
        int draftCount = getPrefIntOrDefault(DRAFT_COUNT_KEY, 0);
        if (draftCount > 0) {
            setPrefInt(DRAFT_COUNT_KEY, draftCount + 1);
        } else {
            setPrefInt(DRAFT_COUNT_KEY, 1);
        }
    }

    /**
     * Never stores a negative count: 3 becomes 2, and 0 or anything below it is written back as 0.
     */
    public static void decrementDraftCount() {
        int draftCount = getPrefIntOrDefault(DRAFT_COUNT_KEY, 0);
        if (draftCount > 0) {
            setPrefInt(DRAFT_COUNT_KEY, draftCount - 1);
        } else {
            setPrefInt(DRAFT_COUNT_KEY, 0);
        }
    }

    /**
     * Clamps a negative stored value to 0 for readers, e.g. a stored -2 reads as 0.
     */
    public static int getDraftCount() {
        int draftCount = getPrefIntOrDefault(DRAFT_COUNT_KEY, 0);
        if (draftCount <= 0) {
            draftCount = 0;
        }
        return draftCount;
    }

    public static void clearDraftCount() {
        setPrefInt(DRAFT_COUNT_KEY, 0);
    }

    //获取手机认证
    public static final String PHONE_AUTH_KEY = "phone_auth";

    public static boolean isPhoneAuth() {
        return getPrefBoolean(PHONE_AUTH_KEY, false);
    }

    public static boolean setPhoneAuth(boolean isPhoneAuth) {
        return setPrefBoolean(PHONE_AUTH_KEY, isPhoneAuth);
    }

    //个推ClientID
    public static final String GETUI_CLIENT_ID_KEY = "getui_clientId";

    public static String getGetuiClientId(){
        return getPrefStringOrDefault(GETUI_CLIENT_ID_KEY, "");
    }

    public static void setGetuiClientId(String clientId){
        setPrefString(GETUI_CLIENT_ID_KEY, clientId);
    }

    //私信键值字段
    public static final String PRIVATE_LETTER_COUNT_KEY = "PrivateLetterCount";

    //意见反馈键值字段
    public static final String FEEDBACK_MARK_TIME_KEY = "FeedBackMarkTime";
    public static final String FEEDBACK_RED_POINT_KEY = "FeedBackRedPoint";

    //活动键值字段
    public static final String ACTIVITY_MARK_TIME_KEY = "ActivityMarkTime";
    public static final String ACTIVITY_RED_POINT_KEY = "ActivityRedPoint";

    //和是否进行大数据统计相关的键值
    public static final String AUTOHOME_STATISTICS_OPEN_KEY = "IsOpenAutohomeStatistics";

    //用户质检后返回的联系方式相关键值
    public static final String USER_QUALITY_CONTACT_PREFIX_KEY = "USER_QUALITY_CONTACT_PREFEX_";

    public static long getFeedBackMarkTime() {
        // 0 when unset, so any real mark time compares as later.
        return getPrefLong(FEEDBACK_MARK_TIME_KEY, 0l);
    }

    public static void setFeedBackMarkTime(long time) {
        setPrefLong(FEEDBACK_MARK_TIME_KEY, time);
    }

    public static Boolean getFeedBackRedPoint() {
        return getPrefBoolean(FEEDBACK_RED_POINT_KEY, false);
    }

    public static void setFeedBackRedPoint(Boolean isShow) {
        setPrefBoolean(FEEDBACK_RED_POINT_KEY, isShow);
    }

    public static long getActivityMarkTime() {
        // While the key is absent this returns the current time, so an unset mark time reads as
        // "now" and gives a new value on each call.
        return getPrefLong(ACTIVITY_MARK_TIME_KEY, System.currentTimeMillis());
    }

    public static void setActivityMarkTime(long time) {
        setPrefLong(ACTIVITY_MARK_TIME_KEY, time);
    }

    public static Boolean getActivityRedPoint() {
        return getPrefBoolean(ACTIVITY_RED_POINT_KEY, false);
    }

    public static void setActivityRedPoint(Boolean isShow) {
        setPrefBoolean(ACTIVITY_RED_POINT_KEY, isShow);
    }

    public static int getPrivateLetterCount() {
        // The key includes the current owner's member id, e.g. member 123 uses
        // "PrivateLetterCount_123", so the counter follows whoever getOwner() returns at call
        // time.
        return getPrefInt(AppPreferences.PRIVATE_LETTER_COUNT_KEY + "_" + MyApplication.getInstance().getOwner().getMemberId());
    }

    public static void setPrivateLetterCount(int count) {
        setPrefInt(AppPreferences.PRIVATE_LETTER_COUNT_KEY + "_" + MyApplication.getInstance().getOwner().getMemberId(), count);
    }

    public static Boolean isFirstLaunch() {
        // The key is FIRST_LAUNCH_KEY followed directly by the version name with no separator, so
        // every new version name starts with no stored value and reads as a first launch (true)
        // until setFirstLaunch is called for it.
        return getPrefBoolean(FIRST_LAUNCH_KEY + MyApplication.getInstance().getVersionName(), true);
    }

    public static void setFirstLaunch(Boolean isFirst) {
        setPrefBoolean(FIRST_LAUNCH_KEY + MyApplication.getInstance().getVersionName(), isFirst);
    }

    public static final String GUIDANCE_NAVIGATION_KEY = "guidance_navigation";

    public static Boolean isGuidanceNavigation(){
        // Defaults to true until a false value is stored.
        return getPrefBoolean(GUIDANCE_NAVIGATION_KEY,true);
    }

    public static void setGuidanceNavigation(Boolean isfirst){
        setPrefBoolean(GUIDANCE_NAVIGATION_KEY,isfirst);
    }

    public static Boolean isAutohomeStatisticsOpen() {
        // Statistics count as switched on unless false has been stored.
        return getPrefBoolean(AUTOHOME_STATISTICS_OPEN_KEY, true);
    }

    public static void setAutohomeStatisticsOpen(Boolean isAutohomeStatisticsOpen) {
        setPrefBoolean(AUTOHOME_STATISTICS_OPEN_KEY, isAutohomeStatisticsOpen);
    }

    public static String getUserQualityContact(String phone) {
        // One entry per phone number, keyed by USER_QUALITY_CONTACT_PREFIX_KEY plus the phone
        // string; "" when nothing is stored for that number.
        return getPrefStringOrDefault(AppPreferences.USER_QUALITY_CONTACT_PREFIX_KEY + phone, "");
    }

    public static void setUserQualityContact(String phone, String content) {
        setPrefString(AppPreferences.USER_QUALITY_CONTACT_PREFIX_KEY + phone, content);
    }

    public static int getScreenWidth() {
        // 0 until a width has been stored; the height and density readers below also return 0 when
        // unset.
        return getPrefInt(SCREEN_WIDTH_KEY);
    }

    public static void setScreenWidth(int screenWidth) {
        setPrefInt(SCREEN_WIDTH_KEY, screenWidth);
    }

    public static int getScreenHeight() {
        return getPrefInt(SCREEN_HEIGHT_KEY);
    }

    public static void setScreenHeight(int screenWidth) {
        setPrefInt(SCREEN_HEIGHT_KEY, screenWidth);
    }

    public static float getScreenDensity() {
        return getPrefFloat(SCREEN_DENSITY_KEY, 0);
    }

    public static void setScreenDensity(float screenDensity) {
        setPrefFloat(SCREEN_DENSITY_KEY, screenDensity);
    }

    public static AccountStatusEntity getUserStatus() {
        // The status is stored as the int from getType() and turned back into an
        // AccountStatusEntity by parse; with no stored value the LOGOUT type is parsed.
        return AccountStatusEntity.parse(getPrefIntOrDefault(USER_STATUS_KEY, AccountStatusEntity.LOGOUT.getType()));
    }

    public static void setUserStatus(AccountStatusEntity userStatus) {
        setPrefInt(USER_STATUS_KEY, userStatus.getType());
    }

    public static int getProcessInit() {
        // 0 when the flag has never been written.
        return getPrefIntOrDefault(PROCESS_INIT_KEY, 0);
    }

    public static void setProcessInit(int value) {
        setPrefInt(PROCESS_INIT_KEY, value);
    }

    public static boolean hasPostedReply() {
        // Keyed per member as POST_REPLY_KEY + "_" + member id, so switching accounts reads a
        // different flag.
        return AppPreferences.getPrefBoolean(AppPreferences.POST_REPLY_KEY + "_" + MyApplication.getInstance().getOwner().getMemberId(), false);
    }

    public static void setPostedReply(boolean postedReply) {
        AppPreferences.setPrefBoolean(AppPreferences.POST_REPLY_KEY + "_" + MyApplication.getInstance().getOwner().getMemberId(), postedReply);
    }

    //车辆弹窗提示

    public static final String SHOW_CAR_POP_TIP_KEY = "show_car_pop_tip";

    public static boolean isShowCarPopTip() {
        // true until dismissCarPopTip stores false; no method here sets it back to true.
        return preferences.getBoolean(SHOW_CAR_POP_TIP_KEY, true);
    }

    public static void dismissCarPopTip() {
        Editor editor = preferences.edit();
        editor.putBoolean(SHOW_CAR_POP_TIP_KEY, false);
        // The commit result is not returned, so callers cannot tell whether the dismissal was
        // saved.
        editor.commit();
    }

    //是否重开
    public static final String REOPEN_KEY = "IsReopen";

    public static boolean isReopen() {
        return getPrefBoolean(REOPEN_KEY, false);
    }

    public static boolean setReopen(boolean isReopen) {
        return setPrefBoolean(REOPEN_KEY, isReopen);
    }


    //搜索历史纪录

    public static final String SEARCH_KEYWORD_HISTORY_KEY = "search_keyword_history";

    public static String getSearchKeywordHistory(){
        // The whole history is kept as one string; its format is set by the callers that build it.
        return preferences.getString(SEARCH_KEYWORD_HISTORY_KEY, "");
    }

    public static boolean setSearchKeywordHistory(String searchKeyword){
        Editor editor = preferences.edit();
        editor.putString(SEARCH_KEYWORD_HISTORY_KEY, searchKeyword);
        return editor.commit();
    }

    //尺寸模式
    public static final int SIZE_MODE_NORMAL = 0;
    /**
     * Each int mode pairs with the name constant of the same suffix, e.g. SIZE_MODE_BIG (1) with
     * "big".
     */
    public static final int SIZE_MODE_BIG = 1;
    public static final int SIZE_MODE_SMALL = 2;

    public static final String SIZE_MODE_NORMAL_NAME = "normal";
    public static final String SIZE_MODE_BIG_NAME = "big";
    public static final String SIZE_MODE_SMALL_NAME = "small";

    //第三方登录相关常量
    public static final String THIRD_QQ_OPENID_KEY = "third_qq_openid";
    /**
     * Key names for third-party login data; no accessor in this class reads or writes them.
     */
    public static final String THIRD_QQ_TOKEN_KEY = "third_qq_token";
    public static final String THIRD_QQ_NAME_KEY = "third_qq_name";

    public static final String THIRD_SINA_OPENID_KEY="third_sina_openid";

    public static final String THIRD_SINA_TOKEN_KEY="third_sina_token";

    public static final String THIRD_SINA_NAME_KEY="third_sina_name";

}
