/*
 * Wraps an inflated bottom panel made of a half-transparent backdrop, a SlidingDrawer, a content
 * container and a cancel button, and shows or hides that drawer with or without an animation.
 * Construction inflates the layout, then hooks listener objects to the cancel button, this outer
 * view, both resource animations and the drawer's open and close events, each listener receiving
 * this instance. Callers add their rows with addDrawerChildView and then call showAnimated or
 * open. Showing first makes this whole view visible, and hideAnimated goes through the drawer's
 * close animation.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.calbedor.autoclub.R;

/**
 * 底部抽屉View 支持动画显示,隐藏 带缓慢上下移动的动画 支持点击空白区域隐藏弹出菜单 支持点击取消按钮隐藏弹出菜单 支持设置
 * 取消按钮显示与隐藏只要使用 addDrawerChildView(View)方法,即可添加数钮到被弹出的视图中
 * 内置动画见动画文件 anim_updrawer_close, anim_updrawer,
 * 如果想要设置自己的动画效果,重写hideAnimated,showAnimated方法, 不想其上弹动画直接使用open()方法
 */
public class AHUpDrawer extends LinearLayout implements View.OnClickListener {

    protected SlidingDrawer drawer;
    protected LinearLayout drawerContent;
    protected Context context;
    protected View contentView;
    private Animation hideAnimation;
    private Animation showAnimation;
    private Button cancelButton;
    /**
     * Fade animations run from alpha 0 to 1 and from 1 to 0, 300 ms each; fill-after keeps the end
     * alpha once they finish.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;

    /**
     * Stored by setOnDrawerCloseListener, but the drawer itself keeps the UpDrawerCloseListener
     * set in init, so this field is not the drawer's registered listener.
     */
    SlidingDrawer.OnDrawerCloseListener drawerCloseListener;
    // 半透明背景层
    View backView;
    OnDrawerListener drawerListener;

    public AHUpDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AHUpDrawer(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Runs from both constructors. Order matters: the child lookups need contentView inflated
     * first, and the animation listeners must be attached before any show or hide call.
     */
    private void init() {
        contentView = View.inflate(context, R.layout.ah_up_drawer, null);
        backView = contentView.findViewById(R.id.half_tran_back);
        setBackgroundColor(Color.TRANSPARENT);
        drawer = (SlidingDrawer) contentView.findViewById(R.id.ah_drawer);
        drawerContent = (LinearLayout) contentView
                .findViewById(R.id.drawer_content);
        cancelButton = (Button) contentView.findViewById(R.id.drawer_cancel);
        cancelButton.setOnClickListener(new UpDrawerClickListener(this));
        addView(contentView);
        // Pins the inflated panel to the bottom of this layout; the transparent background of this
        // view leaves any dimming to the backdrop view inside the panel.
        setGravity(Gravity.BOTTOM);
        // Clicks that land on this outer layout rather than on the panel go to a toggle listener
        // bound to this drawer.
        setOnClickListener(new UpDrawerToggleClickListener(this));

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setDuration(300);
        showAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_updrawer);
        hideAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_updrawer_close);
        hideAnimation.setAnimationListener(new UpDrawerHideAnimListener(this));
        showAnimation.setAnimationListener(new UpDrawerShowAnimListener(this));
        drawer.setOnDrawerCloseListener(new UpDrawerCloseListener(this));
        drawer.setOnDrawerOpenListener(new UpDrawerOpenListener(this));
    }

    /**
     * Visibility is set before the animation starts, because an animation on a child of a hidden
     * view is not drawn.
     */
    public void showAnimated() {
        setVisibility(View.VISIBLE);
        drawer.startAnimation(showAnimation);
    }

    /**
     * Same as showAnimated, but it opens the SlidingDrawer directly and skips the slide-up
     * resource animation.
     */
    public void open() {
        setVisibility(View.VISIBLE);
        drawer.open();
    }

    /**
     * Reports this outer view's visibility, not whether the SlidingDrawer is open, so it is
     * already true while the show animation is still running.
     */
    public boolean isDrawerVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public SlidingDrawer getDrawer() {
        return drawer;
    }

    public void setCancelButtonEnable(boolean enable) {
        if (!enable) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only starts the close animation; this method leaves this view's visibility as it is.
     */
    public void hideAnimated() {
        drawer.startAnimation(hideAnimation);
    }

    public void setOnDrawerCloseListener(
            SlidingDrawer.OnDrawerCloseListener listener) {
        this.drawerCloseListener = listener;
    }

    /**
     * 在显示视图的最底部添加view
     */
    public void addDrawerChildView(View view) {
        drawerContent.addView(view);
    }

    /**
     * A click on the cancel button id closes the drawer with the animation; clicks on any other id
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_cancel:
                hideAnimated();
                break;

            default:
                break;
        }
    }

    public void setOnDrawerListener(OnDrawerListener l) {
        this.drawerListener = l;
    }

    public interface OnDrawerListener {
        public void onOpen();

        public void onClose();
    }
}
