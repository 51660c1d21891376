package com.zenbevo.oinkey;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zenbevo.oinkey";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "Build_Production_";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "3.0.4";
}
