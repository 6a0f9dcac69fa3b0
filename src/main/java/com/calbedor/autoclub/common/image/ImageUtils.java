/*
 * Decodes, rotates, scales and JPEG-encodes bitmaps for publishing posts and avatars, and writes
 * them to storage directories. The compress methods and saveBitmap share one pipeline. scaleBitmap
 * caps the width through computeScaledSize, and a loop lowers JPEG quality until the encoded bytes
 * fall under a KB limit. The result is then written to a path built with createImageFileName, and
 * the scaled bitmap is recycled. The publish variants then read the saved file's bounds back into
 * a PublishEntity. Other helpers decode with EXIF or quarter-turn rotation, sample thumbnails,
 * decode Base64 and request a media scan.
 */
package com.calbedor.autoclub.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.util.Base64;
import android.util.Log;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

    public static int maxWidth = 720;
    public static int maxHeight = 1280;

    public static int thumbnailSize = 500;

    private static ImageUtils instance = null;

    /**
     * Lazily creates one shared instance on the first call. Only loadThumbnail needs it, as it is
     * the one instance method.
     */
    public static ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Decodes the file twice: first bounds only, to choose a sample size, then the pixels.
     * ThumbnailUtils then center-crops the result to exactly width by height.
     */
    public Bitmap loadThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        // 缩放比
        int widthRatio = options.outWidth / width;
        int heightRatio = options.outHeight / height;

        int ratio = 1;
        // Takes the smaller of the two ratios so the sampled image stays at least as large as the
        // target on the tighter side. For example, a 4000x3000 file for 500x500 gives ratios 8 and
        // 6, so 6 is used.
        if (widthRatio < heightRatio)
            ratio = widthRatio;
        else
            ratio = heightRatio;
        // A ratio of 0 happens when the source is smaller than the target on that side; the sample
        // size then falls back to 1, meaning no reduction.
        options.inSampleSize = (ratio > 0 ? ratio : 1);

        long time1 = System.currentTimeMillis();
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        long time2 = System.currentTimeMillis();
        System.out.println("时间1" + (time2 - time1));
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bm, width, height);
        // The full decoded bitmap is recycled unless extractThumbnail handed back that same object
        // as the result.
        if (bm != null && bm != thumbnail && !bm.isRecycled()) {
            bm.recycle();
        }
        return thumbnail;
    }

    /**
     * 如果图片有旋转，那么旋转
     * 
     * @param filepath
     * @param orientation 旋转次数，每次90度
     * @return
     */
    public static Bitmap decodeRotatedFile(String filepath, int orientation) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false; // Disable Dithering mode
        options.inPurgeable = true; // Tell to gc that whether it needs free
        // memory, the Bitmap can be cleared
        options.inInputShareable = true; // Share the input reference
        FileInputStream is = null;
        try {
            is = new FileInputStream(new File(filepath));
        } catch (FileNotFoundException e) {
            is = null;
            e.printStackTrace();
        }
        // If the file could not be opened, or decoding fails, bitmap stays null; rotateBitmap
        // passes null through, so the caller receives null.
        if (is != null) {
            try {
                bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // orientation counts quarter turns, so 1 becomes 90 degrees and 3 becomes 270.
        return rotateBitmap(bitmap, orientation * 90);
    }

    /**
     * 旋转图片
     * 
     * @param bitmap
     * @param rotation
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        // A rotation of zero returns the input object itself. Any other value rotates about the
        // center into a new bitmap.
        if (rotation == 0) {
            return bitmap;
        }

        Bitmap res = bitmap;
        if (bitmap != null) {
            try {
                Matrix m = new Matrix();
                m.setRotate(rotation, ((float)bitmap.getWidth()) / 2, ((float)bitmap.getHeight()) / 2);
                res = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // The source is recycled once a distinct copy exists, so callers must use only the
                // returned bitmap afterwards.
                if (bitmap != res) {
                    bitmap.recycle();
                }
            } catch (OutOfMemoryError e) {
                // 内存不足时返回原图
            }
        }
        return res;
    }

    /**
     * 压缩图片，压缩到发布目录
     * 
     * @param entity 保存结果的实体
     * @param bitmap 原始图片
     */
    public static void compressPublishImage(PublishEntity entity, Bitmap bitmap) {
        // Images at least 1920 wide are capped at 1920, and narrower ones at 700. For example, a
        // 1080-wide image becomes 700 wide, while a 600-wide one keeps its width because
        // scaleBitmap never enlarges.
        int size = 700;
        if (bitmap.getWidth() >= 1920) {
            size = 1920;
        }
        Bitmap newBitmap = scaleBitmap(bitmap, size);
        String fileName = createImageFileName();
        String targetPath = StorageUtil.StorageDirs.getPublishDir() + File.separator + fileName;
        int quality = 100;
        int imageSize = 600;

        // imageSize starts at the limit to force a first pass. Each pass re-encodes at 5 less
        // quality (95, 90, ...) until the whole-KB size drops below 600.
        while (imageSize >= 600) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            quality = quality - 5;
            Log.i("compressQuality", "Quality: " + quality);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            int len = baos.toByteArray().length;
            imageSize = len / 1024;

            Log.i("compressQuality", "Size: " + imageSize);
        }

        // Encodes once more at the quality the loop settled on, this time to the file. A write
        // failure is only logged, and the entity still receives the path below.
        try {
            FileOutputStream out = new FileOutputStream(targetPath);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String filepath = StorageUtil.StorageDirs.getPublishDir() + File.separator + fileName;
        // The scaled bitmap is no longer needed once written, so it is recycled before the file is
        // read back.
        if (newBitmap != null && !newBitmap.isRecycled()) {
            newBitmap.recycle();
            System.gc();
        }
        // 获取图片的大小
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode reads the saved JPEG's dimensions without loading pixels, so the
        // entity records the size actually stored.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, opt);
        int height = opt.outHeight;
        int width = opt.outWidth;

        entity.setImage(filepath);
        entity.setHeight(height);
        entity.setWidth(width);
    }

    /**
     * 压缩图片，压缩到指定目录
     * 
     * @param path 目标目录
     * @param entity 保存结果的实体
     * @param bitmap 原始图片
     * @param size 最大宽度
     */
    public static void compressPublishImageTo(String path, PublishEntity entity, Bitmap bitmap, int size) {
        // Same pipeline as compressPublishImage, except that the caller chooses the directory and
        // the width cap. The cap is used as given, with no 1920 rule.
        Bitmap newBitmap = scaleBitmap(bitmap, size);
        String fileName = createImageFileName();
        String targetPath = path + File.separator + fileName;
        int quality = 100;
        int imageSize = 600;

        // The same 5-step quality loop with the same 600 KB limit, logged through LogUtils instead
        // of Log.
        while (imageSize >= 600) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            quality = quality - 5;
            LogUtils.log("compressQuality", "Quality: " + quality);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            int len = baos.toByteArray().length;
            imageSize = len / 1024;

            LogUtils.log("compressQuality", "Size: " + imageSize);
        }

        try {
            FileOutputStream out = new FileOutputStream(targetPath);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String filepath = path + File.separator + fileName;
        if (newBitmap != null && !newBitmap.isRecycled()) {
            newBitmap.recycle();
            System.gc();
        }
        // 获取图片的大小
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, opt);
        int height = opt.outHeight;
        int width = opt.outWidth;

        entity.setImage(filepath);
        entity.setHeight(height);
        entity.setWidth(width);
    }

    /**
     * 压缩头像图片，压缩到发布目录
     * 
     * @param bitmap 原始图片
     * @return 保存的文件路径
     */
    public static String compressAvatar(Bitmap bitmap) {
        // Avatars get smaller caps: 500 for images at least 500 wide, else 300. The loop below
        // uses a 150 KB limit.
        int size = 300;
        if (bitmap.getWidth() >= 500) {
            size = 500;
        }
        Bitmap newBitmap = scaleBitmap(bitmap, size);
        String fileName = createImageFileName();
        String targetPath = StorageUtil.StorageDirs.getPublishDir() + File.separator + fileName;
        int quality = 100;
        int imageSize = 150;

        while (imageSize >= 150) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            quality = quality - 5;
            Log.i("compressQuality", "Quality: " + quality);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            int len = baos.toByteArray().length;
            imageSize = len / 1024;

            Log.i("compressQuality", "Size: " + imageSize);
        }

        try {
            FileOutputStream out = new FileOutputStream(targetPath);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String filepath = StorageUtil.StorageDirs.getPublishDir() + File.separator + fileName;
        if (newBitmap != null && !newBitmap.isRecycled()) {
            newBitmap.recycle();
            System.gc();
        }
        // Returns the path even if the write failed. Unlike the publish variants, no dimensions
        // are read back.
        return filepath;
    }

    /* 保存文件 --自动保存到默认目录下 */
    public static String saveToDefaultDir(Bitmap bitmap) {
        // A fresh timestamped name in the publish directory; scaling, compression and writing are
        // left to saveBitmap.
        String fileName = createImageFileName();

        return saveBitmap(bitmap, StorageUtil.StorageDirs.getPublishDir() + File.separator + fileName);
    }

    /* 保存文件--保存到原始图片目录下 */
    public static String saveToCacheDir(Bitmap bitmap) {
        // Same as saveToDefaultDir, but the file goes to the raw publish directory.
        String fileName = createImageFileName();

        return saveBitmap(bitmap, StorageUtil.StorageDirs.getRawPublishDir() + File.separator + fileName);
    }

    /**
     * 保存图片--自定义路径
     * 
     * @param bitmap
     * @param path
     * @return
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        // Same width caps as compressPublishImage, but quality drops by 10 per pass (90, 80, ...),
        // so it gets under 600 KB in fewer, coarser steps.
        int size = 700;
        if (bitmap.getWidth() >= 1920) {
            size = 1920;
        }
        Bitmap newBitmap = scaleBitmap(bitmap, size);

        int quality = 100;
        int imageSize = 600;

        while (imageSize >= 600) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            quality = quality - 10;
            Log.i("compressQuality", "Quality: " + quality);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            int len = baos.toByteArray().length;
            imageSize = len / 1024;

            Log.i("compressQuality", "Size: " + imageSize);
        }

        try {
            FileOutputStream out = new FileOutputStream(path);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (newBitmap != null && !newBitmap.isRecycled()) {
            newBitmap.recycle();
            System.gc();
        }
        // Returns the path it was given, whether or not the write succeeded.
        return path;
    }

    /*
     * 获取图片的大小，返回{高, 宽}
     */
    public static int[] getImageSize(String path) {
        int[] result = new int[2];
        // 获取图片的大小
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // inJustDecodeBounds makes decodeFile fill outHeight and outWidth without allocating any
        // pixels.
        BitmapFactory.decodeFile(path, opt);
        int height = opt.outHeight;
        int width = opt.outWidth;

        result[0] = height;
        result[1] = width;
        return result;
    }

    // 按照最大宽度等比例缩放图片
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int[] newSize = computeScaledSize(srcWidth, srcHeight, maxSize);
        // The filter flag is false, so resizing uses plain sampling rather than bilinear
        // filtering.
        return Bitmap.createScaledBitmap(bitmap, newSize[0], newSize[1], false);
    }

    // 返回保存的文件名。后缀为.jpgTemp
    public static String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, and the rest formats the current time down to
        // milliseconds. Names are therefore distinct only across different milliseconds.
        String fileName = "'IMG'_yyyy-MM-dd_HH_mm_ss_SSS";
        fileName = new SimpleDateFormat(fileName).format(date) + ".jpgTemp";

        return fileName;
    }

    /**
     * Only the width is capped, and the height follows the same ratio. Inputs no wider than
     * maxWidth come back unchanged as {width, height}.
     */
    public static int[] computeScaledSize(int srcWidth, int srcHeight, int maxWidth) {
        int width = srcWidth;
        int height = srcHeight;
        int[] newSize = new int[2];
        if (width > maxWidth) {
            double scale = ((double)width / maxWidth);
            // The scale is rounded to three decimals with US symbols, so the text always uses a
            // dot that parseDouble accepts. For example, 3000x4000 capped at 700 gives a scale of
            // 4.2857, which rounds to 4.286; the height is round(4000 / 4.286) = 933, so the
            // result is 700x933.
            DecimalFormat df = new DecimalFormat("##.000", DecimalFormatSymbols.getInstance(Locale.US));
            double scale2 = Double.parseDouble(df.format(scale));
            height = (int)Math.round(height / scale2);
            width = maxWidth;
        }
        newSize[0] = width;
        newSize[1] = height;
        return newSize;
    }

    // 通知图库扫描新图片
    public static void scanMediaFile(Context context, final File file) {
        // Null or missing files are skipped. Otherwise the absolute path goes to the media scanner
        // as image/jpeg, and MediaScanListener ignores the completion.
        if (file == null || !file.exists())
            return;
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()},
            new String[] {"image/jpeg"}, new MediaScanListener());

    }

    // 解码Base64串，并放大两倍
    public static Bitmap decodeBase64Bitmap(String imageBase64) {
        Bitmap bitmap = null;
        try {
            // Any exception is caught. Bad Base64 or undecodable bytes leave null, and a failure
            // while doubling returns the bitmap as first decoded.
            byte[] data = Base64.decode(imageBase64, android.util.Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix matrix = new Matrix();
            // Scales both dimensions by two, so a 100x40 image becomes 200x80.
            matrix.postScale(2, 2);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 压缩Bitmap到指定大小(kb)以内
     */
    public static Bitmap compressToMaxKb(Bitmap bitmap, int kbLimit) {
        int getKiloByteSize = 1024;
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Quality is lowered only while the output is still over kbLimit: the retries encode at
        // 100, 75, 50, 25 and 0, then stop once quality goes negative. The last encoding is kept
        // even if it is still too large.
        while (baos.toByteArray().length / getKiloByteSize > kbLimit && quality >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality = quality - 25;
        }
        // The returned bitmap is decoded from the last JPEG bytes, so it carries that quality loss
        // but keeps the same pixel dimensions.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * 显示缩略图
     * 
     */
    public static Bitmap decodeScaledBitmap(Bitmap bitmap, final float height, final float width) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Round-trips the bitmap through an in-memory JPEG so BitmapFactory can read its bounds
        // and sample it. Note the parameter order is height, then width.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        Bitmap newBitmap = null;
        ByteArrayInputStream newIns = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 读取一张的尺寸大小信息
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(newIns, null, newOpts);
        // 恢复读取信息
        newOpts.inJustDecodeBounds = false;

        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;// be=1表示不缩放

        // 求出比例
        if (w > h && w > width) {// 图片宽度比目标宽度大，则自动压缩
            // Landscape images are sampled by width and portrait ones by height; a square image is
            // never reduced. For example, 2000x1000 with width 480 gives (int)(2000 / 480) = 4.
            be = (int)(newOpts.outWidth / width);
        } else if (w < h && h > height) {// 图片高度比目标高度大，则自动压缩
            be = (int)(newOpts.outHeight / height);
        }
        // 填写缩放因子
        newOpts.inSampleSize = (be > 0 ? be : 1);
        // A new stream is built from the same bytes because the bounds pass has already read the
        // first one.
        newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);

        return newBitmap;
    }

    /**
     * 保存文件
     * 
     * @param bitmap
     * @param url
     */
    public static void saveBitmapToFile(Bitmap bitmap, String url) {
        String file = new File(url).getName();
        File myCaptureFile = new File(url);
        // Writes at a fixed quality of 80 with no scaling. flush runs only when encoding
        // succeeded, the stream is always closed, and errors are only logged.
        try {
            FileOutputStream out = new FileOutputStream(myCaptureFile);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Simple decode bitmap file
     *
     * @param path
     * @return
     */
    public static Bitmap decodeBitmapFile(final String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decode bitmap file and apply exif information
     *
     * @param path
     * @param applyExif
     * @return bitmap
     */
    public static Bitmap decodeBitmapWithExif(final String path,
        final boolean applyExif) {
        Bitmap bitmap;
        // Both branches decode the file the same way; applyExif only adds the rotation step.
        if (!applyExif)
            bitmap = decodeBitmapFile(path);
        else {
            bitmap = decodeBitmapFile(path);
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();

                exif = null;
            }
            int rotation = 0;
            if (exif != null) {
                int orientation = exif
                    .getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                // Only the three rotation tags map to an angle. Mirrored orientations, normal and
                // undefined leave the bitmap as decoded.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        break;
                }
            }

            if (rotation != 0 && bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // createBitmap sizes the copy to the rotated bounds, so 90 degrees turns 4000x3000
                // into 3000x4000. The unrotated bitmap is not recycled here.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            }
        }
        return bitmap;
    }
}
