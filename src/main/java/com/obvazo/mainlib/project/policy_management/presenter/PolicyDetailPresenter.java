/*
 * Fetches one policy for the detail view. getPolicyDetail shows loading, asks PolicyDetailModel
 * for the policy by id on the IO scheduler, and switches to the main thread for the result.
 * Success passes the PolicyBean to getPolicyDetailSuccess, and either failure path passes the
 * message to onFailure; every callback first closes loading.
 */
package com.obvazo.mainlib.project.policy_management.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.PolicyBean;
import com.obvazo.mainlib.project.policy_management.contract.PolicyDetailContract;
import com.obvazo.mainlib.project.policy_management.model.PolicyDetailModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PolicyDetailPresenter extends BasePresenter<PolicyDetailContract.View> implements PolicyDetailContract.Presenter {

    /**
     * Only the one-argument constructor sets this; getPolicyDetail calls it before and after the
     * request.
     */
    PolicyDetailContract.View view;

    private PolicyDetailModel model;

    public PolicyDetailPresenter(PolicyDetailContract.View view) {
        this.view = view;
        this.model = new PolicyDetailModel();
    }

    public PolicyDetailPresenter() {
        this.model = new PolicyDetailModel();
    }


    @Override
    public void getPolicyDetail(String policyId) {
        view.showLoading();
        // The policyId string is forwarded unchanged, and the view's bindLifecycle() converter is
        // applied before subscribing.
        model.getPolicyDetail(policyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<PolicyBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<PolicyBean> entity) {
                        view.closeLoading();
                        view.getPolicyDetailSuccess(entity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable t, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }

                    // Only errorMsg reaches the view; errorCode is not used.
                    @Override
                    public void handleServerFailure(Throwable t, String errorCode, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }
                });
    }
}
