/*
 * Acts on the choice made in a list dialog for one letter in a conversation. Index 0 copies the
 * letter's content to the clipboard. Index 1 deletes it on the server, using
 * PrivateLetterDeleteTask and PrivateLetterDeleteCallback with a progress text. Index 2 puts the
 * adapter into select mode and swaps the reply bar for the edit views. Any other index does
 * nothing.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.view.dialog.ListDialog;

class PrivateLetterItemMenuListener implements ListDialog.ItemClickListener
{
    final PrivateLetterSessionFragment fragment;
    private final PrivateLetterSessionEntity entity;

    PrivateLetterItemMenuListener(PrivateLetterSessionFragment fragment, PrivateLetterSessionEntity entity)
    {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onItemChosen(int which, String[] items, String chosenText)
    {
        switch (which)
        {
        case 0:
            // This is the older android.text.ClipboardManager, whose setText takes the content
            // directly.
            ClipboardManager clipManager = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipManager.setText(entity.getContent());
            Toast.makeText(fragment.getActivity(), "已复制剪贴板", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信会话列表_删除");
            // This listener is handed to both the task and the callback, and they reach the
            // fragment and its list through its fragment field.
            PrivateLetterSessionFragment.doAsyncTask(fragment.getActivity(), "正在删除", new PrivateLetterDeleteTask(this, entity), null, new PrivateLetterDeleteCallback(this, entity));
            break;
        case 2:
            // Select mode is switched on before the redraw so that rows are drawn in that mode;
            // PrivateLetterExitEditListener reverses every step.
            fragment.adapter.setSelectMode(true);
            fragment.adapter.notifyDataSetChanged();
            fragment.replyView.setVisibility(View.GONE);
            fragment.editCancelView.setVisibility(View.VISIBLE);
            fragment.editDeleteView.setVisibility(View.VISIBLE);
            fragment.editSizeView.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
