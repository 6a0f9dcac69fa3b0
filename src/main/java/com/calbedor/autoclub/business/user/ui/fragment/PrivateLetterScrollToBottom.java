/*
 * Scrolls the conversation list to the end by selecting the position equal to the adapter's item
 * count.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

class PrivateLetterScrollToBottom implements Runnable
{
    final PrivateLetterSessionFragment fragment;
    PrivateLetterScrollToBottom(PrivateLetterSessionFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
         fragment.listView.setSelection(fragment.adapter.getCount());
    }
}
