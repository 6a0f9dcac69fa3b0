// Stand-in for the Qiniu upload completion handler (com.c.a.c.k).
package com.c.a.c;

import com.c.a.b.g;

import org.json.JSONObject;

public interface k {
    /** response: the server's JSON answer, or null when there was none or it was not JSON. */
    void a(String key, g info, JSONObject response);
}
