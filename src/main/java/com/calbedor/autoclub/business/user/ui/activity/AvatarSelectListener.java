/*
 * Turns a picked photo into the new avatar. It resizes the photo to 400 by 400, shows the local
 * file in the avatar view, corrects its orientation, and uploads it, with `AvatarUploadCallback`
 * reporting the result.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import com.calbedor.autoclub.business.common.ui.activity.PhotoPicker;
import com.calbedor.autoclub.business.user.task.UploadHeaderTask;
import com.calbedor.autoclub.common.image.ImageUtil;

class AvatarSelectListener implements PhotoPicker.PhotoPickCallback {

    final UserInfoActivity activity;

    AvatarSelectListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoPicked(String filePath) {
        String croppedPath = ImageUtil.resizeImage(filePath, 400, 400);

        // The view shows the local file before the upload finishes, so it keeps showing the new
        // picture even if the upload then fails.
        activity.avatarView.setImageUrl("file:///" + croppedPath);
        ImageUtil.correctOrientation(croppedPath);
        new UploadHeaderTask(croppedPath, null,
                new AvatarUploadCallback(this))
                .execute();
    }
}
