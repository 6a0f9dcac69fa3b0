package com.calbedor.autoclub.common.view.dialog.confirm;

import com.calbedor.autoclub.common.view.b.ConfirmDialog;

/**
 * The confirm dialog's listener under the name common.data uses.
 */
public interface ConfirmDialogListener extends ConfirmDialog.DialogListener {
}
