/*
 * Fixed resource ids that SwipeSlideHelper uses to inflate its parent layouts and find the
 * fragment container. They are literal numbers, not references to the generated R class, so they
 * must equal the ids the build assigns.
 */
package com.calbedor.autoclub.swipeslide;

public final class R2 {
    public static final class Drawable2 {
        public static final int above_shadow = 0x7f020000;
        public static final int below_shadow = 0x7f02002f;
    }

    public static final class Id {
        public static final int container_fragment_list = 0x7f0a01ee;
        public static final int container_slidelayout = 0x7f0a01ef;
    }




    public static final class Layout {
        /**
         * SwipeSlideHelper.slideUpDown picks the up/down layout; otherwise it picks this
         * left/right one.
         */
        public static final int swip_slide_leftright_parent_layout = 0x7f030073;
        public static final int swip_slide_updown_parent_layout = 0x7f030074;
    }

    public static final class String {

        public static final int app_name = 0x7f050000;
    }


    public static final class Style {

        public static final int AppBaseTheme = 0x7f060000;

        public static final int AppTheme = 0x7f060001;

    }
}
