package com.calbedor.autoclub.common.image;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.IOException;

public class ImageUtil {

    /**
     * Crops the image at path to width x height (upright as its EXIF says) into a new file of the
     * publish dir and returns that file's path; the path itself when it cannot be decoded.
     */
    public static String resizeImage(String path, int width, int height) {
        Bitmap bitmap = ImageUtils.decodeBitmapWithExif(path, true);
        if (bitmap == null) {
            return path;
        }
        String target = StorageUtil.StorageDirs.getPublishDir() + File.separator + StorageUtil.createImageFileName();
        ImageUtils.saveBitmapToFile(ThumbnailUtils.extractThumbnail(bitmap, width, height), target);
        return target;
    }

    /**
     * Turns the image at path upright, in place, when its EXIF says it is rotated.
     */
    public static void correctOrientation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                ImageUtils.saveBitmapToFile(ImageUtils.decodeBitmapWithExif(path, true), path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
