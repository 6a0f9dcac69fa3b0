package com.calbedor.autoclub.business.user.ui.fragment;

import android.os.Message;

import com.calbedor.autoclub.common.exception.ApiException;

import java.util.TimerTask;

/**
 * Timer job that fetches the first 50 sessions after latestReplyId. It skips a round while
 * isLoading is set. UI work is passed to messageHandler.
 */
class PrivateLetterPollTask extends TimerTask
{
    final PrivateLetterSessionFragment fragment;

    PrivateLetterPollTask(PrivateLetterSessionFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (!fragment.isLoading)
        {
            try
            {
                fragment.latestSessionList = fragment.privateLetterManager.fetchFirstSessionPage(50, fragment.friendId, fragment.latestReplyId);
            } catch (ApiException e)
            {
                // Error 10002 goes to the handler as MSG_REFRESH_FAILED with its code and text. Other
                // errors are only logged.
                if (e.getErrorCode() == 10002)
                {
                    Message sessionsMessage = new Message();
                    sessionsMessage.what = PrivateLetterSessionFragment.MSG_REFRESH_FAILED;
                    sessionsMessage.arg1 = e.getErrorCode();
                    sessionsMessage.obj = e.getMessage();
                    fragment.messageHandler.sendMessage(sessionsMessage);
                } else
                {
                    e.printStackTrace();
                }

            }

            // MSG_TIMEOUT is sent even after a failure, in which case latestSessionList keeps its earlier
            // value.
            fragment.messageHandler.sendEmptyMessage(PrivateLetterSessionFragment.MSG_TIMEOUT);
        }
    }
}
