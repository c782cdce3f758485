package com.obvazo.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * The SharedPreferences store "SpUtil" is cached on first use, so the context passed in later
 * calls is ignored once sp is set.
 */
public class BaseSPUtil {
    private static SharedPreferences sp;

    private static SharedPreferences getSp(Context context) {
        if (sp == null)
            sp = context.getSharedPreferences("SpUtil", Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * put string preferences，值为"no"时清空全部
     *
     * @param context
     * @param key     The name of the preference to modify
     * @param value   The new value for the preference
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // The value "no" is a sentinel: it clears the whole store, not just this key. A null value
        // throws NullPointerException here.
        if (value.equals("no")) {
            editor.clear();
        } else {
            editor.putString(key, value);
        }
        // Writes go through apply when it can be found, otherwise commit, so they may reach disk
        // after this returns.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 根据key获取字符串
     *
     * @param context
     * @param key
     * @return
     */
    public static String getString(Context context, String key) {
        // A missing key reads as an empty string rather than null.
        return getSp(context).getString(key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * put boolean preferences
     *
     * @param context
     * @param key     The name of the preference to modify
     * @param value   The new value for the preference
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putBoolean(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    /**
     * put long preferences
     *
     * @param context
     * @param key     The name of the preference to modify
     * @param value   The new value for the preference
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putLong(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    /**
     * put int preferences
     *
     * @param context
     * @param key     The name of the preference to modify
     * @param value   The new value for the preference
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        editor.putInt(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * get int preferences
     *
     * @param context
     * @param key     The name of the preference to retrieve
     * @param defValue    默认值
     * @return 存储的值或默认值
     */
    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    /**
     * 存储对象object
     *
     * @param context
     * @param key
     * @param object
     * @param <T>
     */
    public static <T extends Serializable> void putObject(Context context, String key, T object) {
        // Serialization failures are only printed, so the caller gets no signal that nothing was
        // stored.
        try {
            put(context, key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对象object
     *
     * @param context
     * @param key
     * @param <T>
     * @return
     */
    public static <T extends Serializable> T getObject(Context context, String key) {
        // Returns null when the key is missing, when decoding fails, or when the stored type does
        // not match the cast. The unchecked cast can also fail later, at the caller's assignment.
        try {
            return (T) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 存储集合list
     *
     * @param context
     * @param key
     * @param list
     */
    public static void putList(Context context, String key, List<? extends Serializable> list) {
        try {
            put(context, key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取集合list
     *
     * @param context
     * @param key
     * @param <E>
     * @return
     */
    public static <E extends Serializable> List<E> getList(Context context, String key) {
        try {
            return (List<E>) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 存储哈希表map
     *
     * @param context
     * @param key
     * @param map
     * @param <K>
     * @param <V>
     */
    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key, Map<K, V> map) {
        try {
            put(context, key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取哈希表map
     *
     * @param context
     * @param key
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key) {
        try {
            return (Map<K, V>) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 存储对象。原理：将对象内容转换为String ，由String存储进入sp。
     *
     * @param context
     * @param key
     * @param object
     * @throws IOException
     */
    private static void put(Context context, String key, Object object) throws IOException {
        // Storing null removes this key only.
        if (object == null) {
            SharedPreferencesCompat.apply(getSp(context).edit().remove(key));
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        // Base64.DEFAULT inserts line breaks into the text, and get decodes with the same flag, so
        // the two must stay paired.
        String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        // The streams are closed only on success; if writeObject throws, they are left to the
        // garbage collector.
        baos.close();
        oos.close();
        putString(context, key, objectVal);
    }

    /**
     * 获取对象，原理：将sp对象进行.getString(key,"")操作+byte[]
     *
     * @param context
     * @param key
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private static Object get(Context context, String key) throws IOException,
        ClassNotFoundException {
        String wordBase64 = getString(context, key);
        // 将base64格式字符串还原成byte数组
        if (TextUtils.isEmpty(wordBase64)) { //不可少，否则在下面会报java.io.StreamCorruptedException
            return null;
        }
        byte[] objBytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // 将byte数组转换成对象
        Object obj = ois.readObject();
        bais.close();
        ois.close();
        return obj;
    }

    //============================= MMKV===========================================
    public static MMKV getDefaultMMKV() {
        return MMKV.defaultMMKV();
    }

    public static MMKV getMMKVForName(String name) {
        return MMKV.mmkvWithID(name);
    }

    /**
     * 从默认MMKV获取布尔值
     * @param key
     * @return
     */
    public static boolean getMMKVBool(String key) {
        // A missing key reads as false.
        return getDefaultMMKV().decodeBool(key,false);
    }

    public static boolean getMMKVBool(String key,boolean defaultValue) {
        return getDefaultMMKV().decodeBool(key,defaultValue);
    }

    public static void setMMKVBool(String key, boolean value) {
        getDefaultMMKV().encode(key,value);
    }

    public static void setMMKVString(String key, String value) {
        getDefaultMMKV().encode(key,value);
    }

    public static void setMMKVString(String name, String key, String value) {
        getMMKVForName(name).encode(key,value);
    }

    public static String getMMKVStringForName(String name, String key) {
        // A missing key reads as null here, unlike getString, which returns an empty string.
        return getMMKVForName(name).decodeString(key,null);
    }

    public static String getMMKVString(String key) {
        return getDefaultMMKV().decodeString(key,null);
    }

    public static String getMMKVStringForName(String name, String key, String defaultValue) {
        return getMMKVForName(name).decodeString(key,defaultValue);
    }

    public static void setMMKVLong(String name, String key, long v) {
        getMMKVForName(name).encode(key,v);
    }

    public static void setMMKVInt(String name, String key, int v) {
        getMMKVForName(name).encode(key,v);
    }

    public static int getMMKVIntForName(String name, String key) {
        // A missing key reads as 0.
        return getMMKVForName(name).decodeInt(key, 0);
    }

    public static long getMMKVLongForName(String name, String key) {
        return getMMKVForName(name).decodeLong(key, 0L);
    }

    public static void delete(String key) {
        delete(null,key);
    }

    /**
     * A null name targets the default MMKV instance; any other name opens or creates the instance
     * with that ID.
     */
    public static void delete(String name, String key) {
        MMKV mmkv = null;
        if (name == null)
            mmkv = MMKV.defaultMMKV();
        else
            mmkv = MMKV.mmkvWithID(name);
        mmkv.removeValueForKey(key);
    }

    /**
     * Clears every key in the named MMKV instance.
     */
    public static void cleanAll(String name) {
        MMKV mmkv = MMKV.mmkvWithID(name);
        mmkv.clearAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * The apply method is looked up once by reflection; null means apply is absent and commit
         * is used.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * 通过反射调用apply，不可用时改用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            // If reflective invocation fails in any of the caught ways, the code falls through to
            // a synchronous commit, so the write is never silently dropped.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

}
