/*
 * Base class that filters log calls before writeLog runs. log writes only when message and catalog
 * are non-empty, the global LogState preference and the preference named by the message are both
 * true, and storage has enough free space.
 */
package com.calbedor.autoclub.common.log;

import android.text.TextUtils;

import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.image.StorageUtil;

public abstract class Logger {
	abstract void writeLog(String content, String catalog);

	abstract void startLog(String content);

	public void log(String message, String catalog) {
		if (TextUtils.isEmpty(message)
				|| TextUtils.isEmpty(catalog)
				|| !isEnabled("LogState")
				|| !isEnabled(message)
				|| !StorageUtil.hasEnoughFreeSpace())
			return;

		writeLog(message, catalog);
	}

	public void logDefault(String message) {
		log(message, "default");
	}

	/**
	 * Keys missing from preferences read as false, so each log stays off until enabled.
	 */
	public static boolean isEnabled(String key) {
		return AppPreferences.getPrefBoolean(key, false);
	}
}
