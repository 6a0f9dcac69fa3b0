/*
 * Maps request names to cache lifetimes in milliseconds; HttpCacheDatabase checks the cached url
 * against these keys to decide expiry.
 */
package com.calbedor.autoclub.common.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheExpiryConfig {

    private final static long DEFAULT_EXPIRY_SECONDS = 24 * 3600l;

    public final static Map<String, Long> expiryByRequest = new HashMap<String, Long>();

    static {
        expiryByRequest.put("MyInfoRequest", DEFAULT_EXPIRY_SECONDS * 1000);
    }

}
