package com.telvonix.sdk.official;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.telvonix.sdk.official";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "defaultTheme";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "4.0.0";
}
