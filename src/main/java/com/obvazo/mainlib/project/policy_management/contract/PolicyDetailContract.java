/*
 * Declares the roles for showing one policy: the presenter takes a policy id string, the model
 * fetches that policy, and the view receives it or a failure message.
 */
package com.obvazo.mainlib.project.policy_management.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.PolicyBean;

import io.reactivex.Flowable;

public interface PolicyDetailContract {

    interface Model {
        Flowable<GeneralEntity<PolicyBean>> getPolicyDetail(String policyId);
    }

    interface View extends IBaseView {
        void getPolicyDetailSuccess(PolicyBean bean);

        void onFailure(String msg);
    }

    interface Presenter {
        void getPolicyDetail(String policyId);
    }

}
