/*
 * A Toast whose view is a full-width strip near the top of the screen: a message text between two
 * thin dividers, all built in code by initView. The constructors store the context and the
 * optional message before initView runs, and the status-view constructor then replaces the default
 * top offset through setPosition. Later, setMessage and setStatus restyle the same views, and
 * setNoError maps a boolean onto setStatus.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DensityUtil;

/**
 * 在系统Toast基础上制作的顶部提示<br />
 */
public class AHToastTips extends Toast {

    /**
     * Holds the vertical stack of top divider, message and bottom divider that becomes the toast's
     * view.
     */
    private LinearLayout container;
    private TextView messageView;
    private Context context;
    private String message;

    View topDivider;
    View bottomDivider;

    /**
     * The last applied status: NONE after initView, and changed only by setStatus when the views
     * exist.
     */
    ToastStatus status;

    public enum ToastStatus {
        NONE, SUCCESS, ERROR
    }

    public AHToastTips(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AHToastTips(Context context, String message, View statusView) {
        super(context);
        this.context = context;
        this.message = message;
        initView();
        // Called after initView, so its offset overrides the default of 44 set there.
        setPosition(statusView);
    }

    public AHToastTips(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        initView();
    }

    private void initView() {
        // With a null context no views are built and every view field stays null; setMessage and
        // setStatus check messageView for this case.
        if (context != null) {
            status = ToastStatus.NONE;
            container = new LinearLayout(context);
            container.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            container.setOrientation(LinearLayout.VERTICAL);

            messageView = new AHDrawableCenterTextView(context);
            messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, 45)));
            messageView.setGravity(Gravity.CENTER);
            // A null or empty message shows the fixed network-warning text instead.
            messageView.setText(TextUtils.isEmpty(message) ? "当前网络不可用，请检查网络设置" : message);
            messageView.setBackgroundColor(context.getResources().getColor(R.color.bgcolor14));
            messageView.setTextColor(context.getResources().getColor(R.color.textcolor09));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            topDivider = new View(context);
            topDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, 1)));
            topDivider.setBackgroundColor(context.getResources().getColor(R.color.bgcolor15));

            bottomDivider = new View(context);
            bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, 1)));
            bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.bgcolor15));

            container.addView(topDivider);
            container.addView(messageView);
            container.addView(bottomDivider);
            setView(container);
            // The strip is full width at the top, pushed down by DensityUtil.dip2px of 44 unless
            // setPosition changes it.
            setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, DensityUtil.dip2px(context, 44));
        }
    }

    /**
     * 设置位置
     */
    public void setPosition(View statusView) {
        // The y offset is the status view's measured height. A view not yet measured reports 0,
        // which puts the strip at the very top, the same as passing null.
        if (statusView != null) {
            setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0,
                    statusView.getMeasuredHeight());
        } else {
            setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        }
    }

    /**
     * 设置提示内容
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            // Same fallback as initView, so clearing the message brings back the network-warning
            // text.
            messageView.setText(TextUtils.isEmpty(this.message) ? "当前网络不可用，请检查网络设置" : this.message);
        }
    }

    /**
     * 设置状态
     */
    @SuppressLint("NewApi")
    public void setStatus(ToastStatus status) {
        // Without built views, the status is not stored either.
        if (messageView == null) {
            return;
        }
        this.status = status;

        // View.setAlpha exists only from Honeycomb onward, hence the version check and the lint
        // suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            messageView.setAlpha(96);
        // A null status throws NullPointerException here, as switching on a null enum does.
        switch (status) {
            case SUCCESS:
                messageView.setTextColor(context.getResources().getColor(R.color.textcolor02));
                messageView.setBackgroundColor(context.getResources().getColor(R.color.bgcolor17));
                topDivider.setBackgroundColor(context.getResources().getColor(R.color.bgcolor18));
                bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.bgcolor18));
                break;
            case ERROR:
                messageView.setTextColor(context.getResources().getColor(R.color.textcolor02));
                messageView.setBackgroundColor(context.getResources().getColor(R.color.bgcolor15));
                topDivider.setBackgroundColor(context.getResources().getColor(R.color.bgcolor16));
                bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.bgcolor16));
                break;
            // NONE uses different color resources from initView's starting look, so
            // setStatus(NONE) changes the appearance of a fresh toast.
            default:
                messageView.setTextColor(context.getResources().getColor(R.color.textcolor09));
                messageView.setBackgroundColor(context.getResources().getColor(R.color.bgcolor19));
                topDivider.setBackgroundColor(context.getResources().getColor(R.color.bgcolor20));
                bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.bgcolor20));
                break;
        }
    }

    /**
     * @param noError true 是正常提示，false是错误提示
     */
    @SuppressLint("NewApi")
    public void setNoError(boolean noError) {
        // true maps to NONE and false to ERROR; SUCCESS is reachable only through setStatus.
        if (noError) {
            setStatus(ToastStatus.NONE);
        } else {
            setStatus(ToastStatus.ERROR);
        }
    }
}
