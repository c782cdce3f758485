/*
 * Declares the roles for picking a company: the model fetches companies as a map from a string key
 * to a list of companies, and the view receives that map or a failure message.
 */
package com.obvazo.mainlib.project.policy_management.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.CompanyBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface ChooseCompanyContract {

    interface Model {
        Flowable<GeneralEntity<Map<String,List<CompanyBean>>>> getCompanyList();
    }

    interface View extends IBaseView {
        void getCompanyListSuccess(Map<String,List<CompanyBean>> map);

        void onFailure(String msg);
    }

    interface Presenter {
        void getCompanyList();
    }

}
