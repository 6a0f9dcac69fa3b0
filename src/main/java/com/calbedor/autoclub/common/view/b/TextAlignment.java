package com.calbedor.autoclub.common.view.b;

import android.view.Gravity;

/**
 * Horizontal alignment of a dialog's title, message or buttons.
 */
public class TextAlignment {

    public enum AlignmentType {
        LEFT, CENTER, RIGHT
    }

    static int toGravity(AlignmentType type) {
        if (type == AlignmentType.CENTER) {
            return Gravity.CENTER;
        }
        return (type == AlignmentType.RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
    }
}
