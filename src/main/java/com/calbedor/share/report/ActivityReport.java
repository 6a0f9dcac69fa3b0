/*
 * Captures page-visit data once, at construction, into final fields: the page's configured value
 * from ExtraParams, identifiers from UmsCommonUtil and AppInfo, and the caller's page parameter.
 * isValid gates the report on that configured value. toJson writes each field under a ReportKeys
 * name, together with the uuid, sub-channel and SDK version inherited from BaseReport. Values are
 * not re-read later, so a session or channel change after construction is not reflected in an
 * existing instance.
 */
package com.calbedor.share.report;

import android.content.Context;

import com.calbedor.ums.device.AppInfo;
import com.calbedor.ums.device.ExtraParams;
import com.calbedor.ums.device.ReportKeys;
import com.calbedor.ums.device.ReportLogger;
import com.calbedor.ums.device.UmsCommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity 生命周期的上报工具。
 */
public class ActivityReport extends BaseReport {
	private final String deviceSerial;
	private final String deviceId;
	private final String networkType;
	private final String packageName;
	private final String carrier;

	private final String appIdentifier;
	private final String pageName;
	private final String activityParam;

	/**
	 * @param context
	 * @param pageName
	 *            页面名称
	 * @param activityParam
	 *            页面参数
	 */
	public ActivityReport(Context context, String pageName, String activityParam) {
		super(context);
		// If this lookup gives null or "0", isValid returns false, so a page with no configured
		// value is never reported.
		this.appIdentifier = ExtraParams.getPageValue(context, pageName);
		this.deviceId = UmsCommonUtil.getAppKey(context);
		this.deviceSerial = AppInfo.getDeviceSerial(context);
		// toJson keys follow the source call rather than the field name: networkType comes from
		// getChannelId and goes under CHANNEL_ID, packageName from getSessionId under SESSION_ID,
		// and carrier from getDeviceId under DEVICE_ID.
		this.networkType = UmsCommonUtil.getChannelId(context);
		this.pageName = pageName;
		this.packageName = UmsCommonUtil.getSessionId(context);
		this.carrier = UmsCommonUtil.getDeviceId(context);
		this.activityParam = activityParam;
	}

	@Override
	public boolean isValid() {
		return (appIdentifier != null && !"0".equals(appIdentifier));
	}

	@Override
	public JSONObject toJson() {
		JSONObject activityJSONObj = new JSONObject();
		try {
			activityJSONObj.put(ReportKeys.DEVICE_SERIAL, getDeviceSerial());
			activityJSONObj.put(ReportKeys.APP_KEY, getDeviceId());
			activityJSONObj.put(ReportKeys.SUBJECT, getPageName());
			activityJSONObj.put(ReportKeys.SESSION_ID, getPackageName());
			activityJSONObj.put(ReportKeys.DEVICE_ID, getCarrier());
			activityJSONObj.put(ReportKeys.CHANNEL_ID, getNetworkType());
			activityJSONObj.put(ReportKeys.EXTRA_VALUE_0, getAppIdentifier());
			activityJSONObj.put(ReportKeys.EVENT_DATA, getActivityParam());
			activityJSONObj.put(ReportKeys.REPORT_UUID, getUuid());
			activityJSONObj.put(ReportKeys.SUB_DEVICE_ID, getChannelId());
			activityJSONObj.put(ReportKeys.SDK_VERSION, getSdkVersion());
		} catch (JSONException e) {
			// On a JSON error the call is logged and the partly filled object is still returned,
			// holding every key put before the failure.
			ReportLogger.error("UMS_AssembJSONObj_getActivityJSONObj",
					"JSONException: " + e.getMessage(), e);
		}
		return activityJSONObj;
	}

	public String getPageName() {
		return pageName;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppIdentifier() {
		return appIdentifier;
	}

	public String getActivityParam() {
		return activityParam;
	}
}
