/*
 * Empty scan-completion listener given to ImageUtils.scanMediaFile; scan results are ignored.
 */
package com.calbedor.autoclub.common.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String s, Uri uri) {
    }
}
