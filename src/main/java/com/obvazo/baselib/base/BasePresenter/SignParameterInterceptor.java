/*
 * OkHttp interceptor that collects request parameters, passes them through signParameters, and
 * rebuilds the request from the returned map. GET requests use their query parameters and form
 * bodies use their fields, skipping empty values in both cases. Any other body is parsed as a JSON
 * object. Multipart bodies, requests without a body and unparsable bodies go out unchanged.
 * Because the request is rebuilt from the map, empty form fields are dropped and repeated names
 * collapse to one value, even when the map comes back unchanged.
 */
package com.obvazo.baselib.base.BasePresenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.obvazo.baselib.util.MD5;
import com.obvazo.baselib.util.StringUtil;
import com.obvazo.baselib.util.Utils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;

public class SignParameterInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl.Builder newHttpUrlBuilder = url.newBuilder();

        Request.Builder build = request.newBuilder();

        Map<String, Object> combineParams = new HashMap<>();
        String method = request.method();

        // Every other method goes to the body branch; one without a body, such as HEAD, leaves
        // with only the URL rebuild.
        if (method.equalsIgnoreCase("GET")) {
            Set<String> names = url.queryParameterNames();
            Iterator<String> iterator = names.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                // queryParameter gives the first value of a name, and a bare name such as ?a gives
                // null and is skipped.
                String value = url.queryParameter(name);
                if (StringUtil.isEmpty(value)) {
                    continue;
                }
                combineParams.put(name, value);
            }


            combineParams = signParameters(combineParams);
            Iterator<Map.Entry<String, Object>> it = combineParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                // The decoded value is encoded again as it is set.
                newHttpUrlBuilder.setQueryParameter(entry.getKey(), entry.getValue().toString());
            }
            build.url(newHttpUrlBuilder.build());

        } else {
            RequestBody requestBody = request.body();
            FormBody.Builder newFormBody = null;
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                // A fresh form is filled only from the map, so unlike GET, skipped empty fields
                // disappear from the request.
                newFormBody = new FormBody.Builder();
                for (int i = 0; i < formBody.size(); i++) {
                    String name = formBody.name(i);
                    String value = formBody.value(i);
                    if (StringUtil.isEmpty(value)) {

                        continue;
                    }
                    // Later duplicates overwrite earlier ones in the HashMap. For a=1, a=2 and b=
                    // the form goes out with a=2 only, in HashMap order rather than the original
                    // order.
                    combineParams.put(name, value);

                }
                combineParams = signParameters(combineParams);
                // the form is written from the signed parameters, each field once
                Iterator<Map.Entry<String, Object>> it = combineParams.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    newFormBody.add(entry.getKey(), entry.getValue().toString());
                }
                build.method(method, newFormBody.build());
            } else if (requestBody instanceof MultipartBody) {
                // multipart 请求保持原样

            } else if (requestBody != null) {
                // Any other body is read as JSON; a request without a body is sent as it is.
                Buffer buffer = new Buffer();
                // The body is copied into a buffer, and its text is taken as UTF-8.
                requestBody.writeTo(buffer);
                String json = buffer.readUtf8();
                try {
                    // Parsing into a sorted TreeMap orders keys alphabetically; a body that is no
                    // JSON object (an array, say) is sent as it is.
                    combineParams = JSON.parseObject(json,
                            TreeMap.class,
                            Feature.OrderedField);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure the original request proceeds, and its body object goes
                    // out as it was.
                    return chain.proceed(request);
                }

                combineParams = signParameters(combineParams);
                // The body is re-serialized from the map and always sent with the application/json
                // UTF-8 media type, whatever the original content type was.
                requestBody = RequestBody
                        .create(JSON.toJSONString(combineParams), MediaType.parse("application/json; charset=utf-8"));
                build.method(method, requestBody);
            }
        }
        // For non-GET requests the URL builder was never changed, so this leaves the URL as it
        // was; for GET it repeats the URL already set.
        return chain.proceed(build.url(newHttpUrlBuilder.build()).build());
    }

    /**
     * Joins key=value& pairs in the map's iteration order, which is sorted for the JSON branch's
     * TreeMap but arbitrary for the HashMap branches. It skips empty keys, any key equal to sign
     * ignoring case, and null or empty values. Fastjson JSONObject values and the org.json
     * JSONArray named in the imports serialize with nulls kept, arrays go through Arrays.toString,
     * and anything else uses toString. A final key= pair with a constant is appended, and the
     * string is hashed by MD5.hexdigest and lowercased; {a:1, b:2} in a TreeMap hashes
     * "a=1&b=2&key=" plus that constant.
     */
    private <T> String createSign(Map<String, T> params) {

        StringBuilder allStr = new StringBuilder();
        for (String key : params.keySet()) {
            if (Utils.isEmpty(key) || "sign".equalsIgnoreCase(key)) {
                continue;
            }
            T t = params.get(key);
            if (t == null || Utils.isEmpty(t.toString())) {
                continue;
            }

            String value = "";
            if (t instanceof JSONArray || t instanceof JSONObject) {
                value = JSONObject.toJSONString(t, SerializerFeature.WriteMapNullValue);
            } else if (t instanceof Object[]) {
                value = Arrays.toString((Object[]) t);
            } else {
                value = t.toString();
            }
            allStr.append(key).append("=").append(value).append("&");
        }
        allStr.append("key").append("=").append("YOUR_SIGN_KEY");
        return MD5.hexdigest(allStr.toString()).toLowerCase();
    }

    /**
     * Each caller continues with the returned map, not the one it passed in, when rebuilding the
     * request.
     */
    private Map<String, Object> signParameters(Map<String, Object> map) {
        // 目前不追加签名，参数原样返回
        return map;
    }
}
