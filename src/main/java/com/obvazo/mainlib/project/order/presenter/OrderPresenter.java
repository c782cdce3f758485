/*
 * Loads one page of orders for a status. It packs the status and page numbers into a request map
 * and fetches through the model on an IO thread. On the main thread it hands the list or a failure
 * message to the view. No loading state is shown or closed here.
 */
package com.obvazo.mainlib.project.order.presenter;

import android.util.ArrayMap;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.OrderListBean;
import com.obvazo.mainlib.project.order.contract.OrderContract;
import com.obvazo.mainlib.project.order.model.OrderModel;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class OrderPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {


    private static final String LOGIN_SOURCE_TYPE = "1";
    /**
     * Only the one-argument constructor assigns this, so the no-argument constructor leaves it
     * null until set.
     */
    OrderContract.View view;
    private OrderModel model;

    public OrderPresenter(OrderContract.View view) {
        this.view = view;
        model = new OrderModel();
    }

    public OrderPresenter() {
        model = new OrderModel();
    }


    @Override
    public void getOrder(int orderStatus,int page,int pageSize) {
        // The keys are the request parameter names, and page is sent as pageNum. For status 2,
        // page 1 and size 10, the map holds orderStatus=2, pageNum=1, pageSize=10.
        Map<String, Integer> params = new ArrayMap<>();
        params.put("orderStatus", orderStatus);
        params.put("pageNum", page);
        params.put("pageSize", pageSize);


        Flowable<GeneralEntity<OrderListBean>> flowable = model.getOrder(params);
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<OrderListBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<OrderListBean> data) {
                        view.getOrderSuccess(data.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMessage) {
                        view.onFailure(errorMessage);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String message) {
                        view.onFailure(message);
                    }
                });
    }

}
