/*
 * Extends ViewFlipper to page through views supplied by a PageViewSource, driven by a gesture
 * handler that calls back into showPreviousView and showNextView. Child 0 is always the page
 * displayed after a turn. At most two children are kept: the older page at index 1 is removed, the
 * new page is inserted at 0 and then animated in.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.calbedor.autoclub.R;

public class AHViewFlipper extends ViewFlipper implements ViewFlipperGestureHandler.ViewFlipperCallback
{
	
	private GestureDetector gestureDetector = null;
	private PageViewSource viewSource = null;
	
	public AHViewFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public AHViewFlipper(Context context)
	{
		super(context);
	}
	
	public void setOnViewFlipperListener(PageViewSource pageViewSource)
	{
		
		this.viewSource = pageViewSource;
		ViewFlipperGestureHandler viewFlipperGestureHandler = new ViewFlipperGestureHandler();
		viewFlipperGestureHandler.setCallback(this);
		// Touch interception stays with the default handling until this listener is set.
		gestureDetector = new GestureDetector(viewFlipperGestureHandler);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Once a detector exists, its result alone decides interception, so a recognised gesture
		// takes the events from the children.
		return gestureDetector != null ? gestureDetector.onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public void showPreviousView()
	{
		if(this.viewSource != null)
		{
			int childCount = this.getChildCount();
			// At two children, index 1 holds the page shown before the last turn.
			if(childCount == 2)
			{
				this.removeViewAt(1);
			}
			this.addView(viewSource.getLeftView(), 0);
			// With no children before, the first page is added without any animation.
			if(childCount != 0)
			{
				this.setInAnimation(getContext(), R.anim.push_left_in);
				this.setOutAnimation(getContext(), R.anim.push_left_out);
				this.setDisplayedChild(0);
			}
		}
	}
	
	@Override
	public void showNextView()
	{
		if(this.viewSource != null)
		{
			int childCount = this.getChildCount();
			if(childCount == 2)
			{
				this.removeViewAt(1);
			}
			this.addView(viewSource.getRightView(), 0);
			if(childCount != 0)
			{
				this.setInAnimation(getContext(), R.anim.push_right_in);
				this.setOutAnimation(getContext(), R.anim.push_right_out);
				this.setDisplayedChild(0);
			}
		}
	}
	
	public interface PageViewSource
	{
		public View getLeftView();
		
		public View getRightView();
	}
}
