/*
 * Click handler that calls a method, named by a string, on the title bar's clickHost through
 * reflection. It passes the target view given at construction, not the clicked view, and caches
 * the method after the first successful lookup.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class TitleBarMethodClickListener implements View.OnClickListener {

    final TitleBarLayout titleBarLayout;

    private final String methodName;
    private final View targetView;
    private Method clickMethod;

    TitleBarMethodClickListener(final TitleBarLayout titleBarLayout, String methodName, View targetView) {
        this.titleBarLayout = titleBarLayout;
        this.methodName = methodName;
        this.targetView = targetView;
    }

    @Override
    public void onClick(final View v) {
        if (clickMethod == null) {
            // No cached method found
            try {
                // getDeclaredMethod searches only the host's own class, not inherited methods, and
                // needs exactly one View parameter.
                clickMethod = titleBarLayout.clickHost.getClass().getDeclaredMethod(
                        methodName, View.class);
            } catch (NoSuchMethodException e) {
                // A failed lookup leaves clickMethod null, so the next click tries again.
                throw new IllegalStateException("Could not find a method " + methodName +
                        "(View) in the activity " + titleBarLayout.getContext().getClass() +
                        " for onClick handler on view " + titleBarLayout.clickHost.getClass(), e);
            }
        }

        try {
            clickMethod.invoke(titleBarLayout.clickHost, targetView);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Could not execute non "
                    + "public method of the activity", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Could not execute "
                    + "method of the activity", e);
        }
    }
}
