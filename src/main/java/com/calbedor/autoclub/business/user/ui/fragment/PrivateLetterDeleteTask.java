/*
 * Runs the server delete for one private letter through PrivateLetterManager, passing the letter
 * id as a decimal string. Its return value is what PrivateLetterDeleteCallback receives.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.BaseFragment;

class PrivateLetterDeleteTask implements BaseFragment.BackgroundTask
{
    final PrivateLetterItemMenuListener handler;
    private final PrivateLetterSessionEntity entity;

    PrivateLetterDeleteTask(PrivateLetterItemMenuListener handler, PrivateLetterSessionEntity entity)
    {
        this.handler = handler;
        this.entity = entity;
    }

    @Override
    public Object doInBackground()
    {
        CommonResultEntity result = null;
        try
        {
            result = PrivateLetterManager.getInstance().deleteLetters(entity.getLetterId() + "");
        } catch (ApiException e)
        {
            e.printStackTrace();
        }
        return result;

    }

}
