/*
 * Serves the policy management view with two requests through PolicyManagementModel: loading the
 * policy list for an int id, and updating the user's info. Both show loading, run on the IO
 * scheduler and return to the Android main thread. Every GeneralSubscriber callback closes loading
 * before calling the matching success method, or onFailure with the error message. Both methods
 * need the view field, which only the one-argument constructor sets.
 */
package com.obvazo.mainlib.project.policy_management.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.mainlib.bean.PolicyBean;
import com.obvazo.mainlib.project.policy_management.contract.PolicyManagementContract;
import com.obvazo.mainlib.project.policy_management.model.PolicyManagementModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PolicyManagementPresenter extends BasePresenter<PolicyManagementContract.View> implements PolicyManagementContract.Presenter {

    PolicyManagementContract.View view;

    private final static String LOGIN_SOURCE_TYPE = "1";
    private PolicyManagementModel model;

    public PolicyManagementPresenter(PolicyManagementContract.View view) {
        this.view = view;
        model = new PolicyManagementModel();
    }

    public PolicyManagementPresenter() {
        model = new PolicyManagementModel();
    }


    @Override
    public void getPolicyList(int id) {
        view.showLoading();
        // The id passes straight through to the model, and the list from entity.data reaches
        // getPolicyListSuccess as received, even when empty.
        model.getPolicyList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<List<PolicyBean>>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<List<PolicyBean>> entity) {
                        view.closeLoading();
                        view.getPolicyListSuccess(entity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable t, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable t, String errorCode, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }
                });
    }

    @Override
    public void upDateUserInfo(UserInfoBean infoBean) {
        view.showLoading();
        // The subscriber is typed with a raw GeneralEntity to match the model, so entity.data
        // reaches upDateUserInfoSuccess as an untyped Object.
        model.upDateUserInfo(infoBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity entity) {
                        view.closeLoading();
                        view.upDateUserInfoSuccess(entity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable t, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable t, String errorCode, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }
                });
    }
}
