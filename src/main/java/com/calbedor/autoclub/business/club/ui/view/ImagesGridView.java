/*
 * GridView that installs an ImagesScrollListener, built with a reference to this grid, from each
 * of its three constructors, so the listener is in place whether the grid is created in code or
 * inflated from XML.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.calbedor.autoclub.common.listener.ResultListener;

import java.util.ArrayList;

/**
 * 图片GridView
 */
public class ImagesGridView extends GridView {

	public ArrayList<ResultListener> items = new ArrayList<ResultListener>();
	
	public ImagesGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public ImagesGridView(Context context) {
		super(context);
		initView();
	}
	public ImagesGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private static String TAG_NAME = "ImagesGridView";

	/**
	 * Runs once per constructor; calling it again replaces the listener, because a GridView holds
	 * one scroll listener at a time.
	 */
	public void initView() {
		setOnScrollListener(new ImagesScrollListener(this));
	}
	
}
