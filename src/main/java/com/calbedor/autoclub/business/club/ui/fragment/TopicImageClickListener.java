/*
 * Handles the two buttons of the image fragment's pop-up menu. Save finds the page shown by
 * imagePager, takes its first child as a ScaleImageView and keeps it in currentImageView. When
 * that image has finished loading and defaultImage is true, its bitmap and name go to saveImage.
 * Cancel just dismisses shareMenu.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.ScaleImageView;

class TopicImageClickListener implements View.OnClickListener {

	final TopicImageFragment fragment;

	TopicImageClickListener(TopicImageFragment topicImageFragment) {
		fragment = topicImageFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_image_pop_view_save: // 保存
			// Pages are looked up by a view id equal to the pager's current item index, so each
			// page layout must carry its position as id and hold the ScaleImageView as child 0.
			LinearLayout layout = (LinearLayout) fragment.imagePager.findViewById(fragment.imagePager.getCurrentItem());
			fragment.currentImageView = (ScaleImageView) layout.getChildAt(0);

			if (fragment.currentImageView.isLoading()) {
				ToastUtils.showStatusToast(fragment.getActivity(), fragment.getString(R.string.image_is_loading_not_save), AHToastTips.ToastStatus.ERROR);

			} else {
				if (fragment.currentImageView.defaultImage) {
					if (fragment.currentImageView.getDrawable() != null) {
						// The displayed drawable is cast to BitmapDrawable to get the bitmap that
						// is saved.
						Bitmap bitmap = ((BitmapDrawable) fragment.currentImageView.getDrawable()).getBitmap();
						fragment.saveImage(bitmap, fragment.currentImageView.getImageName());
						// imageSaved is read right after saveImage returns, so the success toast
						// depends on saveImage setting the flag before it returns.
						if (fragment.imageSaved)
							ToastUtils.showStatusToast(fragment.getActivity(), fragment.getString(R.string.image_save_success), AHToastTips.ToastStatus.SUCCESS);
					}

				} else {
					// Reached when defaultImage is false.
					ToastUtils.showStatusToast(fragment.getActivity(), fragment.getString(R.string.image_download_fail), AHToastTips.ToastStatus.ERROR);
				}
			}
			break;
		case R.id.topic_image_pop_view_cancel: // 取消
			fragment.shareMenu.dismiss();
			break;
		}
	}
}
