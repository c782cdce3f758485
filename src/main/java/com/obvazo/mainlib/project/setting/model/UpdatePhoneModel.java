/*
 * Implements the phone-change model by handing each request to the shared ServiceApi unchanged.
 * Neither method subscribes; UpdatePhonePresenter sets the threads and consumes the result.
 */
package com.obvazo.mainlib.project.setting.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.mainlib.form.LoginForm;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.setting.contract.UpdatePhoneContract;

import io.reactivex.Flowable;

public class UpdatePhoneModel implements UpdatePhoneContract.Model {

    public ServiceApi serviceApi;

    public UpdatePhoneModel() {
        // The service is looked up in the constructor, so both request methods can be called right
        // after construction.
        this.serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }


    @Override
    public Flowable<GeneralEntity<Object>> sendSmsByChangePhone(String mobile) {
        return serviceApi.sendSmsByChangePhone(mobile);
    }

    @Override
    public Flowable<GeneralEntity<Object>> changeMobile(LoginForm loginForm) {
        return serviceApi.changeMobile(loginForm);
    }
}
