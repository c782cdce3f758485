package com.obvazo.mainlib.project.webview.presenter;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.mainlib.bean.PlanBean;
import com.obvazo.mainlib.bean.WarpClass;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.obvazo.mainlib.project.webview.contract.AppointmentContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the first page of the user's plans for the plan tab.
 */
public class AppointmentPresenter extends BasePresenter<AppointmentContract.View> implements AppointmentContract.Presenter {
    AppointmentContract.View view;
    private ServiceApi serviceApi;

    public AppointmentPresenter(AppointmentContract.View view) {
        // The view is held in this field and called on the main thread from the subscriber.
        this.view = view;
        serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    }

    @Override
    public void getPlanInfo(String userId) {
        // Only page 1 with 10 per page is requested; no later page is ever asked for here.
        serviceApi.getPlanInfo(userId, 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<WarpClass<PlanBean>>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<WarpClass<PlanBean>> data) {
                        // data.data goes through unchecked, so the view gets null when the reply
                        // has no data.
                        view.getPlanInfoSuccese(data.data);
                    }

                    // Default and server failures both end in getFail. The server's own message is
                    // passed for the latter.
                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMessage) {
                        view.getFail(errorMessage);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String code, String message) {
                        view.getFail(message);
                    }
                });
    }
}
