/*
 * Declares the model, view and presenter roles for fetching app version information; the presenter
 * turns its two integers into the map the model takes.
 */
package com.obvazo.mainlib.util.public_api.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.AppVisionBean;

import io.reactivex.Flowable;

import java.util.Map;

public interface GetVisionContract {

    interface Model {
        Flowable<GeneralEntity<AppVisionBean>> getAppVision(Map<String,Integer> map);
    }

    interface View extends IBaseView {
        void getAppVisionSuccess(AppVisionBean appVisionBean);
    }

    interface Presenter {
        void getAppVision(int code,int type);
    }
}
