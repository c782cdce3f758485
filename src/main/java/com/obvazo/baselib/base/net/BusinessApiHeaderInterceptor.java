package com.obvazo.baselib.base.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.util.TextUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the logged-in user's token with every API call, and turns the server's "unknown token"
 * answer (HTTP 401) into TokenExpiredException.
 */
public class BusinessApiHeaderInterceptor implements Interceptor {
    public static final String HEADER_TOKEN = "token";
    private static final int CODE_TOKEN_EXPIRED = 401;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = BaseApp.getApp().getUserInfoBean().getToken();
        if (TextUtil.isString(token)) {
            builder.header(HEADER_TOKEN, token);
        }
        Response response = chain.proceed(builder.build());
        if (response.code() == CODE_TOKEN_EXPIRED) {
            String message = "";
            try {
                JSONObject body = JSON.parseObject(response.peekBody(64 * 1024).string());
                message = body == null ? "" : body.getString("msg");
            } catch (Exception ignored) {
                // the status alone says the token has expired
            }
            response.close();
            throw new TokenExpiredException(message);
        }
        return response;
    }
}
