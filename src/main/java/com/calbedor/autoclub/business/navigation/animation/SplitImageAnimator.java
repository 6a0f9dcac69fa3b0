package com.calbedor.autoclub.business.navigation.animation;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.autoclub.business.navigation.ui.view.SplitImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Shows a snapshot of one view as two SplitImageViews, an upper and a lower slice, and slides them
 * apart with translationY (hide) or back together (show). The snapshot bitmap is held here until
 * recycle().
 */
public class SplitImageAnimator {

    private Bitmap bitmap = null;

    SplitImageView topView;

    SplitImageView bottomView;

    /**
     * Replaced on every HideTask or ShowTask run and null until the first posted task runs, so
     * cancelAnimations() reaches only the newest set.
     */
    AnimatorSet animatorSet;

    private int[] topOffsets;

    private int[] bottomOffsets;

    private int baseOffset;

    /**
     * Keeps the hidden top view short of its full height: its end value is -height +
     * translationOffset, e.g. 300 and 50 give -250.
     */
    int translationOffset;

    public interface AnimationListener {

        public void onHideStart(Animator animation);

        public void onHideEnd(Animator animation);

        public void onHideCancel(Animator animation);

        public void onHideRepeat(Animator animation);

        public void onShowStart(Animator animation);

        public void onShowEnd(Animator animation);

        public void onShowCancel(Animator animation);

        public void onShowRepeat(Animator animation);
    }

    /**
     * No-op callbacks so callers override only the ones they need.
     */
    public static class AnimationListenerAdapter implements AnimationListener {

        @Override
        public void onHideStart(Animator animation) {
        }

        @Override
        public void onHideEnd(Animator animation) {
        }

        @Override
        public void onHideCancel(Animator animation) {
        }

        @Override
        public void onHideRepeat(Animator animation) {
        }

        @Override
        public void onShowStart(Animator animation) {
        }

        @Override
        public void onShowEnd(Animator animation) {
        }

        @Override
        public void onShowCancel(Animator animation) {
        }

        @Override
        public void onShowRepeat(Animator animation) {
        }
    }

    /**
     * Both views need LinearLayout.LayoutParams, since applySplit casts to that type.
     */
    public SplitImageAnimator(SplitImageView topView, SplitImageView bottomView, int baseOffset,
                              int translationOffset) {
        this.topView = topView;
        this.bottomView = bottomView;
        this.baseOffset = baseOffset;
        this.translationOffset = translationOffset;
    }

    /**
     * Prepare images for animation
     *
     * @param v        View to split and animate
     * @param offset   offset at which to split view
     */
    public SplitImageAnimator prepare(View v, int offset) {
        // captureView must come first: updateViews reads the bitmap and offsets it sets.
        captureView(v, offset);
        updateViews();
        return this;
    }

    private void updateViews() {
        applySplit(topView, bitmap, topOffsets);
        applySplit(bottomView, bitmap, bottomOffsets);
    }

    /**
     * Hide prepared view
     *
     * @param duration duration of animation in milliseconds
     * @param listener listener to track state of animation
     */
    public void hide(int duration, final Interpolator interpolator, final AnimationListener listener) {
        // The task runs on a later pass of the calling thread's looper, not inside this call. new
        // Handler() requires a thread with a Looper.
        new Handler().post(new HideTask(this, duration, interpolator, listener));
    }

    /**
     * Show previously hidden animation
     *
     * @param duration duration of animation in milliseconds
     * @param listener listener to track state of animation
     */
    public void show(int duration, final Interpolator interpolator, final AnimationListener listener) {
        new Handler().post(new ShowTask(this, duration, interpolator, listener));
    }

    /**
     * Recycle internal bitmap
     */
    public void recycle() {
        // Safe to call twice; after this isRecycled() returns true and prepare() is needed again.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();

        bitmap = null;
    }

    public boolean isRecycled() {
        // Also true before the first prepare(), when no bitmap exists.
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Hide view with linear interpolator
     *
     * @param duration duration of animation in milliseconds
     */
    public void hide(int duration) {
        hide(duration, new LinearInterpolator(), null);
    }

    /**
     * Show view with linear interpolator
     *
     * @param duration duration of animation in milliseconds
     */
    public void show(int duration) {
        show(duration, new LinearInterpolator(), null);
    }

    /**
     * Hide view with linear interpolator
     *
     * @param duration duration of animation in milliseconds
     * @param listener listener to track state of animation
     */
    public void hide(int duration, AnimationListener listener) {
        hide(duration, new LinearInterpolator(), listener);
    }

    /**
     * Show view with linear interpolator
     *
     * @param duration duration of animation in milliseconds
     * @param listener listener to track state of animation
     */
    public void show(int duration, AnimationListener listener) {
        show(duration, new LinearInterpolator(), listener);
    }

    /**
     * Cancels any animations for this target.
     */
    public void cancelAnimations() {
        // Does nothing until a hide or show task has run.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private void captureView(View v, int offset) {
        v.setDrawingCacheEnabled(true);
        bitmap = v.getDrawingCache();

        bitmap = Bitmap.createBitmap(bitmap);
        v.setDrawingCacheEnabled(false);

        // offset -1 splits at half height (801 rows gives 400). Larger values are clamped to the
        // height, which leaves the bottom slice zero rows tall.
        int mid = offset == -1 ? bitmap.getHeight() / 2 : offset;
        if (mid > bitmap.getHeight())
            mid = bitmap.getHeight();

        // Each array is {first row, end row, v.getTop() + baseOffset}. applySplit reads only the
        // first two. Height 800 with offset -1 gives {0,400,..} and {400,800,..}.
        this.topOffsets = new int[] { 0, mid, v.getTop() + baseOffset };
        this.bottomOffsets = new int[] { mid, bitmap.getHeight(), v.getTop() + baseOffset };
    }

    /**
     * Sizes the view to its slice: height = end - start rows, width = bitmap width.
     */
    private static ImageView applySplit(SplitImageView view, Bitmap bitmap, int[] offsets) {
        view.setImageBitmap(bitmap);
        view.setImageOffsets(bitmap.getWidth(), offsets[0], offsets[1]);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
        params.height = offsets[1] - offsets[0];
        params.width = bitmap.getWidth();

        // The layout params are edited in place, so requestLayout() is what applies the new size.
        view.requestLayout();
        return view;
    }
}
