/*
 * Defines the model, view and presenter roles for a paged order list: the presenter takes a status
 * and paging numbers, the model fetches the page, and the view receives the list or an error
 * message.
 */
package com.obvazo.mainlib.project.order.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.OrderListBean;

import io.reactivex.Flowable;

import java.util.Map;

public interface OrderContract {

    interface Model {
        Flowable<GeneralEntity<OrderListBean>> getOrder(Map<String, Integer> params);
    }

    interface View extends IBaseView {
        void getOrderSuccess(OrderListBean bean);

        void onFailure(String msg);
    }

    interface Presenter {
        void getOrder(int orderStatus,int page,int pageSize);
    }

}
