/*
 * Toast whose view is a LinearLayout holding a single centered TextView 40dp high, placed
 * horizontally from a fraction of the screen width. The constructors store the text, the anchor
 * and the base x position, and then init builds the layout and sets the first gravity and offsets.
 * setPosition and setHorizontalPosition can move the toast later. When an anchor view is given,
 * the vertical offset comes from its measured height.
 */
package com.calbedor.autoclub.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DensityUtil;

public class PromptToast extends Toast {
    private Context context;
    private String text;
    /**
     * The screen width divided by the caller's divisor, in pixels; it stays 0 when the
     * context-only constructor is used.
     */
    private int positionX;
    private TextView textView;
    private LinearLayout layout;
    private View anchorView;

    public PromptToast(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PromptToast(Context context, String text, View anchorView, int widthDivisor) {
        super(context);
        this.context = context;
        this.text = text;
        // Both text constructors cast context to Activity, so any other Context throws
        // ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Integer division, so widthDivisor must not be zero. widthPixels 1080 and widthDivisor 3
        // give 360.
        positionX = dm.widthPixels / widthDivisor;
        this.anchorView = anchorView;
        init();
    }

    public PromptToast(Context context, String text, int widthDivisor) {
        super(context);
        this.context = context;
        this.text = text;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        positionX = dm.widthPixels / widthDivisor;
        init();
    }

    private void init() {
        layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 40.0F));
        params.setMargins(DensityUtil.dpToPx(context, 12.0F), 0,
                DensityUtil.dpToPx(context, 12.0F), 0);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        // Null or empty text shows a built-in placeholder instead.
        textView.setText(TextUtils.isEmpty(text) ? "最少拍到这里" : this.text);

        int version = android.os.Build.VERSION.SDK_INT;
        // The background drawable is set only on SDK levels up to 15; newer levels keep the
        // TextView's default background.
        if (android.os.Build.VERSION.SDK_INT <= 15) {
            textView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.bg_prompt));
        }

        layout.addView(textView);

        this.setView(layout);
        if (anchorView != null) {
            int measuredHeight = anchorView.getMeasuredHeight();

            // The x offset is positionX minus 60dp: with widthPixels 1080, divisor 3 and density 3
            // it is 360 - 180 = 180px. The y offset is the anchor's measured height plus 6dp, and
            // that height is 0 if the anchor has not been measured yet.
            this.setGravity(Gravity.BOTTOM,
                    this.positionX - DensityUtil.dpToPx(context, 60.0F),
                    measuredHeight + DensityUtil.dpToPx(context, 6.0F));
        } else {
            // Without an anchor the toast is centered and shifted 100dp along y.
            this.setGravity(Gravity.CENTER,
                    this.positionX - DensityUtil.dpToPx(context, 60.0F),
                    DensityUtil.dpToPx(context, 100.0F));
        }

    }

    public void setText(String text) {
        this.text = text;
        // Empty text falls back to a different placeholder from the one init uses.
        textView.setText(TextUtils.isEmpty(this.text) ? "当前网络不可用，请检查网络设置"
                : this.text);
    }

    // 兼容android 4.0 及4.0 以下版本
    public void updateBackground(boolean isNight) {
        int version = android.os.Build.VERSION.SDK_INT;
        if (android.os.Build.VERSION.SDK_INT <= 15) {
            this.textView.setBackgroundDrawable(this.context.getResources()
                    .getDrawable(R.drawable.bg_prompt));
        }

    }

    public void setPosition(View menu) {
        // A null menu resets the toast to the exact center. Otherwise x uses a 40dp shift instead
        // of init's 60dp, and y is the menu's measured height.
        if (menu == null) {
            this.setGravity(Gravity.CENTER, 0, 0);
        } else {
            this.setGravity(Gravity.CENTER,
                    this.positionX - DensityUtil.dpToPx(context, 40.0F),
                    (menu.getMeasuredHeight()));
        }
    }

    public void setHorizontalPosition(int positionX) {
        // This has no effect unless the toast was built with an anchor view. positionX here is the
        // argument, not the field, and the field is left unchanged.
        if (anchorView != null) {
            this.setGravity(Gravity.CENTER,
                    positionX - DensityUtil.dpToPx(context, 60.0F),
                    (DensityUtil.dpToPx(context, 100.0F) + anchorView.getMeasuredHeight()));
        }
    }
}
