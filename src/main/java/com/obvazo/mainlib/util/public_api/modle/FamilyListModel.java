/*
 * Model side of the family-list contract: it asks the shared PublicApi service for the family list
 * of the given type and returns that Flowable to the caller without changing it.
 */
package com.obvazo.mainlib.util.public_api.modle;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.project.api.PublicApi;
import com.obvazo.mainlib.util.public_api.contract.FamilyListContract;

import io.reactivex.Flowable;

import java.util.List;

public class FamilyListModel implements FamilyListContract.Model {

    public PublicApi publicApi = ApiManager.getServiceApiInstance(PublicApi.class);

    @Override
    public Flowable<GeneralEntity<List<FamilyBean>>> getFamilyList(int type) {
        return publicApi.getFamilyList(type);
    }
}
