package com.obvazo.baselib.util;

import android.content.Context;

import java.util.UUID;

public class DeviceUtil {

    /**
     * A stable id for this installation, made once and kept under SPUtil.KEY_DEVICE_ID, where the
     * log-out report reads it.
     */
    public static String getDeviceId(Context context) {
        String deviceId = SPUtil.getString(context, SPUtil.KEY_DEVICE_ID, "");
        if (!TextUtil.isString(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SPUtil.putString(context, SPUtil.KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
