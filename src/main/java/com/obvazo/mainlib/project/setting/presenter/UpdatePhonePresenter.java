/*
 * Runs the phone-change requests through UpdatePhoneModel and drives the view's loading state
 * around them. Each method shows loading and runs the request on an IO thread. On the main thread
 * it closes loading, then reports success with the server message or failure with the error text.
 * The SMS request comes first, then changeMobile submits the form.
 */
package com.obvazo.mainlib.project.setting.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.form.LoginForm;
import com.obvazo.mainlib.project.setting.contract.UpdatePhoneContract;
import com.obvazo.mainlib.project.setting.model.UpdatePhoneModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdatePhonePresenter extends BasePresenter<UpdatePhoneContract.View> implements UpdatePhoneContract.Presenter {

    private UpdatePhoneModel model;
    /**
     * Only the one-argument constructor sets this field, and both methods dereference it at once,
     * so they need a presenter built with a view.
     */
    UpdatePhoneContract.View view;

    public UpdatePhonePresenter(UpdatePhoneContract.View view) {
        this.view = view;
        model = new UpdatePhoneModel();
    }

    public UpdatePhonePresenter() {
        model = new UpdatePhoneModel();
    }


    @Override
    public void sendSmsByChangePhone(String mobile) {
        // Each of the three callbacks below calls closeLoading first, so the loading state ends
        // whatever the outcome.
        view.showLoading();
        model.sendSmsByChangePhone(mobile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> data) {
                        view.closeLoading();
                        // The view receives the envelope's msg field, not its data payload.
                        view.sendSmsByChangePhoneSuccess(data.msg);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }
                });
    }

    @Override
    public void changeMobile(LoginForm loginForm) {
        view.showLoading();
        // Same flow as the SMS request: loading, an IO-thread call, and callbacks on the main
        // thread bound to the view's lifecycle.
        model.changeMobile(loginForm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> data) {
                        view.closeLoading();
                        // As with the SMS call, the success callback passes the server message to
                        // the view.
                        view.changeMobileSuccess(data.msg);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }
                });
    }
}
