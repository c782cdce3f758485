package com.obvazo.mainlib.util.public_api.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.FamilyBean;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Contract that ties the family-list model, view and presenter together.
 */
public interface FamilyListContract {

    interface Model {
        /**
         * type is passed to the request unchanged: 1 lists the family members, 0 the member roles.
         */
        Flowable<GeneralEntity<List<FamilyBean>>> getFamilyList(int type);
    }

    interface View extends IBaseView {
        void getFamilyListSuccess(List<FamilyBean> familyList);

        /**
         * Receives either a local error message or a server message.
         */
        void onFailure(String errorMsg);
    }

    interface Presenter {
        void getFamilyList(int type);
    }
}
