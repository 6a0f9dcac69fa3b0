/*
 * Handles the result of deleting one private letter, on the path started by
 * PrivateLetterItemMenuListener and computed by PrivateLetterDeleteTask. A null result shows a
 * failure toast, and a nonzero return code shows the server's message. Code 0 removes the letter
 * from the local database and from the fragment's session list, closes the activity if that list
 * is now empty, and redraws the adapter.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.widget.Toast;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.database.PrivateLetterSessionDao;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;
import com.calbedor.autoclub.common.view.BaseFragment;

class PrivateLetterDeleteCallback implements BaseFragment.ResultListener
{
    final PrivateLetterItemMenuListener handler;
    private final PrivateLetterSessionEntity entity;

    PrivateLetterDeleteCallback(PrivateLetterItemMenuListener handler, PrivateLetterSessionEntity entity)
    {
        this.handler = handler;
        this.entity = entity;
    }

    @Override
    public void onPostExecute(Object result)
    {
        // Null means the request itself failed, since PrivateLetterDeleteTask returns null when
        // the call throws.
        if (result != null)
        {
            CommonResultEntity commonResultEntity = (CommonResultEntity) result;
            if (commonResultEntity.getReturnCode() != 0)
            {
                Toast.makeText(handler.fragment.getActivity(), commonResultEntity.getMessage(), Toast.LENGTH_SHORT).show();
            } else
            {

                ToastUtils.showToastStatus(handler.fragment.getActivity(), "删除成功", ToastStatus.SUCCESS);
                // Both the stored session and the in-memory list entry are removed, so the list
                // and the database stay in step.
                PrivateLetterSessionDao.getInstance().deleteMessageById(entity.getLetterId());
                handler.fragment.historySessionList.getSessionList().remove(entity);

                // The empty check runs after the removal, so deleting the last letter finishes the
                // activity; the adapter is still notified afterwards.
                if (handler.fragment.historySessionList.getSessionList().size() == 0)
                {
                    handler.fragment.getActivity().finish();
                }
                handler.fragment.adapter.notifyDataSetChanged();

            }

        } else
        {
            ToastUtils.showToastStatus(handler.fragment.getActivity(), "删除失败", ToastStatus.ERROR);
        }

    }

}
