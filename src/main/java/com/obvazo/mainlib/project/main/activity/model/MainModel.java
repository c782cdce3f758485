/*
 * Model for the main screen that forwards both contract calls unchanged to the ServiceApi instance
 * obtained from ApiManager, so the presenter receives the service Flowables as they are.
 */
package com.obvazo.mainlib.project.main.activity.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.main.activity.contract.MainContract;

import io.reactivex.Flowable;

import java.util.Map;

public class MainModel implements MainContract.Model {

    /**
     * Obtained once per MainModel, when the model is constructed.
     */
    public ServiceApi serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);

    @Override
    public Flowable<GeneralEntity<Object>> createOperateChatRoom() {
        return serviceApi.createOperateChatRoom();
    }

    @Override
    public Flowable<GeneralEntity<Object>> getLogCollect(Map<String, String> map) {
        return serviceApi.getLogCollect(map);
    }

}
