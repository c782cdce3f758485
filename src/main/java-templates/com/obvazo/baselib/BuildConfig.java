package com.obvazo.baselib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "";
    public static final String BUILD_TYPE = "release";
    public static final String BASE_URL = "${buildconfig.BASE_URL}";
    public static final String BASE_H5_URL = "${buildconfig.BASE_H5_URL}";
    public static final String BASE_WEBSOCKET_URL = "${buildconfig.BASE_WEBSOCKET_URL}";
    public static final String END_POINT_FORIMG = "${buildconfig.END_POINT_FORIMG}";
    public static final String BUCKET_NAME = "${buildconfig.BUCKET_NAME}";
}
