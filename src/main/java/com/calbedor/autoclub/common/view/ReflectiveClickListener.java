/*
 * Click handler that calls a method named methodName, which takes one View, on the title bar's
 * data object. It passes targetView to that method rather than the clicked view.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ReflectiveClickListener implements View.OnClickListener {
	final TitleBarLayout layout;
	final String methodName;
	private Method resolvedMethod;
	final View targetView;

	ReflectiveClickListener(TitleBarLayout layout, String methodName,
			View targetView) {
		this.layout = layout;
		this.methodName = methodName;
		this.targetView = targetView;
	}

	public void onClick(View v) {
		// The method is looked up only on the first click and then reused; getDeclaredMethod sees
		// only methods declared on that exact class, not inherited ones.
		if (resolvedMethod == null) {
			try {
				resolvedMethod = layout.data.getClass().getDeclaredMethod(
						methodName, View.class);
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException("Could not find a method "
						+ methodName + "(View) in the activity "
						+ layout.getContext().getClass()
						+ " for onClick handler on view " + layout.data.getClass(), e);
			}
		}
		// Any failure to access or run the method is rethrown as IllegalStateException, so the
		// click fails loudly instead of being ignored.
		try {
			resolvedMethod.invoke(layout.data, new Object[] { targetView });
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(
					"Could not execute non public method of the activity", e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(
					"Could not execute method of the activity", e);
		}
	}

}
