/*
 * Wraps the three family calls of ServiceApi (add, update and delete) as Flowables for
 * AddFamilyPresenter, which picks the threads and subscribes.
 */
package com.obvazo.mainlib.project.policy_management.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.form.AddFamilyForm;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.policy_management.contract.AddFamilyContract;

import io.reactivex.Flowable;

public class AddFamilyModel implements AddFamilyContract.Model {
    public ServiceApi serviceApi;

    public AddFamilyModel() {
        // Each model instance gets its ServiceApi from ApiManager once, when it is built, and
        // every method below reuses it.
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<Object>> addFamily(AddFamilyForm form) {
        return serviceApi.addFamily(form);
    }

    @Override
    public Flowable<GeneralEntity<Object>> updateFamily(AddFamilyForm form) {
        return serviceApi.updateFamily(form);
    }

    @Override
    public Flowable<GeneralEntity<Object>> deleteFamily(int famliyId) {
        // The id goes to the service unchanged, with no range check here.
        return serviceApi.deleteFamily(famliyId);
    }
}
