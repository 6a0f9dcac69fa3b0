/*
 * InputFilter run on each edit. It tests the inserted range char by char against a new GBK encoder
 * and hands back only the encodable characters.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Drops typed characters that GBK cannot encode (emoji): letters are sent gb2312-encoded.
 */
class PrivateLetterInputFilter implements InputFilter {
    final PrivateLetterMessageActivity activity;

    PrivateLetterInputFilter(PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A new encoder is made per call, because CharsetEncoder instances keep state and must not
        // be shared across threads.
        CharsetEncoder encoder = Charset.forName("GBK").newEncoder();
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (encoder.canEncode(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        // Null keeps the input as typed. Example: "a😀b" is four chars, and each surrogate half
        // fails canEncode, so "ab" (2 of 4) replaces it.
        return kept.length() == end - start ? null : kept;
    }
}
