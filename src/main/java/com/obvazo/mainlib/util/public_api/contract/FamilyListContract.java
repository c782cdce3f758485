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
         * pageNum is passed to the request unchanged.
         */
        Flowable<GeneralEntity<List<FamilyBean>>> getFamilyList(int pageNum);
    }

    interface View extends IBaseView {
        void getFamilyListSuccess(List<FamilyBean> familyList);

        /**
         * Receives either a local error message or a server message.
         */
        void onFailure(String errorMsg);
    }

    interface Presenter {
        void getFamilyList(int pageNum);
    }
}
