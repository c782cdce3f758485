/*
 * Holds one view and runs Flowable requests on the io scheduler, delivering results on the Android
 * main thread through the view's AutoDispose converter. attachView must come before either send
 * method, because both call mView.bindLifecycle. sendRequest also unwraps each GeneralEntity
 * through GeneralResponseFunc, so the subscriber gets only the data or a ServerException.
 */
package com.obvazo.baselib.base.BasePresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter<V extends IBaseView> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }


    protected <B> void sendRequest(Flowable<GeneralEntity<B>> flowable, GeneralSubscriber subscriber) {
        flowable.map(new GeneralResponseFunc<B>())
                .subscribeOn(Schedulers.io())//在子线程发送请求
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.<B>bindLifecycle())
                .subscribe(subscriber);//在主线程收数据
    }


    /**
     * Same thread switching as sendRequest, but for responses not wrapped in GeneralEntity, so no
     * code check runs.
     */
    protected <B> void sendRequestByData(Flowable<B> flowable, GeneralSubscriber subscriber) {
        flowable.subscribeOn(Schedulers.io())//在子线程发送请求
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.<B>bindLifecycle())
                .subscribe(subscriber);//在主线程收数据
    }


}
