/*
 * Supplies start-advert data for the mine screen by forwarding the advert type to the ServiceApi
 * instance obtained from ApiManager. The Flowable is returned untouched, so threading and
 * subscription are left to the caller.
 */
package com.obvazo.mainlib.project.main.mine.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.StartAdvBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.main.mine.contract.MineContract;

import io.reactivex.Flowable;

import java.util.List;

public class MineModel implements MineContract.Model {
    public ServiceApi mainApi;

    public MineModel() {
        mainApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<List<StartAdvBean>>> getStartAdv(int advertType) {
        return mainApi.getStartAdv(advertType);
    }

}
