/*
 * Thin data layer that forwards each user-info request to a ServiceApi. It returns the resulting
 * Flowable untouched, so scheduling and subscription are left to the caller.
 */
package com.obvazo.mainlib.project.user.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.mainlib.bean.UserInfoDetailBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.user.contract.UserInfoContract;

import io.reactivex.Flowable;

public class UserInfoModel implements UserInfoContract.Model {
    public ServiceApi serviceApi ;

    public UserInfoModel() {
        // Resolved once here so both request methods below go through the same service instance.
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<UserInfoDetailBean>> getUserInfoDetail() {
        return serviceApi.getUserInfoDetail();
    }

    @Override
    public Flowable<GeneralEntity<CounselorUserInfoDetailBean>> getCounselorInfoDetail(String userId) {
        return serviceApi.getCounselorInfoDetail(userId);
    }
}
