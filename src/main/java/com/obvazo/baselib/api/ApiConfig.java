/*
 * Supplies the settings that RetrofitExt.configEnv receives from ApiManager.initialize. These are
 * a FastJson converter, one interceptor that adds business request headers and three equal timeout
 * values. RxJava support is on, there is no trust-all HTTPS manager and no extra trusted host
 * names, and cookies go to a jar backed by java.net.CookieManager.
 */
package com.obvazo.baselib.api;

import android.content.Context;

import com.obvazo.baselib.base.BasePresenter.FastJsonConverterFactory;
import com.obvazo.baselib.base.BasePresenter.IConfigProvider;
import com.obvazo.baselib.base.net.BusinessApiHeaderInterceptor;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class ApiConfig implements IConfigProvider {
    /**
     * All three timeout methods return this same value of 20, read in whatever unit the consumer
     * of IConfigProvider applies.
     */
    private final static long CONNECT_EXPIRE_TIME = 20;
    private final static long READ_EXPIRE_TIME = 20;
    private final static long WRITE_EXPIRE_TIME = 20;

    @Override
    public Converter.Factory configJsonParseFactory() {
        return new FastJsonConverterFactory();
    }

    @Override
    public List<Interceptor> getInterceptors() {
        // A new list is built on each call, so a caller that adds to it does not change what later
        // calls return.
        List<Interceptor> intercepts = new ArrayList<>();
        //设置业务请求的header
        intercepts.add(new BusinessApiHeaderInterceptor());
        return intercepts;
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
    public boolean useRxJava() {
        return true;
    }

    @Override
    public boolean IsTrustAllHttpsManager() {
        return false;
    }

    @Override
    public String[] configTrustedHostNames() {
        return new String[0];
    }

    @Override
    public int okHttpClientType() {
        return 0;
    }

    /**
     * Both builder hooks are empty, so this class adds nothing to the main or the image client
     * builder.
     */
    @Override
    public void configClientBuilder(Context context, OkHttpClient.Builder clientBuilder) {
    }

    @Override
    public void configImageClientBuilder(Context context, OkHttpClient.Builder clientBuilder) {
    }

    @Override
    public CookieJar configCookie() {
        // Each call creates a new CookieManager with its default in-memory store, so cookies are
        // shared only among clients given this same jar, and a second call starts with no cookies.
        CookieManager cookieManager = new CookieManager();
        return new JavaNetCookieJar(cookieManager);
    }

    //存储本地Cookie
    public static ArrayList<String> mCookies = new ArrayList<>();
}
