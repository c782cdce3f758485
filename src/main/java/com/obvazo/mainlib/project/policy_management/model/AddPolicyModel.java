/*
 * Passes policy add, update and policy-type lookups straight to ServiceApi and returns each
 * Flowable untouched. Scheduling, subscription and error handling are left to AddPolicyPresenter.
 */
package com.obvazo.mainlib.project.policy_management.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.PolicyTypeBean;
import com.obvazo.mainlib.form.PolicyForm;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.policy_management.contract.AddPolicyContract;

import io.reactivex.Flowable;

import java.util.List;

public class AddPolicyModel implements AddPolicyContract.Model {
    public ServiceApi serviceApi;

    public AddPolicyModel() {
        // The API instance comes from ApiManager once per model, so all calls made through one
        // presenter's model share it.
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<Object>> addPolicy(PolicyForm form) {
        return serviceApi.addPolicy(form);
    }

    @Override
    public Flowable<GeneralEntity<Object>> updatePolicy(PolicyForm form) {
        return serviceApi.updatePolicy(form);
    }

    @Override
    public Flowable<GeneralEntity<List<PolicyTypeBean>>> getPolicyTypeList() {
        // Takes no arguments; the result wraps a list of PolicyTypeBean in a GeneralEntity.
        return serviceApi.getPolicyTypeList();
    }
}
