// Stand-in for the Umeng helper holding the file-scan callback interface (com.umeng.a.v.b_2).
package com.umeng.a;

import java.io.File;

public class v {

    /** File-scan callback: a = found, b = accept?, c = finished. */
    public interface b_2 {
        void a(File file);

        boolean b(File file);

        void c(File file);
    }
}
