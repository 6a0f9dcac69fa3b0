/*
 * A list-row view that pairs a radio button with a 44dp-high text label. The button sits at the
 * left with the text after it, or at the right with the text filling the space to its left. The
 * checked state lives in `checked` and is copied to the radio button by setChecked, so the
 * Checkable calls drive what is shown. The row sets AbsListView.LayoutParams on itself, so it is
 * sized as a list item. setIsLeft rebuilds the children only when the side really changes.
 */
package com.calbedor.autoclub.common.view.singleMultiple;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DensityUtil;

public class AHSingleORMultipleView extends RelativeLayout implements Checkable {

    private Context context;

    /**
     * isChecked reads this field, not the radio button, so the two stay in step only through
     * setChecked.
     */
    private boolean checked = false;

    private RadioButton radioButton;

    private TextView textView;

    /**
     * Boxed, and unboxed when setIsLeft compares it with a primitive. The default is replaced in
     * the constructor before initViews reads it.
     */
    private Boolean mIsleft = true;

    public AHSingleORMultipleView(Context context, boolean isLeft) {
        super(context);
        // Must be assigned before initViews, because initViews branches on it to choose the
        // layout.
        mIsleft = isLeft;
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        radioButton = new RadioButton(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        // The button is neither focusable nor clickable, so touches fall through to the row, and
        // it changes only when setChecked is called.
        radioButton.setFocusable(false);
        radioButton.setClickable(false);

        RelativeLayout.LayoutParams radioButtonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The fixed 44dp text height sets the row's minimum height in both layouts.
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                DensityUtil.dpToPx(this.context, 44.0F));

        if (mIsleft) {
            radioButtonLayoutParams.leftMargin = DensityUtil.dpToPx(this.context, 15.0F);
            radioButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(radioButton, radioButtonLayoutParams);
            // The 50dp margin leaves room for the button, which sits 15dp from the left edge.
            textViewLayoutParams.leftMargin = DensityUtil.dpToPx(context, 50.0F);
            addView(textView, textViewLayoutParams);
        } else {
            radioButton
                    .setButtonDrawable(getResources().getDrawable(R.drawable.forms_icon_select_selector));
            // The button gets 15dp more right padding on top of its own padding, and the row adds
            // another 15dp below.
            radioButton.setPadding(radioButton.getPaddingLeft(),
                    radioButton.getPaddingTop(), radioButton.getPaddingRight() + DensityUtil.dpToPx(this.context, 15.0F),
                    radioButton.getPaddingBottom());
            // The text's LEFT_OF rule finds the button by this id, so both must use the same
            // value.
            radioButton.setId(1023);
            radioButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            radioButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(radioButton, radioButtonLayoutParams);

            textViewLayoutParams.leftMargin = DensityUtil.dpToPx(this.context, 15.0F);
            textViewLayoutParams.rightMargin = DensityUtil.dpToPx(this.context, 5.0F);
            textViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // With both ALIGN_PARENT_LEFT and LEFT_OF, the text spans from the parent's left edge
            // to the button.
            textViewLayoutParams.addRule(RelativeLayout.LEFT_OF, 1023);
            addView(textView, textViewLayoutParams);
        }
        this.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The 15dp right padding applies to the whole row in both layouts.
        this.setPadding(0, 0,
                DensityUtil.dpToPx(context, 15.0F), 0);
        this.setGravity(Gravity.CENTER_VERTICAL);

        setChangeModeForBg(context);
    }

    public void setChangeModeForBg(Context context) {
        mIsleft.booleanValue();
        radioButton.isChecked();
    }

    public void setIsLeft(boolean isLeft) {

        // Nothing is rebuilt when the side is unchanged, so repeated calls are cheap.
        if (isLeft != mIsleft) {

            mIsleft = isLeft;
            // The same button and text instances are detached and re-added with new params, so
            // their text and checked state carry over.
            this.removeAllViews();

            RelativeLayout.LayoutParams radioButtonLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dpToPx(this.context, 44.0F));

            if (mIsleft) {
                radioButtonLayoutParams.leftMargin = DensityUtil.dpToPx(context, 15.0F);
                radioButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                addView(radioButton, radioButtonLayoutParams);
                textViewLayoutParams.leftMargin = DensityUtil.dpToPx(context, 50.0F);
                addView(textView, textViewLayoutParams);

            } else {
                // Unlike initViews, this branch leaves the button's padding as it is. The drawable
                // and id set here stay on the button if it later switches back to the left.
                radioButton
                        .setButtonDrawable(getResources().getDrawable(R.drawable.forms_icon_select_selector));
                radioButton.setId(1023);
                radioButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                radioButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                addView(radioButton, radioButtonLayoutParams);
                textViewLayoutParams.leftMargin = DensityUtil.dpToPx(context, 15.0F);
                textViewLayoutParams.rightMargin = DensityUtil.dpToPx(context, 5.0F);
                textViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                textViewLayoutParams.addRule(RelativeLayout.LEFT_OF, 1023);
                addView(textView, textViewLayoutParams);
            }
        }
    }

    public void setText(String item) {
        textView.setText(item);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void setChecked(boolean check) {
        // The button is updated only on a real change. toggle goes through here as well.
        if (checked != check) {
            checked = check;
            radioButton.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
