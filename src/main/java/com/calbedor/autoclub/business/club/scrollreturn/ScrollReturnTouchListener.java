/*
 * Shows or hides a footer view with animations, based on vertical finger movement on the view it
 * is attached to. ScrollReturnTouchBuilder preloads four animations from resources, takes
 * overrides and the footer, and build() hands it to the private constructor. onTouch records where
 * the press starts and, on release or cancel, passes the net vertical movement to handleScroll. A
 * move past the system touch slop shows the footer when the finger went down the screen and hides
 * it when it went up, while HEADER mode does nothing. In BOTH mode the animationEnded flag makes a
 * new change wait until the running footer animation ends.
 */
package com.calbedor.autoclub.business.club.scrollreturn;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.image.LogUtils;
import com.calbedor.autoclub.common.view.AHMultipleWebViewContainer;

public class ScrollReturnTouchListener implements View.OnTouchListener {

	private final TouchReturnMode mode;
	private final View footer;
	private final Animation headerUpAnimation;
	private final Animation headerDownAnimation;
	private final Animation footerUpAnimation;
	private final Animation footerDownAnimation;

	private int touchSlop;
	private float downY;
	private float currentY;
	/**
	 * Starts true so the first swipe can act; false from the start of a BOTH-mode footer animation
	 * until its listener reports the end.
	 */
	private boolean animationEnded = true;
	private AHMultipleWebViewContainer webViewContainer;
	private static String TAG = "ScrollViewReturnOnTouchListener";


	public static enum TouchReturnMode {
		HEADER, FOOTER, BOTH
	}

	/**
	 * Reads the scaled touch slop from the application context. Both footer animations are
	 * dereferenced to attach listeners that set animationEnded back to true, so they must not be
	 * null. A null footer fails later, in handleScroll for FOOTER or BOTH mode.
	 */
	private ScrollReturnTouchListener(ScrollReturnTouchBuilder builder) {
		mode = builder.mode;
		footer = builder.footer;
		webViewContainer = builder.webViewContainer;
		/** 得到touchslop **/
		ViewConfiguration configuration = ViewConfiguration
				.get(MyApplication.getAppContext());
		touchSlop = configuration.getScaledTouchSlop();
		headerUpAnimation = builder.headerUpAnimation;
		headerDownAnimation = builder.headerDownAnimation;
		footerUpAnimation = builder.footerUpAnimation;
		footerUpAnimation
				.setAnimationListener(new FooterReturnAnimationListener());
		footerDownAnimation = builder.footerDownAnimation;
		footerDownAnimation
				.setAnimationListener(new HeaderReturnAnimationListener());
	}

	/**
	 * Moves between press and release are ignored, so the decision rests on the net distance from
	 * ACTION_DOWN to ACTION_UP or ACTION_CANCEL. Returning false leaves the event unconsumed, so
	 * the view still handles its own touches.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				currentY = downY;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				currentY = event.getY();
				handleScroll(currentY - downY);
			default:
				break;
		}
		return false;
	}

	/**
	 * Screen y grows downward, so a positive dy means the finger moved down. The float is
	 * truncated before the slop test: with a slop of 16, dy 30.0 acts, while 16.9 becomes 16 and,
	 * not being greater than the slop, does nothing.
	 */
	private void handleScroll(float dy) {
		int deltaY = (int) dy;
		int absY = Math.abs(deltaY);
		LogUtils.log(TAG, "absY: " + absY + " dy: " + deltaY + " mScrollTouchSlop: " + touchSlop + " IS_ANIMATION_END: " + animationEnded);
		/* 向上滚动 获得Y坐标的增量值 */
		if (deltaY > 0 && absY > touchSlop) {
			switch (mode) {
			case HEADER:

				break;
			case FOOTER:
				// Acts only on a change of visibility, so repeated swipes in the same direction do
				// not restart the animation.
				if (footer.getVisibility() == View.GONE) {
					footer.setVisibility(View.VISIBLE);
					footer.startAnimation(footerUpAnimation);
				}
				break;
			case BOTH:
				synchronized (footerUpAnimation) {
					// A footer animation is still playing, so this swipe is dropped rather than
					// queued.
					if(!animationEnded){
						return;
					}
					if (footer.getVisibility() == View.GONE) {
						footer.setVisibility(View.VISIBLE);
						animationEnded = false;
						footer.startAnimation(footerUpAnimation);
					}
				}
				break;
			}
		}
		/* 向下滚动 设置Y坐标的增量值 */
		else if (deltaY < 0 && absY > touchSlop) {
			switch (mode) {
			case HEADER:
				break;
			case FOOTER:
				if (footer.getVisibility() == View.VISIBLE) {
					footer.setVisibility(View.GONE);
					footer.startAnimation(footerDownAnimation);
				}
				break;
			case BOTH:
				synchronized (footerDownAnimation) {
					if(!animationEnded){
						return;
					}
					if (footer.getVisibility() == View.VISIBLE) {
						footer.setVisibility(View.GONE);
						animationEnded = false;
						footer.startAnimation(footerDownAnimation);
					}
				}
				break;
			}
		}
	}

