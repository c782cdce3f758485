/*
 * Declares the login MVP contract: each Presenter method starts one request, each Model method
 * returns the matching Flowable of a GeneralEntity, and the View methods receive the outcome of
 * those requests.
 */
package com.obvazo.mainlib.project.login.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.imlib.chat.bean.MessageListBean;
import com.obvazo.mainlib.form.LoginForm;

import io.reactivex.Flowable;

public interface LoginContract {
    /**
     * Result callbacks; the last-message request has its own failure callback, while login, phone
     * login and SMS failures all share onFailure.
     */
    interface View extends IBaseView {
        void onFailure(String message);
        void loginOnSuccess(UserInfoBean bean);
        void sendSMSOnSuccess(Object msg);
        void getLastMsgByUserIdSuccess(MessageListBean bean);
        void getLastMsgByUserIdOnFailure(String message);
    }

    /**
     * Methods only build the request streams; subscribing and threading are left to the presenter.
     */
    interface Model {
        Flowable<GeneralEntity<UserInfoBean>> login(LoginForm form);
        Flowable<GeneralEntity<UserInfoBean>> loginByPhone(LoginForm form);
        Flowable<GeneralEntity<Object>> sendSMS(String phone);
        Flowable<GeneralEntity<MessageListBean>> getLastMsgByUserId();
    }

    interface Presenter {
        void login(LoginForm form);
        void loginByPhone(LoginForm form);
        void sendSMS(String phone);
        void getLastMsgByUserId();
    }
}
