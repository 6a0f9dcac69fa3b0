// Stand-in for the obfuscated Umeng social SSO handler (com.umeng.socialize.sso.v).
package com.umeng.socialize.sso;

import android.content.Intent;

public class v extends UMSsoHandler {

    /** authorizeCallBack */
    public void a(int requestCode, int resultCode, Intent data) {
        authorizeCallBack(requestCode, resultCode, data);
    }
}
