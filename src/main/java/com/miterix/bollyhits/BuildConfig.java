package com.miterix.bollyhits;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.amble.isai";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "isai";
    public static final int VERSION_CODE = 42;
    public static final String VERSION_NAME = "5.2";
    // Fields from build type: release
    public static final String HOST = "http://videos.example/webservice/";
    // Fields from product flavor: isai
    public static final int APPID = 0;
    public static final String[] FEATURES = {"GCM", "GA", "MORE", "SHARE_APP_URL", "PROFILE", "LYRICS", "STATUS_VIDEOS"};
}
