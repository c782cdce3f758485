/*
 * Defines the view, model and presenter roles for changing the account's mobile number. An SMS
 * request is sent for a mobile, then a LoginForm is submitted to change the number. The presenter
 * reports each outcome to the view as success or failure.
 */
package com.obvazo.mainlib.project.setting.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.form.LoginForm;

import io.reactivex.Flowable;

public interface UpdatePhoneContract {
    interface View extends IBaseView {
        void onFailure(String msg);

        void changeMobileSuccess(Object msg);

        void sendSmsByChangePhoneSuccess(Object msg);
    }

    interface Model {
        Flowable<GeneralEntity<Object>> changeMobile(LoginForm loginForm);

        Flowable<GeneralEntity<Object>> sendSmsByChangePhone(String mobile);
    }

    interface Presenter {
        void changeMobile(LoginForm loginForm);

        void sendSmsByChangePhone(String mobile);
    }

}
