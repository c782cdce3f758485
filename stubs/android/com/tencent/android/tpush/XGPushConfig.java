// Stand-in for the Tencent push SDK (TPNS, not served on any registry): records the push configuration
// and the badge number, and reads the device token that XGPushManager.registerPush stored.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XGPushConfig {

    static final String PREFS = "tpush";
    static final String KEY_TOKEN = "token";

    /** Everything set below, by setting name. */
    private static final Map<String, Object> CONFIG = new HashMap<>();
    private static int sBadgeNum;

    /**
     * Each setter only records its value in CONFIG, which nothing reads. Unlike in the SDK, no
     * access credentials, vendor push channel or debug switch takes effect.
     */
    public static synchronized void setAccessId(Context context, long accessId) {
        CONFIG.put("accessId", accessId);
    }

    public static synchronized void setAccessKey(Context context, String accessKey) {
        CONFIG.put("accessKey", accessKey);
    }

    public static synchronized void setMiPushAppId(Context context, String appId) {
        CONFIG.put("miPushAppId", appId);
    }

    public static synchronized void setMiPushAppKey(Context context, String appKey) {
        CONFIG.put("miPushAppKey", appKey);
    }

    public static synchronized void setOppoPushAppId(Context context, String appId) {
        CONFIG.put("oppoPushAppId", appId);
    }

    public static synchronized void setOppoPushAppKey(Context context, String appKey) {
        CONFIG.put("oppoPushAppKey", appKey);
    }

    public static synchronized void setMzPushAppId(Context context, String appId) {
        CONFIG.put("mzPushAppId", appId);
    }

    public static synchronized void setMzPushAppKey(Context context, String appKey) {
        CONFIG.put("mzPushAppKey", appKey);
    }

    public static synchronized void setHuaweiDebug(boolean debug) {
        CONFIG.put("huaweiDebug", debug);
    }

    public static synchronized void enableDebug(Context context, boolean debug) {
        CONFIG.put("debug", debug);
    }

    public static synchronized void enableOtherPush(Context context, boolean enable) {
        CONFIG.put("otherPush", enable);
    }

    public static synchronized void enablePullUpOtherApp(Context context, boolean enable) {
        CONFIG.put("pullUpOtherApp", enable);
    }

    /** The device token of the current registration, or null when not registered. */
    public static String getToken(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }

    /**
     * The number is only kept in sBadgeNum. Unlike the SDK, neither this method nor resetBadgeNum
     * sets or clears a launcher icon badge.
     */
    public static synchronized void setBadgeNum(Context context, int num) {
        sBadgeNum = num;
    }

    public static synchronized void resetBadgeNum(Context context) {
        sBadgeNum = 0;
    }
}
