/*
 * Dialog helpers. The confirm dialogs are delegated to image.DialogUtil, and one overload adapts
 * its confirm/cancel listener to left/right callbacks that receive the dialog. The list dialog is
 * built here with ListDialog.Builder.
 */
package com.calbedor.autoclub.common.util;

import android.app.Dialog;
import android.content.Context;

import com.calbedor.autoclub.common.view.b.ConfirmDialog;
import com.calbedor.autoclub.common.view.dialog.ListDialog;

/**
 * Confirm and list dialogs; the confirm dialogs are built by image.DialogUtil.
 */
public class DialogUtil {

	/**
	 * Left is the confirm button, right the cancel button; both get the dialog shown.
	 */
	public interface ConfirmDialogListener {
		void onActionLeft(Dialog dialog);

		void onActionRight(Dialog dialog);
	}

	public static void showConfirmDialog(Context context, String title, String msg, ConfirmDialog.DialogListener listener) {
		com.calbedor.autoclub.common.image.DialogUtil.showDialog(context, title, msg, listener);
	}

	public static void showConfirmDialog(Context context, String title, String msg, String leftText, String rightText,
			final ConfirmDialogListener listener) {
		// A one-element array lets the anonymous listener reach the dialog, which is only known
		// after showDialogWithButtons returns. Listeners read it at click time.
		final Dialog[] shown = new Dialog[1];
		shown[0] = com.calbedor.autoclub.common.image.DialogUtil.showDialogWithButtons(context, title, msg, leftText, rightText,
				new ConfirmDialog.DialogListener() {
					@Override
					public void onConfirmClick() {
						// Confirm maps to left.
						listener.onActionLeft(shown[0]);
					}

					@Override
					public void onCancelClick() {
						// Cancel maps to right.
						listener.onActionRight(shown[0]);
					}
				});
	}

	public static void showConfirmDialog(Context context, String title, String msg, String confirmText, String cancelText,
			ConfirmDialog.DialogListener listener, boolean cancelable) {
		// cancelable is passed through unchanged.
		com.calbedor.autoclub.common.image.DialogUtil.showCancelableDialog(context, title, msg, confirmText, cancelText, listener,
				cancelable);
	}

	public static void showListDialog(Context context, String title, String[] items, ListDialog.ItemClickListener listener) {
		ListDialog dialog = new ListDialog.Builder(context, title, items).build();
		// The listener is attached before show, so the first click is never missed.
		dialog.setItemClickListener(listener);
		dialog.show();
	}
}
