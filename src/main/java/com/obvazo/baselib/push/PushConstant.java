/*
 * Holds the push service credentials, with a debug and a release pair chosen by build mode, plus
 * app IDs and keys for the Xiaomi, OPPO and Meizu channels. TPush reads these during
 * configuration.
 */
package com.obvazo.baselib.push;

public class PushConstant {
    public static final long XG_ACCESS_ID_DEBUG = 0L;
    public static final String XG_ACCESS_KEY_DEBUG = "YOUR_XG_ACCESS_KEY_DEBUG";

    public static final long XG_ACCESS_ID_RELEASE = 0L;
    public static final String XG_ACCESS_KEY_RELEASE = "YOUR_XG_ACCESS_KEY_RELEASE";

    //小米
    public static final String XIAOMI_APPID = "YOUR_XIAOMI_APPID";
    public static final String XIAOMI_APPKEY = "YOUR_XIAOMI_APPKEY";

    //oppo
    public static final String OPPO_APPKEY = "YOUR_OPPO_APPKEY";
    /**
     * TPush passes the OPPO key to the app-ID setter and the secret to the app-key setter.
     */
    public static final String OPPO_APPSECRET = "YOUR_OPPO_APPSECRET";

    //魅族
    public static final String MEIZU_APPID = "YOUR_MEIZU_APPID";
    public static final String MEIZU_APPKEY = "YOUR_MEIZU_APPKEY";
}
