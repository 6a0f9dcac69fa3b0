/*
 * ImageView that draws only one horizontal band of its bitmap, moved to the top of the view.
 * setImageOffsets chooses the band and onDraw applies it, so the offsets must be set before a
 * bitmap drawable is drawn. A drawable that is not a BitmapDrawable, or one that holds no bitmap,
 * falls back to normal ImageView drawing.
 */
package com.calbedor.autoclub.business.navigation.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SplitImageView extends ImageView {
	private Rect sourceRect;
	private Rect destRect;
	private Paint paint;

	public SplitImageView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public SplitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * For example, width 100, top 20 and bottom 60 copy source rows 20 to 59 into destination rows
	 * 0 to 39 at the same width.
	 */
	public void setImageOffsets(int width, int top, int bottom) {
		sourceRect = new Rect(0, top, width, bottom);
		destRect = new Rect(0, 0, width, bottom - top);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap bitmap = null;
		if (drawable != null && drawable instanceof BitmapDrawable)
			bitmap = ((BitmapDrawable) drawable).getBitmap();

		if (bitmap == null)
			super.onDraw(canvas);
		else
			canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
	}
}
