/*
 * Passes each upload-related request straight through to the ChatApi service and adds no logic of
 * its own.
 */
package com.obvazo.imlib.utils.public_api.modle;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.bean.UploadPathBean;
import com.obvazo.imlib.api.ChatApi;
import com.obvazo.imlib.utils.public_api.contract.UploadFileContract;

import io.reactivex.Flowable;

/**
 * 上传图片接口
 */
public class UploadFileModel implements UploadFileContract.Model {

    /**
     * Obtained once per model in the constructor, so every request from this model uses the same
     * service object.
     */
    public ChatApi chatApi;

    public UploadFileModel(){
        // The service instance comes from ApiManager for the ChatApi interface, and each presenter
        // creates its own model.
        chatApi = ApiManager.getServiceApiInstance(ChatApi.class);
    }

    @Override
    public Flowable<GeneralEntity<OSSInfoEntity>> getOssInfo(){
        return chatApi.getOssInfo();
    }

    @Override
    public Flowable<GeneralEntity<UploadPathBean>> getUploadPath(String fileType, int imageNum){
        return chatApi.getUploadPath(fileType, imageNum);
    }

    @Override
    public Flowable<GeneralEntity<Object>> getCounselorStatus(){
        return chatApi.getCounselorStatus();
    }
}
