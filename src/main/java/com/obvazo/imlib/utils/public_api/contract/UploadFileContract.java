/*
 * Defines the three roles of the upload flow: the view that receives results, the presenter that
 * the view calls, and the model that returns each server request as a Flowable.
 */
package com.obvazo.imlib.utils.public_api.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.baselib.bean.FileBean;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.bean.UploadPathBean;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 上传图片
 */
public interface UploadFileContract {
    /**
     * Implemented by the screen; onFailure may arrive once per failed file, and on success
     * upSuccess is called before upSuccessCallBack.
     */
    interface View extends IBaseView {
        void onFailure(String message);

        void upSuccess(String result);      // 上传的 url 以逗号连接返回

        void upSuccessCallBack(List<FileBean> photoChooseList);
    }

    interface Presenter {
        void getOssInfo(final List<FileBean> photoChooseList);

        void getUploadPath(final String fileType, final int imageNum, final List<FileBean> photoChooseList);

        void getCounselorStatus();

        void upImageView(List<FileBean> photoChooseList, String fileType);
    }

    /**
     * Each method returns the stream for one server request, and the presenter handles threading
     * and subscription.
     */
    interface Model {
        Flowable<GeneralEntity<OSSInfoEntity>> getOssInfo();

        Flowable<GeneralEntity<UploadPathBean>> getUploadPath(String fileType, int imageNum);

        Flowable<GeneralEntity<Object>> getCounselorStatus();
    }
}
