package com.obvazo.baselib.push.api.model;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;

import io.reactivex.Flowable;

import retrofit2.http.GET;

/**
 * 推送相关接口
 */
public interface PushApi {

    /**
     * 退出设备上关联的所有account
     */
    @GET("/api/user/info/deviceAccount")
    Flowable<GeneralEntity<Object>> deviceRmAllAccount();
}
