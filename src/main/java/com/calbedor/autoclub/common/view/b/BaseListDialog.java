package com.calbedor.autoclub.common.view.b;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;

/**
 * Base of the list dialogs: the alignment and theme types, the default palettes, and the mapping
 * from an alignment to a horizontal gravity.
 */
public abstract class BaseListDialog extends AlertDialog {

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    public enum Theme {
        LIGHT, DARK
    }

    enum LightColors {
        TITLE("#212121"), ITEM("#424242");

        final String hex;

        LightColors(String hex) {
            this.hex = hex;
        }
    }

    enum DarkColors {
        TITLE("#FFFFFF"), ITEM("#E0E0E0");

        final String hex;

        DarkColors(String hex) {
            this.hex = hex;
        }
    }

    protected BaseListDialog(Context context) {
        super(context);
    }

    /**
     * A null alignment counts as LEFT.
     */
    public static int getGravity(Alignment alignment) {
        if (alignment == Alignment.CENTER) {
            return Gravity.CENTER_HORIZONTAL;
        }
        return alignment == Alignment.RIGHT ? Gravity.RIGHT : Gravity.LEFT;
    }
}
