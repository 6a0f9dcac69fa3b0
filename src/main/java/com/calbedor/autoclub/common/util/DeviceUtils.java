package com.calbedor.autoclub.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;

/**
 * Device ids and the kind of the active network, read through the application context.
 */
public class DeviceUtils {

	public static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) MyApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * "" when the system gives none.
	 */
	public static String getImei() {
		String imei = DeviceInfo.getInstance(MyApplication.getAppContext()).getDeviceId();
		return imei == null ? "" : imei;
	}

	/**
	 * The IMEI, else the Android id, else "".
	 */
	public static String getDeviceId() {
		String id = getImei();
		if (TextUtils.isEmpty(id)) {
			id = DeviceInfo.getInstance(MyApplication.getAppContext()).getAndroidId();
		}
		return id == null ? "" : id;
	}

	/**
	 * The token LoginRequest sends for this device: the upper-case MD5 of the device id.
	 */
	public static String getDeviceToken() {
		return Md5Util.md5HexUpper(getDeviceId());
	}

	public static String getMobileType() {
		return Build.MODEL;
	}

	/**
	 * "wifi", "2g", "3g" or "4g"; "unknow" without a connection.
	 */
	public static String getNetworkType() {
		NetworkInfo info = NetworkUtil.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "unknow";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		return getNetworkTypeName(info.getSubtype());
	}

	public static String getNetMode() {
		return getNetworkType();
	}

	public static boolean is3G() {
		return "3g".equals(getNetworkType());
	}

	public static boolean is4G() {
		return "4g".equals(getNetworkType());
	}

	/**
	 * The generation of a TelephonyManager network type.
	 */
	public static String getNetworkTypeName(int networkType) {
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return "unknow";
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		default:
			return "3g";
		}
	}
}
