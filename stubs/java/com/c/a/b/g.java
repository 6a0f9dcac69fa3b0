// Stand-in for the Qiniu upload response info (com.c.a.b.g).
package com.c.a.b;

public class g {

    /** HTTP status, or -1 when no answer came. */
    public final int statusCode;
    /** Why it failed, or null. */
    public final String error;

    public g(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
