/*
 * Sends debug and error messages to the Android log under one shared tag.
 */
package com.obvazo.imlib.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String message) {
        Log.d("SampleApp_IM", message);
    }

    public static void e(String message) {
        Log.e("SampleApp_IM", message);
    }
}
