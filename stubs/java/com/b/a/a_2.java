// Stand-in for the obfuscated animation library's Animator (com.b.a.a_2): hands on to android.animation.
package com.b.a;

import android.animation.Animator;
import android.view.animation.Interpolator;

public class a_2 {

    /** Listener: a = start, b = end, c = cancel, d = repeat. */
    public interface a_3 {
        void a(a_2 animation);

        void b(a_2 animation);

        void c(a_2 animation);

        void d(a_2 animation);
    }

    final Animator h;

    a_2(Animator animator) {
        this.h = animator;
    }

    /** setDuration */
    public a_2 b(long duration) {
        h.setDuration(duration);
        return this;
    }

    /** setInterpolator */
    public void a(Interpolator interpolator) {
        h.setInterpolator(interpolator);
    }

    /** addListener */
    public void a(final a_3 listener) {
        final a_2 self = this;
        h.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(self);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(self);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(self);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(self);
            }
        });
    }

    /** start */
    public void a() {
        h.start();
    }

    /** cancel */
    public void b() {
        h.cancel();
    }
}
