package com.obvazo.testing;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/** Where ARouter sends a path, for checking the intent a navigation started. */
public final class Routes {

    private Routes() {
    }

    /** The class ARouter resolves this path to. */
    public static String destination(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        // build() alone leaves the destination unset. completion() looks the path up and throws if
        // no route matches.
        LogisticsCenter.completion(postcard);
        return postcard.getDestination().getName();
    }
}
