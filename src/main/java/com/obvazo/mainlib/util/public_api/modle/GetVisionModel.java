/*
 * Model side of the app-version contract: it passes the caller's query map straight to PublicApi
 * and returns the Flowable that carries the AppVisionBean, adding no logic of its own.
 */
package com.obvazo.mainlib.util.public_api.modle;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.project.api.PublicApi;
import com.obvazo.mainlib.util.public_api.contract.GetVisionContract;

import io.reactivex.Flowable;

import java.util.Map;

public class GetVisionModel implements GetVisionContract.Model {

    public PublicApi publicApi = ApiManager.getServiceApiInstance(PublicApi.class);

    @Override
    public Flowable<GeneralEntity<AppVisionBean>> getAppVision(Map<String, Integer> map) {
        return publicApi.getAppVision(map);
    }
}
