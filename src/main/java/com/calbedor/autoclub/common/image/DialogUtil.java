/*
 * Builds and shows the app's dialogs. Confirm dialogs have a centred title, message and buttons on
 * the bgcolor01 background; there is also a themed list dialog on a transparent window and a plain
 * choice list. The confirm variants all go through buildDialog, which attaches the listener before
 * returning. They differ only in button texts, in whether the dialog is returned, and in whether
 * touches outside cancel it.
 */
package com.calbedor.autoclub.common.image;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.b.BaseListDialog;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;
import com.calbedor.autoclub.common.view.b.SimpleListDialog;
import com.calbedor.autoclub.common.view.b.TextAlignment;
import com.calbedor.autoclub.common.view.b.ThemedListDialog;

public class DialogUtil
{
    /**
     * Passes null button texts, which buildDialog skips, so this class leaves the builder's button
     * labels untouched.
     */
    public static ConfirmDialog showDialog(Context context, String title, String msg,
            ConfirmDialog.DialogListener listener)
    {
        ConfirmDialog dialog = buildDialog(context, title, msg, null, null, listener);
        dialog.show();
        return dialog;
    }
    
    public static void showCancelableDialog(Context context, String title, String msg, String possitiveBtnText,
            String negitiveBtnText, ConfirmDialog.DialogListener listener, boolean isCancelable)
    {
        ConfirmDialog dialog = buildDialog(context, title, msg, possitiveBtnText, negitiveBtnText, listener);
        // This is set after building but before show, so it applies from the first display. It
        // governs only touches outside the dialog, not the back key.
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.show();
    }

    private static ConfirmDialog buildDialog(Context context, String title, String msg, String possitiveBtnText,
            String negitiveBtnText, ConfirmDialog.DialogListener listener)
    {
        ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(
                context, title, msg, true);
        // Only non-null texts are applied, so a caller can set one button and leave the other as
        // the builder made it.
        if (possitiveBtnText != null)
        {
            builder.setPositiveButtonText(possitiveBtnText);
        }
        if (negitiveBtnText != null)
        {
            builder.setNegativeButtonText(negitiveBtnText);
        }
        builder.setBackgroundColor(context.getResources().getColor(R.color.bgcolor01));
        builder.setTitleAlignment(TextAlignment.AlignmentType.CENTER);
        builder.setMessageAlignment(TextAlignment.AlignmentType.CENTER);
        builder.setButtonAlignment(TextAlignment.AlignmentType.CENTER);
        ConfirmDialog dialog = builder.build();
        dialog.setDialogListener(listener);

        return dialog;
    }

    public static ConfirmDialog showDialogWithButtons(Context context, String title, String msg, String sureButtonTitle,
            String cancelButtonTitle, ConfirmDialog.DialogListener listener)
    {
        ConfirmDialog dialog = buildDialog(context, title, msg, sureButtonTitle, cancelButtonTitle,
                listener);
        dialog.show();
        return dialog;
    }

    public static void showListDialog(Context context, String title, String[] listItems,
            ThemedListDialog.ItemSelectListener selectListiner)
    {
        ThemedListDialog.ThemedListDialogBuilder builder = new ThemedListDialog.ThemedListDialogBuilder(
                context, title, listItems);
        // setTitleAlignment returns the builder, which allows the chained call that centres both
        // the title and the items.
        builder.setTitleAlignment(BaseListDialog.Alignment.CENTER).setItemAlignment(BaseListDialog.Alignment.CENTER);
        ThemedListDialog listDialog = builder.create();
        listDialog.setOnItemSelectListener(selectListiner);
        // 透明背景
        listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        listDialog.show();
    }

    public static void showChoiceDialog(Context context, String title, String[] choices,
            DialogInterface.OnClickListener choiceListener)
    {
        SimpleListDialog.SimpleListDialogBuilder builder = new SimpleListDialog.SimpleListDialogBuilder(
                context);
        // The choice dialog is created and shown in one chain and not returned, so callers keep no
        // handle to dismiss it.
        builder.setItems(choices, choiceListener).create().show();
    }
}
