/*
 * Runs each login-related request from LoginModel off the main thread and reports the result to
 * the view on the main thread. Every method builds the same chain: subscribe on the io scheduler,
 * observe on the Android main thread, bind to the view's lifecycle through
 * as(view.bindLifecycle()), then subscribe with a GeneralSubscriber whose three handlers route
 * server success, default failure and server failure to view callbacks. loginByPhone and sendSMS
 * show a loading indicator first and close it in each handler; login and getLastMsgByUserId never
 * touch it.
 */
package com.obvazo.mainlib.project.login.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.imlib.chat.bean.MessageListBean;
import com.obvazo.mainlib.form.LoginForm;
import com.obvazo.mainlib.project.login.contract.LoginContract;
import com.obvazo.mainlib.project.login.model.LoginModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    private LoginModel model;
    /**
     * Set only by the one-argument constructor; every request method dereferences it to bind the
     * lifecycle and to deliver results.
     */
    LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
        model = new LoginModel();
    }

    /**
     * Creates only the model and leaves view unset.
     */
    public LoginPresenter() {
        model = new LoginModel();
    }


    @Override
    public void login(LoginForm form) {
        // Network work runs on the io scheduler and handlers run on the main thread, so the view
        // callbacks may update UI; bindLifecycle ties the subscription to the view's lifecycle.
        model.login(form)
                .subscribeOn(Schedulers.io()) //切换到io线程
                .observeOn(AndroidSchedulers.mainThread()) //切换到主线程
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<UserInfoBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<UserInfoBean> entity) {
                            view.loginOnSuccess(entity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {
                        // Passes the throwable's own message rather than the msg argument that the
                        // other methods forward.
                        view.onFailure(e.getMessage());
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errorCode, String errorMsg) {

                        view.onFailure(errorMsg);
                    }
                });
    }

    @Override
    public void loginByPhone(LoginForm form) {
        // Shown before the request is built; each of the three handlers below closes it before
        // reporting the result.
        view.showLoading();
        model.loginByPhone(form)
                .subscribeOn(Schedulers.io()) //切换到io线程
                .observeOn(AndroidSchedulers.mainThread()) //切换到主线程
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<UserInfoBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<UserInfoBean> entity) {
                        view.closeLoading();
                        view.loginOnSuccess(entity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {
                        view.closeLoading();
                        view.onFailure(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errorCode, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }
                });
    }

    @Override
    public void sendSMS(String phone) {
        view.showLoading();
        model.sendSMS(phone)
                .subscribeOn(Schedulers.io()) //切换到io线程
                .observeOn(AndroidSchedulers.mainThread()) //切换到主线程
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> entity) {
                        view.closeLoading();
                        // Reports the entity's msg rather than its data, since the response type
                        // here is GeneralEntity<Object>.
                        view.sendSMSOnSuccess(entity.msg);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {
                        view.closeLoading();
                        view.onFailure(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errorCode, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }
                });
    }

    @Override
    public void getLastMsgByUserId() {
        // No loading indicator here, and results go to the dedicated last-message callbacks
        // instead of onFailure.
        model.getLastMsgByUserId()
                .subscribeOn(Schedulers.io()) //切换到io线程
                .observeOn(AndroidSchedulers.mainThread()) //切换到主线程
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<MessageListBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<MessageListBean> entity) {
                        view.getLastMsgByUserIdSuccess(entity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {
                        view.getLastMsgByUserIdOnFailure(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errorCode, String errorMsg) {
                        view.getLastMsgByUserIdOnFailure(errorMsg);
                    }
                });
    }
}
