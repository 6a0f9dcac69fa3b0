/*
 * Takes a snapshot of the device and app environment at construction: identifiers from
 * UmsCommonUtil and AppInfo, and OS build, screen size, OS version and time zone from PhoneInfo.
 * It also stores the default locale's language and a fixed platform string. isValid always accepts
 * the report, and toJson writes every field under ReportKeys names, plus the BaseReport uuid,
 * sub-channel and SDK version. Values are read once, so a locale or time-zone change made
 * afterwards is not seen by this instance.
 */
package com.calbedor.share.report;

import android.content.Context;

import com.calbedor.ums.device.AppInfo;
import com.calbedor.ums.device.PhoneInfo;
import com.calbedor.ums.device.ReportKeys;
import com.calbedor.ums.device.ReportLogger;
import com.calbedor.ums.device.UmsCommonUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * clientData 上报时使用的相关信息
 * 
 */
public class ClientReport extends BaseReport {
	private final String deviceId;
	private final String deviceSerial;
	private final String networkType;
	
	private final String osBuild;
	private final String screenSize;
	private final String platform;
	private final String osVersionName;
	private final String language;
	private final String timeZone;
	private final String appVersion;
	private final String channelName;
	private final String appName;
	
	

	public ClientReport(Context context) {
		super(context);
		// toJson keys follow the util call, not the field name: deviceId holds getAppKey and goes
		// under APP_KEY, and networkType holds getChannelId and goes under CHANNEL_ID.
		this.deviceId = UmsCommonUtil.getAppKey(context);
		this.deviceSerial = AppInfo.getDeviceSerial(context);
		this.networkType = UmsCommonUtil.getChannelId(context);
		
		this.osBuild = PhoneInfo.getOsBuild();
		this.screenSize = PhoneInfo.getScreenSize(context);
		this.platform = "android";
		this.osVersionName = PhoneInfo.getOsVersionName(context);
		// Locale.getLanguage returns only the language code, e.g. "zh" for a Chinese locale,
		// without the country part.
		this.language = Locale.getDefault().getLanguage();
		this.timeZone = PhoneInfo.getTimeZone(context);
		
		this.appVersion = UmsCommonUtil.getAppVersion(context);
		// channelName holds getDeviceId and is written under DEVICE_ID; appName holds getSessionId
		// and is written under SESSION_ID.
		this.channelName = UmsCommonUtil.getDeviceId(context);
		this.appName = UmsCommonUtil.getSessionId(context);

	}

	@Override
	public boolean isValid() {
		// There is no precondition: every client report is accepted whatever its field values.
		return true;
	}

	@Override
	public JSONObject toJson() {
		JSONObject clientDataJSONObject = new JSONObject();
		try {
			clientDataJSONObject.put(ReportKeys.APP_KEY, getDeviceId());
			clientDataJSONObject.put(ReportKeys.DEVICE_SERIAL, getDeviceSerial());
			clientDataJSONObject.put(ReportKeys.CHANNEL_ID, getNetworkType());
			
			clientDataJSONObject.put(ReportKeys.OS_BUILD, getOsBuild());
			clientDataJSONObject.put(ReportKeys.SCREEN_SIZE, getScreenSize());
			clientDataJSONObject.put(ReportKeys.PLATFORM, getPlatform());
			clientDataJSONObject.put(ReportKeys.OS_VERSION, getOsVersionName());
			clientDataJSONObject.put(ReportKeys.LANGUAGE, getLanguage());
			clientDataJSONObject.put(ReportKeys.TIME_ZONE, getTimeZone());
			
			clientDataJSONObject.put(ReportKeys.APP_VERSION, getAppVersion());
			clientDataJSONObject.put(ReportKeys.DEVICE_ID, getChannelName());
			clientDataJSONObject.put(ReportKeys.SESSION_ID, getAppName());
			
			clientDataJSONObject.put(ReportKeys.REPORT_UUID, getUuid());
			clientDataJSONObject.put(ReportKeys.SUB_DEVICE_ID, getChannelId());
			clientDataJSONObject.put(ReportKeys.SDK_VERSION, getSdkVersion());
		} catch (JSONException e) {
			ReportLogger.error("UMS_AssembJSONObj_getClientDataJSONObject",
					"JSONException: " + e.getMessage(), e);
		} catch (Exception e) {
			// This broader catch also logs any other Exception, so none escapes toJson; the caller
			// gets whatever keys were put before the error.
			ReportLogger.error("UMS_AssembJSONObj_getClientDataJSONObject",
					"Exception: " + e.getMessage(), e);
		}
		return clientDataJSONObject;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}


	public String getNetworkType() {
		return networkType;
	}

	public String getOsBuild() {
		return osBuild;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public String getPlatform() {
		return platform;
	}

	public String getOsVersionName() {
		return osVersionName;
	}

	public String getLanguage() {
		return language;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getAppName() {
		return appName;
	}
	
	
}
