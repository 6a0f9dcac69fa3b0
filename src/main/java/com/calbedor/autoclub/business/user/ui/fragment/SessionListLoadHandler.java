package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListEntity;
import com.calbedor.autoclub.business.user.callback.PrivateLetterSessionListener;

/**
 * A null list is sent as 112. Otherwise the list is stored and code 10 is handled with isLoading
 * set, so polling cannot replace it first.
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
            fragment.handleMessageCode(10);
        } else
        {
            fragment.messageHandler.sendEmptyMessage(112);
        }

    }
}
