/*
 * Groups user-related keys and fixed values as compile-time constants with no methods or state, so
 * callers read them directly and any change needs callers recompiled.
 */
package com.calbedor.autoclub.common.analytics;

/**
 * User-related constants class
 */
public class UserKeys {

    public static final String USER_ID_KEY = "USER_ID";


    public static final String USER_AUTHORIZATION_KEY = "USER_AUTHORIZATION";

    /**
     * The source type values are Strings rather than ints, so compare them with equals, not ==.
     */
    public static final String SOURCE_TYPE_THREE = "3";
    public static final String SOURCE_TYPE_FOUR = "4";
    public static final String SOURCE_TYPE_FIVE = "5";
    public static final String SOURCE_TYPE_TWO = "2";
    public static final String SOURCE_TYPE_ONE = "1";

    public static final String LOGIN_SOURCE_ID = "101210";

    public static final int MIN_PASSWORD_LENGTH = 16;

    /** Debug information display flag */
    public static final boolean SHOW_DEBUG_INFO = false;
}
