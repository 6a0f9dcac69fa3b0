/*
 * Long-press handler for the private letter session list: it fetches the pressed session from the
 * list's adapter by position and asks the fragment to show the item menu for that session.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;

class PrivateLetterSessionItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PrivateLetterSessionFragment fragment;

    PrivateLetterSessionItemLongClickListener(PrivateLetterSessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long id) {
        // The lookup uses the same adapter and cast as the item-click listener, so the same item
        // type is required.
        PrivateLetterSessionEntity entity = (PrivateLetterSessionEntity) ((Adapter) parent.getAdapter()).getItem(position);
        fragment.showItemMenu(entity);
        // Returning true consumes the event, so the list does not deliver a click on
        // release.
        return true;
    }
}
