/*
 * Shows images from local files in an ImageView, decoding either on the calling thread or through
 * runnables submitted to a pool shared by every instance. The rotating setters store the path,
 * angle and PublishEntity so that reloadImage can submit the load again later. hideImage frees the
 * bitmap and showImage reloads it, and reloadDone stops repeated reloads in between. Static
 * helpers decode a file and, for paths outside the publish directory, write compressed copies to
 * cache, record their paths on a PublishEntity and return a bitmap decoded from the copy.
 * rotateAndCallback turns the held bitmap a quarter turn, can save it, and reports to a listener.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.listener.ResultListener;
import com.calbedor.autoclub.common.util.ImageUtils;
import com.calbedor.autoclub.common.util.StorageUtils2.StorageDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示本机图片的ImageView
 */
public class NativeImageView extends ImageView implements ResultListener{
	
	private static final String TAG = "NativeImageView";
	Handler handler = new Handler();
	int recordWidth = 0;
	int recordHeight = 0;
	/**
	 * Set by setNativeImagePathRecord and by the three rotating setters; rotateAndCallback decodes
	 * it when no bitmap is held, and reloadImage submits it again.
	 */
	String imagePath = ""; // 原始路径
	/**
	 * showImage sets this after asking for a reload and hideImage clears it, so a visible view
	 * reloads at most once until it is hidden again.
	 */
	boolean reloadDone = false;	// 默认没有完成图片加载
	/**
	 * rotateAndCallback assigns it and recycleBitmap releases it; reloadImage reloads only while
	 * it is null.
	 */
	Bitmap bitmap;
	/**
	 * Static, so all instances share three threads; at most three submitted loads run at once and
	 * the rest wait in the pool's queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	
	public interface Callback {
		public abstract void call();
	}
	
	public NativeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NativeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("异常");
		}
	}

	
	
	/**
	 * Returns at once; the decode runs on the shared pool inside BitmapLoadRunnable.
	 */
	public void setNativeImagePath(String path, int width, int height) {
		executor.submit(new BitmapLoadRunnable(this, path, width, height));
	}

	/**
	 * Decodes on the calling thread, so a large file blocks it. The result is not kept in the
	 * bitmap field, and a failed decode passes null, which clears the image.
	 */
	public void setNativeImagePath(String path) {
		setImageBitmap(loadBitmap(path));
	}
	
	/**
	 * Only stores the values; nothing is loaded here.
	 */
	public void setNativeImagePathRecord(String path, int width, int height) {
		
		this.imagePath = path;
		this.recordWidth = width;
		this.recordHeight = height;
	}
	
