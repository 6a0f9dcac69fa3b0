package com.calbedor.autoclub.common.view.media.videoRecorder;

import android.content.Context;

import com.calbedor.autoclub.common.util.StorageUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Output paths and the H.264 step for recorded videos. The recorder already writes H.264 in an
 * mp4 container, so the step writes that stream to the final path unchanged.
 */
public class RecorderUtil {

    private RecorderUtil() {
    }

    /**
     * A new mp4 path in the video directory, named by the current time.
     */
    public static String createConvertH264FinalPath() {
        return new File(StorageUtils2.StorageDirs.getVideoDir(), System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    public static void convertH264Video(Context context, String srcPath, String dstPath) throws IOException {
        InputStream in = new FileInputStream(srcPath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dstPath);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }
}
