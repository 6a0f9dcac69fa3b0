/*
 * Shows or hides a header, a footer or both with animations as a WebView reports scroll changes.
 * ScrollReturnBuilder preloads four animations and takes the views, a ScrollLayoutView and any
 * overrides, and build() hands it to the private constructor. onScrollChanged compares y with y0
 * and ignores differences of 5 or less. When y is below y0 it brings hidden bars back, and when y
 * is above y0 it hides visible ones. BOTH mode also moves scrollLayout and waits for any running
 * footer animation to finish, tracked by a static flag.
 */
package com.calbedor.autoclub.business.club.scrollreturn;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.view.ScrollLayoutView;
import com.calbedor.autoclub.common.view.AHWebView;

public class ScrollReturnWebListener implements AHWebView.OnScrollChangedCallback {

	private final ScrollReturnMode mode;
	private final View header;
	private final View footer;
	private final Animation headerUpAnimation;
	private final Animation headerDownAnimation;
	private final Animation footerUpAnimation;
	private final Animation footerDownAnimation;

	private int touchSlop;
	/**
	 * Static, so all instances share it: a footer animation running under one listener also blocks
	 * BOTH-mode changes in every other instance.
	 */
	private static boolean animationEnded = true;
	private ScrollLayoutView scrollLayout;

	public static enum ScrollReturnMode {
		HEADER, FOOTER, BOTH
	}

	/**
	 * Both footer animations are dereferenced to attach the listeners that reset the flag, so they
	 * must not be null. The header, the footer and scrollLayout must be set for the modes that use
	 * them, since nothing checks them for null.
	 */
	private ScrollReturnWebListener(ScrollReturnBuilder builder) {
		mode = builder.mode;
		header = builder.header;
		footer = builder.footer;
		scrollLayout = builder.scrollLayout;
		/** 得到touchslop **/
		ViewConfiguration configuration = ViewConfiguration
				.get(MyApplication.getAppContext());
		touchSlop = configuration.getScaledTouchSlop();
		headerUpAnimation = builder.headerUpAnimation;
		headerDownAnimation = builder.headerDownAnimation;
		footerUpAnimation = builder.footerUpAnimation;
		footerUpAnimation.setAnimationListener(new HideReturnAnimationListener());
		footerDownAnimation = builder.footerDownAnimation;
		footerDownAnimation.setAnimationListener(new ShowReturnAnimationListener());
	}

	@Override
	public void onScrollChanged(WebView mWebView, int x, int y, int x0, int y0) {
		// The threshold is a fixed 5, not touchSlop: with y0 at 210, a y of 200 gives a diff of 10
		// and shows hidden bars, while a y of 208 gives 2 and does nothing.
		final int diff = Math.abs(y - y0);
		if (y < y0 && diff > 5) {
			switch (mode) {
			case HEADER:
				if (header.getVisibility() == View.GONE) {
					header.setVisibility(View.VISIBLE);
					header.startAnimation(headerDownAnimation);
				}
				break;
			case FOOTER:
				if (footer.getVisibility() == View.GONE) {
					footer.setVisibility(View.VISIBLE);
					footer.startAnimation(footerUpAnimation);
				}
				break;
			case BOTH:
				synchronized (footerUpAnimation) {
					if(!animationEnded){
						return;
					}
					// Shows the header with headerDownAnimation and asks scrollLayout to animate
					// to (0, -header height); the hide branch sends it back to (0, 0). Only the
					// footer animation clears the guard, so a change to the header alone does not
					// block the next one.
					if (header.getVisibility() == View.GONE) {
						header.setVisibility(View.VISIBLE);
						header.startAnimation(headerDownAnimation);
						scrollLayout.animateTo(0, -header.getHeight());
					}
					if (footer.getVisibility() == View.GONE) {
						footer.setVisibility(View.VISIBLE);
						animationEnded = false;
						footer.startAnimation(footerUpAnimation);
					}
				}
				break;
			}
		} else if (y > y0 && diff > 5) {
			switch (mode) {
			case HEADER:
				// The header stays while the page is scrolled less than its own height: with a
				// 120-pixel header, a getScrollY() of 80 keeps it and 120 hides it.
				if (header.getVisibility() == View.VISIBLE
						&& mWebView.getScrollY() >= header.getHeight()) {
					header.setVisibility(View.GONE);
					header.startAnimation(headerUpAnimation);
				}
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
					// Unlike HEADER mode, this hides the header without checking the WebView's
					// scroll position.
					if (header.getVisibility() == View.VISIBLE) {
						header.setVisibility(View.GONE);
						header.startAnimation(headerUpAnimation);
						scrollLayout.animateTo(0, 0);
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
	 * Preloads the four return animations from resources, so each animation setter is an optional
	 * override; every setter returns the builder for chaining.
	 */
	public static class ScrollReturnBuilder {

		private View header = null;
		private View footer = null;
		private ScrollLayoutView scrollLayout = null;
		private Animation headerUpAnimation = null;
		private Animation headerDownAnimation = null;
		private Animation footerUpAnimation = null;
		private Animation footerDownAnimation = null;
		private final ScrollReturnMode mode;

		public ScrollReturnBuilder(Context context, ScrollReturnMode mode) {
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
		 * @see ScrollReturnBuilder#header
		 */
		public ScrollReturnBuilder headerView(View view) {
			header = view;
			return this;
		}

		/**
		 * @param view
		 * @return
		 * @see ScrollReturnBuilder#footer
		 */
		public ScrollReturnBuilder footerView(View view) {
			footer = view;
			return this;
		}

		/**
		 * @param scrollLayout
		 * @return
		 * @see ScrollReturnBuilder#scrollLayout
		 */
		public ScrollReturnBuilder scrollLayout(ScrollLayoutView scrollLayout) {
			this.scrollLayout = scrollLayout;
			return this;
		}

		/**
		 * @param anim
		 * @return
		 * @see ScrollReturnBuilder#headerUpAnimation
		 */
		public ScrollReturnBuilder headerUpAnimation(Animation anim) {
			headerUpAnimation = anim;
			return this;
		}

		/**
		 * @param anim
		 * @return
		 * @see ScrollReturnBuilder#headerDownAnimation
		 */
		public ScrollReturnBuilder headerDownAnimation(Animation anim) {
			headerDownAnimation = anim;
			return this;
		}

		/**
		 * @param anim
		 * @return
		 * @see ScrollReturnBuilder#footerUpAnimation
		 */
		public ScrollReturnBuilder footerUpAnimation(Animation anim) {
			footerUpAnimation = anim;
			return this;
		}

		/**
		 * @param anim
		 * @return
		 * @see ScrollReturnBuilder#footerDownAnimation
		 */
		public ScrollReturnBuilder footerDownAnimation(Animation anim) {
			footerDownAnimation = anim;
			return this;
		}

		/**
		 * Each build sets new listeners on the builder's animation objects, replacing those from
		 * any earlier build.
		 */
		public ScrollReturnWebListener build() {
			return new ScrollReturnWebListener(this);
		}

	}

	/**
	 * Attached to footerUpAnimation; sets the shared flag back to true when the show animation
	 * ends.
	 */
	private static class HideReturnAnimationListener implements
			Animation.AnimationListener {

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
	 * Attached to footerDownAnimation; sets the shared flag back to true when the hide animation
	 * ends.
	 */
	private static class ShowReturnAnimationListener implements
	Animation.AnimationListener {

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
