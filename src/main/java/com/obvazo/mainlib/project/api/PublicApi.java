/*
 * Retrofit interface for shared endpoints, each returning an RxJava Flowable of GeneralEntity
 * wrapping its payload: version info, member role list, OSS credentials, upload paths and a
 * user-info update. getAppVision sends every map entry as a query parameter, getUploadPath sends
 * type and count as query values, and updateUserInfo posts UpdateUserForm as the request body.
 */
package com.obvazo.mainlib.project.api;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.bean.UploadPathBean;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.form.UpdateUserForm;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PublicApi {
    //获取APP版本信息
    @GET("/api/version/getVersion")
    Flowable<GeneralEntity<AppVisionBean>> getAppVision(@QueryMap Map<String, Integer> params);

    // 获取成员角色列表
    @GET("/api/policy/getMemberRoleList")
    Flowable<GeneralEntity<List<FamilyBean>>> getFamilyList(@Query("type") int type);

    // 获取OSS信息
    @GET("/api/sts/assume")
    Flowable<GeneralEntity<OSSInfoEntity>> getOssInfo();

    // 获取上传文件路径
    @GET("/api/sts/getUploadPath")
    Flowable<GeneralEntity<UploadPathBean>> getUploadPath(@Query("type") String type, @Query("count") int count);

    // 修改用户信息
    @POST("/api/user/info/update")
    Flowable<GeneralEntity<Object>> updateUserInfo(@Body UpdateUserForm updateUserForm);
}
