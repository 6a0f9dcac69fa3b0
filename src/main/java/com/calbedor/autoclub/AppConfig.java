/*
 * Fixed build metadata for the release build: application id, build type, an empty flavor,
 * debugging off, and the version code and name.
 */
package com.calbedor.autoclub;

public final class AppConfig {
    public static final String APPLICATION_ID = "com.calbedor.autoclub";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 131000;
    public static final String VERSION_NAME = "1.3.1";
}
