/*
 * Runs the settings requests through SettingModel and sends the results to SettingContract.View.
 * Each request runs on an IO thread, and its callbacks come back on the Android main thread. The
 * version lookup reports success only. Logout reports success or failure to the view.
 */
package com.obvazo.mainlib.project.setting.presenter;

import android.util.ArrayMap;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.project.setting.contract.SettingContract;
import com.obvazo.mainlib.project.setting.model.SettingModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SettingPresenter extends BasePresenter<SettingContract.View> implements SettingContract.Presenter {

    private SettingModel model;
    /**
     * Only the one-argument constructor sets this field, and both request methods call through it,
     * so they need a presenter built with a view.
     */
    SettingContract.View view;

    public SettingPresenter(SettingContract.View view) {
        this.view = view;
        model = new SettingModel();
    }

    public SettingPresenter() {
        model = new SettingModel();
    }

    @Override
    public void getAppVision(int code, int type) {
        // For example, getAppVision(3, 1) sends {code=3, type=1} as the request map.
        Map<String, Integer> data = new ArrayMap<>();
        data.put("code", code);
        data.put("type", type);
        // The request runs on an IO thread and the callbacks on the main thread.
        // view.bindLifecycle ties the subscription to the view's lifecycle.
        model.getAppVision(data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<AppVisionBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<AppVisionBean> data) {
                        view.getAppVisionSuccess(data.data);
                    }

                    // Both failure callbacks are empty, so a failed version lookup makes no call
                    // on the view.
                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {

                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String errorMsg) {

                    }
                });
    }

    @Override
    public void logout() {
        // Unlike getAppVision, this chain does not pass through view.bindLifecycle. Both kinds of
        // failure reach the view through onFailure.
        model.logout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> data) {
                        view.logoutSuccess(data.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String errorMsg) {
                        view.onFailure(errorMsg);
                    }
                });
    }
}
