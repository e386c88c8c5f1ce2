package com.drarelin.wstl.aligames;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lwwstl.wstl.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mi";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "3.1.2";
  public static final String CHANNEL_ID = "14";
}
