/*
 * Supplies identifiers and settings used for reporting. Most methods just forward to ExtraParams
 * or AppInfo, while the device id, sub device id and session id methods combine several sources.
 * Device and sub device ids are first taken from a cache in ReportKeys static fields. If that is
 * empty, they come from the stored value in ExtraParams, then from the DeviceIdStore files, and
 * last from a new random id, and any store found empty is filled in. Session ids are built from
 * the device id plus random and time parts, and creating one also saves the time that
 * isNewSessionNeeded checks against ReportKeys.SESSION_TIMEOUT.
 */
package com.calbedor.ums.device;

import android.content.Context;

import java.text.ParseException;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class UmsCommonUtil {

	public static String getStoredAppKey(Context con) {
		return ExtraParams.getStoredAppKey(con);
	}

	public static String getPreference(Context con, String key) {
		return ExtraParams.getPreference(con, key);
	}

	/**
	 * An empty stored id makes createSessionId build and save a new id and time; if that throws
	 * ParseException, the empty string is returned.
	 */
	public static String getSessionId(Context con) {
		String sessionId = ExtraParams.getSessionId(con);
		if ("".equals(sessionId)) {
			ReportLogger.log("UMS_CommonUtil_getSessoinID", "没有获取到sessionid,重新生成！");
			try {
				sessionId = UmsCommonUtil.createSessionId(con);
			} catch (ParseException e) {
				ReportLogger.log("UMS_CommonUtil_getSessoinID", "ParseException: " + e.getMessage(), e);
			}
		}
		return sessionId;
	}

	/**
	 * When the elapsed time reaches the timeout, this already creates and saves a new session id
	 * and time as a side effect. With no saved time the default 0 makes the difference the full
	 * current epoch-millisecond count, so a session that was never saved counts as expired for any
	 * smaller timeout.
	 */
	public static boolean isNewSessionNeeded(Context con) {
		boolean needed = false;
		long currTime = System.currentTimeMillis();
		long sessionSavetime = ExtraParams.getSessionSaveTime(con, 0l);
		if (currTime - sessionSavetime >= ReportKeys.SESSION_TIMEOUT) {
			try {
				ReportLogger.log("UMS_UmsAgent_isCreateNewSessionID", "need to generate new session");
				String sessionId = createSessionId(con);
				ReportLogger.log("UMS_CommonUtil_isCreateNewSessionID", "sessionId: " + sessionId + " currentTime: " + currTime + " sessionSaveTime: " + sessionSavetime);
				needed = true;
			} catch (ParseException e) {
				ReportLogger.log("UMS_CommonUtil_isCreateNewSessionID", "ParseException: " + e.getMessage(), e);
			}
		}
		return needed;
	}

	public static void saveSessionTime(Context con, long insertTime) {
		ExtraParams.saveSessionTime(con, insertTime);
	}

	public static String getPreferenceByKey(Context con, String preferenceToGet) {
		return ExtraParams.getPreferenceByKey(con, preferenceToGet);
	}

	public static int getStoredInt(Context con) {
		return ExtraParams.getStoredInt(con);
	}

	public static void saveStoredInt(Context con, int intToSave) {
		ExtraParams.saveStoredInt(con, intToSave);
	}

	public static String getSdkVersion(Context context) {
		if (context == null) {
			return "";
		}
		return "2.4.1";
	}

	public static String getAppVersion(Context con) {
		if (con == null) {
			return "";
		}
		return AppInfo.getAppVersion(con);
	}

	/**
	 * Lookup order: the cached ReportKeys.DEVICE_ID, then the phone-derived id if isValidId
	 * accepts it, then the stored ExtraParams value, then the DeviceIdStore file, then a new
	 * random id.
	 */
	public static String getDeviceId(Context con) {
		String deviceId = "";
		if (con == null)
			return deviceId;

		//don't parse phone info more than once in a session
		deviceId = ReportKeys.DEVICE_ID;
		if (deviceId == null || "".equals(ReportKeys.DEVICE_ID)) {
			deviceId = PhoneInfo.getPhoneDeviceId(con);
			// A phone id that passes the check is only cached, and is never written to ExtraParams
			// or to the file.
			if (isValidId(deviceId)) {
				ReportLogger.log("UMS_CommonUtil_getDeviceID", "deviceId by phone: " + deviceId);
				ReportKeys.DEVICE_ID = deviceId;
			} else {
				deviceId = ExtraParams.getStoredDeviceId(con);// 非首次生成id.sharePreference 里已经有值
				if ("".equals(deviceId)) {// 首次生成
					deviceId = DeviceIdStore.getDeviceId();// 再次从sdcard获取
					if ("".equals(deviceId)) {// sdcard获取失败
						// The file is written first, and a failed write only returns false, which
						// is ignored; the id is still saved through ExtraParams and cached.
						deviceId = UmsCommonUtil.generateRandomDeviceId();// 生成随即号
						// 写入sdcard存储
						DeviceIdStore.writeDeviceId(con, deviceId);// sdcard 自己生成
					}
					// 写入sharepreference存储
					ExtraParams.saveStoredDeviceId(con, deviceId);// sp 记录生成值
					ReportKeys.DEVICE_ID = deviceId;
				} else {
					// There is already a stored id, so the file is rewritten only when it reads as
					// empty; a different value already in the file is left as it is.
					if ("".equals(DeviceIdStore.getDeviceId())) {
						DeviceIdStore.writeDeviceId(con, deviceId);
					}
					ReportKeys.DEVICE_ID = deviceId;
				}
			}

		}
		return deviceId;
	}

	/**
	 * Follows the same fallback chain as getDeviceId without the phone step, so the sub id always
	 * comes from a store or is newly generated.
	 */
	public static String getSubDeviceId(Context con) {
		String subDeviceId = "";
		if (con == null)
			return subDeviceId;

		//don't look the id up more than once in a session
		subDeviceId = ReportKeys.SUB_DEVICE_ID;
		if (subDeviceId == null || "".equals(subDeviceId)) {
			subDeviceId = ExtraParams.getStoredSubDeviceId(con);// 非首次生成id.sharePreference 里已经有值
			if ("".equals(subDeviceId)) {// 首次生成
				subDeviceId = DeviceIdStore.getSubDeviceId();// 再次从sdcard获取
				if ("".equals(subDeviceId)) {// sdcard获取失败
					subDeviceId = UmsCommonUtil.generateRandomSubDeviceId();// 生成随即号
					// 写入sdcard存储
					DeviceIdStore.writeSubDeviceId(con, subDeviceId);// sdcard 自己生成
				}
				// 写入sharepreference存储
				ExtraParams.saveStoredSubDeviceId(con, subDeviceId);// sp 记录生成值
				ReportKeys.SUB_DEVICE_ID = subDeviceId;
			} else {
				if ("".equals(DeviceIdStore.getSubDeviceId())) {
					DeviceIdStore.writeSubDeviceId(con, subDeviceId);
				}
				ReportKeys.SUB_DEVICE_ID = subDeviceId;
			}
		}
		return subDeviceId;
	}

	/**
	 * A null from AppInfo and any exception both become an empty string, so this method never
	 * returns null.
	 */
	public static String getAppKey(Context context) {
		if (context == null)
			return "";
		String appkey = "";
		try {
			appkey = AppInfo.getAppKey(context);
			if (appkey == null)
				appkey = "";
		} catch (Exception e) {
			ReportLogger.log("UMS_CommonUtil_getAppKey", "Exception: " + e.getMessage(), e);
			appkey = "";
		}
		return appkey;
	}

	public static String getChannelId(Context context) {
		if (context == null)
			return "";
		String channelId = "";
		try {
			channelId = ExtraParams.getStoredChannelId(context);
			// A stored value of null or "0" counts as unset and is replaced by the AppInfo channel
			// id; a stored empty string is returned as it is.
			if (channelId == null || "0".equals(channelId)) {
				channelId = AppInfo.getChannelId(context);
				if (channelId == null)
					channelId = "";
			}
		} catch (Exception e) {
			ReportLogger.log("UMS_CommonUtil_getChannelId", "Exception: " + e.getMessage(), e);
			channelId = "";
		}
		return channelId;
	}

	/**
	 * Rejects null, anything shorter than 6 characters, ids that start with undefine or equal
	 * unknown in any case, and strings made only of zeros or only of ones. For example, 000000 and
	 * 111111 fail, 123456 passes, and UNKNOWN fails after lowercasing.
	 */
	public static boolean isValidId(String pIdentifier) {
		boolean isValid = false;
		if (pIdentifier != null && pIdentifier.length() >= 6) {
			String identifier = pIdentifier.toLowerCase(Locale.getDefault());
			if (!identifier.startsWith("undefine") && !identifier.equals("unknown") && !Pattern.compile("^0[0]+0$").matcher(pIdentifier).find() && !Pattern.compile("^1[1]+1$").matcher(pIdentifier).find()) {
				isValid = true;
			}
		}
		return isValid;
	}

	private static String generateRandomDeviceId() {
		// The result is a random UUID with its dashes replaced by underscores, giving 36
		// characters; the literal UUID is used if generation throws.
		String uniqueIdentifier = "UUID";
		try {
			uniqueIdentifier = UUID.randomUUID().toString();
			uniqueIdentifier = uniqueIdentifier.replace("-", "_");
			ReportLogger.log("UMS_CommonUtil_generateRandomDeviceID", "new deviceId: " + uniqueIdentifier);
		} catch (Exception e) {
			ReportLogger.log("UMS_CommonUtil_generateRandomDeviceID", "UUID Exception: " + e.getMessage(), e);
			uniqueIdentifier = "UUID";
		}
		return uniqueIdentifier;
	}

	/**
	 * Appends the current milliseconds and System.nanoTime to the UUID before dashes are replaced,
	 * giving uuid_millis_nanos. A minus sign in a negative nanoTime value also becomes an
	 * underscore.
	 */
	private static String generateRandomSubDeviceId() {
		String uniqueIdentifier = "UUID";
		try {
			uniqueIdentifier = UUID.randomUUID().toString();
			uniqueIdentifier += "_" + System.currentTimeMillis();
			try {
				uniqueIdentifier += "_" + String.valueOf(System.nanoTime());
			} catch (Exception e1) {
				uniqueIdentifier += "_" + "nano";
			}
			uniqueIdentifier = uniqueIdentifier.replace("-", "_");
			ReportLogger.log("UMS_CommonUtil_generateRandomSubDeviceID", "new subdeviceId: " + uniqueIdentifier);
		} catch (Exception e) {
			ReportLogger.log("UMS_CommonUtil_generateRandomSubDeviceID", "UUID Exception: " + e.getMessage(), e);
			uniqueIdentifier = "UUID";
		}
		return uniqueIdentifier;
	}

	/**
	 * Calls getDeviceId, so creating a session can itself generate and store a device id; an empty
	 * id becomes the literal null. The result has the form deviceId_randomId_nanoTime, and saving
	 * it together with the current time restarts the timeout that isNewSessionNeeded checks.
	 */
	private static String createSessionId(Context con) throws ParseException {
		String deviceId = getDeviceId(con);
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = "null";
		}
		String nextId = RandomIds.generateRandomId();
		String nanoTomeId = String.valueOf(System.nanoTime());
		String sessionId = deviceId + "_" + nextId + "_" + nanoTomeId;
		ExtraParams.saveSessionId(con, sessionId);
		saveSessionTime(con, System.currentTimeMillis());
		ReportLogger.log("UMS_CommonUtil_generateSession", "new session id: " + sessionId);
		return sessionId;
	}
}
