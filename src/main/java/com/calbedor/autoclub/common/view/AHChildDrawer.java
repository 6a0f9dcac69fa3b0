/*
 * A bottom-aligned LinearLayout that wraps a SlidingDrawer inflated from ah_child_drawer. The
 * drawer has a title, back and close buttons, and a content area that callers fill through
 * addDrawerChildView. show() resets the drawer to closed, makes this view visible and animates the
 * drawer open; hide() animates it closed. A click on this outer layout also hides the drawer.
 * Drawer open/close events and button clicks are routed to separate listener objects, each
 * constructed with this view.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.calbedor.autoclub.R;

public class AHChildDrawer extends LinearLayout implements View.OnClickListener {
	
	
	private SlidingDrawer drawer;
	private Context context;
	ChildDrawerCloseListener closeListener;

	private LinearLayout contentLayout;
	private View operationLayout;
	private TextView backButton;
	private TextView closeButton;
	private TextView titleText;
	/**
	 * These are the only two values setFinishMode recognises; any other mode leaves the close
	 * button text unchanged.
	 */
	private final int closeMode = 1;
	private final int doneMode = 2;
	
	public AHChildDrawer(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AHChildDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		// The layout is inflated with no parent and added as a child of this view further down, so
		// each of its lookups searches root rather than this view.
		View root = inflate(context, R.layout.ah_child_drawer, null);
		setFocusable(false);
		drawer = (SlidingDrawer) root.findViewById(R.id.ah_drawer);
		operationLayout = root.findViewById(R.id.drawer_operation_layout_child);
		drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		contentLayout = (LinearLayout) root.findViewById(R.id.subdrawer_content);
		backButton = (TextView) root.findViewById(R.id.tv_back);
		backButton.setOnClickListener(new AHChildDrawerBackClickListener(this));
		closeButton = (TextView) root.findViewById(R.id.tv_close);
		closeButton.setOnClickListener(new AHChildDrawerConfirmClickListener(this));
		titleText = (TextView) root.findViewById(R.id.tv_title);
		
		drawer.setOnClickListener(new DrawerNoopClickListener(this));
    
        drawer.setOnDrawerOpenListener(new DrawerOpenedListener(this));
    
        addView(root);
        // Bottom gravity keeps the inflated drawer pinned to the bottom edge of this full layout.
        setGravity(Gravity.BOTTOM);
        setOnClickListener(this);
	}

	public void show() {
		// Closing first makes animateOpen always start from the closed position, even if show() is
		// called while the drawer is already open.
		drawer.close();
		setVisibility(View.VISIBLE);
		drawer.animateOpen();
	}
	
	public SlidingDrawer getDrawer() {
		return drawer;
	}
	
	public void setCancelButtonEnable(boolean enable) {
		if (!enable) {
			// GONE rather than INVISIBLE, so the hidden back button also gives up its space in the
			// title row.
			backButton.setVisibility(View.GONE);
		} else {
			backButton.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide() {
		drawer.animateClose();
	}
	
	public void addDrawerChildView(View v) {
		contentLayout.addView(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
		// Every click delivered to this layout hides the drawer, whatever the view id, because the
		// switch above has no cases.
		hide();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		System.out.println("subkeydown");
		
		return super.onKeyDown(keyCode, event);
		
	}
	
	public void setOnClickCloseListener(ChildDrawerCloseListener listener) {
		this.closeListener = listener;
	}
	
	protected void onLayoutReady() {
		
	}
	
	public void setTitleText(String title) {
		titleText.setText(title);
	}
	
	public void setFinishMode(int mode) {
		switch (mode) {
		case closeMode:
			closeButton.setText("关闭");
			break;
		case doneMode:
			closeButton.setText("完成");
			break;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();
	}
	
	public interface ChildDrawerCloseListener {
		void onCancel();
	}
	
}
