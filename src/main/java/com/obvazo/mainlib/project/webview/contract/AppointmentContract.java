package com.obvazo.mainlib.project.webview.contract;

import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.PlanBean;
import com.obvazo.mainlib.bean.WarpClass;

/**
 * The plan tab: whether the user has plans decides between the project page and the appointment
 * page.
 */
public interface AppointmentContract {

    interface View extends IBaseView {
        /**
         * planWrap can be null: the presenter passes the reply's data without a check.
         */
        void getPlanInfoSuccese(WarpClass<PlanBean> planWrap);

        void getFail(String message);
    }

    interface Presenter {
        void getPlanInfo(String userId);
    }
}
