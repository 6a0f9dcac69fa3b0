/*
 * Filter for the letter input. Each inserted character is checked against a GBK encoder, and those
 * it can't encode are left out of the returned text.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Drops typed characters that GBK cannot encode (emoji): letters are counted and sent in GBK.
 */
class PrivateLetterInputFilter implements InputFilter {
    final PrivateLetterSessionFragment fragment;

    PrivateLetterInputFilter(PrivateLetterSessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Encoders are stateful and not thread-safe, so one is created per filter call instead of
        // being shared.
        CharsetEncoder encoder = Charset.forName("GBK").newEncoder();
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (encoder.canEncode(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        // Returning null tells the editor to take the input unchanged. When anything was dropped,
        // the shorter kept text is used instead, e.g. "x😀" (3 chars) becomes "x".
        return kept.length() == end - start ? null : kept;
    }
}
