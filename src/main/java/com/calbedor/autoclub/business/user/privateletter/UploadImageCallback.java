/*
 * Receives the image upload result for an UploadImageTask. On success, the returned result is
 * stored as both the message content and its network image URL, and the message is sent through
 * the activity. On failure, the matching list row is marked as failed.
 */
package com.calbedor.autoclub.business.user.privateletter;

import java.util.List;

class UploadImageCallback implements ImageUploader.UploadListener {
    final UploadImageTask task;

    UploadImageCallback(UploadImageTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(PrivateLetterUploadImageEntity entity) {
        task.entity.setContent(entity.getResult());
        task.entity.setImageNetUrl(entity.getResult());
        task.activity.sendMessage(task.entity);
    }

    @Override
    public void onFailure() {
        List<PrivateLetterMessageEntity> allList = task.activity.messageAdapter.getEntities();
        int position = -1;
        for (int index = allList.size() - 1; index >= 0; index--) {
            PrivateLetterMessageEntity letter = allList.get(index);
            if (letter.getKey().equals(task.entity.getKey())) {
                position = index;
                break;
            }
        }
        // Send state 2 is set only when a row with the same key exists, so an unmatched entity
        // keeps its previous state; the row is replaced at the same index to keep the order.
        if (position != -1) {
            task.entity.setSendState(2);
            task.activity.messageAdapter.getEntities().remove(position);
            task.activity.messageAdapter.getEntities().add(position, task.entity);
            task.activity.messageAdapter.notifyDataSetChanged();
        }
    }
}
