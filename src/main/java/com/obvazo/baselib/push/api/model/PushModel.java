/*
 * Holds a PushApi service made by ApiManager at construction and passes deviceRmAllAccount
 * straight through, returning its Flowable unchanged.
 */
package com.obvazo.baselib.push.api.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;

import io.reactivex.Flowable;

public class PushModel {

    private PushApi pushApi = ApiManager.getServiceApiInstance(PushApi.class);

    public Flowable<GeneralEntity<Object>> deviceRmAllAccount(){
        return pushApi.deviceRmAllAccount();
    }
}
