/*
 * Presenter for the notice list: it asks NoticeModel for one page, runs the request on the io
 * scheduler and delivers the outcome on the Android main thread. It then calls the view back with
 * either the page data or an error message. Server failures and other failures are reported the
 * same way, as a message only, so the view cannot tell them apart.
 */
package com.obvazo.mainlib.project.notice.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.NoticeBean;
import com.obvazo.mainlib.project.notice.contract.NoticeContract;
import com.obvazo.mainlib.project.notice.model.NoticeModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NoticePresenter extends BasePresenter<NoticeContract.View> implements NoticeContract.Presenter{
    private static final String LOGIN_SOURCE_TYPE = "1";
    NoticeContract.View view;
    private NoticeModel model;

    public NoticePresenter(NoticeContract.View view) {
        this.view = view;
        model = new NoticeModel();
    }

    public NoticePresenter(){
        model = new NoticeModel();
    }

    @Override
    public void getNoticeList(int pageIndex, int pageSize) {
        // subscribeOn(Schedulers.io()) keeps the network call off the main thread, and
        // observeOn(mainThread) lets the callbacks below touch views directly.
        model.getNoticeList(pageIndex, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<NoticeBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<NoticeBean> resultBeanGeneralEntity) {
                        view.getNoticeListSuccess(resultBeanGeneralEntity.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {
                        view.onFailure(msg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String msg) {
                        view.onFailure(msg);
                    }

                });
    }
}
