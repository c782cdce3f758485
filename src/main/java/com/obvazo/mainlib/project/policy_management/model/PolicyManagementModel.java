/*
 * Supplies PolicyManagementPresenter with two ServiceApi streams: the policy list for an int id,
 * and an update of the user's info.
 */
package com.obvazo.mainlib.project.policy_management.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.mainlib.bean.PolicyBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.policy_management.contract.PolicyManagementContract;

import io.reactivex.Flowable;

import java.util.List;

public class PolicyManagementModel implements PolicyManagementContract.Model {
    public ServiceApi serviceApi;

    public PolicyManagementModel() {
        // ServiceApi is fetched from ApiManager once, in the constructor.
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<List<PolicyBean>>> getPolicyList(int id) {
        return serviceApi.getPolicyList(id);
    }

    @Override
    public Flowable<GeneralEntity> upDateUserInfo(UserInfoBean infoBean) {
        // The return type is a raw GeneralEntity, so callers get its data untyped, as Object.
        return serviceApi.upDateUserInfo(infoBean);
    }
}
