// Stand-in for the Qiniu upload progress handler (com.c.a.c.l).
package com.c.a.c;

public interface l {
    /** percent: fraction sent, 0 to 1. */
    void a(String key, double percent);
}
