// Stand-in for the Qiniu upload options (com.c.a.c.p).
package com.c.a.c;

import java.util.Map;

public class p {

    final Map<String, String> params;
    final String mimeType;
    final l progress;

    /**
     * @param params extra form fields (e.g. "x:pk")
     * @param mimeType content type of the file part
     * @param checkCrc unused
     * @param progress progress handler, or null
     * @param cancel unused cancellation signal (the code passes null)
     */
    public p(Map<String, String> params, String mimeType, boolean checkCrc, l progress, Object cancel) {
        this.params = params;
        this.mimeType = mimeType;
        this.progress = progress;
    }
}
