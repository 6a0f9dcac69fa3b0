/*
 * Runnable that carries layout bounds captured at construction and delivers them to the resize
 * listener when run. The listener is looked up at run time, so a listener cleared after posting
 * gets nothing.
 */
package com.calbedor.autoclub.common.view;

class ResizeLayoutNotifier implements Runnable {

    final ResizeLayout resizeLayout;

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    ResizeLayoutNotifier(final ResizeLayout resizeLayout, int left, int top, int right, int bottom) {
        this.resizeLayout = resizeLayout;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        if (resizeLayout.resizeListener != null)
            resizeLayout.resizeListener.OnResize(left, top, right, bottom);
    }
}
