/*
 * Holds a ServiceApi that ApiManager resolves once in the constructor and exposes as the public
 * mainApi field; it has no request methods of its own.
 */
package com.obvazo.mainlib.project.splash.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.splash.contract.SplashContract;

public class SplashModel implements SplashContract.Model {
    public ServiceApi mainApi;

    public SplashModel() {
        mainApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }
}
