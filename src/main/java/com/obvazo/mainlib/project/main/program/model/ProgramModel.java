/*
 * Supplies start-advert data for the program screen by passing the advert type to the ServiceApi
 * instance from ApiManager. The Flowable is returned as is, so the caller decides the threading
 * and when to subscribe.
 */
package com.obvazo.mainlib.project.main.program.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.StartAdvBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.main.program.contract.ProgramContract;

import io.reactivex.Flowable;

import java.util.List;

public class ProgramModel implements ProgramContract.Model {
    public ServiceApi mainApi;

    public ProgramModel() {
        mainApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<List<StartAdvBean>>> getStartAdv(int advertType) {
        return mainApi.getStartAdv(advertType);
    }

}
