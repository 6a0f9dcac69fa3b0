/*
 * Long-press listener for the conversation list that does nothing but return true for every item,
 * which tells AdapterView the long click was consumed.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.View;
import android.widget.AdapterView;

class PrivateLetterUserItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PrivateLetterUserActivity activity;

    PrivateLetterUserItemLongClickListener(PrivateLetterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
