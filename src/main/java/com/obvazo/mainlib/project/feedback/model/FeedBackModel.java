/*
 * Supplies the feedback request for the presenter. The constructor obtains the ServiceApi instance
 * from ApiManager once, and addFeedBack hands the form to it and returns its Flowable untouched,
 * so threading and subscription are left to the caller.
 */
package com.obvazo.mainlib.project.feedback.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.form.FeedBackForm;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.feedback.contract.FeedBackContract;

import io.reactivex.Flowable;

public class FeedBackModel implements FeedBackContract.Model {
    public ServiceApi serviceApi ;
    public FeedBackModel(){
        serviceApi= ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<Object>> addFeedBack(FeedBackForm form) {
        return serviceApi.addFeedBack(form);
    }
}
