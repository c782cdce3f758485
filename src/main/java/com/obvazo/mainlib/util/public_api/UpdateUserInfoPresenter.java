/*
 * Sends a user-info update built from an UpdateUserForm and reports the outcome to the view.
 * updateUserInfo shows the loading indicator, submits the form through UpdateUserInfoModel on an
 * IO thread and handles the reply on the main thread, where every outcome first closes the loading
 * indicator. On success the view gets both the returned data and the original form.
 */
package com.obvazo.mainlib.util.public_api;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.form.UpdateUserForm;
import com.obvazo.mainlib.util.public_api.contract.UpdateUserInfoContract;
import com.obvazo.mainlib.util.public_api.modle.UpdateUserInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 更新用户信息
 */
public class UpdateUserInfoPresenter extends BasePresenter<UpdateUserInfoContract.View> implements UpdateUserInfoContract.Presenter {

    private UpdateUserInfoContract.View view;
    private UpdateUserInfoModel model;

    public UpdateUserInfoPresenter(UpdateUserInfoContract.View view) {
        this.view = view;
        this.model = new UpdateUserInfoModel();
    }


    @Override
    public void updateUserInfo(UpdateUserForm form) {
        view.showLoading();
        model.updateUserInfo(form).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> objectGeneralEntity) {
                        view.closeLoading();
                        // The form captured from the method parameter is returned alongside the
                        // response data, so the view can apply the values it just submitted
                        // without a second request.
                        view.updateUserInfoSuccess(objectGeneralEntity.data,form);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String msg) {
                        // Only the server's message is shown; the error code is not used.
                        view.closeLoading();
                        view.onFailure(msg);
                    }
                });
    }

}
