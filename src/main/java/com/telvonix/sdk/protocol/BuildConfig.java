package com.telvonix.sdk.protocol;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telvonix.sdk.protocol";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "defaultTheme";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
