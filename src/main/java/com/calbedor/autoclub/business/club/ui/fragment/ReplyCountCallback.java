/*
 * Turns a fetched reply count into the TopicFragment's page count and pushes it to the page
 * counter, the page picker and the page state. It acts only while the fragment is added and the
 * entity is non-null, and failures are ignored.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.club.bean.TopicReplyCountEntity;

/**
 * 帖子回复数获取回调
 */
class ReplyCountCallback implements TaskCallback {

    final TopicFragment fragment;

    ReplyCountCallback(TopicFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(Object object) {
        handleSuccess((TopicReplyCountEntity) object);
    }

    @Override
    public void onFailure(Object object, String message) {
        handleFailure((TopicReplyCountEntity) object, message);
    }

    public void handleSuccess(TopicReplyCountEntity entity) {
        if (fragment.isAdded() && entity != null) {
            int replyCount = entity.getReplyCount();
            // A zero or negative count still gives one page, with page switching disabled.
            if (replyCount <= 0) {
                fragment.pageSwitchView.setEnabled(false);
                fragment.pageCount = 1;
            } else {
                fragment.pageSwitchView.setEnabled(true);
                // 每页20条，向上取整
                replyCount += 20;
                // Ceiling division at 20 per page: 45 replies gives (65 - 1) / 20 = 3 pages, and
                // 20 replies gives 39 / 20 = 1.
                fragment.pageCount = (replyCount - 1) / 20;
            }
            fragment.pageCountView.setPageCount(fragment.pageCount);
            fragment.pagePicker.setPageCount(fragment.pageCount);
            fragment.pagePicker.setCurrentPage(fragment.page);
            fragment.updatePageState(fragment.page);
        }
    }

    public void handleFailure(TopicReplyCountEntity entity, String message) {
    }
}
