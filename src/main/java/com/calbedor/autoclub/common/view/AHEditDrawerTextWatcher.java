/*
 * Updates the drawer's character counter after every edit; the other two callbacks do nothing. The
 * tip view is fetched from the drawer on each change, and the update is skipped while getTip()
 * returns null.
 */
package com.calbedor.autoclub.common.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the drawer's "n/300" counter in step with the text typed.
 */
class AHEditDrawerTextWatcher implements TextWatcher {

    final AHEditDrawer editDrawer;

    AHEditDrawerTextWatcher(final AHEditDrawer editDrawer) {
        this.editDrawer = editDrawer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editDrawer.getTip() != null) {
            // The count is the Java char length, so a character outside the Basic Multilingual
            // Plane adds two. For example, 12 chars shows "12/300". The 300 is only displayed here
            // and is not enforced.
            editDrawer.getTip().setText(s.length() + "/300");
        }
    }
}