	/**
	 * Decodes the whole file at full size with default options; a missing file is printed and
	 * yields null, as does data BitmapFactory cannot decode.
	 */
	public static Bitmap loadBitmap(String fileName) {
		Bitmap bitmap = null;
		FileInputStream is = null;
		try {
			is = new FileInputStream(fileName);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (FileNotFoundException e) {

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
		return bitmap;
	}
	
	
	public static interface OnRotatedListener{
		public void onRotated(String path,String srcPath, Bitmap bitmap);
	}
	
	
	/**
	 * When no usable bitmap is held, the file at 来源路径 (if given) is decoded, turned 90 degrees and
	 * written to cache for the listener's second argument, and the view's own image is decoded
	 * again from imagePath. Each call then adds a quarter turn to the held bitmap, so four calls
	 * bring it back to its start.
	 */
	public void rotateAndCallback(boolean isSave,String 来源路径,
			OnRotatedListener onRotatedListener) {
		String  outSource=null;
		if(bitmap == null || bitmap.isRecycled())
		{
			if(!TextUtils.isEmpty(来源路径))
			{
				Bitmap source = rotateBitmap(1, 90,decodeBitmap(来源路径));
				if (source != null)
					outSource = ImageUtils.saveBitmapToCache(source);
			}
			bitmap = decodeBitmap(imagePath);
		}
		// rotateBitmap recycles the old bitmap, so the field must take the returned one; if
		// rotation fails it becomes null.
		bitmap = rotateBitmap(1, 90, bitmap);
		String pathName = null;
		// pathName stays null when isSave is false or rotation produced nothing, and the listener
		// receives that null.
		if(isSave && bitmap != null)
		{
			
			pathName = ImageUtils.saveBitmapToCache(bitmap);
		}
		
		if(onRotatedListener!= null)
		{
			onRotatedListener.onRotated(pathName,outSource, bitmap);
		}
		this.setImageBitmap(bitmap);
	}
	
	
	/**
	 * Turns source by angle times count degrees about its centre; for count 1 and angle 90, a 400
	 * by 300 bitmap comes back 300 by 400. When a new bitmap is made, the source is recycled, so
	 * callers must drop their reference to it. Angle 0 or a null source returns null. An
	 * OutOfMemoryError is printed and also gives null, leaving source unrecycled.
	 */
	private Bitmap rotateBitmap(int count,int angle,Bitmap source) {// 生成一个旋转后的bitmap
		Bitmap rotated = null;
		if (angle != 0 && source != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(angle * count, (float) source.getWidth() / 2,
					(float) source.getHeight() / 2);
			try {
				rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
						source.getHeight(), matrix, true);

				if (source != rotated) {
					source.recycle();
					System.gc();
				}
			} catch (OutOfMemoryError e) {
				System.out.println("抛异常1");
				e.printStackTrace();
			}
		}
		return rotated;
	}

	// 设置高清大图
		public void setEditBigPicture(String imagePath, int rotateCount, int angle, int position, final PublishEntity publishEntity) {
			// Path, angle and entity are stored before submitting, so reloadImage can repeat the
			// load later; the load itself runs on the shared pool.
			this.imagePath = imagePath;
			this.angle=angle;
			this.publishEntity = publishEntity;
			
			// 将图片的加载异步化处理
			executor.submit(new RotatingImageLoadRunnable(this, imagePath, publishEntity, rotateCount, angle, position));
		}
		
		// 小图加载图片
		public void setRotateNativeImagePathForDoReload(final String path, int rotateCount,int angle, int position, PublishEntity publishEntity) {
			// Used by reloadImage; it stores the same state as the other setters and submits
			// SmallImageLoadRunnable.
			this.imagePath = path;
			this.angle=angle;
			this.publishEntity = publishEntity;
			
			//将图片的加载异步化处理
			executor.submit(new SmallImageLoadRunnable(this, path, publishEntity, rotateCount, angle, position));
		}
		
		
		/**
		 * Same bookkeeping as the other two setters, but the pool runs ThumbImageLoadRunnable.
		 */
		public void setRotateNativeImagePathForPublish(final String path, int rotateCount, int angle, int position, PublishEntity entity) {
			this.imagePath = path;
			this.angle=angle;
			this.publishEntity = entity;
			
			//将图片的加载异步化处理
			executor.submit(new ThumbImageLoadRunnable(this, path, entity, rotateCount, angle, position));
		}

		
		
		
		
		/**
		 * Decodes at full size through the file's descriptor, with dithering off and the purgeable
		 * flags set; a missing or unreadable file is printed and gives null.
		 */
		public static Bitmap decodeBitmap(String pathName) {
			
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				
				File srcImageFile = new File(pathName);
				Bitmap srcBitmap = null;
				FileInputStream is = null;
				try {
					is = new FileInputStream(srcImageFile);
					
					srcBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
					
				} catch (FileNotFoundException e) {
					
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally
				{
					if(is != null)
					{
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return srcBitmap;
			
		}
		
		/**
		 * Files already under the publish directory are decoded and returned untouched. Any other
		 * file is compressed into a cache file whose path goes to entity.setSmallImg. The full
		 * decode is then recycled, and the small copy is decoded and returned, so the caller holds
		 * only the smaller bitmap.
		 */
		public static Bitmap loadBitmapAndSaveSmall(String path, final PublishEntity entity) {
			BitmapFactory.Options options;
			Bitmap srcBitmap= null ;
			
			FileInputStream is = null;
			
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;

			// 3真正解码
			File srcImageFile = new File(path);
			
			try {
				is = new FileInputStream(srcImageFile);
				srcBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
				// Appending an empty string turns the directory into a String for a plain prefix
				// test.
				if( srcBitmap != null && !path.startsWith(StorageDirs.getPublishDir() + "") )//如果是缓存目录下的,则不再进行裁剪
				{
					String 来源路径 = ImageUtils.compressToCacheFile(srcBitmap);
					// The returned size is not used here.
					ImageUtils.getImageSize(来源路径);
					entity.setSmallImg(来源路径);
					
					// Recycling must wait until the cache copy is written, since
					// compressToCacheFile reads these pixels.
					if(!srcBitmap.isRecycled())
					{
						srcBitmap.recycle();
					}
					//加载本地显示图片
					File file = new File(来源路径);
					FileInputStream smallIs = null;
					try {
						smallIs = new FileInputStream(file);
						srcBitmap = BitmapFactory.decodeFileDescriptor(smallIs.getFD(), null, options);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if(smallIs != null)
						{
							try {
								smallIs.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} 
			} catch (IOException e) {
				e.printStackTrace();
			}finally
			{
				if(is != null)
				{
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return srcBitmap; 
			
		}
		
/**
 * Works like loadBitmapAndSaveSmall, but the full bitmap is saved with saveBitmapToCache, and the
 * copy's path and size go to entity.setImage, setHeight and setWidth.
 */
public static Bitmap loadBitmapAndSaveImage(String path, final PublishEntity entity) {
			
			BitmapFactory.Options options;
			Bitmap srcBitmap= null ;
			
			FileInputStream is = null;
			
				options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
		
				// 3真正解码
				File srcImageFile = new File(path);
				
				try {
					is = new FileInputStream(srcImageFile);
					srcBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
					if( srcBitmap != null && !path.startsWith(StorageDirs.getPublishDir() + "") )//如果是缓存目录下的,则不再进行裁剪
					{
						String 来源路径 = ImageUtils.saveBitmapToCache(srcBitmap);
						
						
						int[] widthHeight = ImageUtils.getImageSize(来源路径);
						entity.setImage(来源路径);
						// Element 0 of the returned array goes to setHeight and element 1 to
						// setWidth.
						entity.setHeight(widthHeight[0]);
						entity.setWidth(widthHeight[1]);

						
						if(!srcBitmap.isRecycled())
						{
							srcBitmap.recycle();
						}
						//加载本地显示图片
						File file = new File(来源路径);
						FileInputStream imageIs = null;
						try {
							imageIs = new FileInputStream(file);
							srcBitmap = BitmapFactory.decodeFileDescriptor(imageIs.getFD(), null, options);
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if(imageIs != null)
							{
								try {
									imageIs.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} 
				} catch (IOException e) {
					e.printStackTrace();
				}finally
				{
					if(is != null)
					{
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return srcBitmap; 
				
			}
		
		
		/**
		 * 从path加载图片，并压缩保存到(entity.smallImg)和(entity.image)
		 * @param path	原图片地址
		 * @param entity 要保存的JavaBean类
		 */
		public static Bitmap loadBitmapAndSaveBoth(String path, final PublishEntity entity) {
			
			BitmapFactory.Options options;
			Bitmap srcBitmap= null ;
			
			FileInputStream is = null;
			
				options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
		
				// 3真正解码
				File srcImageFile = new File(path);
				
				try {
					is = new FileInputStream(srcImageFile);
					srcBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
					if( srcBitmap != null && !path.startsWith(StorageDirs.getPublishDir() + "") )//如果是缓存目录下的,则不再进行裁剪
					{
						String 来源路径 = ImageUtils.compressToCacheFile(srcBitmap);
						entity.setSmallImg(来源路径);
						
						if(!srcBitmap.isRecycled())
						{
							srcBitmap.recycle();
						}
						//加载本地显示图片
						File file = new File(来源路径);
						FileInputStream smallIs = null;
						try {
							smallIs = new FileInputStream(file);
							srcBitmap = BitmapFactory.decodeFileDescriptor(smallIs.getFD(), null, options);
							
							//压缩并保存原始图片
							
							Bitmap compressedBitmap = ImageUtils.loadRotatedBitmap(path, 0);
							// The full-size copy is made from the original path through
							// loadRotatedBitmap with angle 0 and handed to
							// saveCompressedForPublish. This step and the deletion below sit
							// inside the small-copy try, so both are skipped if the small file
							// cannot be opened.
							ImageUtils.saveCompressedForPublish(entity, compressedBitmap);
							if(!compressedBitmap.isRecycled())
							{
								
								compressedBitmap.recycle();
							}
							// The source is deleted only after both copies exist, and only when it
							// lies under the raw publish directory; files from elsewhere are kept.
							if(  srcImageFile != null && srcImageFile.exists() && srcImageFile.toString().startsWith(StorageDirs.getRawPublishDir().toString()))
							{
								srcImageFile.delete();									
							}
							
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if(smallIs != null)
							{
								try {
									smallIs.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} 
				} catch (IOException e) {
					e.printStackTrace();
				}finally
				{
					if(is != null)
					{
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return srcBitmap; 
		
		
		}
		
		
		
		private PublishEntity publishEntity;
		
		private int angle;
		/**
		 * 图片尚未加载时重新加载图片
		 */
		public void reloadImage(int position) {
			// Reloads only while no bitmap is held. publishEntity must already be set by one of
			// the three setters; its getRotateCount() supplies the rotate count, and this method's
			// argument becomes the position.
			if(!reloadDone && bitmap == null)
			{
				// The placeholder shows while the asynchronous reload runs.
				setImageResource(R.drawable.logo_640_320);
				setRotateNativeImagePathForDoReload(imagePath,this.publishEntity.getRotateCount(),this.angle,position, this.publishEntity);
			}
			
		}
		@Override
		public void onSuccess() {

			
			// When a ResultListener caller reports success, another load for this view is sent to
			// the shared pool.
			executor.submit(new TagImageLoadRunnable(this));
		}
		@Override
		public void onFailure() {

		}
		public void recycleBitmap() {
			// The drawable is cleared before recycling, so the view never draws freed pixels.
			setImageBitmap(null);
			if(bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
				System.gc();
				bitmap = null;
			}else
			{
				// Already null or recycled: only the reference is dropped.
				bitmap = null;
				System.out.println("bitmap recycled");
			}
			
		}

		/**
		 * Called by CustomScrollView for a row scrolled into view: loads the image again if it
		 * was released.
		 */
		public void showImage(int index) {
			// Without an entity, none of the rotating setters has run, so there is nothing to
			// reload. reloadDone is set afterwards, and only hideImage clears it, so repeated
			// calls while shown do nothing.
			if (publishEntity != null) {
				reloadImage(angle);
				reloadDone = true;
			}
		}

		/**
		 * Called by CustomScrollView for a row scrolled out of view: releases the bitmap.
		 */
		public void hideImage() {
			recycleBitmap();
			// Clearing the flag lets the next showImage reload.
			reloadDone = false;
		}
}
