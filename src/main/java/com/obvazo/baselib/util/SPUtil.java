/*
 * Reads and writes app settings through helpers inherited from BaseSPUtil, using fixed keys for
 * stored objects and flags, plus MMKV for per-tag values. The OSS and user-info getters never
 * return null: both an absent value and a thrown error give a fresh empty object. The login getter
 * returns null in both of those cases. getUserStamp keeps a random UUID under a caller-given key.
 * The two planner-change methods share a key built from the tag.
 */
package com.obvazo.baselib.util;

import android.content.Context;

import com.obvazo.baselib.bean.LoginDataBean;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.bean.UserInfoBean;

import java.util.UUID;

public class SPUtil extends BaseSPUtil{

    public static final String KEY_OSS_DATA= "oss_data";
    public static final String KEY_USER_INFO= "user_info";
    public static final String KEY_LOGIN_DATA= "login_data";

    public static final String KEY_IS_FIRST = "isFirst";

    public static  final String KEY_DEVICE_ID = "deviceId";//设备唯一标识

    public static final String KEY_HAVE_PLANNER = "is_have_planner";

    public static final String KEY_IS_WRITE_MY_INFO = "isWriteMyInfo";

    public static boolean isFirst(Context context){
        return getBoolean(context,KEY_IS_FIRST,false);
    }

    /**
     * A null from getObject and any exception both lead to a new empty OSSInfoEntity, so callers
     * can read fields without a null check.
     */
    public static OSSInfoEntity getOssData(Context context){
        try {
            OSSInfoEntity ossInfoEntity = SPUtil.getObject(context, KEY_OSS_DATA);
            if (ossInfoEntity != null) {
                return ossInfoEntity;
            }
            return new OSSInfoEntity();
        } catch (Exception e) {
            e.printStackTrace();
            return new OSSInfoEntity();
        }
    }
    public static UserInfoBean getUserInfoBean(Context context){
        try {
            UserInfoBean infoBean = SPUtil.getObject(context, KEY_USER_INFO);
            if (infoBean != null) {
                return infoBean;
            }
            return new UserInfoBean();
        } catch (Exception e) {
            e.printStackTrace();
            return new UserInfoBean();
        }
    }
    /**
     * Unlike the two getters above, an absent value or a failed read gives null, so callers must
     * check before use.
     */
    public static LoginDataBean getLoginDataBean(Context context){
        try {
            LoginDataBean loginDataBean = SPUtil.getObject(context, KEY_LOGIN_DATA);
            if (loginDataBean != null) {
                return loginDataBean;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isPlanner(Context context){
        return getBoolean(context,KEY_HAVE_PLANNER,false);
    }
    /**
     * Generates and stores a new UUID when decodeString gives null or when isChang is true; with
     * isChang true any existing stamp is replaced. Otherwise the stored value is returned, so
     * repeated calls with the same tag give the same stamp.
     */
    public static String getUserStamp(String tag,boolean isChang) {
        String uuid = getDefaultMMKV().decodeString(tag);
        if (uuid == null || isChang) {
            uuid = UUID.randomUUID().toString();
            setMMKVString(tag, uuid);
        }
        return uuid;
    }
    public static String getUserStamp(String tag) {
        return getUserStamp(tag,false);
    }
    /**
     * Reads the key formed by appending "change_planner" to tag, the same key changePlanner
     * writes; for example, tag "u1" uses "u1change_planner". An unset key reads as false.
     */
    public static boolean isPlannerChange(String tag) {
        return getMMKVBool(tag + "change_planner", false);
    }

    public static void changePlanner(String tag, boolean value){
        setMMKVBool(tag + "change_planner", value);
    }
}
