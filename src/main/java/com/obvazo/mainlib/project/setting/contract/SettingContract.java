/*
 * Defines the settings screen's view, model and presenter roles for looking up app version data
 * and logging out. The model returns the request streams, the presenter runs them, and the view
 * receives the outcome as success or failure callbacks.
 */
package com.obvazo.mainlib.project.setting.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.AppVisionBean;

import io.reactivex.Flowable;

import java.util.Map;

public interface SettingContract {

    interface View extends IBaseView {
        void onFailure(String msg);

        void getAppVisionSuccess(AppVisionBean data);

        void logoutSuccess(Object msg);
    }

    interface Model {
        /**
         * The map carries the request parameters; SettingPresenter fills it with "code" and
         * "type".
         */
        Flowable<GeneralEntity<AppVisionBean>> getAppVision(Map<String, Integer> data);

        Flowable<GeneralEntity<Object>> logout();
    }

    interface Presenter {
        void getAppVision(int code, int type);

        void logout();

    }

}
