package com.calbedor.autoclub.common.security;

/**
 * Response cache of the http stack, kept in the httpcache table through HttpCacheDb (so the
 * expiry of HttpCacheDb.queryByUrl applies). Keys are the requests' cache keys.
 */
public class CacheManager {

	private static CacheManager instance = null;

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	/**
	 * The cached content for key, or null when there is none or it has expired.
	 */
	public String get(String key) {
		return HttpCacheDb.getInstance().queryByUrl(key)[1];
	}

	/**
	 * Replaces the row of key.
	 */
	public void put(String key, String content, String time, int flag) {
		HttpCacheDb.getInstance().deleteByUrl(key);
		addWithFlag(key, content, time, flag);
	}

	public void addWithFlag(String key, String content, String time, int flag) {
		HttpCacheDb.getInstance().addWithFlag(key, content, time, flag);
	}
}
