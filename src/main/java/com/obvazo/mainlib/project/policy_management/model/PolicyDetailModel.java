/*
 * Looks up one policy by its String id through ServiceApi and hands the unsubscribed Flowable to
 * PolicyDetailPresenter.
 */
package com.obvazo.mainlib.project.policy_management.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.PolicyBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.policy_management.contract.PolicyDetailContract;

import io.reactivex.Flowable;

public class PolicyDetailModel implements PolicyDetailContract.Model {
    public ServiceApi serviceApi;

    public PolicyDetailModel() {
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<PolicyBean>> getPolicyDetail(String policyId) {
        // The id goes to the service as given; null or empty ids are not screened here.
        return serviceApi.getPolicyDetail(policyId);
    }
}
