/*
 * Applies the outcome of a SendPrivateLetterTask to the message activity's list. Each callback
 * finds the row whose key equals the sent entity's key and replaces it in place with that entity,
 * so the row redraws with its new send state. Both then call saveResultAndReturn, whether or not a
 * row was found.
 */
package com.calbedor.autoclub.business.user.privateletter;

import java.util.List;

class PrivateLetterMessageSendListener implements SendPrivateLetterTask.SendCallback {
    final PrivateLetterMessageActivity activity;

    PrivateLetterMessageSendListener(PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message,
                          PrivateLetterMessageEntity entity) {
        List<PrivateLetterMessageEntity> allList = activity.messageAdapter.getEntities();
        // Scanning from the end stops at the last matching key; every entry's getKey() must be
        // non-null, or equals throws NullPointerException.
        int position = -1;
        for (int index = allList.size() - 1; index >= 0; index--) {
            PrivateLetterMessageEntity letter = allList.get(index);
            if (letter.getKey().equals(entity.getKey())) {
                position = index;
                break;
            }
        }
        // Remove then add at the same index keeps the list order; -1 means no match and leaves the
        // list untouched. The message text passed to onFailure is not used.
        if (position != -1) {
            activity.messageAdapter.getEntities().remove(position);
            activity.messageAdapter.getEntities().add(position, entity);
            activity.messageAdapter.notifyDataSetChanged();
        }
        activity.saveResultAndReturn();
    }

    @Override
    public void onSuccess(PrivateLetterMessageEntity entity) {
        List<PrivateLetterMessageEntity> allList = activity.messageAdapter.getEntities();
        int position = -1;
        for (int index = allList.size() - 1; index >= 0; index--) {
            PrivateLetterMessageEntity letter = allList.get(index);
            if (letter.getKey().equals(entity.getKey())) {
                position = index;
                break;
            }
        }
        if (position != -1) {
            activity.messageAdapter.getEntities().remove(position);
            activity.messageAdapter.getEntities().add(position, entity);
            activity.messageAdapter.notifyDataSetChanged();
        }
        activity.saveResultAndReturn();
    }
}
