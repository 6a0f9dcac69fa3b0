/*
 * Adds a package-level toGravity over BaseListDialog.getGravity, which ItemAdapter calls to align
 * its rows, plus light and dark palettes of title and item colour strings.
 */
package com.calbedor.autoclub.common.view.dialog;

import android.content.Context;

import com.calbedor.autoclub.common.view.b.BaseListDialog;

/**
 * Base of ListDialog: the list-dialog base plus its own default palettes.
 */
public abstract class BaseDialog extends BaseListDialog {

    enum LightPalette {
        TITLE("#212121"), ITEM("#424242");

        final String value;

        LightPalette(String value) {
            this.value = value;
        }
    }

    enum DarkPalette {
        TITLE("#FFFFFF"), ITEM("#E0E0E0");

        final String value;

        DarkPalette(String value) {
            this.value = value;
        }
    }

    protected BaseDialog(Context context) {
        super(context);
    }

    static int toGravity(Alignment alignment) {
        // A null alignment gives Gravity.LEFT, as getGravity does.
        return getGravity(alignment);
    }
}
