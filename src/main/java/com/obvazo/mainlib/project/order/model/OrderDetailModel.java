/*
 * Implements the order detail model by forwarding each call and its order id to a service API
 * instance that the constructor obtains once from the API manager; it adds no caching, mapping or
 * error handling.
 */
package com.obvazo.mainlib.project.order.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.bean.OrderBean;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.order.contract.OrderDetailContract;

import io.reactivex.Flowable;

public class OrderDetailModel implements OrderDetailContract.Model {

    /**
     * Public and non-final, so code outside may replace it after construction.
     */
    public ServiceApi serviceApi;

    public OrderDetailModel() {
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public Flowable<GeneralEntity<Object>> getPayOrder(String orderId) {
        return serviceApi.getPayOrder(orderId);
    }

    @Override
    public Flowable<GeneralEntity<OrderBean>> getOrderInfo(String orderId) {
        return serviceApi.getOrderInfo(orderId);
    }

}
