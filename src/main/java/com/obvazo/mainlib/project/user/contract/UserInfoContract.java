/*
 * User-info MVP roles. The Model returns Flowables of GeneralEntity-wrapped responses, and the
 * Presenter starts the two lookups. The View receives the unwrapped bean for each lookup, and both
 * lookups share one onFailure(String) callback.
 */
package com.obvazo.mainlib.project.user.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.mainlib.bean.UserInfoDetailBean;

import io.reactivex.Flowable;

public interface UserInfoContract {
    interface Model {
        Flowable<GeneralEntity< UserInfoDetailBean>> getUserInfoDetail();
        /**
         * The counselor lookup is keyed by userId, while the own-user lookup takes no argument.
         */
        Flowable<GeneralEntity<CounselorUserInfoDetailBean>> getCounselorInfoDetail(String userId);
    }

    interface View extends IBaseView {
        void onFailure(String msg);
        void getUserInfoDetailSuccess(UserInfoDetailBean bean);
        void getCounselorInfoDetailSuccess(CounselorUserInfoDetailBean bean);
    }

    interface Presenter {
        void getUserInfoDetail();
        void getCounselorInfoDetail(String userId);
    }
}
