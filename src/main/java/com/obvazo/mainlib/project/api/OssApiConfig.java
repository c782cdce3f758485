/*
 * Supplies network settings to the base presenter through IConfigProvider: RxJava support switched
 * on, a cookie jar backed by a java.net CookieManager, timeouts of 20 for connect, read and write,
 * and false for trusting all HTTPS. Both client-builder hooks leave their builders unchanged, and
 * getInterceptors and configJsonParseFactory return null, so the caller's handling of null decides
 * what is used.
 */
package com.obvazo.mainlib.project.api;

import android.content.Context;

import com.obvazo.baselib.base.BasePresenter.IConfigProvider;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * api相关配置调用信息，内部用于与Retrofit衔接
 */
public final class OssApiConfig implements IConfigProvider {
    /**
     * Public static list created once at class load and shared by every instance; nothing in this
     * class adds to or reads it.
     */
    public static ArrayList<String> mCookies;

    static {
        mCookies = new ArrayList<>();
    }

    @Override
    public void configClientBuilder(Context context, OkHttpClient.Builder builder) {
    }

    @Override
    public void configImageClientBuilder(Context context, OkHttpClient.Builder builder) {
    }

    @Override
    public List<Interceptor> getInterceptors() {
        return null;
    }

    @Override
    public boolean useRxJava() {
        return true;
    }

    @Override
    public int okHttpClientType() {
        return 0;
    }

    @Override
    public CookieJar configCookie() {
        // Each call builds a new CookieManager, so jars returned by separate calls keep separate
        // cookie stores.
        CookieManager cookieManager = new CookieManager();
        return new JavaNetCookieJar(cookieManager);
    }

    @Override
    public long configConnectTimeoutMills() {
        return CONNECT_EXPIRE_TIME;
    }

    @Override
    public long configReadTimeoutMills() {
        return READ_EXPIRE_TIME;
    }

    @Override
    public long configWriteTimeoutMills() {
        return WRITE_EXPIRE_TIME;
    }

    @Override
    public boolean IsTrustAllHttpsManager() {
        return false;
    }

    @Override
    public String[] configTrustedHostNames() {
        // Returns an empty array rather than null, so no host names are listed.
        return new String[0];
    }

    @Override
    public Converter.Factory configJsonParseFactory() {
        return null;
    }


    //超时时间
    private static final long CONNECT_EXPIRE_TIME = 20L;
    /**
     * All three timeouts are 20 and are returned unchanged by the matching configure methods.
     */
    private static final long WRITE_EXPIRE_TIME = 20L;
    private static final long READ_EXPIRE_TIME = 20L;
}
