/*
 * Declares the roles for managing family members: the model sends delete, update and add requests,
 * and the presenter starts them. The view gets a separate success callback for each action and one
 * shared failure callback.
 */
package com.obvazo.mainlib.project.policy_management.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.form.AddFamilyForm;

import io.reactivex.Flowable;

public interface AddFamilyContract {

    interface Model {
        /**
         * A family member is deleted by its customerMemberId, while add and update send the whole form.
         */
        Flowable<GeneralEntity<Object>> deleteFamily(int customerMemberId);
        Flowable<GeneralEntity<Object>> updateFamily(AddFamilyForm form);
        Flowable<GeneralEntity<Object>> addFamily(AddFamilyForm form);
    }

    interface View extends IBaseView {
        /**
         * Success results are untyped objects; the view decides what, if anything, to read from
         * them.
         */
        void deleteFamilySuccess(Object data);
        void updateFamilySuccess(Object data);
        void addFamilySuccess(Object data);
        void onFailure(String msg);
    }

    interface Presenter {
        void deleteFamily(int customerMemberId);
        void updateFamily(AddFamilyForm form);
        void addFamily(AddFamilyForm form);
    }

}
