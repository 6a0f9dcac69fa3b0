/*
 * Keeps app settings in one SharedPreferences file, opened once in a static initializer, and
 * exposes them through static getters and setters. The generic get/put pairs do the work; the
 * named accessors only fix a key and a default, so a default is chosen at read time and nothing is
 * stored until a setter runs. Every write goes through Editor.commit, which writes synchronously
 * and reports success, though the void setters drop that result. A few keys are scoped to the
 * signed-in member by appending an underscore and the member id, and the draft count is kept from
 * going below zero by read-modify-write helpers.
 */
package com.calbedor.autoclub.common.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.AccountStatusEntity;

public class AppPrefs2 {

	public static final String isAllowPostKey = "isallowpost";
	public static final String isAuthKey = "isauth";
	public static final String phoneAuthKey = "phone_auth";
	public static final String draftCountKey = "draft_count";
	public static final String getuiClientIdKey = "getui_clientId";
	/**
	 * Base name only: the private-letter accessors append "_" plus the member id, so member 1001
	 * uses PrivateLetterCount_1001.
	 */
	public static final String privateLetterCountKey = "PrivateLetterCount";
	public static final String feedBackMarkTimeKey = "FeedBackMarkTime";
	public static final String feedBackRedPointKey = "FeedBackRedPoint";
	public static final String activityMarkTimeKey = "ActivityMarkTime";
	public static final String activityRedPointKey = "ActivityRedPoint";
	public static final String isOpenAutohomeStatisticsKey = "IsOpenAutohomeStatistics";
	/**
	 * Prefix only: the quality-contact accessors append the uid with no separator, so uid 42 gives
	 * USER_QUALITY_CONTACT_PREFEX_42.
	 */
	public static final String userQualityContactPrefixKey = "USER_QUALITY_CONTACT_PREFEX_";
	public static final String processInitKey = "ProcessInit";

	private static final String versionCodeKey = "versionCode";

	private static final String screenWidthKey = "ScreenWidth";
	private static final String screenHeightKey = "ScreenHeight";
	private static final String screenDensityKey = "ScreenDensity";

	private static final String timeStampKey = "time_stamp";

	private static final String videoWidthKey = "video_width";
	private static final String videoHeightKey = "video_height";
	private static final String videoRateKey = "video_rate";
	private static final String videoMaxTimeKey = "video_max_time";
	private static final String videoEnabledKey = "video_enabled";
	private static final String videoDisabledTipsKey = "video_disabled_tips";

	public static final String userIdToDraftKey = "userid_to_draft";
	public static final String ignoreVersionKey = "ignore_version";
	public static final String currentVersionKey = "current_version";
	/**
	 * Name of the file behind every accessor; renaming it starts from an empty store, and values
	 * in the old file are no longer read.
	 */
	public static final String prefsFileName = "autoclub";

	/**
	 * Numeric size codes that sit beside the size names below; nothing in this class maps one to
	 * the other.
	 */
	public static final int normalSizeCode = 0;
	public static final int bigSizeCode = 1;
	public static final int smallSizeCode = 2;
	public static final String normalSize = "normal";
	public static final String bigSize = "big";
	public static final String smallSize = "small";

	public static final String firstLaunchKey = "FIRST_LAUNCH";
	public static final String guidanceNavigationKey = "guidance_navigation";

	/**
	 * Base name only: hasPostReply and setHasPostReply append "_" plus the member id.
	 */
	public static final String hasPostReplyKey = "has_post_reply";

	public static final String clubSeriesUpdateTimeKey = "ClubSeriesUpdateTime";
	public static final String kouBeiSeriesUpdateTimeKey = "KouBeiSeriesUpdateTime";
	public static final String clubAreaUpdateTimeKey = "ClubAreaUpdateTime";
	public static final String clubCategoryUpdateTimeKey = "ClubCategoryUpdateTime";
	public static final String clubThemeUpdateTimeKey = "ClubThemeUpdateTime";
	public static final String beandUpdateTimeKey = "BeandUpdateTime";
	public static final String seriesUpdateTimeKey = "SeriesUpdateTime";
	public static final String specUpdateTimeKey = "SpecUpdateTime";

