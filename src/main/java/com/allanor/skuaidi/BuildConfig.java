package com.allanor.skuaidi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.allanor.skuaidi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "91helper";
  public static final int VERSION_CODE = 57;
  public static final String VERSION_NAME = "V4.9.1";
}
