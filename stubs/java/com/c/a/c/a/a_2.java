// Stand-in for the Qiniu file recorder (com.c.a.c.a.a_2): makes its directory, records nothing.
package com.c.a.c.a;

import com.c.a.c.e;

import java.io.File;
import java.io.IOException;

public class a_2 implements e {

    public a_2(String directory) throws IOException {
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }
}
