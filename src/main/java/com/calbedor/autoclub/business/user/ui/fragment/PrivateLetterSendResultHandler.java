/*
 * Applies the outcome of sending a letter to the conversation list. On success, the row whose
 * letter id equals the temporary id gets the real id, status 0 and the post date. On failure, the
 * row with the given id gets status 1 and the post date. Both paths hold isLoading true while they
 * edit the adapter list, so PrivateLetterPollTask skips its fetch during the edit, and both redraw
 * afterwards. A failure with code 10002 is also posted to the fragment's handler, and one specific
 * error message opens the account login page.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.os.Message;

import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.business.user.callback.UserActionListener;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

class PrivateLetterSendResultHandler implements UserActionListener
{
    final PrivateLetterSessionFragment fragment;

    PrivateLetterSendResultHandler(PrivateLetterSessionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLetterSent(int letterId, int tempId, String postDate)
    {
        fragment.isLoading = true;

        BaseListAdapter listAdapter = (BaseListAdapter) fragment.listView.baseAdapter;

        // This is a linear scan in which only the first matching row changes; if no row has
        // tempId, the list is only redrawn.
        for (int i = 0; i < listAdapter.getList().size(); i++)
        {
            PrivateLetterSessionEntity session = (PrivateLetterSessionEntity) listAdapter.getList().get(i);
            if (session.getLetterId() == tempId)
            {
                session.setLetterId(letterId);
                session.setMsgStatus(0);
                session.setLastPostDate(postDate);
                // The entity was changed in place, so set() stores the same object back at index
                // i.
                listAdapter.getList().set(i, session);

                break;
            }
        }

        fragment.listView.baseAdapter.notifyDataSetChanged();
        fragment.isLoading = false;
    }

    @Override
    public void onLetterSendFailed(int letterId, String postDate, int errorCode, String errorMessage)
    {
        UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信会话列表_发送失败");
        fragment.isLoading = true;
        BaseListAdapter listAdapter = (BaseListAdapter) fragment.listView.baseAdapter;

        // Here the match is on letterId itself, not on a temporary id.
        for (int i = 0; i < listAdapter.getList().size(); i++)
        {
            PrivateLetterSessionEntity session = (PrivateLetterSessionEntity) listAdapter.getList().get(i);
            if (session.getLetterId() == letterId)
            {
                session.setMsgStatus(1);
                session.setLastPostDate(postDate);
                listAdapter.getList().set(i, session);
                break;
            }
        }

        fragment.listView.baseAdapter.notifyDataSetChanged();

        fragment.isLoading = false;

        // 10002 goes to messageHandler as MSG_REFRESH_FAILED, the same way PrivateLetterPollTask reports it.
        if (errorCode == 10002)
        {
            Message sessionMessage = new Message();
            sessionMessage.what = PrivateLetterSessionFragment.MSG_REFRESH_FAILED;
            sessionMessage.arg1 = errorCode;
            sessionMessage.obj = errorMessage;
            fragment.messageHandler.sendMessage(sessionMessage);

        } else
        {
            // Any other message leaves the row marked as failed and does nothing more.
            // errorMessage must not be null on this path, since equals is called on it.
            if (errorMessage.equals("请在电脑版或触屏版绑定手机号"))
            {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), AccountActivity.class);
                intent.putExtra("PageTo", "AccountLoginFragment");
                fragment.getActivity().startActivity(intent);
                fragment.editDrawer.getFinish();

            }

        }
    }

}
