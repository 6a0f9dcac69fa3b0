/*
 * Shows toasts from any thread by posting the work to the main looper. A single static AHToast is
 * created lazily and then reused. Each call resets its text, duration and state before showing it.
 * The overloads only fill in a default duration, state or string resource.
 */
package com.calbedor.autoclub.common.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calbedor.autoclub.common.view.AHToast;

/**
 * Shows the top AHToast. Calls may come from any thread; the toast is touched on the main thread
 * only, and one instance is reused (it keeps the application context).
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so every post runs on the UI thread whatever thread calls show.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Touched only inside posted runnables, so all access is serialized on the main thread without
     * locking.
     */
    static AHToast toast = null;

    public static void show(final Context context, final String text, final int duration,
            final AHToast.ToastState state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked only at run time. The resId overloads call getString first, so a null
                // context there fails on the caller's thread.
                if (context == null) {
                    return;
                }
                if (toast == null) {
                    // The text given here is set again right below, so creation and reuse behave
                    // the same.
                    toast = new AHToast(context.getApplicationContext(), text);
                }
                // All three settings are reapplied on every call, so an ERROR state from an
                // earlier toast does not carry over.
                toast.updateText(text);
                toast.setDuration(duration);
                toast.setState(state);
                toast.show();
            }
        });
    }

    public static void show(Context context, String text, AHToast.ToastState state) {
        // Defaults to Toast.LENGTH_SHORT.
        show(context, text, Toast.LENGTH_SHORT, state);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, AHToast.ToastState.NONE);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, int resId, AHToast.ToastState state) {
        show(context, context.getString(resId), state);
    }

    /**
     * false shows the error icon, as AHToast.showResult.
     */
    public static void show(Context context, String text, boolean noError) {
        show(context, text, noError ? AHToast.ToastState.NONE : AHToast.ToastState.ERROR);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, String text, AHToast.ToastState state) {
        show(context, text, state);
    }

    public static void showToast(Context context, int resId, boolean noError) {
        show(context, context.getString(resId), noError);
    }
}
