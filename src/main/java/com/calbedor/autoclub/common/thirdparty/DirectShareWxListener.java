/*
 * Reports the end of a direct WeChat share to a ShareCallback. A status of 200 becomes onSuccess
 * with a null Bundle; any other status becomes onError with TYPE_4 and that status.
 */
package com.calbedor.autoclub.common.thirdparty;

import com.calbedor.autoclub.common.util.DebugLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class DirectShareWxListener implements SocializeListeners.SnsPostListener{
    private final ShareCallback callback;
    final ThirdPartyShare owner;
    DirectShareWxListener(ThirdPartyShare owner,ShareCallback callback){
        
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode,
            m entity) {
        DebugLog.debugWithTag("ThirdController","doDirectShareToWX : status = " + stCode);
        // Only 200 is success, so a status of 40000 arrives as onError(TYPE_4, 40000, platform).
        if(stCode == 200){
            
            callback.onSuccess(null, platform);
        }else{
            
            callback.onError(ShareCallback.TYPE_4, stCode, platform);
        }
    }
}
