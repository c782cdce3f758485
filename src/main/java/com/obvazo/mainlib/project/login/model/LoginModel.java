/*
 * Implements the login Model by handing each call straight to a ServiceApi instance from
 * ApiManager and returning its Flowable unchanged, so the presenter chooses the threads and
 * subscribes.
 */
package com.obvazo.mainlib.project.login.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.imlib.chat.bean.MessageListBean;
import com.obvazo.mainlib.form.LoginForm;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.login.contract.LoginContract;

import io.reactivex.Flowable;

public class LoginModel implements LoginContract.Model {
    /**
     * Fetched when the model is constructed; all four methods below use this one instance.
     */
    public ServiceApi serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);

    @Override
    public Flowable<GeneralEntity<UserInfoBean>> login(LoginForm form) {
        return serviceApi.login(form);
    }

    @Override
    public Flowable<GeneralEntity<UserInfoBean>> loginByPhone(LoginForm form) {
        return serviceApi.loginByPhone(form);
    }

    @Override
    public Flowable<GeneralEntity<Object>> sendSMS(String phone) {
        return serviceApi.sendSMS(phone);
    }

    @Override
    public Flowable<GeneralEntity<MessageListBean>> getLastMsgByUserId() {
        return serviceApi.getLastMsgByUserId();
    }
}
