/*
 * An image view that fetches a picture from a URL through ImageLoader2 with memory and disk
 * caching, passing along an optional ImageLoadingListener. It also keeps a caller-set position
 * value. Its rotation wrapper forwards the result of the inherited rotateAndCallback to a
 * LocalImageLoader listener.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calbedor.autoclub.common.util.ImageLoader2;
import com.calbedor.autoclub.common.util.LocalImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 远程图片控件
 */
public class RemoteImageView extends NativeImageView {

	/**
	 * 加载图片时监听
	 */
	private ImageLoadingListener loadingListener;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 图片位置
	 */
	private int position;
	/**
	 * Built once per view by initOptions and reused for every load.
	 */
	DisplayImageOptions displayOptions;

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Only this constructor sets FIT_CENTER; the other two keep the inherited scale type.
		setScaleType(ImageView.ScaleType.FIT_CENTER);
		initOptions();
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initOptions();
	}

	public RemoteImageView(Context context) {
		super(context);
		initOptions();
		this.context = context;
	}

	private void initOptions() {
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	public void setImageUrl(String url) {
		// A null or empty URL is ignored, so the view keeps whatever image it already shows.
		if (!TextUtils.isEmpty(url)) {
			// url 作为 Tag 保存
			setTag(url);
			// The listener current at call time is handed to the loader, so a listener set later
			// applies only to the next setImageUrl call.
			ImageLoader2.getInstance().displayImage(url, this, displayOptions,
					loadingListener);
		}
	}

	/**
	 * 返回图片加载监听
	 */
	public ImageLoadingListener getImageLoadingListener() {
		return loadingListener;
	}

	/**
	 * 设置图片加载监听
	 * 
	 * @param loadingListener
	 */
	public void setImageLoadingListener(ImageLoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	/**
	 * 返回图片位置
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 设置图片位置
	 * 
	 * @param position
	 */
	public void setPosition(int position) {
		// Nothing in this class acts on the position beyond this setter and its getter.
		this.position = position;
	}

	/**
	 * Turns the image 90 degrees (see rotateAndCallback) and reports the rotated file and the
	 * rotated copy of srcPath to the listener.
	 */
	public void rotateImage(boolean isSave, String srcPath, final LocalImageLoader.OnLodingListener listener) {
		// onStart is reported before the rotation is requested.
		listener.onStart();
		rotateAndCallback(isSave, srcPath, new OnRotatedListener() {
			@Override
			public void onRotated(String path, String rotatedSrc, Bitmap bitmap) {
				// Only the path and the rotated source reach onSuccess; the bitmap is dropped.
				listener.onSuccess(path, rotatedSrc);
			}
		});
	}

}
