/*
 * Declares the three roles of feedback submission: a Model that returns the server reply as a
 * Flowable, a Presenter that takes the form, and a View that receives success data or a failure
 * message.
 */
package com.obvazo.mainlib.project.feedback.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.form.FeedBackForm;

import io.reactivex.Flowable;

public interface FeedBackContract {

    interface Model{
        Flowable<GeneralEntity<Object>> addFeedBack(FeedBackForm form);//提交意见反馈
    }

    interface  View extends IBaseView {
        void addFeedBackSuccess(Object data);
        void onFailure(String msg);

    }

    interface Presenter{
        void addFeedBack(FeedBackForm form);//提交意见反馈

    }
}
