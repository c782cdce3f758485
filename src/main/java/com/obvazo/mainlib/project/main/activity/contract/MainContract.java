/*
 * Declares the main screen's contract: the model returns Flowables of GeneralEntity for opening an
 * operation chat room and for posting log data, the presenter starts those calls, and the view
 * receives their outcome.
 */
package com.obvazo.mainlib.project.main.activity.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;

import io.reactivex.Flowable;

import java.util.Map;

public interface MainContract {
    interface View extends IBaseView {
        void onFailure(String msg);

        void createOperateChatRoomSuccess(Object data);
    }

    interface Model {
        Flowable<GeneralEntity<Object>> createOperateChatRoom();

        Flowable<GeneralEntity<Object>> getLogCollect(Map<String, String> map);

    }

    interface Presenter {

        void createOperateChatRoom();

        void getLogCollect(String token, String reason, String loginDeviceCode);
    }
}
