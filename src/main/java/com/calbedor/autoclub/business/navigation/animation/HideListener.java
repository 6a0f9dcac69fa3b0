package com.calbedor.autoclub.business.navigation.animation;

/**
 * Maps a, b, c and d to start, end, cancel and repeat, and ignores a null listener. Unlike
 * ShowListener it keeps the bitmap, so show() can follow.
 */
class HideListener implements com.b.a.a_2.a_3 {

    private final SplitImageAnimator.AnimationListener listener;
    final HideTask task ;
    HideListener(HideTask task, SplitImageAnimator.AnimationListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
        if (listener != null)
            listener.onHideStart(animation);
    }

    @Override
    public void b(com.b.a.a_2 animation) {
        if (listener != null)
            listener.onHideEnd(animation);
    }

    @Override
    public void c(com.b.a.a_2 animation) {
        if (listener != null)
            listener.onHideCancel(animation);
    }

    @Override
    public void d(com.b.a.a_2 animation) {
        if (listener != null)
            listener.onHideRepeat(animation);
    }
}
