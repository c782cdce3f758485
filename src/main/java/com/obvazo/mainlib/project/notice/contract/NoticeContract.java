package com.obvazo.mainlib.project.notice.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.mainlib.bean.NoticeBean;

import io.reactivex.Flowable;

/**
 * Describe: 公告列表
 */

public interface NoticeContract {
    interface Model {
        /**
         * pageNum is the page index and pageSize the page size, and the result is wrapped in
         * GeneralEntity.
         */
        Flowable<GeneralEntity<NoticeBean>> getNoticeList(int pageNum, int pageSize);
    }

    interface View extends IBaseView {
        /**
         * Receives the unwrapped NoticeBean; errors go to onFailure as a message.
         */
        void getNoticeListSuccess(NoticeBean bean);
        //失败
        void onFailure(String msg);
    }

    interface Presenter {
        void getNoticeList(int pageNum, int pageSize);
    }
}
