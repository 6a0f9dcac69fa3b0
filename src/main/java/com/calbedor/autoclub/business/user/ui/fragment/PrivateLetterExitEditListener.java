/*
 * Leaves multi-select mode in the conversation list. It undoes what choice 2 of
 * PrivateLetterItemMenuListener sets up: the reply bar comes back, the cancel, delete and count
 * views are hidden, and the adapter drops its selection and redraws.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class PrivateLetterExitEditListener implements View.OnClickListener
{
    final PrivateLetterSessionFragment fragment;

    PrivateLetterExitEditListener(PrivateLetterSessionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.replyView.setVisibility(View.VISIBLE);
        fragment.editCancelView.setVisibility(View.GONE);
        fragment.editDeleteView.setVisibility(View.GONE);
        fragment.editSizeView.setVisibility(View.GONE);

        fragment.adapter.clearSelection();
        fragment.adapter.setSelectMode(false);
        fragment.adapter.notifyDataSetChanged();
    }
}
