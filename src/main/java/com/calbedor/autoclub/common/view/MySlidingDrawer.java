/*
 * Extends SlidingDrawer so that a horizontal drag moves two caller-supplied views side by side. On
 * release, the views either slide back or slide out and the drawer closes. setView must be called
 * before any touch, because the handlers use both views. onInterceptTouchEvent records the down
 * point and claims mostly-horizontal drags. onTouchEvent relays out the views by the drag offset
 * and, on release, starts a Scroller. computeScroll steps both views along that Scroller and
 * closes the drawer once a slide-out has finished.
 */
package com.calbedor.autoclub.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.SlidingDrawer;

/**最主要的问题就是判断手是往那个方向移动的**/
public class MySlidingDrawer extends SlidingDrawer {
	private int screenWidth;
	private int screenHeight;
	DisplayMetrics displayMetrics;
	private int downX;
	private int downY;
	private int touchSlop;
	private View rightView;
	private View leftView;

	private int activePointerId;
	private float rightStartLeft;
	private float rightStartTop;
	private float lastX;
	private float lastY;
	private Scroller scroller;
	private boolean pendingClose;
	final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initScreenMetrics casts the context to Activity, so this view must be created with an
		// Activity context.
		initScreenMetrics();
	}

	public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScreenMetrics();
	}

	/********** 初始化屏幕相关信息 ***********/
	private void initScreenMetrics() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		displayMetrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	public void setView(View leftView, View rightView) {
		this.leftView = leftView;
		this.rightView = rightView;
	}

	@Override
	public void animateOpen() {
		super.animateOpen();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Requested on every event, so ancestors do not take the gesture away from this drawer.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			activePointerId = ev.getPointerId(0);
			rightStartLeft = rightView.getLeft();
			rightStartTop = rightView.getTop();
			// A new touch stops any slide still running, leaving the views where the finger caught
			// them.
			if (scroller != null) {
				scroller.abortAnimation();
				scroller.forceFinished(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			int deltaY=(int) ev.getRawY() - downY;
			int deltaX=(int) ev.getRawX() - downX;
			// Intercepts once horizontal travel exceeds both the touch slop and the vertical
			// travel; for example, slop 16, dx 30, dy 5 intercepts.
			if (Math.abs((int) ev.getRawX() - downX) > touchSlop && Math.abs(deltaX)>Math.abs(deltaY)) {
				return true;
			}else if(Math.abs(deltaY)>10){
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Measured from the down point recorded in onInterceptTouchEvent; a positive value means
		// the finger moved right.
		int deltaX =(int) event.getRawX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A drag of the drawer itself cancels a close still pending from an earlier slide.
			pendingClose = false;
			int left=rightView.getLeft();
			System.out.println("left:"+left);
			// Leftward drags, or a right view already left of 0, pin the pair at rest: the left
			// view at 0 and the right view just after it.
			if(rightView.getLeft()<0 || deltaX<0){
				rightView.layout(leftView.getMeasuredWidth() +0 , 0, rightView.getMeasuredWidth()+leftView.getMeasuredWidth() +0, getMeasuredHeight());
				leftView.layout(0, 0, leftView.getMeasuredWidth() +0, getMeasuredHeight());
			}else{
				// Rightward drags shift both views by deltaX, keeping the right view flush against
				// the left one.
				rightView.layout(leftView.getMeasuredWidth()+deltaX , 0, rightView.getMeasuredWidth()+leftView.getMeasuredWidth() +deltaX, getMeasuredHeight());
				leftView.layout(deltaX, 0, leftView.getMeasuredWidth() +deltaX, getMeasuredHeight());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float leftViewLeft = leftView.getLeft();
			float leftViewTop = leftView.getTop();
			float rightViewLeft = rightView.getLeft();
			float rightViewTop = rightView.getTop();
			// Releasing less than a sixth of the width to the right slides back to 0; for example,
			// width 600 needs a drag of 100 pixels or more to slide out.
			if (((int) event.getRawX() - downX) < (getMeasuredWidth() / 6)) {
				if (scroller == null) {
					scroller = new Scroller(getContext());
				}
				// Scroller only computes x values; invalidate leads to computeScroll, which moves
				// the views.
				scroller.startScroll(leftView.getLeft(), 0, 0 - leftView.getLeft(), 0, 300);
				invalidate();
			} else {
				if (scroller == null) {
					scroller = new Scroller(getContext());
				}
				// Slides the left view's left edge to the drawer's width, and pendingClose makes
				// computeScroll close the drawer when the slide ends.
				scroller.startScroll(leftView.getLeft(), 0, getWidth() - leftView.getLeft(), 0, 300);
				invalidate();
				pendingClose = true;
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller != null && scroller.computeScrollOffset()) {
			int currX = scroller.getCurrX();
			int currY = scroller.getCurrY();
			int d=leftView.getMeasuredWidth();
			leftView.layout(currX, 0, leftView.getMeasuredWidth() + currX, getMeasuredHeight());
			// The right view follows at the left view's measured width d.
			rightView.layout(currX+d, 0, currX+(d+rightView.getMeasuredWidth()), rightView.getMeasuredHeight());
			// Keeps computeScroll running each frame until the Scroller reports the end.
			postInvalidate();
		}
		// Restores the rest layout before close, so the next opening starts from it.
		if (pendingClose && scroller != null && scroller.isFinished()) {
			pendingClose = false;
			leftView.layout(0, 0, leftView.getMeasuredWidth(), getMeasuredHeight());
			rightView.layout(leftView.getMeasuredWidth(), 0, rightView.getMeasuredWidth() + leftView.getMeasuredWidth(), rightView.getMeasuredHeight());
			close();
		}
		super.computeScroll();
	}
}
