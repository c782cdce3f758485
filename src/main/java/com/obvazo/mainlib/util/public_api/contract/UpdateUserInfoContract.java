/*
 * Declares the roles for submitting a user-info update; the view's success callback receives both
 * the server data and the submitted form.
 */
package com.obvazo.mainlib.util.public_api.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.form.UpdateUserForm;

import io.reactivex.Flowable;

public interface UpdateUserInfoContract {

    interface Model {
        Flowable<GeneralEntity<Object>> updateUserInfo(UpdateUserForm form);
    }

    interface View extends IBaseView {
        void updateUserInfoSuccess(Object bean, UpdateUserForm form);

        void onFailure(String errorMsg);
    }

    interface Presenter {
        void updateUserInfo(UpdateUserForm form);
    }
}
