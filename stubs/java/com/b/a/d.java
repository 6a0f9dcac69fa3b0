// Stand-in for the obfuscated animation library's AnimatorSet (com.b.a.d): hands on to android.animation.AnimatorSet.
package com.b.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

public class d extends a_2 {

    public d() {
        super(new AnimatorSet());
    }

    /** playTogether */
    public void a(a_2... items) {
        Animator[] list = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            list[i] = items[i].h;
        }
        ((AnimatorSet) h).playTogether(list);
    }

    /** setDuration */
    public d c(long duration) {
        h.setDuration(duration);
        return this;
    }
}
