/*
 * Presenter for the main screen that runs the two model calls off the main thread, delivers their
 * results on the Android main thread and ties each subscription to the view's lifecycle. Chat-room
 * results reach the view through createOperateChatRoomSuccess or onFailure, while the log-collect
 * call reports nothing back to the view.
 */
package com.obvazo.mainlib.project.main.activity.presenter;

import android.util.ArrayMap;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.project.main.activity.contract.MainContract;
import com.obvazo.mainlib.project.main.activity.model.MainModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    private MainModel model;
    /**
     * Set only by the one-argument constructor. Both request methods call view.bindLifecycle(), so
     * they need a presenter that was built with a view.
     */
    MainContract.View view;

    public MainPresenter(MainContract.View view) {
        this.view = view;
        model = new MainModel();
    }

    public MainPresenter() {
        model = new MainModel();
    }

    @Override
    public void createOperateChatRoom() {
        // Network work runs on the io scheduler and the callbacks run on the main thread;
        // bindLifecycle lets the view end the subscription along with its own lifecycle.
        model.createOperateChatRoom()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> bean) {
                        view.createOperateChatRoomSuccess(bean.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {
                        view.onFailure(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errorCode, String bizMessage) {
                        view.onFailure(bizMessage);
                    }
                });
    }

    @Override
    public void getLogCollect(String token, String reason, String deviceId) {
        // The keys match the server parameters token, reason and loginDeviceCode, and
        // loginDeviceCode takes its value from the deviceId argument.
        Map<String, String> map = new ArrayMap<>();
        map.put("token", token);
        map.put("reason", reason);
        map.put("loginDeviceCode", deviceId);

        model.getLogCollect(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> bean) {

                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {

                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errorCode, String bizMessage) {

                    }
                });

    }

}
