/*
 * A HorizontalScrollView subclass that adds no behavior. Its three constructors pass straight to
 * the superclass, and XML inflation uses the two-argument one.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The scrolling strip of the featured-topic category tabs.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

	public ObservableHorizontalScrollView(Context context) {
		super(context);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
