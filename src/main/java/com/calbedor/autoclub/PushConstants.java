/*
 * Holds one permission name string as a constant inside the nested PushPermission class.
 */
package com.calbedor.autoclub;

public final class PushConstants {
    public final static class PushPermission {
        public final static String PERMISSION_NAME = "getui.permission.GetuiService.clubapp";
    }
}
