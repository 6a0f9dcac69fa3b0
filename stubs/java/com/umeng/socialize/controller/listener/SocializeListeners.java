// Stand-in for the Umeng social listener interfaces (com.umeng.socialize.controller.listener.SocializeListeners).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;

import java.util.Map;

public class SocializeListeners {

    /** Share result: a() = started, a(platform, status, entity) = done; status 200 = success. */
    public interface SnsPostListener {
        void a();

        void a(g platform, int status, m entity);
    }

    /** Data result: a() = started, a(status, data) = done; status 200 = success. */
    public interface UMDataListener {
        void a();

        void a(int status, Map<String, Object> data);
    }
}
