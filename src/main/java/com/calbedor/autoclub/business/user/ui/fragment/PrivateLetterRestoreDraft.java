/*
 * Reopens the reply drawer with its tip visible and fills it with the fragment's saved draft text.
 * It runs whenever its caller posts it.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class PrivateLetterRestoreDraft implements Runnable
{
    final PrivateLetterSessionFragment fragment;
    PrivateLetterRestoreDraft(PrivateLetterSessionFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        String draftContent = fragment.draftText;
        fragment.editDrawer.showAnimated();
        fragment.editDrawer.getTip().setVisibility(View.VISIBLE);
        fragment.editDrawer.setEditText(draftContent);
    }
}
