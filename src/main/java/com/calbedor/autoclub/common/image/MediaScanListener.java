/*
 * Completion listener for scans started by ImageUtils.scanMediaFile; it takes no action on the
 * result.
 */
package com.calbedor.autoclub.common.image;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 媒体扫描完成回调，不做处理
 */
final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
