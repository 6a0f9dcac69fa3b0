// Stand-in for the Umeng social service (com.umeng.socialize.controller.UMSocialService): hands out the service config; no sign-in activity is ever started.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.v;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

    private final Config config = new Config();

    static synchronized UMSocialService get(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            SERVICES.put(descriptor, service);
        }
        return service;
    }

    public Config getConfig() {
        return config;
    }

    /** getConfig */
    public Config c() {
        return config;
    }

    /** Service configuration: no SSO activity is ever started, so no handler waits for a result. */
    public static class Config {

        public com.umeng.socialize.sso.UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }

        /** getSsoHandler */
        public v a(int requestCode) {
            return null;
        }
    }
}
