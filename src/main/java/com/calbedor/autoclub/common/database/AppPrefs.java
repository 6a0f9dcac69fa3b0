/*
 * Stores and reads the app's small persistent settings: the push device token, the app version,
 * unread message counters, and the registration state of the device and user. Each public getter
 * or setter passes a fixed key to one of a few private helpers. Those helpers open the same
 * private SharedPreferences file through the application context, so every key shares one
 * namespace. The class also holds some static constants and counters kept only in memory.
 */
package com.calbedor.autoclub.common.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.calbedor.autoclub.MyApplication;

public class AppPrefs {
	/**
	 * The single preferences file behind every accessor; renaming it makes all stored values read
	 * as their defaults (0 or empty string).
	 */
	public static final String PREFS_NAME = "getxinPrefs";
	public static final String KEY_DEVICE_TOKEN = "deviceToken";
	/**
	 * Built once, when the class is first loaded: device model, OS release, a fixed app tag and
	 * the version name, separated by tabs. The application instance must already exist before
	 * anything touches AppPrefs.
	 */
	public static final String DEVICE_INFO =  Build.MODEL+"\t"+Build.VERSION.RELEASE+"\t"+"autoclub\t"+MyApplication.getInstance2().getVersionName();
	public static final String KEY_DEVICE_REGIST_STATUS = "deviceRegistStatus";
	public static final String KEY_USER_REGIST_STATUS = "userRegistStatus";
	public static final String KEY_USER_UNREGIST_STATUS = "userUnRegistStatus";
	public static final String KEY_COMMENT_MSG_COUNT = "commentMsgCount";
	public static final String KEY_REPLY_MSG_COUNT = "replyMsgCount";
	public static final String KEY_LETTER_MSG_COUNT = "letterMsgCount";
	public static final String KEY_ALL_MSG_COUNT = "allMsgCount";
	public static final String KEY_APP_VERSION = "appVersion";
	
	/**
	 * The values stored under the three registration-status keys; a key that was never written
	 * reads back as STATUS_NONE.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_REGISTERED = 1;
	public static final int STATUS_FAILED = 2;
	
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	
	
	public static int retryLimit = 3;
	
	public static int 	sessionCount = 0;
	public static int 	pendingCount = 0;
	public static int 	errorCount = 0;
	
	
	public static void setAppVersion(String version) {
		putString(KEY_APP_VERSION, version);
	}
	
	public static String getAppVersion() {
		return getString(KEY_APP_VERSION);
	}
	
	
	public static void setAllMsgCount(int count) {
		putInt(KEY_ALL_MSG_COUNT, count);
	}
	
	/**
	 * The total is stored as its own key and is never computed from the comment, reply and letter
	 * counts; it reads 0 until it is first set.
	 */
	public static int getAllMsgCount() {
		return getInt(KEY_ALL_MSG_COUNT);
	}
	
	public static void setReplyMsgCount(int count) {
		putInt(KEY_REPLY_MSG_COUNT, count);
	}
	
	public static int getReplyMsgCount() {
		return getInt(KEY_REPLY_MSG_COUNT);
	}
	
	public static void setCommentMsgCount(int count) {
		putInt(KEY_COMMENT_MSG_COUNT, count);
	}
	
	public static int getCommentMsgCount() {
		return getInt(KEY_COMMENT_MSG_COUNT);
	}
	
	
	public static void setLetterMsgCount(int count) {
		putInt(KEY_LETTER_MSG_COUNT, count);
	}
	
	public static int getLetterMsgCount() {
		return getInt(KEY_LETTER_MSG_COUNT);
	}
	
	
	
	public static void setDeviceToken(String deviceToken) {
		putString(KEY_DEVICE_TOKEN, deviceToken);
	}
	
	
	/**
	 * Returns an empty string, not null, when no token has been saved yet.
	 */
	public static String getDeviceToken() {
		return getString(KEY_DEVICE_TOKEN);
	}
	
	public static void setDeviceRegistStatus(int status) {
		putInt(KEY_DEVICE_REGIST_STATUS, status);
	}
	
	/**
	 * An unset key yields STATUS_NONE (0), so a device that has never registered looks the same as
	 * an explicit reset.
	 */
	public static int getDeviceRegistStatus() {
		return getIntOrDefault(KEY_DEVICE_REGIST_STATUS, STATUS_NONE);
	}
	
	public static void setUserRegistStatus(int status) {
		putInt(KEY_USER_REGIST_STATUS, status);
	}
	
	public static int getUserRegistStatus() {
		return getIntOrDefault(KEY_USER_REGIST_STATUS, STATUS_NONE);
	}
	
	public static void setUserUnRegistStatus(int status) {
		putInt(KEY_USER_UNREGIST_STATUS, status);
	}
	
	public static int getUserUnRegistStatus() {
		return getIntOrDefault(KEY_USER_UNREGIST_STATUS, STATUS_NONE);
	}
	
	
	
	
	/**
	 * commit() writes synchronously, so the value is already persisted when the calling setter
	 * returns.
	 */
	private static void putInt(String key, int value) {
		Context ctx = MyApplication.getAppContext();
		SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private static int getIntOrDefault(String key, int defaultValue) {
		Context ctx = MyApplication.getAppContext();
		SharedPreferences pref = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if(pref != null)
			return pref.getInt(key, STATUS_NONE);
		return STATUS_NONE;
	}
	
	/**
	 * Missing keys and a null preferences object both give 0.
	 */
	private static int getInt(String key) {
		Context ctx = MyApplication.getAppContext();
		SharedPreferences pref = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if(pref != null)
			return pref.getInt(key, 0);
		return 0;
	}
	
	
	private static void putString(String key, String value) {
		Context ctx = MyApplication.getAppContext();
		SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Missing keys come back as an empty string, which callers of getAppVersion and getDeviceToken
	 * receive in place of null.
	 */
	private static String getString(String key) {
		Context ctx = MyApplication.getAppContext();
		SharedPreferences pref = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if(pref != null)
			return pref.getString(key, "");
		return "";
	}
}
