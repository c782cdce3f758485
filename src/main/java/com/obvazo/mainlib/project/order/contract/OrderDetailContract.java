/*
 * Declares the roles for a single order, keyed by an order id string: the model fetches pay data
 * and order info, and the presenter passes each result or a failure message to the view.
 */
package com.obvazo.mainlib.project.order.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.OrderBean;

import io.reactivex.Flowable;

public interface OrderDetailContract {

    interface Model {
        Flowable<GeneralEntity<Object>> getPayOrder(String orderId);

        Flowable<GeneralEntity<OrderBean>> getOrderInfo(String orderId);
    }

    interface View extends IBaseView {
        /**
         * The pay result is typed as Object, so the view must inspect or cast it itself.
         */
        void getPayOrderSuccess(Object data);

        void getOrderInfoSuccess(OrderBean bean);

        void onFailure(String msg);
    }

    interface Presenter {
        void getPayOrder(String orderId);

        void getOrderInfo(String orderId);
    }

}
