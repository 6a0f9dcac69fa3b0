/*
 * Draws a pointer image turned about the view centre by the rotation field, either set directly
 * from a 0–100 progress or animated on a background thread. startAnimation locks out setProgress
 * and starts a thread that plays a table of (angle, duration) segments: the first two once, then
 * the rest in a loop. After each step the thread sends message 100 to the handler. resetAnimation
 * clears running, and a generation counter makes any older thread stop.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DebugLog;

public class AHOilAnimView extends ImageView {

	public static final int TYPE_FORWARD = 1;
	public static final int TYPE_BACKWARD = 2;

	private Bitmap pointerBitmap;
	private Drawable pointerDrawable;

	private final float maxAngle = 250;
	private final int frameCount = 25;
	/**
	 * Volatile because the animation thread writes it while onDraw reads it on the UI thread.
	 */
	private volatile float rotation = 0;
	private boolean isLocked = false;
	/**
	 * Each row holds an angle change in degrees and a duration in ms for one animation segment.
	 */
	private int[][] forwardFrames = { { 250, 3000 }, { -180, 1000 }, { 180, 3000 }, { -180, 1500 } };
	private int[][] backwardFrames = { { -145, 800 }, { 145, 2600 }, { -100, 500 }, { 100, 3000 } };

	private Handler handler = new OilAnimHandler(this);

	public AHOilAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView();
	}

	public AHOilAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	private volatile boolean running = false;
	/**
	 * Bumped on each start; a task keeps the value it saw, and it stops once the two differ.
	 */
	private volatile int generation = 0;

	private void setupView() {

	}

	public void setProgress(float progress) {
		if (!isLocked) {
			if (progress > 100) {
				progress = 100;
			}
			// Maps progress linearly onto 0–250 degrees, for example 40 gives 100 degrees. Values
			// above 100 are clamped; negative ones are not.
			this.rotation = progress / 100 * maxAngle;
			this.invalidate();
		}
	}

	private void prepareAnimation(int type) {
	}

	@Override
	protected void onDetachedFromWindow() {
		DebugLog.debugWithTag("TEST", " AHOilAnim onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	public void startAnimation(int type) {
		// While an animation runs, further starts and setProgress calls are ignored until
		// resetAnimation clears the lock.
		if (!isLocked) {
			isLocked = true;
			running = true;
			generation++;
			prepareAnimation(type);
			new Thread(new OilAnimTask(type)).start();
		}
	}

	/**
	 * Stops the running thread at its next check, because both the segment loop and the outer loop
	 * test running.
	 */
	public void resetAnimation() {
		isLocked = false;
		running = false;
		rotation = 0.0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
		canvas.save();
		// Rotates about the view centre, offset by half a pixel.
		canvas.rotate(rotation, (this.getWidth() + 0.0f) / 2.0f + 0.5f, (this.getHeight() + 0.0f) / 2.0f + 0.5f);

		// The pointer is decoded and scaled once, at the view size of the first draw; later size
		// changes only stretch it through setBounds.
		if (pointerBitmap == null) {
			pointerBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.load_icon_pointer2x);
			pointerDrawable = scaleDrawable(new BitmapDrawable(this.getContext().getResources(), pointerBitmap),
					this.getWidth(), this.getHeight());
		}
		pointerDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
		pointerDrawable.draw(canvas);
		canvas.restore();
	}

	private class OilAnimTask implements Runnable {

		int[][] frames;
		/**
		 * Captured when the task is created, which happens right after startAnimation increments
		 * generation.
		 */
		private final int gen = generation;

		public OilAnimTask(int type) {
			switch (type) {
			case TYPE_FORWARD:
				frames = forwardFrames;
				break;
			case TYPE_BACKWARD:
				frames = backwardFrames;
				// The backward animation starts from the full 250 degree position.
				rotation = maxAngle;
				break;
			}
		}

		@Override
		public void run() {
			// Segments 0 and 1 play once as a lead-in. The remaining segments repeat until the run
			// is stopped or replaced.
			for (int i = 0; i < 2; i++) {
				this.animateSegment(i);
			}
			while (running && gen == generation) {
				for (int i = 2; i < frames.length; i++) {
					this.animateSegment(i);
				}
			}
		}

		private void animateSegment(int segment) {
			int angle = frames[segment][0];
			int duration = frames[segment][1];

			// Steps are spread over duration / 25 frames, computed with integer division. For
			// forward segment 0, 3000 / 25 = 120 frames of about 2.08 degrees, one every 25 ms, or
			// about 3 s.
			float toAngle = rotation + angle;

			// step per frame; the frame count is an integer division
			float step = ((float) angle + 0.0f) / (duration / frameCount + 0.0f);

			// The last step is clamped to the target so float steps never overshoot; the loop also
			// ends when running is cleared or the generation changes.
			while (running && gen == generation) {
				if (toAngle != rotation) {
					rotation += step;
					if (step > 0 && rotation > toAngle) {
						rotation = toAngle;
						handler.sendEmptyMessage(100);
						break;
					} else if (step < 0 && rotation < toAngle) {
						rotation = toAngle;
						handler.sendEmptyMessage(100);
						break;
					} else {
						handler.sendEmptyMessage(100);
						try {
							Thread.sleep(25);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					break;
				}
			}
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		// Non-opaque drawables keep an alpha channel with ARGB_8888; opaque ones use the smaller
		// RGB_565.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	private Drawable scaleDrawable(Drawable drawable, int newWidth, int newHeight) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// new bitmap
		Bitmap bitmap = toBitmap(drawable);
		// new matrix
		Matrix matrix = new Matrix();
		// Scale factors map the intrinsic size onto the view size, for example a 120 px wide image
		// in a 60 px view gives sx = 0.5.
		float sx = (float) newWidth / width;
		float sy = (float) newHeight / height;
		matrix.postScale(sx, sy);
		// new bitmap (scale)
		Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return new BitmapDrawable(scaleBitmap);
	}
}
