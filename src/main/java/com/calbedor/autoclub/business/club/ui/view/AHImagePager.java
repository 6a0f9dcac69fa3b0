/*
 * ViewPager over a list of image URLs that also receives PhotoView view taps. setList stores the
 * list and installs a fresh ImagePagerAdapter built on this pager, optionally jumping to a given
 * image. buildImageUrl turns a stored path into a full URL, using either a set domain or a host
 * picked from the file name. Single taps go to an OnSingleTapListener, and touch interception
 * tolerates IllegalArgumentException from the base class.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class AHImagePager extends ViewPager implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

	public interface OnSingleTapListener {

		void onSingleTap();
	}

	Context context;

	List<String> imageList;

	OnLongClickListener longClickListener;

	private OnSingleTapListener tapListener;

	String domain;

	public AHImagePager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AHImagePager(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		this.longClickListener = l;
	}

	public void setList(List<String> imageList) {
		this.imageList = imageList;
		setAdapter(createAdapter());
	}

	public void setList(List<String> imageList, String originalImgUrl) {
		this.imageList = imageList;
		setAdapter(createAdapter());
		// Jumps to the first occurrence of originalImgUrl; an empty URL or one not in the list
		// leaves the adapter's starting position.
		if (!TextUtils.isEmpty(originalImgUrl) && imageList.contains(originalImgUrl)) {
			setCurrentItem(imageList.indexOf(originalImgUrl));
		}
	}

	public List<String> getList() {
		return imageList;
	}
	
	private PagerAdapter createAdapter() {
		return new ImagePagerAdapter(this);
	}

	String buildImageUrl(List<String> imageList, int position, String imgDomain) {
		// String.replace removes every occurrence of "500_", not only a leading one.
		String resultImage = imageList.get(position).replace("500_", "");
		if (!TextUtils.isEmpty(imgDomain)) {
			// The domain is prepended as is, with no separator added between it and the path.
			resultImage = imgDomain + resultImage;
		} else {
			if (!resultImage.startsWith("http://")) {
				// 根据文件名计算图片服务器编号
				String temp = resultImage.toLowerCase().substring(resultImage.lastIndexOf('/') + 1);
				int i = 0;
				int code = 0;
				// The index grows before each check, so characters 4, 8, 12 and so on of the
				// lowercased file name are XORed and index 0 is skipped. For "abcdefghij", 'e'
				// (101) ^ 'i' (105) = 12, and 12 % 2 = 0 picks the club0 host.
				while ((i += 4) < temp.length()) {
					char t = temp.charAt(i);
					code ^= t;
				}
				// code is an XOR of char values and never negative, so code % 2 is always 0 or 1.
				String prefix = "http://club" + (code % 2) + ".pictures.example/";
				resultImage = prefix + resultImage;
			}
		}
		return resultImage;
	}

	/**
	 * 设置单击监听
	 * @param listener
	 */
	public void setOnSingleTapListener(OnSingleTapListener listener) {
		this.tapListener = listener;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		if (tapListener != null) {
			tapListener.onSingleTap();
		}
	}

	/**
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * @param domain
	 *            the domain to set
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * 父类抛出IllegalArgumentException时不拦截触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		}
		return false;
	}

}
