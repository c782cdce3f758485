/*
 * Declares the roles for the policy management screen: the model fetches a customer's policies by
 * numeric id and updates user info. The view receives the list, the update result or a failure
 * message.
 */
package com.obvazo.mainlib.project.policy_management.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.mainlib.bean.PolicyBean;

import io.reactivex.Flowable;

import java.util.List;

public interface PolicyManagementContract {

    interface Model {
        Flowable<GeneralEntity<List<PolicyBean>>> getPolicyList(int customerId);

        /**
         * Returns a raw GeneralEntity with no type argument, while the view's matching callback
         * takes a plain Object.
         */
        Flowable<GeneralEntity> upDateUserInfo(UserInfoBean bean);

    }

    interface View extends IBaseView {
        void getPolicyListSuccess(List<PolicyBean> list);

        void upDateUserInfoSuccess(Object data);

        void onFailure(String msg);

    }

    interface Presenter {
        void getPolicyList(int customerId);

        void upDateUserInfo(UserInfoBean bean);

    }

}
