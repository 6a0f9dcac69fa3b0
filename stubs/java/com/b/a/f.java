// Stand-in for the obfuscated animation library's ArgbEvaluator (com.b.a.f): hands on to android.animation.ArgbEvaluator.
package com.b.a;

import android.animation.ArgbEvaluator;

public class f {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    /** evaluate: colour between start and end (Integer) at fraction. */
    public Object a(float fraction, Object start, Object end) {
        return evaluator.evaluate(fraction, start, end);
    }
}
