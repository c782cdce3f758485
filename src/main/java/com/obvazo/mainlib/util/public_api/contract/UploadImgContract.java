/*
 * Declares the roles for image upload: the model fetches storage credentials and upload paths, the
 * view receives the outcome, and the presenter exposes the steps of the upload chain.
 */
package com.obvazo.mainlib.util.public_api.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.baselib.bean.FileBean;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.bean.UploadPathBean;

import io.reactivex.Flowable;

import java.util.List;

public interface UploadImgContract {

    interface Model {
        Flowable<GeneralEntity<OSSInfoEntity>> getOssInfo();
        Flowable<GeneralEntity<UploadPathBean>> getUploadPath(String authFlag, int photoCount);
    }

    interface View extends IBaseView {
        /**
         * imgUrl holds all file URLs joined by commas.
         */
        void upSuccess(String imgUrl);

        void onFailure(String errorMsg);
    }

    interface Presenter {
        void upImageView(List<FileBean> imgPhotoList,String type);
        void getOssInfo();
        void getUploadPath(String authFlag, int photoCount);
    }
}
