/*
 * Formats the third-party register fragment's phone field while typing, inserting spaces and
 * keeping the cursor at the end.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class ThirdPartyPhoneTextWatcher implements TextWatcher {
    final AccountThirdPartyRegisterFragment fragment;

    ThirdPartyPhoneTextWatcher(final AccountThirdPartyRegisterFragment fragment) {
        this.fragment = fragment;
    }

    // Groups the typed phone number as 3-4-4 by appending a space
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // count is zero on deletion, so spaces are added only while typing: "138" becomes "138 ",
        // "138 1234" becomes "138 1234 ". The nested setText call sees length 4 or 9 and adds
        // nothing.
        if ((s.length() == 3 || s.length() == 8) && 0 != count) {
            this.fragment.inputphone.setText(String.valueOf(this.fragment.inputphone.getText().toString()) + " ");
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Runs after every change, including the nested setText, moving the cursor back to the
        // end.
        this.fragment.inputphone.setSelection(this.fragment.inputphone.getText().toString().length());
    }
}
