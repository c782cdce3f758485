/*
 * Supplies the order list by forwarding the status and paging map unchanged to the service API
 * instance the constructor obtains from the API manager.
 */
package com.obvazo.mainlib.project.order.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.OrderListBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.order.contract.OrderContract;

import io.reactivex.Flowable;

import java.util.Map;

public class OrderModel implements OrderContract.Model {

    public ServiceApi serviceApi;

    public OrderModel() {
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<OrderListBean>> getOrder(Map<String, Integer> params) {
        return serviceApi.getOrder(params);
    }

}
