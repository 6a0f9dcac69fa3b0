package com.calbedor.autoclub.business.navigation.animation;

/**
 * Same mapping as HideListener. End and cancel also recycle the owner's bitmap, so another hide
 * needs prepare() first.
 */
class ShowListener implements com.b.a.a_2.a_3 {

    private final SplitImageAnimator.AnimationListener listener;
    final ShowTask task ;
    ShowListener(ShowTask task, SplitImageAnimator.AnimationListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
        if (listener != null)
            listener.onShowStart(animation);
    }

    @Override
    public void b(com.b.a.a_2 animation) {
        if (listener != null)
            listener.onShowEnd(animation);

        // Runs after the listener, so onShowEnd still sees a live bitmap.
        this.task.owner.recycle();
    }

    @Override
    public void c(com.b.a.a_2 animation) {
        if (listener != null)
            listener.onShowCancel(animation);

        this.task.owner.recycle();
    }

    @Override
    public void d(com.b.a.a_2 animation) {
        if (listener != null)
            listener.onShowRepeat(animation);
    }
}
