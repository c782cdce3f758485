package com.obvazo.imlib.api;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.bean.UploadPathBean;
import com.obvazo.imlib.chat.bean.AudioToTextBean;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.imlib.chat.bean.MessageListBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The chat's REST calls; messages themselves go over the websocket.
 */
public interface ChatApi {
    // 聊天记录：会话中早于msgId的一页，新的在前（msgId为空时取最新一页）
    @GET("/api/chat/getChatMsgList")
    Flowable<GeneralEntity<List<MessageListBean>>> getCounselorChatList(@Query("chatId") long chatId, @QueryMap Map<String, Object> params);

    // 获取顾问详细资料
    @GET("/api/counselor/app/getCounselorInfo")
    Flowable<GeneralEntity<CounselorUserInfoDetailBean>> getCounselorInfoDetail(@Query("counselorId") String counselorId);

    // 语音转文字
    @POST("/api/chat/audioToText")
    Flowable<GeneralEntity<AudioToTextBean>> toContent(@Body AudioToTextBean.Body body);

    // 专属顾问状态
    @GET("/api/chat/getCounselorStatus")
    Flowable<GeneralEntity<Object>> getCounselorStatus();

    // 获取OSS信息
    @GET("/api/sts/assume")
    Flowable<GeneralEntity<OSSInfoEntity>> getOssInfo();

    // 获取上传文件路径
    @GET("/api/sts/getUploadPath")
    Flowable<GeneralEntity<UploadPathBean>> getUploadPath(@Query("type") String type, @Query("count") int count);
}
