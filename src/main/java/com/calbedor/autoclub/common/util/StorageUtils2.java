/*
 * Defines the app's directory layout on external storage, reports free space and formats sizes.
 * Each getter in the nested StorageDirs checks that external storage is mounted, builds its path
 * from the storage root plus one of the constants, and creates the directory if it is missing. It
 * returns null when storage is not mounted. The three video getters also make sure a ".nomedia"
 * marker file is present, so Android's media scanner skips those folders. Size results are integer
 * KB, or a formatted value with a KB or MB suffix.
 */
package com.calbedor.autoclub.common.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class StorageUtils2 {

	/**
	 * The leading slash lets the getters append it straight to the storage path, as in "/sdcard" +
	 * "/autohomeclubmain/img".
	 */
	public static final String ROOT_DIR = "/autohomeclubmain";

	/**
	 * Unlike ROOT_DIR, this has no leading slash, because getLogDirPath inserts File.separator
	 * itself. It keeps a trailing slash, so the result ends in "log/".
	 */
	public static final String LOG_DIR = "autohomeclubmain/log/";
	public static final String IMG_DIR = ROOT_DIR + "/img";
	public static final String CACHE_DIR = ROOT_DIR + "/cache";
	// 社区
	public static final String PUBLISH_DIR = ROOT_DIR + "/club/publish";
	public static final String RAW_PUBLISH_DIR = ROOT_DIR + "/club/rawPublish";

	// 视频
	public static final String VIDEO_PIC_DIR = ROOT_DIR + "/club/videoPic";
	public static final String VIDEO_DIR = ROOT_DIR + "/club/video";
	public static final String VIDEO_TEMP_DIR = ROOT_DIR + "/club/videoTemp";

	public static final String FEEDBACK_DIR = ROOT_DIR + "/feedback";
	public static final String CARCME_DIR = ROOT_DIR + "/carcme";
	public static final String APKS_DIR = ROOT_DIR + "/apks";

	public static final long BYTES_PER_KB = 1024L;

	/**
	 * @return Available external storage size in KB, or 0 if SDcard is not present.
	 */
	public static long getAvailableExternalSize() {
		long externalTmpSize = 0L;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File externalPtah = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(externalPtah.getPath());
			long blockSize = statFs.getBlockSize();
			// Available blocks times block size gives bytes, and integer division by 1024 gives
			// KB. For example, 1000 blocks of 4096 bytes gives 4,096,000 bytes, which is 4000 KB.
			// blockSize is long, so the product is computed in long.
			externalTmpSize = (statFs.getAvailableBlocks() * blockSize) / BYTES_PER_KB;
		}
		return externalTmpSize;
	}

	public static boolean hasEnoughSpace() {
		long kbAvialable = getAvailableExternalSize();
		// True only when more than 1024 KB is free. Exactly 1024 KB, or unmounted storage (which
		// reports 0), gives false.
		return kbAvialable > 1 * BYTES_PER_KB ? true : false;
	}

	/**
	 * Returns null when storage is not mounted, so callers must check before building file paths
	 * from it.
	 */
	public static String getLogDirPath() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getPath() + File.separator + LOG_DIR : null;
	}

	public static String[] getAvailableSizeFormatted() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		// Four blocks are held back before sizing. For example, 1004 blocks of 4096 bytes leave
		// 4,096,000 bytes, which formatSize turns into 4000 KB and then into 3 MB.
		long availableSize = statFs.getAvailableBlocks() - 4L;
		return formatSize(availableSize * blockSize);
	}

	/**
	 * Each step divides by 1024 with integer truncation, and the largest unit is MB. So 5 GB
	 * (5,368,709,120 bytes) gives {"5,120", "MB", "5120"}. Values under 1024 get an empty suffix.
	 * The first element uses the default locale's grouping separator, and the third is the plain
	 * number.
	 */
	public static final String[] formatSize(long size) {
		String suffix = "";
		if (size >= 1024) {
			suffix = "KB";
			size /= 1024;
			if (size >= 1024) {
				suffix = "MB";
				size /= 1024;
			}
		}
		DecimalFormat formatter = new DecimalFormat();
		formatter.setGroupingSize(3);
		return new String[] { formatter.format(size), suffix, String.valueOf(size) };
	}

	public static boolean isExternalStorageMounted() {
		boolean isMounted = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			isMounted = true;
		}
		return isMounted;
	}

	public static class StorageDirs {

		public static File getRootDir() {
			File rootDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				rootDir = new File(Environment.getExternalStorageDirectory().getPath() + ROOT_DIR);
				// The result of mkdirs is ignored, so the returned File may name a directory that
				// could not be created.
				if (!rootDir.exists()) {
					rootDir.mkdirs();
				}
			}
			return rootDir;
		}

		public static File getImgDir() {
			File imgDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				imgDir = new File(Environment.getExternalStorageDirectory().getPath() + IMG_DIR);
				if (!imgDir.exists()) {
					imgDir.mkdirs();
				}
			}
			return imgDir;
		}

		public static File getCacheDir() {
			File cacheDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + CACHE_DIR);
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
			}
			return cacheDir;
		}

		public static File getPublishDir() {
			File publishDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				publishDir = new File(Environment.getExternalStorageDirectory().getPath() + PUBLISH_DIR);
				if (!publishDir.exists()) {
					publishDir.mkdirs();
				}
			}
			return publishDir;
		}

		public static File getRawPublishDir() {
			File rawDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				rawDir = new File(Environment.getExternalStorageDirectory().getPath() + RAW_PUBLISH_DIR);
				if (!rawDir.exists()) {
					rawDir.mkdirs();
				}
			}
			return rawDir;
		}

		public static File getVideoPicDir() {
			File picDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				picDir = new File(Environment.getExternalStorageDirectory().getPath() + VIDEO_PIC_DIR);
				if (!picDir.exists()) {
					picDir.mkdirs();
					// A new directory gets its marker at once. An existing one is checked on every
					// call, so a deleted marker is recreated.
					createNoMediaFile(picDir.getAbsolutePath());
				} else {
					File file = new File(picDir.getAbsolutePath(), ".nomedia");
					if (!file.exists()) {
						createNoMediaFile(picDir.getAbsolutePath());
					}
				}
			}
			return picDir;
		}

		public static File getVideoDir() {
			File videoDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				videoDir = new File(Environment.getExternalStorageDirectory().getPath() + VIDEO_DIR);
				if (!videoDir.exists()) {
					videoDir.mkdirs();
					createNoMediaFile(videoDir.getAbsolutePath());
				} else {
					File file = new File(videoDir.getAbsolutePath(), ".nomedia");
					if (!file.exists()) {
						createNoMediaFile(videoDir.getAbsolutePath());
					}
				}
			}
			return videoDir;
		}

		public static File getVideoTempDir() {
			File videoTempDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				videoTempDir = new File(Environment.getExternalStorageDirectory().getPath() + VIDEO_TEMP_DIR);
				if (!videoTempDir.exists()) {
					videoTempDir.mkdirs();
					createNoMediaFile(videoTempDir.getAbsolutePath());
				} else {
					File file = new File(videoTempDir.getAbsolutePath(), ".nomedia");
					if (!file.exists()) {
						createNoMediaFile(videoTempDir.getAbsolutePath());
					}
				}
			}
			return videoTempDir;
		}

		/**
		 * createNewFile does nothing if the marker already exists. An IOException is only printed.
		 */
		private static void createNoMediaFile(String path) {
			try {
				new File(path, ".nomedia").createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public static File getFeedbackDir() {
			File feedbackDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				feedbackDir = new File(Environment.getExternalStorageDirectory().getPath() + FEEDBACK_DIR);
				if (!feedbackDir.exists()) {
					feedbackDir.mkdirs();
				}
			}
			return feedbackDir;
		}

		public static File getCarcmeDir() {
			File carcmeDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				carcmeDir = new File(Environment.getExternalStorageDirectory().getPath() + CARCME_DIR);
				if (!carcmeDir.exists()) {
					carcmeDir.mkdirs();
				}
			}
			return carcmeDir;
		}

		public static File getApksDir() {
			File apksDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				apksDir = new File(Environment.getExternalStorageDirectory().getPath() + APKS_DIR);
				if (!apksDir.exists()) {
					// Unlike the other getters, this one returns null when the directory cannot be
					// created. So null here means either storage is unmounted or mkdirs failed.
					if (!apksDir.mkdirs()) {
						return null;
					}
				}
			}
			return apksDir;
		}
	}
}
