/*
 * Keeps a single centred, short Toast built from the application context. getIntent creates it
 * lazily using double-checked locking. Each message is set with setText on that same Toast and
 * shown, so a new message reuses the toast already in use.
 */
package com.obvazo.baselib.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.obvazo.baselib.app.XiaoWuApp;

public class ToastUtil {
    private static Toast toast;
    private static ToastUtil util;

    private ToastUtil() {
        toast = Toast.makeText(XiaoWuApp.getApplication(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public static ToastUtil getIntent() {
        if (util == null) {
            synchronized (ToastUtil.class) {
                if (util == null)
                    util = new ToastUtil();
            }
        }
        return util;
    }

    /**
     * Null-like text, as isString judges it, shows nothing. Any other text is passed to the
     * one-argument method, which shows whatever it gets.
     */
    public void showTextToast(Context context, String string) {
        if (TextUtil.isString(string))
            showTextToast(string);
    }

    public void showTextToast(String string) {
        toast.setText(string);
        toast.show();
    }
}
