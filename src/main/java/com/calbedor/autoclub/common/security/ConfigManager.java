package com.calbedor.autoclub.common.security;

/**
 * Process-wide holder the http requests take at construction; they call nothing else on it.
 */
public class ConfigManager {

	private static ConfigManager instance = null;

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}
}
