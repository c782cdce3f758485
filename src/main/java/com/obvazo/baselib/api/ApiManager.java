/*
 * Reads the API, H5 and WebSocket base addresses from BuildConfig once, when the class loads.
 * initialize hands the API host and a new ApiConfig to RetrofitExt, and service interfaces are
 * then created against that same host. BaseApp.onCreate calls initialize.
 */
package com.obvazo.baselib.api;

import com.obvazo.baselib.BuildConfig;
import com.obvazo.baselib.base.BasePresenter.RetrofitExt;

public final class ApiManager {
    //host
    private final static String HOST_URL = BuildConfig.BASE_URL;
    private final static String BASE_H5_CONTENT_URL = BuildConfig.BASE_H5_URL;
    private final static String WEB_SOCKET_URL = BuildConfig.BASE_WEBSOCKET_URL;

    public static String getHomeHost() {
        return HOST_URL;
    }

    public static String getBASE_H5_CONTENT_URL() {
        return BASE_H5_CONTENT_URL;
    }

    public static String getWebSocketUrl() {
        return WEB_SOCKET_URL;
    }

    public static void initialize() {
        RetrofitExt.configEnv(HOST_URL, new ApiConfig());
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * The debug flag passed here is BuildConfig.DEBUG, not the manifest debuggable flag that
     * BaseApp.isDebug reads.
     */
    public static <T> T getServiceApiInstance(Class<T> clazz) {
        return RetrofitExt.getApiInstance(HOST_URL, clazz, isDebug());
    }
}
