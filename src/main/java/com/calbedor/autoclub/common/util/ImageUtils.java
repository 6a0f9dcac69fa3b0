/*
 * Bitmap helpers for decoding, rotating, downscaling and JPEG-compressing images. The save methods
 * share one path: shrink the bitmap to a target width with computeScaledSize, then lower the JPEG
 * quality in steps until an in-memory encoding falls under a size limit. They then write the
 * bitmap at that quality to a timestamped file and recycle the scaled bitmap. The publish variants
 * also read the written file's bounds back into the PublishEntity. Other helpers measure an image
 * file, decode Base64, cap a JPEG's size in memory and request a media scan.
 */
package com.calbedor.autoclub.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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

	private static ImageUtils instance = null;

	/**
	 * Lazily created on the first call, without synchronization.
	 */
	public static ImageUtils getInstance() {
		if (instance == null) {
			instance = new ImageUtils();
		}
		return instance;
	}

	/**
	 * 获取指定大小的缩略图
	 */
	@SuppressWarnings("deprecation")
	public Bitmap decodeThumbnail(String filePath, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions into outWidth and outHeight and allocates no
		// pixels.
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		opts.inJustDecodeBounds = false;// 这里必须为false,decodeFile函数发现
										// inJustDecodeBounds=true,会将图片大小信息写到opts中

		int bmpHeight = opts.outHeight;
		int bmpWidth = opts.outWidth;

		// w and h must be non-zero because they are divisors here.
		int xScale = bmpWidth / w;
		int yScale = bmpHeight / h;
		int scale = 1;
		// Takes the smaller of the two integer ratios so the sampled image stays at least w by h
		// before cropping; for example, a 4000x3000 file asked for 400x400 gives xScale 10, yScale
		// 7 and a sample size of 7.
		if (xScale >= yScale) {
			scale = yScale;
		} else {
			scale = xScale;
		}

		// A ratio of 0 or below, for a file smaller than the target or with unreadable bounds,
		// falls back to full-size decoding.
		opts.inSampleSize = scale > 0 ? scale : 1;

		long l1 = System.currentTimeMillis();

		bitmap = BitmapFactory.decodeFile(filePath, opts);// 加载缩略图

		long l2 = System.currentTimeMillis();
		System.out.println("\u65f6\u95f41" + (l2 - l1));

		// extractThumbnail scales and centre-crops to exactly w by h; the sampled bitmap is
		// recycled only when a different object came back.
		Bitmap bmp = ThumbnailUtils.extractThumbnail(bitmap, w, h);
		if (bitmap != null && bitmap != bmp && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		return bmp;
	}

	/**
	 * 加载bitmap;
	 */
	public static Bitmap loadRotatedBitmap(String path, int rotate) {

		Bitmap bm = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		File f = new File(path);
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A missing file leaves fs null, so bm stays null and rotateBitmap returns null.
		if (fs != null)
			try {
				bm = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opts);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		// rotate counts quarter turns: 1 becomes 90 degrees and 3 becomes 270.
		rotate = rotate * 90;
		return rotateBitmap(bm, rotate);
	}

	/**
	 * 旋转Bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap bm, int rotate) {
		// rotate is in degrees and turns about the bitmap's centre; 0 or a null bitmap returns the
		// input unchanged.
		if (rotate == 0 || bm == null)
			return bm;
		Matrix matrix = new Matrix();
		matrix.setRotate(rotate, ((float) bm.getWidth()) / 2,
				((float) bm.getHeight()) / 2);
		try {
			Bitmap retval = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
			// The source is recycled only when createBitmap produced a new bitmap, so callers must
			// not touch their old reference in that case.
			if (bm != retval) {
				bm.recycle();
				bm = retval;
			}
		} catch (OutOfMemoryError ex) {

		}
		// On OutOfMemoryError the unrotated original comes back.
		return bm;
	}

	/**
	 * 保存发表入口压缩图片
	 * 
	 * @param imageChosen
	 *            PublishEntity保存路径后会被设置图片高和宽
	 */
	public static void saveCompressedForPublish(PublishEntity imageChosen,
			Bitmap bitmap) {

		int scaledWidth;
		// Bitmaps narrower than 1920 target 700 and wider ones target 1920; scaleBitmap only
		// shrinks, so a 600-wide image stays 600 and a 2400x1800 one becomes 1920x1440.
		if(bitmap.getWidth() < 1920){
			scaledWidth = 700;
		}else{
			scaledWidth = 1920;
		}
		bitmap = scaleBitmap(bitmap, scaledWidth);
		String filePath;
		String tempFileName = createTimestampFileName();
		filePath = StorageUtils2.StorageDirs.getPublishDir() + File.separator
				+ tempFileName;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Starting at 100 with a size of 600, the loop always encodes at least once, first at 95.
		// It then drops quality by 5 until the encoding is under 600 KB or quality reaches 0, and
		// that final quality is reused for the file write.
		int quality = 100;
		int imageSize = 600;
		/* 最后图片限制在600K以内 */
		while (imageSize >= 600 && quality > 0) {
			out = new ByteArrayOutputStream();
			quality -= 5;
			Log.i("compressQuality", "Quality: " + quality);
			bitmap.compress(CompressFormat.JPEG, quality, out);
			// Integer division truncates, so 614399 bytes counts as 599 KB and ends the loop.
			imageSize = out.toByteArray().length / 1024; // Bytes to kB
			Log.i("compressQuality", "Size: " + imageSize);
		}
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(filePath);
			// The bitmap is encoded a second time straight into the file rather than writing out's
			// bytes.
			bitmap.compress(CompressFormat.JPEG, quality, fout);
			fout.flush();
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
			new File(filePath).delete();
		} finally {
			closeQuietly(fout);
		}

		String path = StorageUtils2.StorageDirs.getPublishDir() + File.separator + tempFileName;

        // bitmap now points at scaleBitmap's result, which is recycled here, so it cannot be used
        // after this method.
        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            System.gc();
        }

		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = true;

		// A bounds-only decode of the file just written supplies the height and width stored on
		// the entity.
		Bitmap tempBitmap = BitmapFactory.decodeFile(path, opts);
		
        int height = opts.outHeight;
        int width = opts.outWidth;
		
        imageChosen.setImage(path) ;
        imageChosen.setHeight(height);
        imageChosen.setWidth(width);
        
	}

	/**
	 * 保存发表回复入口压缩图片
	 * 
	 * @param dirPath
	 *            保存目录
	 * @param imageChosen
	 *            PublishEntity保存路径后会被设置图片高和宽
	 */
	public static void saveCompressedToDir(String dirPath,
			PublishEntity imageChosen, Bitmap bitmap, int scaledWidth) {

		// Follows the same steps as saveCompressedForPublish, but the caller chooses the directory
		// and target width. The quality loop logs through DebugLog, so it is silent unless
		// DebugLog is enabled.
		bitmap = scaleBitmap(bitmap, scaledWidth);
		String filePath;
		String tempFileName = createTimestampFileName();
		filePath = dirPath + File.separator + tempFileName;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		int imageSize = 600;
		/* 最后图片限制在600K以内 */
		while (imageSize >= 600 && quality > 0) {
			out = new ByteArrayOutputStream();
			quality -= 5;
			DebugLog.debugWithTag("compressQuality", "Quality: " + quality);
			bitmap.compress(CompressFormat.JPEG, quality, out);
			imageSize = out.toByteArray().length / 1024; // Bytes to kB
			DebugLog.debugWithTag("compressQuality","Size: " + imageSize);
		}
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(filePath);
			bitmap.compress(CompressFormat.JPEG, quality, fout);
			fout.flush();
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
			new File(filePath).delete();
		} finally {
			closeQuietly(fout);
		}

		String path = dirPath+ File.separator + tempFileName;

        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            System.gc();
        }

		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = true;

		Bitmap tempBitmap = BitmapFactory.decodeFile(path, opts);
		
        int height = opts.outHeight;
        int width = opts.outWidth;
		
        imageChosen.setImage(path) ;
        imageChosen.setHeight(height);
        imageChosen.setWidth(width);
        
	}

	/**
	 * 上传图片的压缩
	 * 
	 */
	public static String compressToCacheFile(Bitmap bitmap) {

		int scaledWidth;
		// Bitmaps under 500 wide target 300 and others target 500, with a 150 KB limit instead of
		// 600; for example, 800x600 becomes 500x375.
		if (bitmap.getWidth() < 500) {
			scaledWidth = 300;
		} else {
			scaledWidth = 500;
		}
		bitmap = scaleBitmap(bitmap, scaledWidth);
		String filePath;
		String tempFileName = createTimestampFileName();
		filePath = StorageUtils2.StorageDirs.getPublishDir() + File.separator + tempFileName;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		int imageSize = 150;
		// 最后图片限制在150K以内
		while (imageSize >= 150 && quality > 0) {
			out = new ByteArrayOutputStream();
			quality -= 5;
			Log.i("compressQuality", "Quality: " + quality);
			bitmap.compress(CompressFormat.JPEG, quality, out);
			imageSize = out.toByteArray().length / 1024; // Bytes to kB
			Log.i("compressQuality", "Size: " + imageSize);
		}
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(filePath);
			bitmap.compress(CompressFormat.JPEG, quality, fout);
			fout.flush();
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
			new File(filePath).delete();
		} finally {
			closeQuietly(fout);
		}

		String path = StorageUtils2.StorageDirs.getPublishDir() + File.separator + tempFileName;

        if (bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            System.gc();
        }

		// Unlike the publish variants, this returns only the path and reads no bounds back.
		return path;

	}

	/**
	 * 保存安全的外部缓存
	 */
	public static String saveBitmapToCache(Bitmap bitmap) {
		String filePath;
		String tempFileName = createTimestampFileName();
		filePath = StorageUtils2.StorageDirs.getPublishDir() + File.separator	+ tempFileName;
		return compressAndWrite(bitmap, filePath);

	}

	/**
	 * Shares the steps of saveBitmapToCache, differing only in writing under the raw publish
	 * directory instead of the publish directory.
	 */
	public static String saveBitmapToExternal(Bitmap bitMap) {
		String filePath;
		String tempFileName = createTimestampFileName();
		filePath = StorageUtils2.StorageDirs.getRawPublishDir() + File.separator + tempFileName;
		return compressAndWrite(bitMap, filePath);
	}

	/**
	 * Uses the same scale-and-shrink path as saveCompressedForPublish, but quality falls by 10 per
	 * step (90, 80, and so on down to 0) and the given path is returned.
	 */
	public static String compressAndWrite(Bitmap bitMap, String path) {

		int scaledWidth;
		if (bitMap.getWidth() < 1920) {
			scaledWidth = 700;
		} else {
			scaledWidth = 1920;
		}
		bitMap = scaleBitmap(bitMap, scaledWidth);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		int imageSize = 600;
		/* 最后图片限制在600K以内 */
		while (imageSize >= 600 && quality > 0) {
			out = new ByteArrayOutputStream();
			quality -= 10;
			Log.i("compressQuality", "Quality: " + quality);
			bitMap.compress(CompressFormat.JPEG, quality, out);
			imageSize = out.toByteArray().length / 1024; // Bytes to kB
			Log.i("compressQuality", "Size: " + imageSize);
		}
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(path);
			bitMap.compress(CompressFormat.JPEG, quality, fout);
			fout.flush();
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
			new File(path).delete();
		} finally {
			closeQuietly(fout);
		}

		String filePath = path;

        if (bitMap != null && !bitMap.isRecycled()){
            bitMap.recycle();
            System.gc();
        }

		return filePath;
	}

	/**
	 * The result order is height first, then width, the opposite of computeScaledSize.
	 */
	public static int[] getImageSize(String imagePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap tempBitmap = BitmapFactory.decodeFile(imagePath, opts);
		int height = opts.outHeight;

		int width = opts.outWidth;

		int[] result = { height, width };

		return result;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int scaledWidth) {
		int[] scaledSize = computeScaledSize(bitmap.getWidth(),
				bitmap.getHeight(), scaledWidth);
		return Bitmap.createScaledBitmap(bitmap, scaledSize[0], scaledSize[1],
				false);
	}

	private static void closeQuietly(FileOutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String createTimestampFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(
				"'IMG'_yyyy-MM-dd_HH_mm_ss_SSS");
		return sdf.format(date) + ".jpgTemp";
	}

	public static int[] computeScaledSize(int width, int height,
			int scaledWidth) {
		int scaledHeight;
		int[] result = new int[2];

		// Shrinks to scaledWidth while keeping the aspect ratio; images already no wider are
		// returned unchanged and never enlarged.
		if (width > scaledWidth) {

			// The ratio is rounded to three decimals through a US-locale format so it parses on
			// any locale; for example, 1000x750 to 700 gives 1.429 and a height of round(750 /
			// 1.429) = 525.
			DecimalFormat df = new DecimalFormat("##.000", new DecimalFormatSymbols(Locale.US));
			double amount = Double.parseDouble(df.format(width * 1.0
					/ scaledWidth));

			scaledHeight = (int) Math.round(height / amount);
			// Result order is width first, then height.
			result[0] = scaledWidth;
			result[1] = scaledHeight;
		} else {
			result[0] = width;
			result[1] = height;
		}

		return result;
	}

	public static void scanMediaFile(Context context, File f) {
		if (f != null && f.exists()) {
			// Asks the system media scanner to index an existing file as image/jpeg; the
			// completion listener does nothing.
			MediaScannerConnection.scanFile(context,
					new String[] { f.getAbsolutePath() },
					new String[] { "image/jpeg" }, new MediaScanListener());
		}
	}

	/**
	 * base64转成bitmap
	 */
	public static Bitmap decodeBase64Bitmap(String base) {
		// Returns the decoded bitmap scaled to twice its width and height, since both factors work
		// out to 2.0. A bad Base64 string or an undecodable image is caught, and null or the
		// unscaled bitmap comes back.
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray = null;
			bitmapArray = Base64.decode(base, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int newWidth = width * 2;
			int newHeight = height * 2;
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 按比例压缩Bitmap到指定大小
	 */
	public static Bitmap compressToMaxKb(Bitmap image, int MAX_SIZE) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		// The first encode is at 100, and while the size exceeds MAX_SIZE KB it re-encodes, again
		// at 100 first and then at 75, 50, 25 and 0, because options is lowered after each encode.
		// The last JPEG is decoded into a new bitmap and may still be over MAX_SIZE.
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > MAX_SIZE && options >= 0) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 25;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());

		return BitmapFactory.decodeStream(isBm, null, null);
	}
	
	public static Bitmap downsampleBitmap(Bitmap bitmap, float maxHeight, float maxWidth) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		float actualHeight = 0;
		float actualWidth = 0;
		// Round-trips the bitmap through an in-memory quality-100 JPEG so BitmapFactory can read
		// its bounds and then decode it with a sample size.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		
		// First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeStream(bais, null, options);
	    options.inJustDecodeBounds = false;
	
	    actualWidth = options.outWidth;
	    actualHeight = options.outHeight;
	
	    // Calculate inSampleSize
	    if (actualWidth >= actualHeight && actualWidth > maxWidth) {
	      options.inSampleSize = (int) (options.outWidth / maxWidth);
	    } else if (actualWidth <= actualHeight && actualHeight > maxHeight) {
	      options.inSampleSize = (int) (options.outHeight / maxHeight);
	    } else {
	      options.inSampleSize = 1;
	    }
	      
	    options.inSampleSize = options.inSampleSize > 0 ? options.inSampleSize : 1;
	    // The bounds pass consumed the first stream, so a fresh stream over the same bytes is
	    // needed for the real decode.
	    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
	    return bitmap;
	}

	
}
