/*
 * An image carousel ViewPager for focus images. setList copies the entities, builds one
 * RemoteImageView per entry with click and touch listeners that carry its index, attaches an
 * AHFocusPagerAdapter, and starts at position list size × 1000, with nextPage set to match.
 * refreshImages loads only the current page and its two neighbours, mapping the pager position to
 * an array index by modulo. The pager asks its parent not to intercept touches on every dispatch,
 * intercept and touch event, and sets its height to half its width.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.autoclub.business.club.bean.ClubFocusImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义焦点图轮播控件
 *
 */
public class AHFocusPager extends ViewPager {

	/**
	 * The adapter is created on the first setList and reused by later calls; only the image views
	 * and the list change.
	 */
	private PagerAdapter adapter;
	private Context context;
	/**
	 * 焦点图事件响应
	 *
	 */
	public interface FocusPagerListener {
		/**
		 * 点击回调
		 * @param position
		 */
		void onPageClick(int position);
		
		/**
		 * 选择回调
		 * @param position
		 */
		void onPageSelected(int position);
		
		/**
		 * 触摸回调
		 * @param event
		 */
		void onPageTouch(MotionEvent event);
	}
	
	RemoteImageView[] imageViews;
	List<ClubFocusImageEntity> focusList = new ArrayList<ClubFocusImageEntity>();
	FocusPagerListener pageListener;
	int lastIndex = 0;
	int nextPage = 0;
	
	public AHFocusPager(Context context) {
		super(context);
		this.context = context;
		initPager();
	}
	
	public AHFocusPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPager();
	}
	
	private void initPager() {
		setOnPageChangeListener(new AHFocusPagerPageChangeListener(this));
	}
	
	public void setOnPageChangedListener(FocusPagerListener pageListener) {
		this.pageListener = pageListener;
	}
	
	public void setList(List<ClubFocusImageEntity> list) {
		focusList.clear();
		focusList.addAll(list);
		
		if (adapter == null) {
			adapter = createAdapter();
		}
		// Each call builds a fresh array and drops the earlier views. An empty list gives length 0
		// and a starting position of 0.
		imageViews = new RemoteImageView[list.size()];

		for (int i = 0; i < imageViews.length; i++) {
			RemoteImageView v = new RemoteImageView(getContext());
			v.setScaleType(ImageView.ScaleType.FIT_XY);
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			v.setOnClickListener(new AHFocusPagerItemClickListener(this, i));
			v.setOnTouchListener(new AHFocusPagerTouchListener(this));
			imageViews[i] = v;
		}
		setAdapter(adapter);
		// With 4 images the start position is 4000, and 4000 % 4 = 0, so the first image is shown
		// first.
		setCurrentItem(list.size() * 1000);
		nextPage = list.size() * 1000;
	}
	
	public List<ClubFocusImageEntity> getList() {
		return focusList;
	}
	
	public void showNext() {
		// Pre-increment: onPageSelected keeps nextPage on the page shown, so each call moves one
		// page on, the first call after setList included.
		setCurrentItem(++nextPage);
	}
	
	/**
	 * 刷新焦点图
	 */
	public void refreshImages() {
		
		if (imageViews != null && imageViews.length > 0) {
			// With one or two images the neighbours are the images themselves, so all of them are
			// loaded.
			if (imageViews.length == 1) {
				loadImage(0);
			} else if (imageViews.length == 2) {
				loadImage(0);
				loadImage(1);
			} else {
				// With 5 images at position 5002, curr is 2 and images 1, 2 and 3 load. At curr 0
				// the previous neighbour wraps to 4, and at curr 4 the next neighbour wraps to 0.
				int curr = getCurrentItem() % imageViews.length;
				loadImage(curr);
				loadImage(curr - 1 < 0? imageViews.length - 1 : curr - 1);
				loadImage(curr + 1 > imageViews.length - 1? 0 : curr + 1);
			}
		}
	}
	
	private void loadImage(int index) {
		// The index is valid for both arrays because setList sizes imageViews to the same list it
		// copies into focusList.
		imageViews[index].setImageUrl(focusList.get(index).getImgUrl());
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Requesting no interception stops a scrolling parent from taking the pager's horizontal
		// swipes.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}
	
	private PagerAdapter createAdapter() {
		PagerAdapter adapter = new AHFocusPagerAdapter(this);
		return adapter;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean ret;
		try {
			getParent().requestDisallowInterceptTouchEvent(true);
			ret = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception thrown by ViewPager is printed and treated as not intercepting, instead
			// of being passed up the touch dispatch.
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Multiplication binds tighter than the shift, so the height is the width halved; for
		// example, a width of 720 gives a height of 360.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 1 >> 1);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		getParent().requestDisallowInterceptTouchEvent(true);
		
		boolean result;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

}
