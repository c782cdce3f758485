/*
 * Per-environment network settings. RetrofitExt looks a provider up by base URL and reads two of
 * its settings itself: the JSON converter factory and whether to add the RxJava 2 call adapter. It
 * then passes the whole provider to OkHttp3Ext.getOkHttpClient along with the base URL.
 */
package com.obvazo.baselib.base.BasePresenter;

import android.content.Context;

import java.util.List;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;

public interface IConfigProvider {

    boolean IsTrustAllHttpsManager();

    boolean useRxJava();

    int okHttpClientType();

    void configClientBuilder(Context context, OkHttpClient.Builder builder);

    void configImageClientBuilder(Context context, OkHttpClient.Builder builder);

    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    long configWriteTimeoutMills();

    CookieJar configCookie();

    String[] configTrustedHostNames();

    List<Interceptor> getInterceptors();

    Converter.Factory configJsonParseFactory();

}
