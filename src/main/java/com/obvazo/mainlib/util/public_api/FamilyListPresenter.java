/*
 * Loads the family list for a given type and forwards it to the view. getFamilyList shows the
 * loading indicator, fetches the list from FamilyListModel on an IO thread and handles the result
 * on the Android main thread. Each of the three outcomes first closes the loading indicator, then
 * passes either the list to getFamilyListSuccess or a message to onFailure.
 */
package com.obvazo.mainlib.util.public_api;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.util.public_api.contract.FamilyListContract;
import com.obvazo.mainlib.util.public_api.modle.FamilyListModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter for loading the family list and handing it to the view.
 */
public class FamilyListPresenter extends BasePresenter<FamilyListContract.View> implements FamilyListContract.Presenter {

    private FamilyListContract.View view;
    private FamilyListModel model;

    public FamilyListPresenter(FamilyListContract.View view) {
        this.view = view;
        this.model = new FamilyListModel();
    }
    public FamilyListPresenter() {
        this.model = new FamilyListModel();
    }

    @Override
    public void getFamilyList(int type) {
        view.showLoading();
        // The request runs on Schedulers.io() and the callbacks on the main thread, so the view
        // methods below are called on the UI thread. The stream goes through the view's
        // bindLifecycle converter before it is subscribed.
        model.getFamilyList(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<List<FamilyBean>>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<List<FamilyBean>> listGeneralEntity) {
                        view.closeLoading();
                        view.getFamilyListSuccess(listGeneralEntity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String msg) {
                        // Only the server's message reaches the view; the error code is not used.
                        view.closeLoading();
                        view.onFailure(msg);
                    }

                });
    }
}
