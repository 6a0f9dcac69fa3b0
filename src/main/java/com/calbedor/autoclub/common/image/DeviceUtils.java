package com.calbedor.autoclub.common.image;

/**
 * util.DeviceUtils under the name this package's callers import, plus what the net checks report.
 */
public class DeviceUtils extends com.calbedor.autoclub.common.util.DeviceUtils {

    /**
     * Name of the mobile operator, "" when there is none.
     */
    public static String getOperator() {
        String operator = getTelephonyManager().getNetworkOperatorName();
        return operator == null ? "" : operator;
    }

    public static String getNetType() {
        return getNetworkType();
    }
}
