/*
 * A plain Dialog whose content is the single_progressbar layout; the constructors only pass their
 * arguments to Dialog, and the layout is set in onCreate.
 */
package com.calbedor.autoclub.common.view.b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calbedor.autoclub.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs when the dialog is first created, so every constructor ends up with the
        // same layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_progressbar);
    }
}
