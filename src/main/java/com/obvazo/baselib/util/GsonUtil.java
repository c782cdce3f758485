/*
 * Holds one shared Gson behind a lazily created singleton and wraps its parsing and serialising
 * calls, including list parsing with a List type built at runtime. getString works on org.json
 * instead: it lifts the plain fields of one nested object up to the top level as strings.
 */
package com.obvazo.baselib.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {
    private static GsonUtil gsonUtil;
    private static Gson gson;

    private GsonUtil() {
        gson = new Gson();
    }

    public static GsonUtil getInstance() {
        if (gsonUtil == null) {
            synchronized (GsonUtil.class) {
                if (gsonUtil == null) {
                    gsonUtil = new GsonUtil();
                }
            }
        }
        return gsonUtil;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * 使用Gson反序列化
     */
    public <T> T fromJson(String json, Type type) {
        // Every wrapper goes back through getInstance rather than this, so all of them use the
        // same Gson.
        return GsonUtil.getInstance().getGson().fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtil.getInstance().getGson().fromJson(json, clazz);
    }

    public <T> T fromJson(Reader json, Class<T> clazz) {
        return GsonUtil.getInstance().getGson().fromJson(json, clazz);
    }

    /**
     * json  json 数据
     * clazz  解析后的类
     *
     * @param json
     * @param clazz
     * @param <T>
     * @return 解析得到的list
     */

    public <T> List<T> getBeans(String json, Class<T> clazz) {
        // The result is null when json is null or empty, because Gson returns null for those.
        return GsonUtil.getInstance().getGson().fromJson(json,
                TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * TypeToken.getParameterized builds List<type> at runtime, which a plain List.class could not
     * express.
     */
    public <T> List<T> getBeans(String json, Type type) {
        // The elements are read as the given type.
        return GsonUtil.getInstance().getGson().fromJson(json,
                TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * 生成JSON字符串
     *
     * @param src
     * @return
     */
    public String toJson(Object src) {
        return GsonUtil.getInstance().getGson().toJson(src);
    }

    /**
     * With name "d", {"a":1,"d":{"x":2,"y":{}}} becomes {"a":1,"x":"2"}. Non-object children are
     * copied up as strings, nested objects such as y are dropped, and a top-level key with the
     * same name is overwritten. If name is absent or not an object, the input comes back
     * re-serialised, and unparsable input gives "".
     */
    public String getString(String orderDetail, String name) {
        try {
            JSONObject jsonObject = new JSONObject(orderDetail);
            if (jsonObject.has(name)) {
                Object obj = jsonObject.get(name);
                if (obj instanceof JSONObject) {
                    JSONObject everyObject = (JSONObject) obj;
                    Iterator<String> types = everyObject.keys();
                    while (types.hasNext()) {
                        String typeOrder = types.next();
                        Object newobj = everyObject.get(typeOrder);
                        if (!(newobj instanceof JSONObject)) {
                            jsonObject.put(typeOrder, String.valueOf(newobj));
                        }
                    }
                    jsonObject.remove(name);
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
