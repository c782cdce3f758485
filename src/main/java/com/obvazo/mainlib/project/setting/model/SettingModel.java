/*
 * Implements the settings model by passing each call straight to the shared ServiceApi. The
 * returned Flowable is not subscribed here; the presenter sets its threads and subscribes to it.
 */
package com.obvazo.mainlib.project.setting.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.setting.contract.SettingContract;

import io.reactivex.Flowable;

import java.util.Map;

public class SettingModel implements SettingContract.Model {


    public ServiceApi serviceApi;

    public SettingModel() {
        // The API instance is created once per model, so each presenter that makes a SettingModel
        // gets its own reference.
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }


    @Override
    public Flowable<GeneralEntity<AppVisionBean>> getAppVision(Map<String, Integer> data) {
        return serviceApi.getAppVision(data);
    }

    @Override
    public Flowable<GeneralEntity<Object>> logout() {
        return serviceApi.logout();
    }
}
