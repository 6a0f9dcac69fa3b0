/*
 * Handles the send and cancel buttons of the reply drawer in a private-letter conversation. On
 * send it saves the typed text as a local message, puts it into the list, and then sends it with
 * the same text and message id. After that it clears the edit box, the stored draft and the
 * counter tip, and hides the drawer. Cancel only records an analytics event.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListDBEntity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHEditDrawer;

class PrivateLetterEditDrawerListener implements AHEditDrawer.EditDrawerButtonListener
{
    final PrivateLetterSessionFragment fragment;

    PrivateLetterEditDrawerListener(PrivateLetterSessionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSubmitClick()
    {
        UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信会话列表_发送");
        try
        {
            int friendId = fragment.letterInfo.getFriendId();
            String friendName = fragment.letterInfo.getFriendName();
            // This id is read once and reused unchanged for sendLetter below, so the saved copy
            // and the sent letter share it.
            int messageId = fragment.privateLetterManager.getMinMessageId();
            // The letter is saved and shown with MSG_LOAD_MORE_DONE before it is sent. isLoading stops
            // PrivateLetterPollTask from replacing latestSessionList first.
            PrivateLetterSessionListDBEntity listInfo = fragment.privateLetterManager.saveSentMessage(friendId, friendName, fragment.editDrawer.getEdit().getText().toString(), messageId);
            fragment.latestSessionList = fragment.privateLetterManager.toSessionList(listInfo);
            fragment.isLoading = true;
            fragment.handleMessageCode(PrivateLetterSessionFragment.MSG_LOAD_MORE_DONE);

            // The text is read from the edit box a second time here, so the box must not be
            // cleared before this call.
            fragment.privateLetterManager.sendLetter(friendId, friendName, fragment.editDrawer.getEdit().getText().toString(), messageId);
            fragment.editDrawer.getEdit().setText("");
            fragment.draftText = "";
            fragment.editDrawer.getTip().setVisibility(View.GONE);
            fragment.editDrawer.hideAnimated();

        } catch (ApiException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelClick()
    {
        UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信会话列表_取消");
    }
}
