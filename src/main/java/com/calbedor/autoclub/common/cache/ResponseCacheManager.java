/*
 * Provides one instance, created on first use, that stores tagged text in LocalDataStore. put
 * deletes the existing entry for the same tag and newacount before inserting, so each call
 * replaces that entry with the new text and time.
 */
package com.calbedor.autoclub.common.cache;

import com.calbedor.autoclub.common.database.LocalDataStore;

import java.util.HashMap;
import java.util.Map;

public class ResponseCacheManager {

    private static ResponseCacheManager instance = null;

    private Map<String, Long> timestampMap = new HashMap<String, Long>();

    private static LocalDataStore diskCache;

    private ResponseCacheManager() {
        diskCache = LocalDataStore.getInstance();
    }

    public synchronized static ResponseCacheManager getInstance() {
        if (instance == null) {
            instance = new ResponseCacheManager();
        }
        return instance;
    }

    public void put(String tag, String info, long time, int newacount) {
        diskCache.deleteConfig(tag, newacount);
        diskCache.insertConfig(tag, info, time, newacount);
    }
}
