/*
 * Runnable that shows the drawer's face panel.
 */
package com.calbedor.autoclub.common.view;

class FacePanelShowRunnable
    implements Runnable {

	final FaceToggleClickListener owner;

    FacePanelShowRunnable(FaceToggleClickListener paramFaceToggleClickListener) {
        owner = paramFaceToggleClickListener;
    }

    @Override
    public void run() {
       // 0 is View.VISIBLE.
       owner.drawer.facePanel.setVisibility(0);
    }
}
