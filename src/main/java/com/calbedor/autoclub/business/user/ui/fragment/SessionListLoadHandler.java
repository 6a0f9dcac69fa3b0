package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListEntity;
import com.calbedor.autoclub.business.user.callback.PrivateLetterSessionListener;

/**
 * A null list is sent as MSG_SHOW_EMPTY. Otherwise the list is stored and MSG_LOAD_MORE_LOCAL is
 * handled with isLoading set, so polling cannot replace it first.
 */
class SessionListLoadHandler implements PrivateLetterSessionListener
{
    final PrivateLetterSessionFragment fragment;

    SessionListLoadHandler(PrivateLetterSessionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSessionListLoaded(PrivateLetterSessionListEntity sessionEntity)
    {
        if (sessionEntity != null)
        {
            fragment.isLoading = true;
            fragment.latestSessionList = sessionEntity;
            fragment.handleMessageCode(PrivateLetterSessionFragment.MSG_LOAD_MORE_LOCAL);
        } else
        {
            fragment.messageHandler.sendEmptyMessage(PrivateLetterSessionFragment.MSG_SHOW_EMPTY);
        }

    }
}
