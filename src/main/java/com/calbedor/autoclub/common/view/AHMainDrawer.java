/*
 * An abstract full-screen panel that adds itself to a WindowManager window and holds a sliding
 * drawer with a title bar, a main content view and two nested child drawers for deeper levels.
 * Subclasses supply the views and titles through abstract or overridable getters that initDrawer
 * calls from the constructor, so the overrides run before the subclass's own field initializers.
 * show attaches the panel once and plays the open animation on the drawer; dismiss plays the hide
 * animation. The isClosing flag guards both of these and the back key, and listener objects built
 * in initDrawer react to the animations and drawer events.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.calbedor.autoclub.R;

public abstract class AHMainDrawer extends LinearLayout implements View.OnClickListener {
	public interface DrawerStateListener {
		public void onDrawerOpened();
		public void onDrawerClosed();
	}
	protected Context context;
	protected LinearLayout contentLayout;
	View halfTransparentBack;
	MySlidingDrawer slidingDrawer;
	WindowManager windowManager;
	private View titleContainer;
	protected TextView backButton;
	protected TextView closeButton;
	private TextView titleView;
	private View rootView;
	private WindowManager.LayoutParams windowLayoutParams;
	private Animation showAnimation;
	private Animation hideAnimation;
	private View mainView;
	private View subView;
	private View thirdView;
	private AHChildDrawer subDrawer;
	private AHChildDrawer thirdDrawer;
	private View contentView;
	private View handleView;
	private View operationLayout;

	DrawerStateListener drawerListener;

	/**
	 * Set by both show and dismiss; while it is true, dismiss and the back key start no new hide
	 * animation.
	 */
	boolean isClosing = false;
	protected boolean autoCloseEnabled = true;
	protected boolean touchEnabled = false;
	public AHMainDrawer(Context context) {
		super(context);
		this.context = context;
		initDrawer();
	}
	public AHMainDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDrawer();
	}
	public void initDrawer() {

		// "window" is the Context.WINDOW_SERVICE name; the params describe a full-size attached
		// dialog window at the origin.
		windowManager = ((WindowManager) context.getSystemService("window"));
		windowLayoutParams = new WindowManager.LayoutParams();
		windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		windowLayoutParams.format = 1;
		windowLayoutParams.x = 0;
		windowLayoutParams.y = 0;
		windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

		rootView = inflate(context, R.layout.ah_drawer, null);
		slidingDrawer =  (MySlidingDrawer) rootView.findViewById(R.id.ah_drawer);
		subDrawer =  (AHChildDrawer) rootView.findViewById(R.id.sub_drawer);
		operationLayout= rootView.findViewById(R.id.drawer_operation_layout);
		halfTransparentBack= rootView.findViewById(R.id.half_tran_back);
		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_main_drawer_out);
		hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_main_drawer_dismiss);
		subDrawer.setOnClickCloseListener(new AHMainDrawerChildListener(AHMainDrawer.this));
		thirdDrawer =  (AHChildDrawer) rootView.findViewById(R.id.third_drawer);
		thirdDrawer.setOnClickCloseListener(new MainDrawerChildListener(this));
		// These title getters run during construction, so any override must not depend on subclass
		// fields that are set later.
		if (getSubTitleName() != null) {
			subDrawer.setTitleText(getSubTitleName());
		}
		if (getThirdTitleName() != null) {
			thirdDrawer.setTitleText(getThirdTitleName());
		}
		contentLayout = (LinearLayout) rootView.findViewById(R.id.drawer_content);
		handleView = rootView.findViewById(R.id.handle);
		contentView = rootView.findViewById(R.id.content);
		slidingDrawer.setView(handleView,contentView);
		titleContainer = rootView.findViewById(R.id.drawer_title_container);
		backButton = (TextView)rootView.findViewById(R.id.tv_back);
		closeButton = (TextView)rootView.findViewById(R.id.tv_close);
		titleView = (TextView)rootView.findViewById(R.id.tv_title);

		if (getTitleName() != null) {
			titleView.setText(getTitleName());
		}


		closeButton.setOnClickListener(new MainDrawerToggleClickListener(this));

		slidingDrawer.setOnClickListener(new MainDrawerNoOpClickListener(this));

		showAnimation.setAnimationListener(new MainDrawerOpenAnimListener(this));

		hideAnimation.setAnimationListener(new MainDrawerCloseAnimListener(this));

		slidingDrawer.setOnDrawerCloseListener(new MainDrawerCloseListener(this));
		slidingDrawer.setOnDrawerOpenListener(new MainDrawerOpenListener(this));

		backButton.setOnClickListener(new MainDrawerClickListener(this));

		addView(rootView);

		mainView = getMainView();
		subView = getSubView();
		thirdView = getThirdView();
		// getMainView must return a view, since adding a null child throws; the sub and third
		// views are optional.
		contentLayout.addView(mainView);
		if(subView != null){
			subDrawer.addDrawerChildView(subView);
		}
		if(thirdView != null){
			thirdDrawer.addDrawerChildView(thirdView);
		}
		// A Handler created with no arguments binds to the calling thread's Looper, so the drawer
		// must be built on a thread that has one, such as the UI thread.
		new Handler().postDelayed(new MainDrawerInitRunnable(this), 200);
		onInitDrawer();
		// Clicks on the panel itself go to onClick, which runs onMainAction and then dismisses.
		setOnClickListener(this);
	}

	public void setCloseDrawListener(){

	}
	protected void onInitDrawer() {
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	public SlidingDrawer getDrawer() {
		return slidingDrawer;
	}
	public abstract void setupContent();
	public abstract void setupSubContent();
	public abstract void setupThirdContent();
	public abstract void onDrawerDismissed();
	/**
	 * While the drawer is open, the back key is always consumed; it starts a dismiss only if none
	 * is running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& slidingDrawer.isOpened()) {
			if (!isClosing) {
				dismiss();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Attaches to the window only when the panel has no parent, so repeated calls reuse the same
	 * window. It cancels a pending hide and resets the drawer to closed before playing the open
	 * animation.
	 */
	public void show() {
		touchEnabled = false;
		isClosing = true;
		if (getParent() == null) {
			windowManager.addView(this, windowLayoutParams);
		}
		hideAnimation.cancel();
		slidingDrawer.close();
		slidingDrawer.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
		slidingDrawer.startAnimation(showAnimation);

	}
	public void dismiss() {
		if (!isClosing) {
			isClosing = true;
			showAnimation.cancel();
			if(slidingDrawer!=null){
				slidingDrawer.startAnimation(hideAnimation);
			}
		}
	}
	public void closeSlidingDrawer(){
		slidingDrawer.close();
	}
	public void openSubDrawer() {
		subDrawer.show();
	}
	public void closeSubDrawer() {
		subDrawer.hide();
	}
	public void openThirdDrawer() {
		thirdDrawer.show();
	}
	public void closeThirdDrawer() {
		thirdDrawer.hide();
	}
	public abstract View getMainView();
	public abstract View getSubView();
	protected View getThirdView() {
		return null;
	}
	public abstract String getTitleName();
	@Override
	public void onClick(View v) {
		// The tv_back id only dismisses; any other view runs the subclass's onMainAction first.
		switch (v.getId()) {
		case R.id.tv_back:
			dismiss();
			break;
		default:
			onMainAction();
			dismiss();
		}
	}
	protected void onMainAction() {
	}
	protected String getSubTitleName() {
		return null;
	}
	protected String getThirdTitleName() {
		return null;
	}
	/**
	 * Falls back to the getter when the cached view is not yet set. For sub views, the getter must
	 * also return a view, or the lookup throws.
	 */
	protected View findMainViewById(int id) {
		return (mainView == null ? getMainView() : mainView).findViewById(id);
	}

	protected View findSubViewById(int id) {
		return (subView == null ? getSubView() == null ? null : getSubView() : subView)
				.findViewById(id);
	}
	public void setTitleText(String message){
		titleView.setText(message);
	}
	public void setBtnLeftText(String message){
		backButton.setText(message);
	}
	public void setBtnRightText(String message){
		closeButton.setText(message);
	}
	public void setCancelBtnVisable(int visibility){
		backButton.setVisibility(visibility);
	}

	/**
	 * Mode 1 labels the close button "关闭" and mode 2 labels it "完成"; any other value leaves the
	 * text unchanged.
	 */
	public void setFinishMode(int mode){
		switch (mode) {
		case 1:
			closeButton.setText("关闭");
			break;
		case 2:
			closeButton.setText("完成");
			break;

		default:
			break;
		}
	}
	public void setSubDrawerFinishMode(int mode){
		subDrawer.setFinishMode(mode);
	}
	public void setThirdDrawerFinishMode(int mode){
		thirdDrawer.setFinishMode(mode);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	protected void onDrawerShown(){}
	public void setOnDrawerListener(DrawerStateListener listener){
		drawerListener = listener;
	}
}
