/*
 * Handles taps on the draft list's swipe menu. It returns early when the swiped draft heads the
 * upload queue. Otherwise, for the delete item, it removes the draft from the local database by
 * type, starts DeleteDraftTask on the content parsed by the fragment, reloads the adapter from the
 * database and shows a completion toast.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.calbedor.autoclub.business.account.bean.DraftsEntity;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.task.DeleteDraftTask;
import com.calbedor.autoclub.business.club.upload.UploadJobManager;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.database.DraftDao;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenu;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;

import java.util.ArrayList;

class UserDraftSwipeMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final UserDraftFragment fragment;

    UserDraftSwipeMenuItemListener(UserDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {


        final DraftsEntity drafts = fragment.mUserDraftAdapter.getItem(position);

        // A draft that is currently first in the upload queue is not deleted.
        if (UploadJobManager.getInstance().getUploadQueue().size() > 0) {
            FileUploader task = UploadJobManager.getInstance().getUploadQueue().get(0);
            String draftId = task.getDraftId();
            // Only the first queued job is compared, so a draft further back in the queue can
            // still be deleted here.
            if (draftId.equals(drafts.getId())) {
                return;
            }
        }

        // The action is chosen by comparing the item's title with the text set by
        // UserDraftSwipeMenuCreator. A title that matches no case falls out of the switch with no
        // effect.
        String title = menu.getMenuItem(index).getTitle();
        switch (title) {
        //"删除\n草稿"
            case "\u5220\u9664\n\u8349\u7a3f":
                DraftDao draftdb = DraftDao.getInstance();
                // 删除本地草稿箱
                if (drafts.getType() == 0) {
                    draftdb.deleteDraft(drafts.getId(), fragment.userId);
                } else if (drafts.getType() == 1) {
                    draftdb.deleteDraft(drafts.getId(), fragment.userId);
                } else if (drafts.getType() == 2 || drafts.getType() == 3) {
                    draftdb.removeDraft(drafts.getId(), fragment.userId);
                } else if (drafts.getType() == 4) {
                    draftdb.removeDraft(drafts.getId(), fragment.userId);
                }
                if (drafts != null) {
                    new DeleteDraftTask(fragment.getActivity()).execute(fragment.parseJsonForNewTopic(drafts.getContent()));
                }


                // Reloading from the database rather than dropping the row by position keeps the
                // list in step with what the database now holds.
                fragment.mUserDraftAdapter.setItems((ArrayList<DraftsEntity>) draftdb.getDrafts(fragment.userId));
                fragment.mUserDraftAdapter.notifyDataSetChanged();
                if (fragment.mUserDraftAdapter.getList().size() == 0) {
                    fragment.mListView.setVisibility(View.VISIBLE);
                    fragment.mClearButton.setClickable(false);
                    fragment.mClearButton.setVisibility(View.GONE);
                }
                //"删除完成!"
                Toast.makeText(fragment.mActivity,"\u5220\u9664\u5b8c\u6210!", Toast.LENGTH_SHORT).show();
                UmengEventTracker.trackEvent("v101_userCenter_draft", "\u4e2a\u4eba\u4e2d\u5fc3-\u8349\u7a3f\u7bb1-\u5220\u9664");
                break;
        }
    }
}
