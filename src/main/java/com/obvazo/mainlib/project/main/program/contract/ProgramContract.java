/*
 * Defines the model, view and presenter roles for fetching start adverts on the program screen:
 * the model yields a Flowable of wrapped advert lists, the presenter starts it, and the view gets
 * the list or an error message.
 */
package com.obvazo.mainlib.project.main.program.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.StartAdvBean;

import io.reactivex.Flowable;

import java.util.List;

public interface ProgramContract {
    interface Model {
        /*开屏广告*/
        Flowable<GeneralEntity<List<StartAdvBean>>> getStartAdv(int advertType);

    }

    interface View extends IBaseView {
        void onFailure(String message, boolean finish);

        void getStartAdvSuccess(List<StartAdvBean> advertInfo);
    }


    interface Presenter {
        void getStartAdv(int advertType);
    }
}
