/*
 * Drives the start-advert request for the program screen. It takes the Flowable from ProgramModel,
 * makes the call on an IO thread and delivers results on the Android main thread. Success goes to
 * the view as the advert list, and both failure kinds become a message. getStartAdv relies on the
 * view set by the one-argument constructor.
 */
package com.obvazo.mainlib.project.main.program.presenter;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.StartAdvBean;
import com.obvazo.mainlib.project.main.program.contract.ProgramContract;
import com.obvazo.mainlib.project.main.program.model.ProgramModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ProgramPresenter extends BasePresenter<ProgramContract.View>
        implements ProgramContract.Presenter {
    private static final String LOGIN_SOURCE_TYPE = "1";
    ProgramContract.View view;
    private ProgramModel model;

    public ProgramPresenter(ProgramContract.View view) {
        this.view = view;
        model = new ProgramModel();
    }

    public ProgramPresenter() {
        model = new ProgramModel();
    }


    @Override
    public void getStartAdv(int advertType) {
        {
            // Schedulers are applied before the converter from view.bindLifecycle(), so every
            // callback below reaches the view on the main thread.
            model.getStartAdv(advertType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(view.bindLifecycle())
                    .subscribe(new GeneralSubscriber<GeneralEntity<List<StartAdvBean>>>() {
                        @Override
                        public void handleServerSuccess(GeneralEntity<List<StartAdvBean>> bean) {
                            // Loading is closed only on this path, and then bean.data is passed to
                            // the view unchanged.
                            view.closeLoading();
                            view.getStartAdvSuccess(bean.data);
                        }

                        @Override
                        public void handleDefaultFailure(Throwable e, String errorMsg) {
                            view.onFailure(errorMsg, false);
                        }

                        @Override
                        public void handleServerFailure(Throwable e, String errorCode, String errorMsg) {
                            // The error code from the server is not forwarded; the view gets only
                            // the message, with finish set to false, as in the default failure
                            // case.
                            view.onFailure(errorMsg, false);
                        }
                    });
        }
    }
}
