/*
 * Records an error message together with the app version, identifiers and OS details gathered at
 * construction, and always passes isValid. toJson writes the fields under ReportKeys names, some
 * of them under keys unlike their field names, plus the BaseReport uuid, sub-channel and SDK
 * version.
 */
package com.calbedor.share.report;

import android.content.Context;

import com.calbedor.ums.device.AppInfo;
import com.calbedor.ums.device.PhoneInfo;
import com.calbedor.ums.device.RandomIds;
import com.calbedor.ums.device.ReportKeys;
import com.calbedor.ums.device.ReportLogger;
import com.calbedor.ums.device.UmsCommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录app产生异常情况
 */
public class ErrorReport extends BaseReport {
	private final String errorMessage;
	
	private final String imei;
	private final String randomId;
	private final String deviceId;
	
	private final String osVersionName;
	private final String osBuild;
	
	private final String appVersion;

	
	public ErrorReport(Context context, String errorMessage) {
		super(context);
		this.appVersion = UmsCommonUtil.getAppVersion(context);
		this.errorMessage = errorMessage;
		this.imei = AppInfo.getImei(context);
		// randomId is taken once per report from RandomIds; toJson sends it under EXTRA_VALUE_0.
		this.randomId = RandomIds.getRandomId();
		// deviceId holds getAppKey, so toJson writes it under APP_KEY.
		this.deviceId = UmsCommonUtil.getAppKey(context);
		this.osVersionName = PhoneInfo.getOsVersionName(context);
		this.osBuild = PhoneInfo.getOsBuild();
	}

	@Override
	public boolean isValid() {
		// Always true, so the report goes out even with a null message; JSONObject.put then leaves
		// that key out.
		return true;
	}

	@Override
	public JSONObject toJson() {
		JSONObject errorInfoJSONObj = new JSONObject();
		try {
			// 上报进行升级或版本信息
			errorInfoJSONObj.put(ReportKeys.APP_VERSION, getAppVersion());
			errorInfoJSONObj.put(ReportKeys.ERROR_MESSAGE, getErrorMessage());
			errorInfoJSONObj.put(ReportKeys.EXTRA_VALUE_0, getRandomId());
			// imei goes out under SUBJECT, and osBuild further down goes out under DEVICE_ID.
			errorInfoJSONObj.put(ReportKeys.SUBJECT, getImei());
			errorInfoJSONObj.put(ReportKeys.APP_KEY, getDeviceId());
			errorInfoJSONObj.put(ReportKeys.OS_VERSION, getOsVersionName());
			errorInfoJSONObj.put(ReportKeys.DEVICE_ID, getOsBuild());
			errorInfoJSONObj.put(ReportKeys.REPORT_UUID, getUuid());
			errorInfoJSONObj.put(ReportKeys.SUB_DEVICE_ID, getChannelId());
			errorInfoJSONObj.put(ReportKeys.SDK_VERSION, getSdkVersion());
		} catch (JSONException e) {
			// After logging, the partly filled object is returned.
			ReportLogger.error("UMS_AssembJSONObj_getErrorInfoJSONObj",
					"JSONException: " + e.getMessage(), e);
		}
		return errorInfoJSONObj;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getImei() {
		return imei;
	}

	public String getRandomId() {
		return randomId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getOsVersionName() {
		return osVersionName;
	}

	public String getOsBuild() {
		return osBuild;
	}

}