	/**
	 * Collects settings for the listener; the preloaded animations make each animation setter an
	 * optional override. footerView must be called for FOOTER or BOTH mode.
	 */
	public static class ScrollReturnTouchBuilder {

		private View header = null;
		private View footer = null;
		private AHMultipleWebViewContainer webViewContainer = null;
		private Animation headerUpAnimation = null;
		private Animation headerDownAnimation = null;
		private Animation footerUpAnimation = null;
		private Animation footerDownAnimation = null;
		private final TouchReturnMode mode;

		public ScrollReturnTouchBuilder(Context context, TouchReturnMode mode) {
			headerUpAnimation = AnimationUtils.loadAnimation(context,
					R.anim.return_header_up);
			headerDownAnimation = AnimationUtils.loadAnimation(context,
					R.anim.return_header_down);
			footerUpAnimation = AnimationUtils.loadAnimation(context,
					R.anim.return_footer_up);
			footerDownAnimation = AnimationUtils.loadAnimation(context,
					R.anim.return_footer_down);
			this.mode = mode;
		}

		/**
		 * @param view
		 * @return
		 * @see ScrollReturnTouchBuilder#header
		 */
		public ScrollReturnTouchBuilder headerView(View view) {
			header = view;
			return this;
		}

		/**
		 * @param view
		 * @return
		 * @see ScrollReturnTouchBuilder#footer
		 */
		public ScrollReturnTouchBuilder footerView(View view) {
			footer = view;
			return this;
		}

		/**
		 * @param webviewcontainer
		 * @return
		 * @see ScrollReturnTouchBuilder#webViewContainer
		 */
		public ScrollReturnTouchBuilder webViewContainer(
				AHMultipleWebViewContainer webviewcontainer) {
			webViewContainer = webviewcontainer;
			return this;
		}

		/**
		 * @param anim
		 * @return
		 * @see ScrollReturnTouchBuilder#headerUpAnimation
		 */
		public ScrollReturnTouchBuilder headerUpAnimation(Animation anim) {
			headerUpAnimation = anim;
			return this;
		}

		/**
		 * @param anim
		 * @return
		 * @see ScrollReturnTouchBuilder#headerDownAnimation
		 */
		public ScrollReturnTouchBuilder headerDownAnimation(Animation anim) {
			headerDownAnimation = anim;
			return this;
		}

		/**
		 * @param anim
		 * @return
		 * @see ScrollReturnTouchBuilder#footerUpAnimation
		 */
		public ScrollReturnTouchBuilder footerUpAnimation(Animation anim) {
			footerUpAnimation = anim;
			return this;
		}

		/**
		 * @param anim
		 * @return
		 * @see ScrollReturnTouchBuilder#footerDownAnimation
		 */
		public ScrollReturnTouchBuilder footerDownAnimation(Animation anim) {
			footerDownAnimation = anim;
			return this;
		}

		/**
		 * Each call makes a new listener whose constructor sets fresh listeners on the same footer
		 * animation objects, replacing those from an earlier build of this builder.
		 */
		public ScrollReturnTouchListener build() {
			return new ScrollReturnTouchListener(this);
		}

	}

	/**
	 * Attached to footerUpAnimation; reopens the BOTH-mode guard when the show animation ends.
	 */
	private class FooterReturnAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animationEnded = true;
		}
	}

	/**
	 * Attached to footerDownAnimation; reopens the guard when the hide animation ends.
	 */
	private class HeaderReturnAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animationEnded = true;
		}
	}
}
