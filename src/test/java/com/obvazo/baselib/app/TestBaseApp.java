package com.obvazo.baselib.app;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.util.BaseSPUtil;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of BaseApp (the "Test" + class name convention). ARouter keeps its
 * state in statics that outlive each test's Application, so it is reset before the app sets it up
 * again. BaseSPUtil caches the first Application's preferences in a static too (an earlier test's
 * log-in would carry over), so that cache is dropped as well.
 */
public class TestBaseApp extends BaseApp {

    @Override
    public void onCreate() {
        // ARouter only carries out destroy() in debug mode, so debug is switched on first.
        ARouter.openDebug();
        try {
            // Throws InitException when ARouter was never set up in this run.
            ARouter.getInstance().destroy();
        } catch (InitException notYetStarted) {
            // the run's first application: nothing to reset
        }
        try {
            Field sp = BaseSPUtil.class.getDeclaredField("sp");
            sp.setAccessible(true);
            // The field is static, so the target is null. The next use loads this Application's
            // preferences.
            sp.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Runs last, so the app's own setup starts from the cleared state.
        super.onCreate();
    }
}
