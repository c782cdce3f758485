/*
 * Runs the add-policy screen's three requests against AddPolicyModel. Saving and updating a policy
 * show loading on the view, run the call on the IO scheduler and switch to the Android main
 * thread. They then close loading before passing either the server data to the matching success
 * method or the error message to onFailure. Fetching the policy-type list follows the same thread
 * path but never touches the loading state. Each call's outcome arrives through one of three
 * GeneralSubscriber callbacks.
 */
package com.obvazo.mainlib.project.policy_management.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.PolicyTypeBean;
import com.obvazo.mainlib.form.PolicyForm;
import com.obvazo.mainlib.project.policy_management.contract.AddPolicyContract;
import com.obvazo.mainlib.project.policy_management.model.AddPolicyModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddPolicyPresenter extends BasePresenter<AddPolicyContract.View> implements AddPolicyContract.Presenter {

    /**
     * Used by every method, and assigned only by the constructor that takes a view.
     */
    AddPolicyContract.View view;

    private final static String LOGIN_SOURCE_TYPE = "1";
    private AddPolicyModel model;

    public AddPolicyPresenter(AddPolicyContract.View view) {
        this.view = view;
        this.model = new AddPolicyModel();
    }

    public AddPolicyPresenter() {
        this.model = new AddPolicyModel();
    }


    @Override
    public void addPolicy(PolicyForm form) {
        view.showLoading();
        // The request runs on the IO scheduler and the callbacks on the main thread, with
        // view.bindLifecycle() applied as the converter ahead of subscribe.
        model.addPolicy(form)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> entity) {
                        // Loading is closed before the result is handed over, on success and on
                        // both failure paths.
                        view.closeLoading();
                        view.addPolicySuccess(entity.data);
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
    public void updatePolicy(PolicyForm form) {
        view.showLoading();
        // Mirrors addPolicy except for the model call and the success callback,
        // updatePolicySuccess.
        model.updatePolicy(form)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> entity) {
                        view.closeLoading();
                        view.updatePolicySuccess(entity.data);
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
    public void getPolicyTypeList() {
        // There is no showLoading here, and to match, the callbacks below make no closeLoading
        // calls; a failure still reaches onFailure.
        model.getPolicyTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<List<PolicyTypeBean>>>() {

                    @Override
                    public void handleServerSuccess(GeneralEntity<List<PolicyTypeBean>> entity) {
                        // entity.data is passed on as received, so an empty or null list reaches
                        // the view unchanged.
                        view.getPolicyTypeListSuccess(entity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable t, String errorMsg) {
                        view.onFailure(errorMsg);
                    }

                    // errorCode is ignored; the view sees only errorMsg.
                    @Override
                    public void handleServerFailure(Throwable t, String errorCode, String errorMsg) {
                        view.onFailure(errorMsg);
                    }
                });
    }
}
