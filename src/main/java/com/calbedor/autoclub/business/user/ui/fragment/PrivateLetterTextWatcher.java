/*
 * Watches the reply text as it changes. The trimmed text is stored as the draft, and its GBK byte
 * length drives an n/300 counter and the finish button. Over 600 bytes shows an error toast and
 * disables the button; empty text disables it; anything else enables it. The view updates run only
 * while the fragment is added, but the toast is shown in any case.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;

import java.io.UnsupportedEncodingException;

class PrivateLetterTextWatcher implements TextWatcher
{
    final PrivateLetterSessionFragment fragment;

    PrivateLetterTextWatcher(PrivateLetterSessionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String textContent = s.toString().trim();
        fragment.draftText = textContent;
        int textLengthGbk = 0;
        try
        {
            // GBK encodes a Chinese character in 2 bytes and ASCII in 1, so 600 bytes equals 300
            // Chinese characters. If the charset is unavailable, the length stays 0 and the text
            // is treated as empty.
            textLengthGbk = textContent.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        if (textLengthGbk > 600)
        {
            ToastUtils.showToastStatus(fragment.getActivity(), "最多可发送300个字", ToastStatus.ERROR);
            if (fragment.isAdded())
            {
                // Odd lengths round up in this branch: 601 bytes gives 300 + 1, shown as 301/300.
                // The last branch rounds down, so 5 bytes shows 2/300.
                fragment.editDrawer.getTip().setText(String.valueOf(textLengthGbk / 2 + textLengthGbk % 2) + "/300");
                fragment.editDrawer.getFinish().setTextColor(fragment.getResources().getColor(R.color.textcolor10));
                fragment.editDrawer.getFinish().setEnabled(false);
            }

        } else if (textLengthGbk == 0)
        {
            if (fragment.isAdded())
            {
                fragment.editDrawer.getTip().setText(String.valueOf(textLengthGbk / 2) + "/300");
                fragment.editDrawer.getFinish().setTextColor(fragment.getResources().getColor(R.color.textcolor10));
                fragment.editDrawer.getFinish().setEnabled(false);
            }
        } else
        {
            if (fragment.isAdded())
            {
                fragment.editDrawer.getTip().setText(String.valueOf(textLengthGbk / 2) + "/300");
                fragment.editDrawer.getFinish().setTextColor(fragment.getResources().getColor(R.color.textcolor05));
                fragment.editDrawer.getFinish().setEnabled(true);
            }
        }
    }
}
