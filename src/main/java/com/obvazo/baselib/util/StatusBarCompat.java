package com.obvazo.baselib.util;

import android.app.Activity;
import android.view.View;

public class StatusBarCompat {

    /**
     * Lets the content run under the status bar, with dark status icons when asked (on a light
     * screen).
     */
    public static void setFullStatusTextColor(Activity activity, boolean dark) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
