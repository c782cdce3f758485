// Stand-in for the zhangke WebSocket library (not served on any registry): its log helper, writing to
// android.util.Log.
package com.zhangke.websocket.util;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
