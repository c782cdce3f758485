package com.obvazo.baselib.app;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Robolectric uses this in place of BaseApp (the "Test" + class name convention). ARouter keeps its
 * state in statics that outlive each test's Application, so it is reset before the app sets it up
 * again.
 */
public class TestBaseApp extends BaseApp {

    @Override
    public void onCreate() {
        ARouter.openDebug();
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notYetStarted) {
            // the run's first application: nothing to reset
        }
        super.onCreate();
    }
}
