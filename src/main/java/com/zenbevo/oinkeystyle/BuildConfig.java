package com.zenbevo.oinkeystyle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenbevo.oinkeystyle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Build_Production_";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
