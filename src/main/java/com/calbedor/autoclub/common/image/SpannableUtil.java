/*
 * Replaces face codes in text with inline images. Each code in FACE_CODES is paired by index with
 * a drawable in FACE_IDS, and every occurrence gets an ImageSpan of the requested square size. The
 * characters of the text are left unchanged.
 */
package com.calbedor.autoclub.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.calbedor.autoclub.R;

public class SpannableUtil {

    /**
     * The face codes and their drawables as club FaceAdapter pairs them.
     */
    private static final String[] FACE_CODES = {"[酷]", "[难过]", "[折磨]", "[发怒]", "[左哼哼]", "[右哼哼]", "[强]",
            "[握手]", "[胜利]", "[微笑]", "[拥抱]", "[可爱]", "[憨笑]", "[偷笑]", "[嘻嘻]", "[害羞]", "[调皮]", "[惊讶]", "[擦汗]",
            "[示爱]"};
    /**
     * Kept parallel to FACE_CODES, so both arrays must stay the same length and in the same order.
     * At positions 12 and 14, f15 and f13 are deliberately swapped relative to the numbering.
     */
    private static final int[] FACE_IDS = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
            R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12,
            R.drawable.f15, R.drawable.f14, R.drawable.f13, R.drawable.f16, R.drawable.f17, R.drawable.f18, R.drawable.f19,
            R.drawable.f20};

    /**
     * The text with each face code shown as its image, size x size px.
     */
    public static SpannableString toSpannable(Context context, String text, int size) {
        // text must be non-null, because indexOf is called on it below.
        SpannableString spannable = new SpannableString(text);
        for (int i = 0; i < FACE_CODES.length; i++) {
            // Finds every occurrence by restarting one character past the last match. In
            // "[酷]x[酷]", matches are found at 0 and 4.
            for (int start = text.indexOf(FACE_CODES[i]); start >= 0; start = text.indexOf(FACE_CODES[i], start + 1)) {
                // A drawable is fetched for each match, so every span gets its own bounds set.
                Drawable drawable = context.getResources().getDrawable(FACE_IDS[i]);
                drawable.setBounds(0, 0, size, size);
                // The span covers exactly the code's characters, and exclusive flags keep it from
                // growing when text is inserted at either edge.
                spannable.setSpan(new ImageSpan(drawable), start, start + FACE_CODES[i].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
