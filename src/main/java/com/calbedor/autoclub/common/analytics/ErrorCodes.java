package com.calbedor.autoclub.common.analytics;

/**
 * Error code constants class
 * Defines error codes and messages
 */
public class ErrorCodes {
    // Network error codes
    public static final int ERROR_NETWORK_UNAVAILABLE_CODE = -10000;

    /**
     * Network codes run from -10000 to -10004, parse codes from -20000, general -30000 and login
     * expired -80001. All are negative and none is -1, the default in CommonEntity.
     */
    public static final int ERROR_NETWORK_TIMEOUT_CODE = -10001;

    public static final int ERROR_NETWORK_SERVER_CODE = -10002;

    public static final int ERROR_NETWORK_DNS_CODE = -10003;

    public static final int ERROR_NETWORK_CANCELLED_CODE = -10004;

    // Parse error codes
    public static final int ERROR_PARSE_CODE = -20000;

    public static final int ERROR_PARAM_CODE = -20001;

    public static final int ERROR_JSON_CODE = -20002;

    /**
     * Codes are grouped by ten-thousands, so code / 10000 gives the group; for example, -10003 /
     * 10000 is -1 for network.
     */
    public static final int ERROR_GENERAL_CODE = -30000;

    public static final int ERROR_LOGIN_EXPIRED_CODE = -80001;

    // Error messages
    /** Network unavailable message */
    public static final String NETWORK_UNAVAILABLE_MESSAGE = "当前网络不可用,请检查网路设置";

    /** Network request failed message */
    public static final String NETWORK_REQUEST_FAILED_MESSAGE = "网络请求失败, 请重试";

    /** Network request failed message */
    public static final String REQUEST_FAILED_MESSAGE = "网络请求失败, 请重试";

    /** Parameter parsing error message */
    public static final String PARAM_PARSE_ERROR_MESSAGE = "参数解析错误";

    /** JSON parsing error message */
    public static final String JSON_PARSE_ERROR_MESSAGE = "解析Json异常";
}
