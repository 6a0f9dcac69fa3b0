/*
 * Calls the fragment's release and then asks the VM for a garbage collection, which is only a
 * hint.
 */
package com.calbedor.autoclub.common.view;

class FragmentReleaseRunnable implements Runnable {
    final BaseFragment fragment;

    FragmentReleaseRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.release();
        System.gc();
    }
}
