package com.obvazo.baselib.util;

import android.os.Build;

public class EquipmentUtil {

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
