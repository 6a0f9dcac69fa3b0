/*
 * Configures the Universal Image Loader library and wraps its display calls. init builds a disk
 * cache in an app-owned directory, preferring a 50 MB LRU cache, and installs a configuration
 * whose tasks run on the application's shared executor. The display methods forward to the library
 * singleton and swallow the exception the library throws when init has not run.
 */
package com.calbedor.autoclub.common.util;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.calbedor.autoclub.MyApplication;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoader2 {
	final static String TAG = "AHImageLoader";

	private static ImageLoader2 instance;

	/**
	 * The wrapper is created on the first call and holds no state; every display call goes to
	 * ImageLoader.getInstance().
	 */
	public static ImageLoader2 getInstance() {
		if (null == instance)
			instance = new ImageLoader2();
		return instance;
	}

	private ImageLoader2() {

	}

	public static void init(Context applicationContext) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(applicationContext,
				"/exampleclubmain/cache");

		DiskCache diskCache = null;
		// The limit is 50 * 1024 * 1024 = 52,428,800 bytes, the same figure later passed to
		// diskCacheSize.
		try {
			diskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(),
					50 * 1024 * 1024);
		} catch (IOException e) {
			Log.w(TAG, "image loader init LruDiskCache is error");
			e.printStackTrace();
		}

		// If the LRU cache could not be opened, an unbounded cache on the same directory is used
		// instead, so the configuration always gets a disk cache.
		if (null == diskCache) {
			diskCache = new UnlimitedDiskCache(cacheDir); // 保证不会空
			Log.i(TAG, "disk is use UnlimitedDiskCache");
		}

		// Thread priority is NORM_PRIORITY - 2, which is 3. Fresh loads and cached-image tasks
		// share one executor and are queued in FIFO order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				applicationContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.taskExecutor(MyApplication.getInstance2().getExecutor())
				.taskExecutorForCachedImages(MyApplication.getInstance2().getExecutor())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.diskCache(diskCache).diskCacheSize(50 * 1024 * 1024).build();

		// The library keeps only its first configuration, so an existing one is destroyed first;
		// calling init again therefore replaces the earlier setup.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}

		if (null != config)
			ImageLoader.getInstance().init(config);
		else
			DebugLog
					.logDebugWithTag(TAG, "!!! image loader config init error !！！");
	}

	/**
	 * The library throws IllegalStateException when it is used before init; the exception is
	 * logged and the view is left unchanged.
	 */
	public void displayImage(String uri, ImageView imageView) {
		try {
			ImageLoader.getInstance().displayImage(uri, imageView);
		} catch (IllegalStateException e) {
			Log.w(TAG, "ImageLoader must be init with configuration before using");
			e.printStackTrace();
		}
	}

	public void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options) {
		try {
			ImageLoader.getInstance().displayImage(uri, imageView, options);
		} catch (IllegalStateException e) {
			Log.w(TAG, "ImageLoader must be init with configuration before using");
			e.printStackTrace();
		}
	}

	public void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		try {
			ImageLoader.getInstance()
					.displayImage(uri, imageView, options, listener);
		} catch (IllegalStateException e) {
			Log.w(TAG, "ImageLoader must be init with configuration before using");
			e.printStackTrace();
		}
	}

	/**
	 * One drawable is shown while loading, for an empty URI and on failure. Results are cached in
	 * memory and on disk, and EXIF orientation is applied.
	 */
	public static DisplayImageOptions getDisplayOptions(int resId) {
		DisplayImageOptions opt = new DisplayImageOptions.Builder()
				.showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();

		return opt;
	}
}
