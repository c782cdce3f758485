/*
 * Holds the Application and a debug flag in static fields so that code without a Context can reach
 * them. BaseApp.onCreate calls init; before that, getApplication returns null and isDebug returns
 * false.
 */
package com.obvazo.baselib.app;

import android.app.Application;

public class XiaoWuApp {
    private static boolean isDebug;
    private static Application application;

    public static void init(Application application, boolean isDebug) {
        XiaoWuApp.isDebug = isDebug;
        XiaoWuApp.setApplication(application);
        XiaoWuApp.setDebug(isDebug);
    }

    public static Application getApplication() {
        return application;
    }

    private static void setApplication(Application application) {
        XiaoWuApp.application = application;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * init sets the flag both directly and through this method, with the same value; being public,
     * it can be changed after init.
     */
    public static void setDebug(boolean isDebug) {
        XiaoWuApp.isDebug = isDebug;
    }
}
