/*
 * Shows or hides the images inside a scroll view's content according to whether each item overlaps
 * the visible area. Every scroll change runs updateImageVisibility. It expects the single child to
 * be a LinearLayout whose second child is a LinearLayout of items. Items that intersect the
 * viewport get showImage with their index, and the others get hideImage. The two public methods
 * post a runnable built from this view after 200 ms.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calbedor.autoclub.R;

/**
 * 自定义的ScrollView，用于有图片展示的内容显示，根据可见区域处理图片。
 * */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context) {
		super(context);
	}

	/**
	 * 延时200毫秒执行ScrollDownRunnable
	 * */
	public void loadImagesDelayed() {
		// new Handler() binds to the calling thread's Looper, so these methods must be called from
		// a thread that has one, normally the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new ScrollDownRunnable(this), 200L);
	}

	/**
	 * 延时200毫秒执行ScrollToBottomRunnable
	 * */
	public void unloadImagesDelayed() {
		Handler handler = new Handler();
		handler.postDelayed(new ScrollToBottomRunnable(this), 200L);
	}

	/** 当页面滚动时触发 **/
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs on every scroll step, so visibility is recomputed continuously while the content
		// moves.
		updateImageVisibility();
	}

	/**
	 * 更新图片<br>
	 * 1.确定第一个子View的第二个子View是LinearLayout<br>
	 * 2.确认每个子View是否在scrollView可见的区域之内<br>
	 * 2.1创建一个scrollView可见的矩形<br>
	 * 2.2获取子View在此ScrollView的HitRect。<br>
	 * 2.3获取其中的NativeImageView<br>
	 * 2.4如果两个矩形相交，表示为图片在此scrollView中可见，否则不可见<br>
	 * */
	private void updateImageVisibility() {
		// Requires the scroll view's child at index 0 to be a LinearLayout, otherwise the cast
		// fails.
		LinearLayout vg = (LinearLayout) getChildAt(0);	//获取Child的Child。 第二个子view添加了图片。
		View mViewDetail = vg.getChildAt(1);			//get linear layout
		// A missing second child, or one that is not a LinearLayout, ends the pass without
		// touching any image.
		if (mViewDetail == null || !(mViewDetail instanceof LinearLayout)) {
			return;
		}
		LinearLayout vp = (LinearLayout) mViewDetail;
		for (int i = 0; i < vp.getChildCount(); i++) {
			Rect viewRect = new Rect();			//每一个图片的HitRect。
			//可见视图区域的矩形
			Rect visibilityRect = new Rect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
			View v = vp.getChildAt(i);
			if (v == null)
				continue;
			v.getHitRect(viewRect);					//Retrieve the hit rectangle for this view, used for clicks and touches. 
			// The hit rect is relative to vp, so adding vp's and vg's offsets moves it into the
			// content coordinates of visibilityRect; for example, an item at top 100 in vp, which
			// sits at top 50 in vg, gives 150.
			viewRect.offset(vg.getLeft() + vp.getLeft(), vg.getTop() + vp.getTop());
			// The intersection test is strict, so an item only touching the viewport edge counts
			// as not visible.
			if (Rect.intersects(visibilityRect, viewRect)) {
				//在可见区
				NativeImageView iv = (NativeImageView) v.findViewById(R.id.image);
				if (iv != null) {
					iv.showImage(i);
				}
			} else {
				//不在可见区
				NativeImageView iv = (NativeImageView) v.findViewById(R.id.image);
				if (iv != null) {
					iv.hideImage();
				}
			}
		}
	}

}
