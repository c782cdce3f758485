/*
 * Fetches the company list for ChooseCompanyPresenter by delegating to ServiceApi; the result is a
 * GeneralEntity holding a map from String keys to lists of CompanyBean.
 */
package com.obvazo.mainlib.project.policy_management.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.CompanyBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.policy_management.contract.ChooseCompanyContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class ChooseCompanyModel implements ChooseCompanyContract.Model {
    public ServiceApi serviceApi;

    public ChooseCompanyModel() {
        // The ServiceApi instance is obtained from ApiManager when the model is built.
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<Map<String, List<CompanyBean>>>> getCompanyList() {
        return serviceApi.getCompanyList();
    }
}
