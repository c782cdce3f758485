/*
 * Declares the roles for adding or editing a policy: the model loads the list of policy types and
 * sends a policy form for update or add. The view receives each result or a failure message.
 */
package com.obvazo.mainlib.project.policy_management.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.PolicyTypeBean;
import com.obvazo.mainlib.form.PolicyForm;

import io.reactivex.Flowable;

import java.util.List;

public interface AddPolicyContract {

    interface Model {
        Flowable<GeneralEntity<List<PolicyTypeBean>>> getPolicyTypeList();
        /**
         * Update and add take the same PolicyForm type, so the method called, not the form, picks
         * the operation.
         */
        Flowable<GeneralEntity<Object>> updatePolicy(PolicyForm policyForm);
        Flowable<GeneralEntity<Object>> addPolicy(PolicyForm policyForm);
    }

    interface View extends IBaseView {
        void getPolicyTypeListSuccess(List<PolicyTypeBean> policyTypeBeans);
        void updatePolicySuccess(Object data);
        void addPolicySuccess(Object data);
        void onFailure(String msg);
    }

    interface Presenter {
        void getPolicyTypeList();
        void updatePolicy(PolicyForm policyForm);
        void addPolicy(PolicyForm policyForm);
    }

}
