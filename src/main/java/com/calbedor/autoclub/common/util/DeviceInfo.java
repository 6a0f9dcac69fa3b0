/*
 * Lazily created singleton around a Context that reads the telephony device id, the Android ID and
 * the Wi-Fi MAC address. getDeviceInfoHash concatenates the three in that order and hashes the
 * result with MD5.
 */
package com.calbedor.autoclub.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {

	private static DeviceInfo instance;
	Context context;
	static int version = 0x00000001;

	/**
	 * Get instance of DeviceInfo
	 * 
	 * @return
	 */
	public static DeviceInfo getInstance(Context context) {

		// Only the first caller's context is stored; later arguments are ignored. The check is not
		// synchronized.
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	private DeviceInfo(Context context) {
		this.context = context;
	}

	public String getDeviceInfoHash() {
		// Any part that is null is concatenated as the text "null".
		String devinfo = getDeviceId() + getAndroidId() + getMacAddress();
		return Md5Util.md5HexLower(devinfo);
	}

	public String getDeviceId() {
		String deviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing permission, yields an empty id.
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			deviceId = "";
		}

		return deviceId;
	}

	public String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getMacAddress() {

		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		return info.getMacAddress();
	}

}
