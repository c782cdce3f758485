/*
 * MVP roles for the splash screen. Only the View declares callbacks: a failure message with a
 * finish flag, and a list of start adverts.
 */
package com.obvazo.mainlib.project.splash.contract;

import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.StartAdvBean;

import java.util.List;

public interface SplashContract {
    interface Model {

    }

    interface View extends IBaseView {
        void onFailure(String message, boolean finish);
        void getStartAdvSuccess(List<StartAdvBean> listData);
    }

    interface Presenter {

    }
}
