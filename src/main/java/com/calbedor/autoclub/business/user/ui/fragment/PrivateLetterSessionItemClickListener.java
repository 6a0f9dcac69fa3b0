/*
 * Item-click handler for the private letter session list: it looks up the clicked session through
 * the list's own adapter and toggles that session's selection in the fragment's adapter.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;

class PrivateLetterSessionItemClickListener implements
        AdapterView.OnItemClickListener {
    final PrivateLetterSessionFragment fragment;

    PrivateLetterSessionItemClickListener(PrivateLetterSessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast requires every item of the list's adapter to be a PrivateLetterSessionEntity.
        PrivateLetterSessionEntity entity = (PrivateLetterSessionEntity) ((Adapter) parent
                .getAdapter()).getItem(position);
        fragment.adapter.toggleSelection(entity);
    }


}
