/*
 * Runs when the user confirms clearing the draft box in UserDraftFragment. If the upload queue
 * holds jobs, it deletes only the drafts outside that queue, refreshes the adapter from the
 * database, and starts DeleteDraftExceptSendTask with the queued jobs' content. Otherwise it
 * deletes all of the user's drafts, starts DeleteDraftTask, refreshes the list and hides the clear
 * button. Either branch then records an analytics event.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.business.account.bean.DraftsEntity;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.upload.UploadJobManager;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.data.DeleteDraftExceptSendTask;
import com.calbedor.autoclub.common.data.DeleteDraftTask;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

class UserDraftClearConfirmListener extends ConfirmDialog.ConfirmDialogListener {
    final UserDraftFragment fragment;

    UserDraftClearConfirmListener(UserDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmClick() {

        // 如果有发送中/待发送的草稿，清空草稿的时候，只清除这些发送任务之外的草稿。
        List<FileUploader> uploadTasks = UploadJobManager
                .getInstance().getUploadQueue();
        if (uploadTasks.size() > 0) {
            // Every queued draft is kept: their ids go to deleteDraftsExcept as one list, and their
            // image and text lists are handed together to DeleteDraftExceptSendTask.
            String draftId = uploadTasks.get(0).getDraftId();
            // The first job's list is copied into a new ArrayList, so the later addAll calls grow
            // the copy and leave that job's own list unchanged.
            List<PublishEntity> publishList = new ArrayList<PublishEntity>(uploadTasks.get(0).getImageAndTextList());
            for (int i = 1; i < uploadTasks.size(); i++) {
                // With queued jobs whose draft ids are a, b and c, the loop builds the
                // comma-joined string a,b,c, which deleteDraftsExcept receives in a single call.
                draftId += "," + uploadTasks.get(i).getDraftId();
                publishList.addAll(uploadTasks.get(i).getImageAndTextList());
            }
            fragment.mRoughDraftDb.deleteDraftsExcept(draftId, fragment.userId);
            // The adapter is reloaded from the database rather than edited in place, so the list
            // matches what deleteDraftsExcept kept. The cast needs getDrafts to return an
            // ArrayList.
            fragment.mUserDraftAdapter.setItems((ArrayList<DraftsEntity>) fragment.mRoughDraftDb
                    .getDrafts(fragment.userId));
            fragment.mUserDraftAdapter.notifyDataSetChanged();
            new DeleteDraftExceptSendTask(fragment.mActivity).execute(publishList);
        } else {
            // 1. 删除本地草稿箱数据
            fragment.mRoughDraftDb.deleteDraftsByUser(fragment.userId);
            new DeleteDraftTask(fragment.mActivity).execute("");
            fragment.mUserDraftAdapter.setItems((ArrayList<DraftsEntity>) fragment.mRoughDraftDb
                    .getDrafts(fragment.userId));
            fragment.mUserDraftAdapter.notifyDataSetChanged();
            // The empty-state layout is shown only when nothing remains after the reload.
            if (fragment.mUserDraftAdapter.getList().size() == 0) {
                fragment.mErrorLayout.setVisibility(View.VISIBLE);
            }

            fragment.mClearButton.setClickable(false);
            fragment.mClearButton.setVisibility(View.GONE);
        }
        UmengEventTracker.trackEvent("v101_userCenter_draft", "\u4e2a\u4eba\u4e2d\u5fc3-\u8349\u7a3f\u7bb1-\u6e05\u7a7a");
    }

}
