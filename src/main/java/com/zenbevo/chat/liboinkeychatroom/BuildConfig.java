package com.zenbevo.chat.liboinkeychatroom;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenbevo.chat.liboinkeychatroom";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Build_Production_";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.6";
}
