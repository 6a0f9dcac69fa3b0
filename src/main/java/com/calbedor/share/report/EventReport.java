/*
 * Builds a custom event report from an event name, a category and parameters. Both constructors
 * first fill identifiers through initCommonFields and optionally a time window through
 * loadTimeRange, then route the parameters. Indexed "name#N" map entries land in extraValue0 to
 * extraValue10 through parseExtraParams; raw event data goes either to eventData or straight to
 * extraValue0. isValid requires extraValue0 to be set and not "0". toJson writes only the extra
 * values and event data that are non-null. Setters can change the category, serial, id and name
 * after construction, and toJson reflects those changes.
 */
package com.calbedor.share.report;

import android.content.Context;

import com.calbedor.ums.device.AppInfo;
import com.calbedor.ums.device.ExtraParams;
import com.calbedor.ums.device.PhoneInfo;
import com.calbedor.ums.device.ReportKeys;
import com.calbedor.ums.device.ReportLogger;
import com.calbedor.ums.device.UmsCommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReport extends BaseReport {
	/**
	 * Passed unchanged to PhoneInfo.getTimeRange as its second argument when a time window is
	 * requested.
	 */
	private static final int DEFAULT_SCOPE = 2;
	/** 设备号 */
	private String deviceSerial;
	/** 设备标识 */
	private String deviceId;
	/** 事件名称 */
	private String eventName;
	/** 运营商 */
	private String carrier;
	/** 联网方式 */
	private String networkType;
	/** appkey */
	private String appKey;
	/** 自定义参数 */
	private String extraValue0;
	/** 事件数据 */
	private String eventData;
	/** 事件开始时间 */
	private String startTime;
	/** 事件结束时间 */
	private String endTime;
	/** 事件分类 */
	private String eventCategory;
	/** 自定义参数 */
	private String extraValue1;
	/** 自定义参数 */
	private String extraValue2;
	/** 自定义参数 */
	private String extraValue3;
	/** 自定义参数 */
	private String extraValue4;
	/** 自定义参数 */
	private String extraValue5;
	/** 自定义参数 */
	private String extraValue6;
	/** 自定义参数 */
	private String extraValue7;
	/** 自定义参数 */
	private String extraValue8;
	/** 自定义参数 */
	private String extraValue9;
	/** 自定义参数 */
	private String extraValue10;

	/**
	 * @param context
	 * @param eventName
	 * @param eventCategory
	 * @param isParseExtraParams
	 *            是否解析extraParams中的自定义参数，若为true，将对应#后索引放到extraValue[索引]中，eventData单独上报，
	 *            否则，直接eventData放到extravalue0中
	 * @param eventData
	 * @param isShowTimePoint
	 *            是否需要记录时间段，若为true，将从PhoneInfo获取开始和结束时间
	 */
	public EventReport(Context context, String eventName, String eventCategory,
			boolean isParseExtraParams, String eventData,
			boolean isShowTimePoint) {
		super(context);
		initCommonFields(context, eventName, eventCategory);
		loadTimeRange(context, isShowTimePoint);

		// In this branch extraValue0 is set only by a "#0" key in the configured map; with no such
		// key it stays null and isValid returns false.
		if (isParseExtraParams) {//标记传入的参数extravlue需要分解
			this.eventData = eventData;
			// The index map comes from ExtraParams configuration for this category and name, not
			// from the caller.
			final HashMap<String, String> mapValues = ExtraParams.getEventParams(context,
					eventCategory, eventName);
			parseExtraParams(context, eventName, eventCategory, mapValues);
		} else {//所有参数放到extravalue0中
			// Without parsing, extraValue0 takes the whole event data, so a null or "0" eventData
			// makes the report invalid.
			this.extraValue0 = eventData;
		}
	}

	/**
	 * 如果传入的参数Map不为空，则会将Map按照#后索引放置到extravalue[0-10]中，extravalue0最后设为传入的参数extravalue0
	 * 
	 * @param context
	 * @param eventName
	 * @param eventCategory
	 * @param map
	 * @param extraValue0
	 * @param isShowTimePoint
	 */
	public EventReport(Context context, String eventName, String eventCategory, HashMap<String, String> map,
			String extraValue0, boolean isShowTimePoint) {
		super(context);
		initCommonFields(context, eventName, eventCategory);
		loadTimeRange(context, isShowTimePoint);
		
		// extraValue0 is assigned after parsing, so the explicit argument overrides any "#0" entry
		// in the map; eventData is never set on this path, so EVENT_DATA is omitted.
		parseExtraParams(context, eventName, eventCategory, map);
		this.extraValue0 = extraValue0;
	}
	
	/**
	 * Shared by both constructors, and toJson keys follow the call, not the field name: deviceId
	 * comes from getAppKey and goes under APP_KEY, appKey from getSessionId under SESSION_ID,
	 * carrier from getDeviceId under DEVICE_ID, and networkType from getChannelId under
	 * CHANNEL_ID.
	 */
	private void initCommonFields(Context context, String eventName, String eventCategory) {
		this.deviceId = UmsCommonUtil.getAppKey(context);
		this.deviceSerial = AppInfo.getDeviceSerial(context);
		this.networkType = UmsCommonUtil.getChannelId(context);
		this.eventName = eventName;
		this.eventCategory = eventCategory;
		this.appKey = UmsCommonUtil.getSessionId(context);
		this.carrier = UmsCommonUtil.getDeviceId(context);
	}
	
	/**
	 * When the flag is false, startTime and endTime stay null and toJson leaves both time keys
	 * out, because JSONObject.put with a null value stores nothing.
	 */
	private void loadTimeRange(Context context, boolean isShowTimePoint) {
		if (isShowTimePoint) {
			final TimeRange timeRange = PhoneInfo.getTimeRange(context, DEFAULT_SCOPE);
			this.startTime = timeRange.getStartTime();
			this.endTime = timeRange.getEndTime();
		}
	}
	
	/**
	 * A null or empty map leaves every extra value untouched.
	 */
	private void parseExtraParams(Context context, String eventName, String eventCategory, HashMap<String, String> mapValues) {
		if (mapValues != null && !mapValues.isEmpty()) {
			int value = 0;
			for (Map.Entry<String, String> entry : mapValues.entrySet()) {
				final String key = entry.getKey();
				final String extraValue = entry.getValue();

				// The key must have at least one character before '#'. For example, "price#3" has
				// poundIndex 5, parses "3" and fills extraValue3. "#3" (index 0) and "price" (no
				// '#', so -1) are skipped without logging.
				final int poundIndex = key.indexOf('#');
				if (poundIndex > 0) {
					try {
						// Everything after the first '#' must parse as an int, so "a#1#2" yields
						// "1#2" and is logged and skipped. value is reassigned for each entry
						// before use, so a failed key never reuses an earlier index.
						value = Integer.parseInt(key.substring(poundIndex + 1));
					} catch (NumberFormatException e) {
						ReportLogger.error("UMS_PostObjectEvent_PostObjEvent",
								"参数索引转换错误，#后存在非数字字符", e);
						continue;
					} catch (Exception e) {
						ReportLogger.error("UMS_PostObjectEvent_PostObjEvent",
								"Exception: " + e.getMessage(), e);
						continue;
					}

					// Indexes outside 0 to 10, such as -1 or 11, fall to default and are dropped.
					// HashMap order is unspecified, so if two keys share an index, which value
					// survives cannot be predicted.
					switch (value) {
					case 0:
						this.extraValue0 = extraValue;
						break;
					case 1:
						this.extraValue1 = extraValue;
						break;
					case 2:
						this.extraValue2 = extraValue;
						break;
					case 3:
						this.extraValue3 = extraValue;
						break;
					case 4:
						this.extraValue4 = extraValue;
						break;
					case 5:
						this.extraValue5 = extraValue;
						break;
					case 6:
						this.extraValue6 = extraValue;
						break;
					case 7:
						this.extraValue7 = extraValue;
						break;
					case 8:
						this.extraValue8 = extraValue;
						break;
					case 9:
						this.extraValue9 = extraValue;
						break;
					case 10:
						this.extraValue10 = extraValue;
						break;
					default:// 超过限制暂定什么都不做
						break;
					}

				}
			}
		}
	}

	@Override
	public boolean isValid() {
		// An event is sent only if extraValue0 is non-null and not the string "0".
		return (extraValue0 != null && !"0".equals(extraValue0));
	}

	@Override
	public JSONObject toJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(ReportKeys.DEVICE_SERIAL, getDeviceSerial());
			jsonObj.put(ReportKeys.EVENT_NAME, getEventName());
			jsonObj.put(ReportKeys.APP_KEY, getDeviceId());
			jsonObj.put(ReportKeys.SUBJECT, getEventCategory());
			jsonObj.put(ReportKeys.SESSION_ID, getAppKey());
			jsonObj.put(ReportKeys.DEVICE_ID, getCarrier());
			jsonObj.put(ReportKeys.CHANNEL_ID, getNetworkType());
			jsonObj.put(ReportKeys.START_TIME, getStartTime());
			jsonObj.put(ReportKeys.END_TIME, getEndTime());
			jsonObj.put(ReportKeys.REPORT_UUID, getUuid());
			jsonObj.put(ReportKeys.SUB_DEVICE_ID, getChannelId());
			jsonObj.put(ReportKeys.SDK_VERSION, getSdkVersion());

			// Extra values and event data are added only when set, so the output carries exactly
			// the indices that were filled.
			if (getExtraValue0() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_0, getExtraValue0());
			if (getEventData() != null)
				jsonObj.put(ReportKeys.EVENT_DATA, getEventData());

			if (getExtraValue1() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_1, getExtraValue1());
			if (getExtraValue2() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_2, getExtraValue2());
			if (getExtraValue3() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_3, getExtraValue3());
			if (getExtraValue4() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_4, getExtraValue4());
			if (getExtraValue5() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_5, getExtraValue5());
			if (getExtraValue6() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_6, getExtraValue6());
			if (getExtraValue7() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_7, getExtraValue7());
			if (getExtraValue8() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_8, getExtraValue8());
			if (getExtraValue9() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_9, getExtraValue9());
			if (getExtraValue10() != null)
				jsonObj.put(ReportKeys.EXTRA_VALUE_10, getExtraValue10());
		} catch (JSONException e) {
			// JSON errors are logged and the partly filled object is returned.
			ReportLogger
					.error("UMS_AssembJSONObj_getEventJSONObj",
							"JSONException: " + e.getMessage(), e);
		}

		return jsonObj;
	}

	public String getEventCategory() {
		return this.eventCategory;
	}

	/**
	 * @param eventCategory
	 *            the eventCategory to set
	 */
	public void setEventCategory(String eventCategory) {
		// Changes the SUBJECT value for later toJson calls; isValid does not depend on it.
		this.eventCategory = eventCategory;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getExtraValue0() {
		return extraValue0;
	}

	public String getEventData() {
		return eventData;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExtraValue1() {
		return extraValue1;
	}

	public String getExtraValue2() {
		return extraValue2;
	}

	public String getExtraValue3() {
		return extraValue3;
	}

	public String getExtraValue4() {
		return extraValue4;
	}

	public String getExtraValue5() {
		return extraValue5;
	}

	public String getExtraValue6() {
		return extraValue6;
	}

	public String getExtraValue7() {
		return extraValue7;
	}

	public String getExtraValue8() {
		return extraValue8;
	}

	public String getExtraValue9() {
		return extraValue9;
	}

	public String getExtraValue10() {
		return extraValue10;
	}
}
