package com.calbedor.autoclub.common.util;

/**
 * Holds the callback of a local image job (load or rotate and save).
 */
public class LocalImageLoader {

	public interface OnLodingListener {
		void onStart();

		/**
		 * filepath is the resulting image file, savepath where it was saved.
		 */
		void onSuccess(String filepath, String savepath);

		void onError();

		void onCancelled();
	}
}
