// Stand-in for the Umeng social service (com.umeng.socialize.controller.UMSocialService): signs in with an openid made once per platform and a fresh token; no sign-in screen is started.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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

    /** Authorization: "uid" (Sina) and "openid" (QQ) hold the platform's openid, with a new "access_token". */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMDataListener listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        String openId = openId(context, platform);
        data.put("uid", openId);
        data.put("openid", openId);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        answer(listener, data);
    }

    /** The profile of the signed-in platform account: its "screen_name". */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("screen_name", platform.name().toLowerCase() + "_" + openId(context, platform).substring(0, 6));
        answer(listener, data);
    }

    private static String openId(Context context, SHARE_MEDIA platform) {
        SharedPreferences prefs = context.getSharedPreferences("stub_umeng", Context.MODE_PRIVATE);
        String openId = prefs.getString(platform.name(), null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(platform.name(), openId).commit();
        }
        return openId;
    }

    private static void answer(final UMDataListener listener, final Map<String, Object> data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(200, data);
            }
        });
    }

    /** Service configuration: no SSO activity is ever started, so no handler waits for a result. */
    public static class Config {

        public com.umeng.socialize.sso.UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
