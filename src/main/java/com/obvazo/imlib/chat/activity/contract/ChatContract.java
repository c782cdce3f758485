/*
 * Defines the three roles of the chat screen's model-view-presenter split. The Presenter takes
 * requests for chat history and counselor details, the Model returns them as RxJava Flowables
 * wrapped in GeneralEntity, and the View receives either the converted result or a failure
 * message.
 */
package com.obvazo.imlib.chat.activity.contract;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.IBaseView;
import com.obvazo.imlib.chat.bean.AudioToTextBean;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.imlib.chat.bean.MessageListBean;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;

public interface ChatContract {

    interface View extends IBaseView {
        /**
         * 聊天记录列表获取成功回调
         */
        void getMessageListSuccess(List<MessageInfo> list);

        /**
         * Both requests share this one failure callback, so the message alone does not tell the
         * view which call failed.
         */
        void onFailure(String msg);

        void getCounselorInfoDetailSuccess(CounselorUserInfoDetailBean bean);
    }

    interface Presenter {

        /**
         * 获取聊天记录列表
         */
        void getMessageList(long chatId,String msgId,int pageSize);

        /**
         * 获取咨询师
         */
        void getCounselorInfoDetail(String counselorId);
    }

    interface Model {
        /**
         * 获取聊天记录列表
         */
        Flowable<GeneralEntity<List<MessageListBean>>> getMessageList(long chatId,Map<String, Object> params);

        /**
         * 获取咨询师
         */
        Flowable<GeneralEntity<CounselorUserInfoDetailBean>> getCounselorInfoDetail(String counselorId);

        /**
         * 语音转文字
         */
        Flowable<GeneralEntity<AudioToTextBean>> toContent(@Body AudioToTextBean.Body body);
    }
}
