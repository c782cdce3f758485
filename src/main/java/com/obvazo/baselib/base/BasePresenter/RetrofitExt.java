/*
 * Builds and caches Retrofit objects and API proxies in static maps: one Retrofit per base URL,
 * and one proxy per base URL plus interface name. createRetrofit looks providers up by base URL. A
 * provider registered with configEnv therefore takes effect only if its key equals that URL and it
 * is registered before the first request to the URL. clearCache empties every map, including
 * OkHttp3Ext.clientMap, so providers must be registered again afterwards.
 */
package com.obvazo.baselib.base.BasePresenter;

import android.text.TextUtils;

import com.obvazo.baselib.base.net.OkHttp3Ext;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按 baseUrl 缓存 Retrofit，按接口类缓存接口实例
 *
 */

public class RetrofitExt {


    private static Map<String, IConfigProvider> sProviderMap = new HashMap<>();
    /**
     * Cached by base URL and interface class.
     */
    private static HashMap<String, Object> sApiMap = new HashMap<>();
    /**
     * One Retrofit per base URL, shared by every interface created against that URL.
     */
    private static Map<String, Retrofit> sRetrofitMap = new HashMap<>();
    /**
     * Last isDebug passed to getApiInstance. It is read only while a Retrofit is being built, so a
     * cached client keeps the flag it was built with.
     */
    private static boolean ISDebug = false;

    public static IConfigProvider getProvider(String env) {
        return sProviderMap.get(env);
    }


    @SuppressWarnings("unchecked")
    public static <T> T getApiInstance(String baseUrl, Class<T> clazz, boolean isDebug) {
        ISDebug = isDebug;
        // A null or empty base URL is rejected before any cache lookup.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalStateException("baseUrl can not be null");
        }
        // The cache key is the base URL followed directly by the class's binary name, with no
        // separator.
        T instance = (T) RetrofitExt.sApiMap.get(baseUrl + clazz.getName());
        if (instance == null) {
            instance = createRetrofit(baseUrl).create(clazz);
            RetrofitExt.sApiMap.put(baseUrl + clazz.getName(), instance);
        }

        return instance;
    }


    /**
     * A second call with the same key replaces the provider, but a Retrofit already cached for
     * that URL keeps the one it was built with.
     */
    public static void configEnv(String env, IConfigProvider provider) {
        RetrofitExt.sProviderMap.put(env, provider);
    }

    private static Retrofit createRetrofit(String baseUrl) {

        // Cache hit: the provider, converter and debug flag of the first build stay in effect.
        if (RetrofitExt.sRetrofitMap.get(baseUrl) != null) {
            return RetrofitExt.sRetrofitMap.get(baseUrl);
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        //在程序初始化的时候去配置provider
        IConfigProvider provider = sProviderMap.get(baseUrl);

        builder.baseUrl(baseUrl)
                .client(OkHttp3Ext.getOkHttpClient(baseUrl, provider, ISDebug));

        // Converter choice: no provider gives FastJsonConverterFactory, a provider's own factory
        // wins when non-null, and otherwise Gson is used.
        if(provider == null){
            builder.addConverterFactory(new FastJsonConverterFactory());
        }
        else if (provider.configJsonParseFactory() != null) {
            builder.addConverterFactory(provider.configJsonParseFactory());
        } else {
            builder.addConverterFactory(GsonConverterFactory.create());
        }
        // The RxJava 2 adapter is added unless a provider exists and its useRxJava returns false.
        if (provider != null && !provider.useRxJava()) {
            //不做任何处理, 使用异步回调.
        } else {
            //默认使用rxjava
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }

        Retrofit ret = builder.build();
        // Cached only after a successful build, so a failing build is retried on the next call.
        sRetrofitMap.put(baseUrl, ret);
        return ret;
    }

    /**
     * Same io-to-main-thread switch as BasePresenter's send methods, packaged for compose.
     */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Cached proxies and clients are rebuilt on the next getApiInstance; existing references held
     * by callers keep working with their old settings.
     */
    public static void clearCache() {
        RetrofitExt.sApiMap.clear();
        RetrofitExt.sProviderMap.clear();
        RetrofitExt.sRetrofitMap.clear();
        OkHttp3Ext.clientMap.clear();
    }

}
