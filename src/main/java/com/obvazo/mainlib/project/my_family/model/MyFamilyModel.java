/*
 * Supplies the family screen's data by forwarding each request to a service API instance taken
 * from the API manager. The Flowable is returned as built, so the caller chooses the threads and
 * when to subscribe.
 */
package com.obvazo.mainlib.project.my_family.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.FamilyPolicyInfoBean;
import com.obvazo.mainlib.bean.MyFamilyDataBean;
import com.obvazo.mainlib.bean.NewsContentBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.my_family.contract.MyFamilyContract;

import io.reactivex.Flowable;

import java.util.List;

public class MyFamilyModel implements MyFamilyContract.Model{

    public ServiceApi serviceApi;

    public MyFamilyModel(){
        // The service instance is fetched once, when the model is constructed, and then reused for
        // every request this model makes.
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<MyFamilyDataBean>> getFamilyData() {
        return serviceApi.getFamilyData();
    }

    @Override
    public Flowable<GeneralEntity<List<FamilyPolicyInfoBean>>> getFamilyPolicyInfo(int customerMemberId) {
        return serviceApi.getFamilyPolicyInfo(customerMemberId);
    }

    @Override
    public Flowable<GeneralEntity<List<NewsContentBean>>> getNewsContentList(int catalogParentId) {
        return serviceApi.getNewsContentList(catalogParentId);
    }
}
