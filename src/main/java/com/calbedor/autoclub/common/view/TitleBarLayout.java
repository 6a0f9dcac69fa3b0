/*
 * Title bar built from the layout_title_bar resource, with a left button, a center title shown as
 * text or image, and a right group of two buttons. The constructor reads the TitleBar attributes
 * to fill each slot and its clickable flag, then sizes the center margins, so the slots must be
 * filled before adjustCenterMargins runs. Each setter makes a slot and its container visible and
 * hides the other content of the same slot. bindClicks then attaches a TitleBarMethodClickListener
 * carrying the given method name to each visible, clickable slot.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.autoclub.R;

/**
 * 头部导航条 
 */
public class TitleBarLayout extends RelativeLayout {

	/**
	 * Clickable flags per slot, set from attributes whose defaults depend on whether content was
	 * given; bindClicks skips any slot whose flag is false.
	 */
	private boolean leftClickable;
	private boolean centerClickable;
	private boolean rightClickable1;
	private boolean rightClickable2;

	private View leftButton;
	private View centerButton;
	private View rightButtonLayout;

	public TitleBarLayout(Context context) {
		this(context, null);
	}

	public TitleBarLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(getContext(), R.layout.layout_title_bar, this);

		leftButton = findViewById(R.id.title_btn_left);
		centerButton = findViewById(R.id.title_btn_center);
		rightButtonLayout = findViewById(R.id.title_btn_right_layout);
		
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.TitleBar);

		setTitleLeftView(a);
		setTitleCenterView(a);
		// Center text defaults to opaque white when the attribute is absent.
		setTitleTextColor(a.getColor(R.styleable.TitleBar_textColorCenter, 0xffffffff));
		setTitleRightView(a);

		a.recycle();
		// Applied after inflation, so it replaces any id set in XML and gives every title bar the
		// same id.
		setId(R.id.titlebar_layout);
		
		// Runs last so the measured side widths include the content set above.
		adjustCenterMargins();
	}

	private void adjustCenterMargins() {
		// measure(0, 0) asks for the natural size without limits, since 0 encodes an unspecified
		// spec. Both margins take the wider side so the title stays centered: a 48-pixel left
		// button and a 96-pixel right group give 96 on each side.
		leftButton.measure(0, 0);
		rightButtonLayout.measure(0, 0);
		int margin = Math.max(leftButton.getMeasuredWidth(),rightButtonLayout.getMeasuredWidth());
		LayoutParams lp = (LayoutParams) centerButton.getLayoutParams();
		lp.leftMargin = margin;
		lp.rightMargin = margin;
	}

	private void setTitleRightView(TypedArray a) {
		Drawable right1 = a.getDrawable(R.styleable.TitleBar_drawableRight1);
		String rightText = a.getString(R.styleable.TitleBar_textRight1);
		// A drawable wins over text when both are given.
		if (right1 != null) {
			setDrawableRight1(right1);
		} else if (!TextUtils.isEmpty(rightText)){
			setTextRight1(rightText);
		}
		// Read after setDrawableRight1, which sets the flag to true, so an explicit false in XML
		// still wins; by default the flag is true only when a drawable or text was given.
		rightClickable1 = a.getBoolean(R.styleable.TitleBar_clickableRight1, right1 != null || !TextUtils.isEmpty(rightText));
		Drawable right2 = a.getDrawable(R.styleable.TitleBar_drawableRight2);
		if (right2 != null) {
			setDrawableRight2(right2);
		}
		rightClickable2 = a.getBoolean(R.styleable.TitleBar_clickableRight2, right2 != null);
	}

	private void setTitleCenterView(TypedArray a) {
		Drawable center = a.getDrawable(R.styleable.TitleBar_drawableCenter);
		if (center != null) {
			setDrawableCenter(center);
		} else {
			// Without a drawable the text path always runs, so a missing textCenter still makes
			// the center visible with empty text.
			setTitle(a.getString(R.styleable.TitleBar_textCenter));
		}
		centerClickable = a.getBoolean(R.styleable.TitleBar_clickableCenter, false);
		getCenterView().setClickable(centerClickable);
	}

	private void setTitleLeftView(TypedArray a) {
		Drawable left = a.getDrawable(R.styleable.TitleBar_drawableLeft);
		// Both setters ignore null, but getLeftButton below makes the button visible, so it is
		// shown after construction even when empty.
		setDrawableLeft(left);
		String leftText = a.getString(R.styleable.TitleBar_textLeft);
		setTextLeft(leftText);
		leftClickable = a.getBoolean(R.styleable.TitleBar_clickableLeft, left != null || !TextUtils.isEmpty(leftText));
		getLeftButton().setClickable(leftClickable);
	}

	private void setTitleTextColor(int color) {
		TextView tv = (TextView) findViewById(R.id.title_text);
		if (tv != null) {
			tv.setTextColor(color);
		}
	}

	public void setTitle(int resId) {
		String title = getResources().getString(resId);
		setTitle(title);
	}

	/**
	 * 用新的视图替换旧的
	 */
	public void replaceChildView(int toReplaceId, View newView) {
		// toReplaceId must name a direct child, because its index is found by scanning direct
		// children. The new view reuses the old view's params, widened to MATCH_PARENT with no
		// left margin.
		View buttonLayout = findViewById(toReplaceId);
		if (buttonLayout != null) {
			LayoutParams lp = (LayoutParams) buttonLayout.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.leftMargin = 0;
			int index = findChildIndex(buttonLayout);
			removeViewAt(index);
			newView.setLayoutParams(lp);
			addView(newView, index);
		}
	}
	
	private int findChildIndex(View child) {
		int childCount = getChildCount();
		// Returns -1 when the view is not a direct child; matching is by identity.
		int index = -1;
		for (int i = 0; i < childCount; i++) {
			if (getChildAt(i) == child) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 得到最左边的按钮
	 */
	public View getLeftButton() {
		// Forces the button visible on every call, so any caller, bindClicks included, sees it as
		// VISIBLE.
		View view = findViewById(R.id.title_btn_left);
		view.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * 得到右边第一个按钮
	 */
	public View getRightButton1() {
		View view = findViewById(R.id.title_btn_right1);
		// Reapplies the stored flag on each call, overwriting any clickable state set directly on
		// the view.
		view.setClickable(rightClickable1);
		return view;
	}

	/**
	 * 得到右边第二个按钮
	 */
	public View getRightButton2() {
		View view = findViewById(R.id.title_btn_right2);
		view.setClickable(rightClickable2);
		return view;
	}

	/**
	 * 获取到右边的第一个TextView，可以设置字体等
	 */
	public TextView getRightTextView() {
		TextView textView = (TextView) findViewById(R.id.title_btn_right_text1);
		return textView;
	}

	public void setDrawableLeft(Drawable left) {
		// Null is ignored, leaving the slot as it was.
		if (left != null) {
			ImageView leftImg = (ImageView) findViewById(R.id.title_btn_left_img);
			leftImg.setVisibility(View.VISIBLE);
			leftImg.setImageDrawable(left);
			findViewById(R.id.title_btn_left).setVisibility(View.VISIBLE);
		}
	}

	public void setTextLeft(String leftText) {
		if (leftText != null) {
			TextView leftTv = (TextView) findViewById(R.id.title_btn_left_text);
			leftTv.setVisibility(View.VISIBLE);
			leftTv.setText(leftText);
			findViewById(R.id.title_btn_left).setVisibility(View.VISIBLE);
		}
	}

	public void setDrawableCenter(Drawable center) {
		ImageView centerImg = (ImageView) findViewById(R.id.title_btn_center_img);
		centerImg.setVisibility(View.VISIBLE);
		centerImg.setImageDrawable(center);
		// Image and text swap with INVISIBLE rather than GONE, so the hidden one keeps its space
		// in the layout.
		findViewById(R.id.title_text).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_btn_center).setVisibility(View.VISIBLE);
	}

	public void setTitle(CharSequence title) {
		TextView centerTv = (TextView) findViewById(R.id.title_text);
		centerTv.setVisibility(View.VISIBLE);
		centerTv.setText(title);
		findViewById(R.id.title_btn_center_img)
				.setVisibility(View.INVISIBLE);
		findViewById(R.id.title_btn_center).setVisibility(View.VISIBLE);
	}

	public void setDrawableRight1(Drawable right1) {
		// A null drawable changes nothing on screen but still marks the first right button
		// clickable.
		if (right1 == null) {
			rightClickable1 = true;
			return;
		} 
		ImageView rightImg = (ImageView) findViewById(R.id.title_btn_right_img1);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageDrawable(right1);
		findViewById(R.id.title_btn_right_text1).setVisibility(
				View.INVISIBLE);
		findViewById(R.id.title_btn_right1).setVisibility(View.VISIBLE);
		findViewById(R.id.title_btn_right_layout).setVisibility(View.VISIBLE);
		rightClickable1 = true;
	}

	public void setDrawableRight2(Drawable right2) {
		if (right2 != null) {
			ImageView rightImg = (ImageView) findViewById(R.id.title_btn_right_img2);
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageDrawable(right2);
			findViewById(R.id.title_btn_right2).setVisibility(View.VISIBLE);
			findViewById(R.id.title_btn_right_layout).setVisibility(View.VISIBLE);
			rightClickable2 = true;
		}
	}

	public void setTextRight1(String rightText) {
		if (rightText != null) {
			TextView rightTv = (TextView) findViewById(R.id.title_btn_right_text1);
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText(rightText);
			// Hides the image of the same slot so text and image are never shown together.
			findViewById(R.id.title_btn_right_img1).setVisibility(View.INVISIBLE);
			findViewById(R.id.title_btn_right1).setVisibility(View.VISIBLE);
			findViewById(R.id.title_btn_right_layout).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Kept on the bar because each listener is given the bar itself rather than the host.
	 */
	Object clickHost;

	/**
	 * 为控件设置点击事件
	 * 
	 * @param methodName
	 *            点击时调用的方法名
	 */
	public void bindClicks(Object clickHost, String methodName) {
		this.clickHost = clickHost;
		// One method name serves every slot, and each listener is also given its own button view.
		// The left and center checks always see VISIBLE because their getters force it, so only
		// the flags decide those two slots.
		if (getLeftButton().getVisibility() == View.VISIBLE && leftClickable) {
			bindClickListener(getLeftButton(), methodName);
		}
		if (getCenterView().getVisibility() == View.VISIBLE && centerClickable) {
			bindClickListener(getCenterView(), methodName);
		}
		if (getRightButton1().getVisibility() == View.VISIBLE && rightClickable1) {
			bindClickListener(getRightButton1(), methodName);
		}
		if (getRightButton2().getVisibility() == View.VISIBLE && rightClickable2) {
			bindClickListener(getRightButton2(), methodName);
		}
	}

	private void bindClickListener(View bindBtn, String methodName) {
		// A second guard on the view's own clickable state, which getRightButton1 and
		// getRightButton2 have just set from the flags.
		if (bindBtn.isClickable()) {
			OnClickListener clickListener = new TitleBarMethodClickListener(this, methodName, bindBtn);
			bindBtn.setOnClickListener(clickListener);
		}
	}

	public View getCenterView() {
		View view = findViewById(R.id.title_btn_center);
		view.setVisibility(View.VISIBLE);
		return view;
	}

	public int getTitleBarHeight() {
		// The cast throws unless the parent gave LinearLayout params; the result is the declared
		// height, which may be MATCH_PARENT or WRAP_CONTENT rather than pixels.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		return layoutParams.height;
	}

}
