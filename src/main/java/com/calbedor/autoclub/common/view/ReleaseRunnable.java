/*
 * Releases the fragment's resources and then requests a garbage collection when run.
 */
package com.calbedor.autoclub.common.view;

class ReleaseRunnable implements Runnable {
	ReleaseRunnable(BaseFragment baseFragment) {
		this.fragment = baseFragment;
	}

	@Override
	public void run() { 
		fragment.release();
		System.gc();
	}
	
	final BaseFragment fragment;
}
