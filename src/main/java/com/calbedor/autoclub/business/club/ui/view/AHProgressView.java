/*
 * Draws a timed progress bar. Finished segments are kept as cumulative millisecond marks, and each
 * is drawn as a filled block followed by a black divider. A grey tick sits at the MAX_TIME
 * position. While the state is START, onDraw grows one more block by speed times the milliseconds
 * since the previous frame. A cursor that toggles every 500 ms sits at the end of the filled area.
 * setTotalTime must run before progress can show, since pixelsPerMs starts at 0, and onDraw
 * invalidates itself, so it redraws every frame.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.LinkedList;

public class AHProgressView extends View {

	/**
	 * Millisecond position of the grey tick; the tick is hidden once the last mark passes this
	 * value.
	 */
	private static final int MAX_TIME = 10000;

	private Paint progressPaint;
	private Paint cursorPaint;
	private Paint remainderPaint;
	private Paint dividerPaint;

	private float cursorWidth = 4;
	private float dividerWidth = 2;
	/**
	 * Cumulative times in ms; each segment's width comes from the difference with the previous
	 * mark.
	 */
	private LinkedList<Integer> marks = new LinkedList<Integer>();

	/**
	 * Display width divided by totalTime, for example 1080 px over 30000 ms gives 0.036 px per ms.
	 */
	private float pixelsPerMs = 0;
	private float totalTime = 30000; // 总共时间30秒

	private volatile ProgressState state = ProgressState.PAUSE;
	private boolean cursorVisible = true;

	private float completedWidth = 0;
	private float animatedWidth = 0;
	private float speed = 0; // 像素/毫秒

	private long lastDrawTime;
	private long blinkTime = 0;

	/** 进度条的状态 */
	public static enum ProgressState {
		START(1), PAUSE(2);
		private int value;

		static ProgressState fromValue(int value) {
			for (ProgressState r : ProgressState.values()) {
				if (value == r.getValue()) {
					return r;
				}
			}
			return PAUSE;
		}

		private ProgressState(int value) {
			this.value = value;
		}

		int getValue() {
			return this.value;
		}
	}

	public AHProgressView(Context context) {
		super(context);
		initPaints(context);
	}

	public AHProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public AHProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints(context);
	}
	
	/**
	 * The context is cast to Activity, and the scale uses the whole display width rather than this
	 * view's width.
	 */
	public void setTotalTime(Context context, float time){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		totalTime = time;
		pixelsPerMs = ((float) displayMetrics.widthPixels) / totalTime;
		speed = pixelsPerMs;
	}

	private void initPaints(Context context) {
		progressPaint = new Paint();
		cursorPaint = new Paint();
		remainderPaint = new Paint();
		dividerPaint = new Paint();

		setBackgroundColor(Color.parseColor("#333333"));

		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setColor(Color.parseColor("#4680d1"));

		cursorPaint.setStyle(Paint.Style.FILL);
		cursorPaint.setColor(Color.parseColor("#ffffff"));
		
		remainderPaint.setStyle(Paint.Style.FILL);
		remainderPaint.setColor(Color.parseColor("#999999"));
		
		dividerPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setColor(Color.parseColor("#000000"));

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long nowTime = System.currentTimeMillis();
		completedWidth = 0;

		if (!marks.isEmpty()) {
			int before = 0;
			for (int mark : marks) {
				float temp = completedWidth;
				// With marks 3000 and 7000 at 0.036 px/ms, the blocks are 108 px and 144 px, each
				// followed by a 2 px divider.
				completedWidth += pixelsPerMs * (mark - before);
				canvas.drawRect(temp, 0, completedWidth, this.getMeasuredHeight(), progressPaint);
				canvas.drawRect(completedWidth, 0, completedWidth + dividerWidth, this.getMeasuredHeight(), dividerPaint);
				completedWidth += dividerWidth;
				before = mark;
			}
			if (marks.getLast() <= MAX_TIME) {
				canvas.drawRect(pixelsPerMs * MAX_TIME, 0, pixelsPerMs * MAX_TIME + dividerWidth, this.getMeasuredHeight(), remainderPaint);
			}
		} else {
			canvas.drawRect(pixelsPerMs * MAX_TIME, 0, pixelsPerMs * MAX_TIME + dividerWidth, this.getMeasuredHeight(), remainderPaint);
		}

		if (state == ProgressState.START) {
			// Accumulates across frames; it is cleared only by pausing or reset.
			animatedWidth += speed * (nowTime - lastDrawTime);
			// Clamps the growing block so it never draws past the view's right edge.
			if ((completedWidth + animatedWidth) <= this.getMeasuredWidth()) {
				canvas.drawRect(completedWidth, 0, completedWidth + animatedWidth, this.getMeasuredHeight(), progressPaint);
			} else {
				canvas.drawRect(completedWidth, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), progressPaint);
			}
		}

		// A blinkTime of 0 forces a toggle on the first frame, so after reset the cursor starts
		// hidden.
		if (blinkTime == 0 || (nowTime - blinkTime) >= 500) {
			cursorVisible = !cursorVisible;
			blinkTime = System.currentTimeMillis();
		}

		if (cursorVisible) {
			if (state == ProgressState.START) {
				canvas.drawRect(completedWidth + animatedWidth, 0, (completedWidth + cursorWidth) + animatedWidth, this.getMeasuredHeight(),
						cursorPaint);
			} else {
				canvas.drawRect(completedWidth, 0, completedWidth + cursorWidth, this.getMeasuredHeight(), cursorPaint);
			}
		}

		lastDrawTime = System.currentTimeMillis();

		// Requests the next frame at once, which keeps the animation and blink running even while
		// paused.
		this.invalidate();
	}

	/** 设置当前状态 */
	public void setCurrentState(ProgressState state) {
		this.state = state;
		if (state == ProgressState.PAUSE) {
			// Drops the in-progress block; callers keep its length only by adding a mark.
			animatedWidth = 0;
		} else {
			// Stamping the time here makes the first delta measure from the start rather than from
			// an old frame.
			lastDrawTime = System.currentTimeMillis();
		}
	}

	/** 添加断点 */
	public void addMark(int mark) {
		marks.add(mark);
	}

	/** 重置参数 */
	public void reset() {
		marks.clear();
		state = ProgressState.PAUSE;
		cursorVisible = true;
		completedWidth = 0;
		animatedWidth = 0;
		lastDrawTime = 0;
		blinkTime = 0;
	}

}
