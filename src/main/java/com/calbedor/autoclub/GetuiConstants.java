/*
 * Holds one permission name as a compile-time constant in a nested class.
 */
package com.calbedor.autoclub;

public final class GetuiConstants {

    public static final class Permission {
        public static final String PERMISSION = "getui.permission.GetuiService.clubapp";
    }
}
