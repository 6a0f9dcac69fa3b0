// Stand-in for the obfuscated animation library's ObjectAnimator (com.b.a.m): hands on to android.animation.ObjectAnimator.
package com.b.a;

import android.animation.ObjectAnimator;

public class m extends a_2 {

    m(ObjectAnimator animator) {
        super(animator);
    }

    /** ofFloat */
    public static m a(Object target, String property, float... values) {
        return new m(ObjectAnimator.ofFloat(target, property, values));
    }
}
