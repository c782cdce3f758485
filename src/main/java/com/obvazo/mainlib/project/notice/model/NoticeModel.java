/*
 * Model for the notice list: it gets the ServiceApi instance from ApiManager once, in the
 * constructor, and hands each paged request straight to it. It returns the Flowable unsubscribed,
 * so the presenter chooses the threads.
 */
package com.obvazo.mainlib.project.notice.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.NoticeBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.notice.contract.NoticeContract;

import io.reactivex.Flowable;

public class NoticeModel implements NoticeContract.Model {
    public ServiceApi serviceApi;

    public NoticeModel(){
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<NoticeBean>> getNoticeList(int pageIndex, int pageSize) {
        return serviceApi.getNoticeList(pageIndex, pageSize);
    }
}
