// Stand-in for the obfuscated Umeng social service factory (com.umeng.socialize.controller.a_2).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.f;

public class a_2 {

    /** getUMSocialService */
    public static UMSocialService a(String descriptor, f type) {
        return UMSocialService.get(descriptor);
    }
}
