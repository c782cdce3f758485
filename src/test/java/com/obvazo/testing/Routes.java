package com.obvazo.testing;

import android.app.Activity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

/** Where ARouter sends a path, for checking the intent a navigation started. */
public final class Routes {

    private Routes() {
    }

    /**
     * The class ARouter resolves this path to. A screen that isn't in the build yet (its route is
     * absent from the generated tables) gets a route to a plain activity, so the navigation still
     * starts an intent to compare.
     */
    public static String destination(String path) throws Exception {
        Postcard postcard = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException absent) {
            LogisticsCenter.addRouteGroupDynamic(postcard.getGroup(), routes -> routes.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, postcard.getGroup(), 0, 0)));
            LogisticsCenter.completion(postcard);
        }
        return postcard.getDestination().getName();
    }
}
