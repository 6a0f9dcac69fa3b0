/*
 * Static helpers for the swipe-back screens: dp-to-pixel conversion, reflective calls to
 * Activity's hidden translucency methods, and drawing a view into an RGB_565 bitmap.
 * captureContent picks the activity just below the top of BaseApplication's list, or the only one.
 * It finds that activity's content view and draws it. Any failure in the reflective helpers is
 * caught and ignored, so they quietly do nothing when the hidden methods are absent.
 */
package com.calbedor.autoclub.swipeslide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class SlideUtils {
    /**
     * 该工具类不能手动初始化对象
     */
    private SlideUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 50dp at density
        // 1.33 gives 66.5, and 66.5 + 0.5 truncates to 67.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Convert Activity to opaque via reflection.
     */
    public static void convertFromTranslucent(Activity activity) {
        // Every Throwable from the lookup or the call is swallowed, so callers get no sign of
        // failure.
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
        }
    }

    /**
     * Convert Activity to translucent via reflection.
     */
    public static void convertToTranslucent(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The loop keeps the last nested class whose simple name contains the marker text.
            // That class is the parameter type for the method lookup below.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            method.setAccessible(true);
            // Wrapping null in an Object array passes one null argument, not a null argument
            // array.
            method.invoke(activity, new Object[]{
                    null
            });
        } catch (Throwable t) {
        }
    }


    public static Bitmap captureView(View oneview) {
        // The bitmap takes the view's current size, so the view must already be laid out.
        // Bitmap.createBitmap throws on a zero width or height. RGB_565 stores no alpha and uses 2
        // bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(
                oneview.getWidth(), oneview.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        oneview.draw(canvas);
        return bitmap;
    }

    static Bitmap captureActivityView(Activity activity, View contentView) {
        // Returns null when there is no activity. Callers also get null for a bitmap with zero
        // width or height.
        if (activity == null) {
            return null;
        }
        contentView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        contentView.setDrawingCacheEnabled(false);
        contentView.buildDrawingCache(false);
        Bitmap bitmap = captureView(contentView);
        if (bitmap == null || bitmap.getHeight() == 0
                || bitmap.getWidth() == 0) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Captures the given view of the activity below the top one, or of the only activity.
     */
    static Bitmap captureWindowContent(int id) {
        Activity activity = null;
        // With two or more entries it takes index size-2, the one beneath the top; with three
        // entries that is index 1. With one entry it takes that entry. With none, the check below
        // throws.
        if (BaseApplication.getInstance().activities.size() >= 2) {
            activity = BaseApplication.getInstance().activities.get(BaseApplication.getInstance().activities.size() - 2);
        } else if (BaseApplication.getInstance().activities.size() == 1) {
            activity = BaseApplication.getInstance().activities.get(0);
        }
        if (activity == null)
            throw new IllegalArgumentException("Activity stack size must be grater than 1");

        // On ICE_CREAM_SANDWICH and later the content view itself is captured. Earlier versions
        // capture its first child.
        View view = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ?
                activity.getWindow().findViewById(id) :
                ((ViewGroup) activity.getWindow().findViewById(id)).getChildAt(0);

        return captureActivityView(activity, view);
    }

    static Bitmap captureContent() {
        return captureWindowContent(android.R.id.content);
    }


    /**
     * Convert Activity to translucent via reflection.
     */
    public static void convertToTranslucentLegacy(Activity activity) {
        // Same reflective steps as convertToTranslucent, with the same silent failure.
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            method.setAccessible(true);
            method.invoke(activity, new Object[]{
                    null
            });
        } catch (Throwable t) {
        }
    }
}
