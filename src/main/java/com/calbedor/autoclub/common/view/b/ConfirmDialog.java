/*
 * DialogBuilder collects the title, message, button texts, colour and alignments, and build()
 * hands itself to the private constructor. The constructor inflates dialog_custom, hides the
 * stacked button row and fills the side-by-side one. The dialog listens to both buttons itself:
 * onClick dismisses first, then calls onConfirmClick for the confirm view and onCancelClick for
 * the other. A listener set after build() still gets clicks, because it is read only at click
 * time.
 */
package com.calbedor.autoclub.common.view.b;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.autoclub.R;

/**
 * Title, message and two buttons (layout dialog_custom). Either button closes the dialog and then
 * tells the listener which one was pressed.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * May stay null; the buttons then only close the dialog.
     */
    private DialogListener dialogListener;

    private ConfirmDialog(DialogBuilder builder) {
        // darkTheme picks the style at construction; it cannot change after build().
        super(builder.context, builder.darkTheme ? R.style.LDialogs_Dark : R.style.LDialogs_Light);
        // Must come before setContentView below, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(builder.context, R.layout.dialog_custom, null);
        // A value of 0 leaves the layout's own background, so a colour of 0 cannot be applied this
        // way.
        if (builder.backgroundColor != 0) {
            root.setBackgroundColor(builder.backgroundColor);
        }
        TextView titleView = (TextView) root.findViewById(R.id.dialog_custom_title);
        TextView messageView = (TextView) root.findViewById(R.id.dialog_custom_content);
        TextView confirmView = (TextView) root.findViewById(R.id.dialog_custom_confirm);
        TextView cancelView = (TextView) root.findViewById(R.id.dialog_custom_cancel);
        View stacked = root.findViewById(R.id.dialog_custom_stacked_buttons);
        View buttons = root.findViewById(R.id.dialog_custom_alongside_buttons);
        // Guarded, so the dialog still builds when the layout lacks this view.
        if (stacked != null) {
            stacked.setVisibility(View.GONE);
        }
        // A null or empty title hides the title view; the message view always stays visible.
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        titleView.setText(builder.title);
        titleView.setGravity(TextAlignment.toGravity(builder.titleAlignment));
        messageView.setText(builder.message);
        messageView.setGravity(TextAlignment.toGravity(builder.messageAlignment));
        confirmView.setText(builder.positiveText);
        cancelView.setText(builder.negativeText);
        // Button alignment applies only when the container is a LinearLayout; any other container
        // keeps its own gravity.
        if (buttons instanceof LinearLayout) {
            ((LinearLayout) buttons).setGravity(TextAlignment.toGravity(builder.buttonAlignment));
        }
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setContentView(root);
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the listener runs, including when no listener is set.
        dismiss();
        if (dialogListener == null) {
            return;
        }
        if (v.getId() == R.id.dialog_custom_confirm) {
            dialogListener.onConfirmClick();
        } else {
            dialogListener.onCancelClick();
        }
    }

    public interface DialogListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * For listeners that only act on confirm.
     */
    public static abstract class ConfirmDialogListener implements DialogListener {
        /**
         * The empty cancel handler lets subclasses write only onConfirmClick.
         */
        @Override
        public void onCancelClick() {
        }
    }

    public static class DialogBuilder {

        private final Context context;
        private final String title;
        private final String message;
        private final boolean darkTheme;
        /**
         * Default labels for the two buttons, used unless the setters replace them.
         */
        private String positiveText = "确定";
        private String negativeText = "取消";
        /**
         * 0 means unset; the constructor then keeps the layout's background.
         */
        private int backgroundColor;
        /**
         * toGravity maps LEFT and RIGHT to that side with vertical centring and CENTER to full
         * centring; a null alignment acts like LEFT.
         */
        private TextAlignment.AlignmentType titleAlignment = TextAlignment.AlignmentType.LEFT;
        private TextAlignment.AlignmentType messageAlignment = TextAlignment.AlignmentType.LEFT;
        private TextAlignment.AlignmentType buttonAlignment = TextAlignment.AlignmentType.RIGHT;

        /**
         * darkTheme: the dark dialog style; the text keeps dialog_custom's colours.
         */
        public DialogBuilder(Context context, String title, String message, boolean darkTheme) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.darkTheme = darkTheme;
        }

        public DialogBuilder setPositiveButtonText(String text) {
            positiveText = text;
            return this;
        }

        public DialogBuilder setNegativeButtonText(String text) {
            negativeText = text;
            return this;
        }

        public DialogBuilder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public DialogBuilder setTitleAlignment(TextAlignment.AlignmentType alignment) {
            titleAlignment = alignment;
            return this;
        }

        public DialogBuilder setMessageAlignment(TextAlignment.AlignmentType alignment) {
            messageAlignment = alignment;
            return this;
        }

        public DialogBuilder setButtonAlignment(TextAlignment.AlignmentType alignment) {
            buttonAlignment = alignment;
            return this;
        }

        public ConfirmDialog build() {
            // Each call makes a new dialog from the builder's current values, so one builder can
            // build several dialogs.
            return new ConfirmDialog(this);
        }
    }
}
