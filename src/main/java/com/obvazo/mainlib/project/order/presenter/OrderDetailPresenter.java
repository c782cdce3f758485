/*
 * Drives the order detail screen. Each request shows the view's loading state and fetches through
 * the model on an IO thread. On the Android main thread it closes loading, then hands the server
 * data or a failure message to the view. Both requests share one view and one model.
 */
package com.obvazo.mainlib.project.order.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.OrderBean;
import com.obvazo.mainlib.project.order.contract.OrderDetailContract;
import com.obvazo.mainlib.project.order.model.OrderDetailModel;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {
    /**
     * Package-private, and only the one-argument constructor assigns it, so with the no-argument
     * constructor it stays null until set from the same package.
     */
    OrderDetailContract.View view;
    private OrderDetailModel model;

    public OrderDetailPresenter(OrderDetailContract.View view) {
        this.view = view;
        model = new OrderDetailModel();
    }

    public OrderDetailPresenter() {
        model = new OrderDetailModel();
    }

    /**
     * Requests pay data for an order id. Each of the three callbacks closes loading before
     * reporting, so the indicator comes down on success and on both kinds of failure.
     */
    @Override
    public void getPayOrder(String orderId) {
        view.showLoading();
        Flowable<GeneralEntity<Object>> flowable = model.getPayOrder(orderId);
        // subscribeOn runs the network call on the IO scheduler, and observeOn delivers callbacks
        // on the main thread, where Android views may be touched.
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> data) {
                        view.closeLoading();
                        view.getPayOrderSuccess(data.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMessage) {
                        view.closeLoading();
                        view.onFailure(errorMessage);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String message) {
                        view.closeLoading();
                        view.onFailure(message);
                    }
                });
    }

    /**
     * Same loading and thread steps as getPayOrder; only the result type and the success callback
     * differ.
     */
    @Override
    public void getOrderInfo(String orderId) {
        view.showLoading();
        Flowable<GeneralEntity<OrderBean>> flowable = model.getOrderInfo(orderId);
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<OrderBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<OrderBean> data) {
                        view.closeLoading();
                        view.getOrderInfoSuccess(data.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMessage) {
                        view.closeLoading();
                        view.onFailure(errorMessage);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String message) {
                        view.closeLoading();
                        view.onFailure(message);
                    }
                });
    }

}
