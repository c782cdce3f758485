/*
 * Drives the family add, update and delete requests: each public method shows loading on the view,
 * gets a Flowable from AddFamilyModel, runs it on the IO scheduler and delivers results on the
 * Android main thread. Results come back through a GeneralSubscriber. Its three callbacks close
 * loading, then pass either the returned data to a method-specific success callback or the error
 * message to onFailure. The view field must be set, through the one-argument constructor, before
 * any method runs.
 */
package com.obvazo.mainlib.project.policy_management.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.form.AddFamilyForm;
import com.obvazo.mainlib.project.policy_management.contract.AddFamilyContract;
import com.obvazo.mainlib.project.policy_management.model.AddFamilyModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddFamilyPresenter extends BasePresenter<AddFamilyContract.View> implements AddFamilyContract.Presenter {

    /**
     * The presenter's own reference to the view; every request method calls it, and only the
     * one-argument constructor assigns it.
     */
    AddFamilyContract.View view;

    private final static String LOGIN_SOURCE_TYPE = "1";
    private AddFamilyModel model;

    public AddFamilyPresenter(AddFamilyContract.View view) {
        this.view = view;
        this.model = new AddFamilyModel();
    }

    public AddFamilyPresenter() {
        this.model = new AddFamilyModel();
    }


    @Override
    public void addFamily(AddFamilyForm form) {
        view.showLoading();
        // subscribeOn puts the network call on the IO scheduler, and observeOn moves the callbacks
        // to the main thread, where the view's UI methods are called. The stream passes through
        // the converter from view.bindLifecycle() before subscribing.
        model.addFamily(form)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> entity) {
                        // closeLoading comes first in each callback, so the indicator shown above
                        // is dismissed whatever the outcome.
                        view.closeLoading();
                        view.addFamilySuccess(entity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable t, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }

                    // Server failures report only errorMsg to the view; errorCode is dropped,
                    // same as in the default failure path.
                    @Override
                    public void handleServerFailure(Throwable t, String errorCode, String errorMsg) {
                        view.closeLoading();
                        view.onFailure(errorMsg);
                    }
                });
    }

    @Override
    public void updateFamily(AddFamilyForm form) {
        // Same pipeline as addFamily; only the model call and the success callback differ.
        view.showLoading();
        model.updateFamily(form)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> entity) {
                        view.closeLoading();
                        view.updateFamilySuccess(entity.data);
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

    @Override
    public void deleteFamily(int famliyId) {
        view.showLoading();
        // The id is forwarded to the model as given, and on success the view gets whatever data
        // the server returned.
        model.deleteFamily(famliyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> entity) {
                        view.closeLoading();
                        view.deleteFamilySuccess(entity.data);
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