	/**
	 * Opened from MyApplication.getAppContext when the class initializes, so that context must
	 * already exist before the first method call here.
	 */
	private static SharedPreferences prefs = null;
	static {
		// MODE_PRIVATE keeps the file private to the app, and MODE_MULTI_PROCESS asks the platform
		// to reload it when another process of the app has changed it.
		prefs = MyApplication.getAppContext().getSharedPreferences(prefsFileName, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		// A missing key reads as the empty string, so a stored empty value and an absent one look
		// alike; contains tells them apart.
		return prefs.getString(key, "");
	}

	public static String getStringWithDefault(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public static boolean setIgnoreVersion(String ignoreVersion) {
		Editor e = prefs.edit();
		e.putString(ignoreVersionKey, ignoreVersion);
		// commit writes synchronously and returns false if the write could not be saved.
		return e.commit();
	}

	public static boolean putString(String key, String value) {
		Editor e = prefs.edit();
		e.putString(key, value);
		return e.commit();
	}

	/**
	 * Same as getInt with default 0, so an absent key and a stored 0 cannot be told apart.
	 */
	public static int getIntOrZero(String key) {
		return prefs.getInt(key, 0);
	}

	public static float getFloat(String key, float defValue) {
		return prefs.getFloat(key, defValue);
	}

	public static boolean putFloat(String key, float value) {
		Editor e = prefs.edit();
		e.putFloat(key, value);
		return e.commit();
	}

	/**
	 * Reads the text written by putDouble, giving "0.00" when nothing is stored; the caller does
	 * the parsing.
	 */
	public static String getAmountString(String key) {
		return prefs.getString(key, "0.00");
	}

	public static boolean putDouble(String key, double d) {
		Editor e = prefs.edit();
		// Doubles are kept as their String.valueOf text, so 12.5 is stored as "12.5" and must be
		// read back with getString or getAmountString.
		e.putString(key, String.valueOf(d));
		return e.commit();
	}

	public static int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public static boolean putInt(String key, int value) {
		Editor e = prefs.edit();
		e.putInt(key, value);
		return e.commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public static boolean putBoolean(String key, boolean value) {
		Editor e = prefs.edit();
		e.putBoolean(key, value);
		return e.commit();
	}

	public static int getVersionCode() {
		return getInt(versionCodeKey, 0);
	}

	public static boolean setVersionCode(int versionCode) {
		return putInt(versionCodeKey, versionCode);
	}

	public static boolean isAllowPost() {
		return getBoolean("isallowpost", false);
	}

	public static boolean setAllowPost(boolean isAllowPost) {
		return putBoolean("isallowpost", isAllowPost);
	}

	public static int getAuthStatus() {
		// Gives -1 when no auth status has been stored.
		return getInt(isAuthKey, -1);
	}

	public static boolean setAuthStatus(int authStatus) {
		return putInt(isAuthKey, authStatus);
	}

	/**
	 * defValue comes back only while setTimeStamp has never run.
	 */
	public static long getTimeStamp(long defValue) {
		return getLong(timeStampKey, defValue);
	}

	public static boolean setTimeStamp(long timeStamp) {
		return putLong(timeStampKey, timeStamp);
	}

	public static long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public static boolean putLong(String key, long value) {
		Editor e = prefs.edit();
		e.putLong(key, value);
		return e.commit();
	}

	/**
	 * True only after setTimeStamp has stored a value. Callers can check this instead of relying
	 * on the default passed to getTimeStamp.
	 */
	public static boolean hasTimeStamp() {
		return contains(timeStampKey);
	}

	public static boolean contains(String key) {
		return prefs.contains(key);
	}

	public static long getClubSeriesUpdateTime() {
		// -1 means no update time has been saved; each update-time getter below uses the same
		// default.
		return prefs.getLong(clubSeriesUpdateTimeKey, -1);
	}

	public static boolean setClubSeriesUpdateTime(long time) {
		Editor e = prefs.edit();
		e.putLong(clubSeriesUpdateTimeKey, time);
		return e.commit();
	}

	public static long getKouBeiSeriesUpdateTime() {
		return prefs.getLong(kouBeiSeriesUpdateTimeKey, -1);
	}

	public static boolean setKouBeiSeriesUpdateTime(long time) {
		Editor e = prefs.edit();
		e.putLong(kouBeiSeriesUpdateTimeKey, time);
		return e.commit();
	}

	public static long getClubThemeUpdateTime() {
		return prefs.getLong(clubThemeUpdateTimeKey, -1);
	}

	public static boolean setClubThemeUpdateTime(long time) {
		Editor e = prefs.edit();
		e.putLong(clubThemeUpdateTimeKey, time);
		return e.commit();
	}

	public static long getClubAreaUpdateTime() {
		return prefs.getLong(clubAreaUpdateTimeKey, -1);
	}

	public static boolean setClubAreaUpdateTime(long time) {
		Editor e = prefs.edit();
		e.putLong(clubAreaUpdateTimeKey, time);
		return e.commit();
	}

	public static long getClubCategoryUpdateTime() {
		return prefs.getLong(clubCategoryUpdateTimeKey, -1);
	}

	public static boolean setClubCategoryUpdateTime(long time) {
		Editor e = prefs.edit();
		e.putLong(clubCategoryUpdateTimeKey, time);
		return e.commit();
	}

	public static long getBeandUpdateTime() {
		return prefs.getLong(beandUpdateTimeKey, -1);
	}

	public static boolean setBeandUpdateTime(long time) {
		Editor e = prefs.edit();
		e.putLong(beandUpdateTimeKey, time);
		return e.commit();
	}
	public static long getSeriesUpdateTime() {
		return prefs.getLong(seriesUpdateTimeKey, -1);
	}

	public static boolean setSeriesUpdateTime(long time) {
		Editor e = prefs.edit();
		e.putLong(seriesUpdateTimeKey, time);
		return e.commit();
	}
	public static long getSpecUpdateTime() {
		return prefs.getLong(specUpdateTimeKey, -1);
	}

	public static boolean setSpecUpdateTime(long time) {
		Editor e = prefs.edit();
		e.putLong(specUpdateTimeKey, time);
		return e.commit();
	}
	/**
	 * Defaults used until the matching setters store values: width 480, height 360, rate 2, max
	 * time 30 and enabled 1.
	 */
	public static int getVideoWidth() {
		return getInt(videoWidthKey, 480);
	}

	public static boolean setVideoWidth(int width) {
		return putInt(videoWidthKey, width);
	}

	public static int getVideoHeight() {
		return getInt(videoHeightKey, 360);

	}

	public static boolean setVideoHeight(int height) {
		return putInt(videoHeightKey, height);
	}

	public static int getVideoRate() {
		return getInt(videoRateKey, 2);

	}

	public static boolean setVideoRate(int rate) {
		return putInt(videoRateKey, rate);
	}

	public static int getVideoMaxTime() {
		return getInt(videoMaxTimeKey, 30);

	}

	public static boolean setVideoMaxTime(int time) {
		return putInt(videoMaxTimeKey, time);
	}

	public static int getVideoEnabled() {
		return getInt(videoEnabledKey, 1);

	}

	public static boolean setVideoEnabled(int enabled) {
		return putInt(videoEnabledKey, enabled);
	}

	public static String getVideoDisabledTips() {
		// Empty string until tips text has been stored.
		return getString(videoDisabledTipsKey);
	}

	public static boolean setVideoDisabledTips(String videoDisabledTips) {
		return putString(videoDisabledTipsKey, videoDisabledTips);
	}

	/**
	 * A stored count of 0 or below, or a missing key, restarts the count at 1; otherwise one is
	 * added, so 3 becomes 4.
	 */
	public static void incrementDraftCount() {
		int count = getInt(draftCountKey, 0);
		if (count > 0) {
			count++;
			putInt(draftCountKey, count);
		} else {
			putInt(draftCountKey, 1);
		}
	}

	/**
	 * The stored count never goes below 0: 2 becomes 1, while 0 or a negative value is written
	 * back as 0.
	 */
	public static void decrementDraftCount() {
		int count = getInt(draftCountKey, 0);
		if (count > 0) {
			count--;
			putInt(draftCountKey, count);
		} else {
			putInt(draftCountKey, 0);
		}
	}

	/**
	 * A negative stored value is clamped to 0 on read without being rewritten.
	 */
	public static int getDraftCount() {
		int count = getInt(draftCountKey, 0);
		if (count <= 0) {
			count = 0;
		}
		return count;
	}

	public static void clearDraftCount() {
		putInt(draftCountKey, 0);
	}

	public static boolean isPhoneAuth() {
		return getBoolean(phoneAuthKey, false);
	}

	public static boolean setPhoneAuth(boolean isAuth) {
		return putBoolean(phoneAuthKey, isAuth);
	}

	public static String getGetuiClientId() {
		// Empty string until setGetuiClientId stores one.
		return getString(getuiClientIdKey);
	}

	public static void setGetuiClientId(String clientId) {
		putString(getuiClientIdKey, clientId);
	}

	public static long getFeedBackMarkTime() {
		return getLong(feedBackMarkTimeKey, 0);
	}

	public static void setFeedBackMarkTime(long time) {
		putLong(feedBackMarkTimeKey, time);
	}

	public static Boolean getFeedBackRedPoint() {
		return getBoolean(feedBackRedPointKey, false);
	}

	public static void setFeedBackRedPoint(Boolean isRedPoint) {
		putBoolean(feedBackRedPointKey, isRedPoint);
	}

	public static long getActivityMarkTime() {
		// A missing value gives the current time rather than 0, unlike the feedback mark time, so
		// an unset mark reads as just set.
		return getLong(activityMarkTimeKey, System.currentTimeMillis());
	}

	public static void setActivityMarkTime(long time) {
		putLong(activityMarkTimeKey, time);
	}

	public static Boolean getActivityRedPoint() {
		return getBoolean(activityRedPointKey, false);
	}

	public static void setActivityRedPoint(Boolean isRedPoint) {
		putBoolean(activityRedPointKey, isRedPoint);
	}

	public static int getPrivateLetterCount() {
		// The key is scoped to the signed-in member, so each account keeps its own count; this
		// needs getOwnerInfo to return an owner when called.
		String uid = MyApplication.getInstance2().getOwnerInfo().getMemberId() + "";
		return getIntOrZero(privateLetterCountKey + "_" + uid);
	}

	public static void setPrivateLetterCount(int privateLetterCount) {
		String uid = MyApplication.getInstance2().getOwnerInfo().getMemberId() + "";
		putInt(privateLetterCountKey + "_" + uid, privateLetterCount);
	}

	public static Boolean isFirstLaunch() {
		// Defaults to true, so a fresh install reports a first launch until false is stored.
		return getBoolean(firstLaunchKey, true);
	}

	public static void setFirstLaunch(Boolean bln) {
		// The Boolean is unboxed when passed to putBoolean, so null throws NullPointerException;
		// the same holds for the other Boolean setters.
		putBoolean(firstLaunchKey, bln);
	}

	public static Boolean isGuidanceNavigation() {
		return getBoolean(guidanceNavigationKey, true);
	}

	public static void setGuidanceNavigation(Boolean bln) {
		putBoolean(guidanceNavigationKey, bln);
	}

	public static Boolean isOpenAutohomeStatistics() {
		return getBoolean(isOpenAutohomeStatisticsKey, true);
	}

	public static void setOpenAutohomeStatistics(Boolean bln) {
		putBoolean(isOpenAutohomeStatisticsKey, bln);
	}

	public static String getUserQualityContact(String uid) {
		return getString(userQualityContactPrefixKey + uid);
	}

	public static void setUserQualityContact(String uid, String value) {
		putString(userQualityContactPrefixKey + uid, value);
	}

	public static int getScreenWidth() {
		return getIntOrZero(screenWidthKey);
	}

	public static void setScreenWidth(int screenWidth) {
		putInt(screenWidthKey, screenWidth);
	}

	public static int getScreenHeight() {
		return getIntOrZero(screenHeightKey);
	}

	public static void setScreenHeight(int screenHeight) {
		putInt(screenHeightKey, screenHeight);
	}

	public static float getScreenDensity() {
		// Reads 0 until a density is stored, so 0 stands for no stored value.
		return getFloat(screenDensityKey, 0);
	}

	public static void setScreenDensity(float screenDensity) {
		putFloat(screenDensityKey, screenDensity);
	}

	public static final String userStatusKey = "User_Status";

	public static AccountStatusEntity getUserStatus() {
		// Statuses are stored as their int type; with nothing stored, the LOGOUT type is read and
		// passed to AccountStatusEntity.parse.
		int status = getInt(userStatusKey, AccountStatusEntity.LOGOUT.getType());
		return AccountStatusEntity.parse(status);
	}

	public static void setUserStatus(AccountStatusEntity status) {
		// Only status.getType() is stored, so a null status throws NullPointerException.
		putInt(userStatusKey, status.getType());
	}

	public static int getProcessInit() {
		return getInt(processInitKey, 0);
	}

	public static void setProcessInit(int processInit) {
		putInt(processInitKey, processInit);
	}

	public static boolean hasPostReply() {
		// Scoped per member like the private-letter count, so one account's flag does not leak to
		// another.
		String uid = MyApplication.getInstance2().getOwnerInfo().getMemberId() + "";
		return getBoolean(hasPostReplyKey + "_" + uid, false);
	}

	public static void setHasPostReply(boolean hasPostReply) {
		String uid = MyApplication.getInstance2().getOwnerInfo().getMemberId() + "";
		putBoolean(hasPostReplyKey + "_" + uid, hasPostReply);
	}

	/**
	 * These third-party name, open-id and token keys have no accessor in this class, so callers
	 * pass them to the generic get/put methods.
	 */
	public static final String qqNameKey = "third_qq_name";

	public static final String qqOpenIdKey = "third_qq_openid";
	public static final String qqTokenKey = "third_qq_token";
	public static final String sinaNameKey = "third_sina_name";
	public static final String sinaOpenIdKey = "third_sina_openid";
	public static final String sinaTokenKey = "third_sina_token";
}
