/*
 * Model side of the image-upload contract, backed by one shared PublicApi instance: getOssInfo
 * fetches the OSS upload credentials and getUploadPath fetches the upload paths for the given flag
 * and photo count.
 */
package com.obvazo.mainlib.util.public_api.modle;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.bean.UploadPathBean;
import com.obvazo.mainlib.project.api.PublicApi;
import com.obvazo.mainlib.util.public_api.contract.UploadImgContract;

import io.reactivex.Flowable;

public class UploadImgModel implements UploadImgContract.Model {

    public PublicApi publicApi = ApiManager.getServiceApiInstance(PublicApi.class);

    @Override
    public Flowable<GeneralEntity<OSSInfoEntity>> getOssInfo() {
        return publicApi.getOssInfo();
    }

    @Override
    public Flowable<GeneralEntity<UploadPathBean>> getUploadPath(String authFlag, int photoCount) {
        // authFlag and photoCount are passed through exactly as given; no range or null check is
        // made here.
        return publicApi.getUploadPath(authFlag, photoCount);
    }
}
