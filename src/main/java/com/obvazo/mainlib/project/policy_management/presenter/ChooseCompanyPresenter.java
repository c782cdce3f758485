/*
 * Loads the company list for the choose-company view. getCompanyList shows loading and fetches a
 * map from String keys to CompanyBean lists through ChooseCompanyModel on the IO scheduler, then
 * returns to the main thread. Each GeneralSubscriber callback closes loading before passing either
 * the map to getCompanyListSuccess or the error message to onFailure.
 */
package com.obvazo.mainlib.project.policy_management.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.CompanyBean;
import com.obvazo.mainlib.project.policy_management.contract.ChooseCompanyContract;
import com.obvazo.mainlib.project.policy_management.model.ChooseCompanyModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class ChooseCompanyPresenter extends BasePresenter<ChooseCompanyContract.View> implements ChooseCompanyContract.Presenter {

    /**
     * Assigned only by the one-argument constructor; getCompanyList needs it set.
     */
    ChooseCompanyContract.View view;

    private final static String LOGIN_SOURCE_TYPE = "1";
    private ChooseCompanyModel model;

    public ChooseCompanyPresenter(ChooseCompanyContract.View view) {
        this.view = view;
        this.model = new ChooseCompanyModel();
    }

    public ChooseCompanyPresenter() {
        this.model = new ChooseCompanyModel();
    }


    @Override
    public void getCompanyList() {
        view.showLoading();
        // The converter from view.bindLifecycle() is applied after observeOn and before subscribe,
        // so callbacks arrive on the main thread.
        model.getCompanyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Map<String, List<CompanyBean>>>>() {

                    @Override
                    public void handleServerSuccess(GeneralEntity<Map<String, List<CompanyBean>>> entity) {
                        view.closeLoading();
                        // The map is handed over as received, with no reordering or filtering of
                        // its keys.
                        view.getCompanyListSuccess(entity.data);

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
