/*
 * Common base for reports: each instance gets a uuid and the sub-device channel value once, in its
 * constructor. Subclasses supply isValid and toJson and read these two values through the getters.
 */
package com.calbedor.share.report;

import android.content.Context;

import com.calbedor.ums.device.UmsCommonUtil;

import java.util.UUID;

import org.json.JSONObject;

public abstract class BaseReport {

	/**
	 * uuid
	 */
	private final String uuid;
	
	/** 
	 *上报内部渠道号 
	 */
	private final String channelId;
	
	private final String sdkVersion = "2.4.1";

	protected final Context context;

	protected BaseReport(Context context) {
		this.context = context;
		this.uuid = generateUuid();
		this.channelId = UmsCommonUtil.getSubDeviceId(context);
	}

	/**
	 * 生成uuid
	 * 
	 * @return
	 */
	private String generateUuid() {
		String uuid = "UUID";

		try {
			// The result is a random UUID, then "_" plus the millisecond clock and "_" plus
			// nanoTime, with every hyphen turned into an underscore, giving the shape
			// "<uuid>_<millis>_<nanos>"; any exception falls back to the literal "UUID".
			uuid = UUID.randomUUID().toString();
			uuid += "_" + String.valueOf(System.currentTimeMillis());
			try {
				uuid += "_" + String.valueOf(System.nanoTime());
			} catch (Exception e) {
				uuid += "_" + "nano";
			}
			uuid = uuid.replace("-", "_");
		} catch (Exception e) {
			uuid = "UUID";
		}

		return uuid;
	}

	/**
	 * 获取uuid
	 * 
	 * @return
	 */
	public String getUuid() {
		return uuid;
	}
	
	/**
	 * 上报内部渠道号
	 * @return
	 */
	public String getChannelId() {
		return channelId;
	}

	/**
	 * sdk的版本号
	 * @return
	 */
	public String getSdkVersion() {
		return "2.4.1";
	}

	public abstract boolean isValid();

	public abstract JSONObject toJson();

}
