package com.obvazo.baselib.base.BasePresenter;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter over fastjson: request bodies are written as JSON, replies read into the
 * declared type (GeneralEntity and its data); a GeneralEntity with a failure code becomes a
 * ServerException.
 */
public class FastJsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            try {
                Object reply = JSON.parseObject(body.string(), type);
                // a code other than "0" is the backend refusing the call: the subscriber's
                // handleServerFailure gets its code and message
                if (reply instanceof GeneralEntity && !"0".equals(((GeneralEntity<?>) reply).code)) {
                    throw new ServerException(((GeneralEntity<?>) reply).code, ((GeneralEntity<?>) reply).msg);
                }
                return reply;
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return (Converter<Object, RequestBody>) value -> RequestBody.create(JSON.toJSONBytes(value), MEDIA_TYPE);
    }
}
