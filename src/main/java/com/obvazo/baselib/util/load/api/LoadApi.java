package com.obvazo.baselib.util.load.api;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * File download by full URL; the body is streamed, not read into memory.
 */
public interface LoadApi {
    @Streaming
    @GET
    Flowable<ResponseBody> downloadFileUrl(@Url String url);
}
