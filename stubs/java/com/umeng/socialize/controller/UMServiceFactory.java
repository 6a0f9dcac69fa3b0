// Stand-in for the Umeng social service factory (com.umeng.socialize.controller.UMServiceFactory).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return UMSocialService.get(descriptor);
    }

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return UMSocialService.get(descriptor);
    }
}
