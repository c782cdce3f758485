package com.obvazo.baselib.base.net;

import com.obvazo.baselib.app.XiaoWuApp;
import com.obvazo.baselib.base.BasePresenter.IConfigProvider;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttpClient per base URL, set up from the URL's IConfigProvider.
 */
public class OkHttp3Ext {
    public static Map<String, OkHttpClient> clientMap = new HashMap<>();

    public static OkHttpClient getOkHttpClient(String baseUrl, IConfigProvider provider, boolean isDebug) {
        OkHttpClient client = clientMap.get(baseUrl);
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (provider != null) {
            for (Interceptor interceptor : provider.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
            // The providers give these timeouts in seconds, despite the method names.
            builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.SECONDS)
                    .readTimeout(provider.configReadTimeoutMills(), TimeUnit.SECONDS)
                    .writeTimeout(provider.configWriteTimeoutMills(), TimeUnit.SECONDS);
            if (provider.configCookie() != null) {
                builder.cookieJar(provider.configCookie());
            }
            provider.configClientBuilder(XiaoWuApp.getApplication(), builder);
        }
        if (isDebug) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                Response response = chain.proceed(request);
                Logger.d(request.method() + " " + request.url() + " -> " + response.code());
                return response;
            });
        }
        client = builder.build();
        clientMap.put(baseUrl, client);
        return client;
    }
}
