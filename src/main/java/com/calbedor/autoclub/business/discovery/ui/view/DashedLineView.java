/*
 * Draws one grey dashed line: down the left edge when the view is taller than it is wide,
 * otherwise across the top edge. Each constructor calls initPaint, which builds the paint, path
 * and dash effect once, and onDraw reuses them on every pass.
 */
package com.calbedor.autoclub.business.discovery.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {
	
	private float strokeWidth;  
	private Paint paint; 
	private Path path;  
	private PathEffect dashEffect; 
	
	public DashedLineView(Context context) {
		super(context);
		initPaint(context);
	}
	
	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}
	
	public DashedLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}
	
	private void initPaint(Context context){
		strokeWidth = 10;
		
		paint = new Paint();  
		paint.setStyle(Paint.Style.STROKE);  
		// The stroke is strokeWidth times four, so 10 becomes a 40-pixel stroke, much thicker than
		// the 5-pixel dashes are long.
		paint.setStrokeWidth(strokeWidth * 4);  
		paint.setColor(Color.parseColor("#cccccc"));  
		path = new Path();  
		// The intervals alternate drawn and gap lengths: 5 on, 10 off, repeated. A phase of 0
		// starts the line on a dash.
		dashEffect = new DashPathEffect(new float[] { 5, 10, 5, 10 }, 0); 
	}
	
	@Override  
	protected void onDraw(Canvas canvas) {  
		super.onDraw(canvas);  
		paint.setPathEffect(dashEffect);  
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		// A square view (height equal to width) takes the horizontal branch.
		if (height > width){
			path.moveTo(0, 0);  
			path.lineTo(0, height);  
			canvas.drawPath(path, paint);  
		}else {
			path.moveTo(0, 0);  
			path.lineTo(width, 0);  
			canvas.drawPath(path, paint);  
		}
	} 
}
