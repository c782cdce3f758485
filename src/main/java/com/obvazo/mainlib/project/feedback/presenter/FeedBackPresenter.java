/*
 * Drives feedback submission between the view and FeedBackModel. addFeedBack shows a loading
 * indicator and sends the form through the model. In each of the three subscriber callbacks it
 * closes the indicator before reporting back: the reply's data on success, or a message on either
 * kind of failure.
 */
package com.obvazo.mainlib.project.feedback.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.form.FeedBackForm;
import com.obvazo.mainlib.project.feedback.contract.FeedBackContract;
import com.obvazo.mainlib.project.feedback.model.FeedBackModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedBackPresenter extends BasePresenter<FeedBackContract.View>
            implements FeedBackContract.Presenter{
    private FeedBackModel model ;
    FeedBackContract.View view ;
    private static final String LOGIN_SOURCE_TYPE ="1";//登录方式
    public FeedBackPresenter(FeedBackContract.View view){
        // Only this constructor sets view, and addFeedBack calls view on every path.
        this.view=view;
        model=new FeedBackModel();
    }
    public FeedBackPresenter(){
        model=new FeedBackModel();
    }

    @Override
    public void addFeedBack(FeedBackForm form) {
        view.showLoading();
        // The request runs on the io scheduler, and its callbacks are delivered on the Android
        // main thread, where the view can be updated.
        model.addFeedBack(form)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
            @Override
            public void handleServerSuccess(GeneralEntity<Object> generalEntity) {
                view.closeLoading();
                view.addFeedBackSuccess(generalEntity.data);
            }

            @Override
            public void handleDefaultFailure(Throwable t, String msg) {
                view.closeLoading();
                view.onFailure(msg);
            }

            @Override
            public void handleServerFailure(Throwable t, String code, String reason) {
                view.closeLoading();
                view.onFailure(reason);
            }
        });
    }

}
