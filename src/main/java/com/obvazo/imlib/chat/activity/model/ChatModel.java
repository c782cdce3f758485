/*
 * Implements the chat Model by passing each call unchanged to a ChatApi service obtained from
 * ApiManager. It adds no scheduling, caching or error handling, so threading and response handling
 * are left to the presenter.
 */
package com.obvazo.imlib.chat.activity.model;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.imlib.api.ChatApi;
import com.obvazo.imlib.chat.activity.contract.ChatContract;
import com.obvazo.imlib.chat.bean.AudioToTextBean;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.imlib.chat.bean.MessageListBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class ChatModel implements ChatContract.Model {

    public ChatApi chatApi;

    public ChatModel() {
        // The service is fetched when the model is constructed; the field is public, so callers
        // can read or replace it.
        chatApi = ApiManager.getServiceApiInstance(ChatApi.class);
    }

    @Override
    public Flowable<GeneralEntity<List<MessageListBean>>> getMessageList(long chatId,Map<String, Object> params) {
        // Calls the API method for counselor chat lists, passing chatId separately from the paging
        // map.
        return chatApi.getCounselorChatList(chatId,params);
    }

    @Override
    public Flowable<GeneralEntity<CounselorUserInfoDetailBean>> getCounselorInfoDetail(String counselorId) {
        return chatApi.getCounselorInfoDetail(counselorId);
    }

    @Override
    public Flowable<GeneralEntity<AudioToTextBean>> toContent(AudioToTextBean.Body body) {
        return chatApi.toContent(body);
    }
}
