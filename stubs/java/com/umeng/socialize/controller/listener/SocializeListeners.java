// Stand-in for the Umeng social listener interfaces (com.umeng.socialize.controller.listener.SocializeListeners).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.Map;

public class SocializeListeners {

    /** Share result: onStart() = started, onComplete(platform, status, entity) = done; status 200 = success. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }

    /** Data result: onStart() = started, onComplete(status, data) = done; status 200 = success. */
    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> data);
    }
}
