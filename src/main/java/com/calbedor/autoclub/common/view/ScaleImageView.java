/*
 * Shows a remote image with PhotoView zooming and, in porter-duff mode, a centered watermark that
 * is shaded from the top to show loading progress. setImageUrl hands the URL to the shared
 * ImageLoader with loading and progress listeners. Progress reaches setProgress directly or
 * through ProgressHandler messages, and setProgress only stores the value and invalidates so that
 * onDraw repaints. The defaultImage flag chooses what onDraw paints: the watermark with progress
 * shading, the fully shaded watermark, or the normal image. The watermark bitmap, its size and a
 * one-pixel-high dark strip are shared state that initView and setBitmap keep in step.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.listener.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Method;

import uk.co.senab.photoview.PhotoView;

@SuppressLint("DrawAllocation")
public class ScaleImageView extends PhotoView {

	
	private int bitmapWidth;
	private int bitmapHeight;
	/**
	 * Read from the porterduffMode XML attribute; when false, setProgress ignores updates and
	 * onDraw takes the plain image path while defaultImage is true.
	 */
	boolean porterDuffMode;
	/**
	 * True while the watermark placeholder should be drawn; setImageUrl resets it to true before
	 * each load, and a false value forces the next setImageUrl to reload even for the same URL.
	 */
	public boolean defaultImage = true;
	public static final int LAYER_SOFTWARE = 1;
	private float progress;
	public ResultListener listener;
	private Bitmap progressBitmap;
	boolean loading;
	/**
	 * Created during construction, so its messages are handled on the looper of the thread that
	 * built the view.
	 */
	ProgressHandler handler = new ProgressHandler();
	protected static final int MSG_SET_PROGRESS = 1001;
	private Paint paint;
	private Bitmap watermarkBitmap;
	public int state = -1;
	private String url = "";
	public static final int COLOR_DARK_GRAY = 0xff333333;
	public static final int PROGRESS_TEXT_COLOR = 0x77ff0000;
	public static final int TEXT_SIZE = 30;
	public boolean asBackground;
	
	public ScaleImageView(Context context) {
		super(context);
		initView(context,null);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * Decodes the watermark again when it is missing or recycled. Loaded images are cached on disk
	 * only, not in memory, and scaled EXACTLY to the view.
	 */
	public void setImageUrl(String url) {
		//decode water mark image if needed
		if (watermarkBitmap == null || watermarkBitmap.isRecycled()) {
			watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_watermark_noborder);
		}
		// Skips the load when the same URL was already requested and the placeholder flag is still
		// set, so two calls with one URL start a single load unless defaultImage was cleared in
		// between.
		if (!url.equals(getUrl()) || !defaultImage) {
			defaultImage = true;
			ImageLoader.getInstance().displayImage(url, this,
					new DisplayImageOptions.Builder()
							.cacheInMemory(false).cacheOnDisk(true)
							.imageScaleType(ImageScaleType.EXACTLY)
							.build()
					, new ScaleImageLoadingListener(this)
					, new ScaleImageProgressListener(this)
			);
			// Stored after the load is started, so getUrl still returns the previous URL while
			// displayImage runs.
			this.url = url;
		}
	}
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * Falls back to the drawable's hash code as a decimal string when no URL is set; otherwise
	 * takes the last path segment up to its first dot, so .../cars/red.big.jpg gives red.
	 */
	public String getImageName() {
		return TextUtils.isEmpty(url) ? 
				new StringBuilder().append(getDrawable().hashCode()).toString() 
				: url.substring(url.lastIndexOf("/") + 1).split("\\.")[0];
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// With asBackground set, the bitmap becomes the view background, bypassing the image
		// drawable that PhotoView zooms.
		if (asBackground) {
			super.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			super.setImageBitmap(bitmap);
		}
	}

	/**
	 * Builds a width-by-1 opaque dark gray strip; onDraw stamps it once per row to shade the
	 * watermark line by line.
	 */
	private static Bitmap createDividerBitmap(int width) {
		Bitmap row = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(row);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(COLOR_DARK_GRAY);
		canvas.drawRect(0, 0, width, 1, paint);
		return row;
	}

	private void initView(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.ScaleImageView);
			porterDuffMode = typedArray.getBoolean(R.styleable.ScaleImageView_porterduffMode, false);
			typedArray.recycle();
		}
		// Requests a software layer through reflection on API levels above 10; any exception is
		// swallowed and the view keeps its default layer.
		try {
			if (Build.VERSION.SDK_INT > 10) {
				Class<?> viewClass = Class.forName("android.widget.FrameLayout");
				Method method = viewClass.getMethod("setLayerType", int.class, Paint.class);
				method.invoke(this, LAYER_SOFTWARE, null);
			}
		} catch (Exception e) {
		}
		if (porterDuffMode) {
			// Shares one decoded watermark across instances through ImageLoader's memory cache
			// under a fixed key, decoding and storing it only on a miss.
			Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get("pic_watermark_noborder");
			if (bitmap == null) {
				 bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic_watermark_noborder);
				ImageLoader.getInstance().getMemoryCache().put("pic_watermark_noborder", bitmap);
			}
			watermarkBitmap = bitmap;
			bitmapWidth = watermarkBitmap.getWidth();
			bitmapHeight = watermarkBitmap.getHeight();
			// The strip width follows the watermark width so each row of shading spans it exactly.
			progressBitmap = createDividerBitmap(bitmapWidth);
		} else {
			porterDuffMode = false;
		}
		paint = new Paint();
		paint.setFilterBitmap(false);
		paint.setAntiAlias(true);
		paint.setTextSize(TEXT_SIZE);
	}
	
	class ProgressHandler extends Handler {
		private ProgressHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_PROGRESS:
				// msg.obj must be a Float; any other type throws ClassCastException here.
				float p = (Float) msg.obj;
				setProgress(p);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		try {
			if (porterDuffMode && defaultImage) {
				
				// Centers the watermark; a view smaller than the bitmap gives negative offsets, so
				// it is clipped evenly on both sides.
				int offx = (this.getWidth() - bitmapWidth) / 2;
				int offy = (this.getHeight() - bitmapHeight) / 2;
				canvas.drawBitmap(watermarkBitmap, offx, offy, paint);
				// Above API 10, SRC_ATOP limits the strips to pixels already drawn beneath them;
				// older levels darken instead.
				if (Build.VERSION.SDK_INT > 10) {
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
				} else {
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
				}
				// Shades rows from the top down to the unloaded fraction: with a 100-pixel-high
				// watermark and progress 0.3, boundary is 70, rows 0 to 69 are darkened and the
				// bottom 30 keep their original look.
				int boundary = bitmapHeight
						- (int) (progress * bitmapHeight);
				for (int i = 0; i < boundary; i++) {
					canvas.drawBitmap(progressBitmap, offx,
							offy + i, paint);
				}
				// Clears the mode so later draws with this shared paint are not composited.
				paint.setXfermode(null);
				int color = paint.getColor();
				paint.setColor(PROGRESS_TEXT_COLOR);
				paint.setTextSize(TEXT_SIZE);
				paint.setColor(color);
			} else {
				// Re-reads the size because setBitmap may have changed the watermark, then shades
				// every row.
				if (!defaultImage) {
					bitmapWidth = watermarkBitmap.getWidth();
					bitmapHeight = watermarkBitmap.getHeight();
					int offx = (this.getWidth() - bitmapWidth) / 2;
					int offy = (this.getHeight() - bitmapHeight) / 2;
					canvas.drawBitmap(watermarkBitmap, offx, offy, paint);
					if (Build.VERSION.SDK_INT > 10) {
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
					} else {
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
					}
					int boundary = bitmapHeight;
					for (int i = 0; i < boundary; i++) {
						canvas.drawBitmap(progressBitmap, offx,
								offy + i, paint);
					}
					paint.setXfermode(null);
				} else {
					// Only this path draws the loaded image through PhotoView.
					super.onDraw(canvas);
				}
			}
		} catch (Exception e) {
			// Drawing errors are printed and swallowed, so that frame may be left partly drawn.
			e.printStackTrace();
		}
	}

	/**
	 * Expects progress between 0 and 1; it is not clamped, so a value above 1 gives a negative
	 * boundary and no shading.
	 */
	public void setProgress(float progress) {
		if (porterDuffMode) {
			this.progress = progress;
			invalidate();
		}
	}

	/**
	 * A null bitmap is ignored. The strip is rebuilt so its width follows the new watermark, and
	 * the bitmap is also shown as the image.
	 */
	public void setBitmap(Bitmap newBitmap) {
		if (newBitmap != null) {
			watermarkBitmap = newBitmap;
			bitmapWidth = watermarkBitmap.getWidth();
			bitmapHeight = watermarkBitmap.getHeight();
			progressBitmap = createDividerBitmap(bitmapWidth);
			setImageBitmap(newBitmap);
			invalidate();
		}
	}	
	
	public boolean isLoading() {
		return loading;
	}
	
	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	
	public void setPorterDuffMode(boolean value) {
		porterDuffMode = value;
	}
}
