/*
 * Drives the chat screen's two network requests. Each method builds a call through ChatModel, runs
 * it on the RxJava io scheduler, delivers the result on the Android main thread and ties the
 * subscription to the view's lifecycle through bindLifecycle. A server success goes to the view's
 * matching success callback, while both the server-failure and default-failure paths report only
 * the error message through onFailure. Both methods dereference view, so it has to be set through
 * the one-argument constructor.
 */
package com.obvazo.imlib.chat.activity.presenter;

import android.util.ArrayMap;

import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.imlib.chat.activity.contract.ChatContract;
import com.obvazo.imlib.chat.activity.model.ChatModel;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.imlib.chat.bean.MessageListBean;
import com.obvazo.imlib.chat.layout.message.helper.GetMessageInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 聊天P层
 */
public class ChatPresenter extends BasePresenter<ChatContract.View> implements ChatContract.Presenter {
    /**
     * Receives every callback below and is set only by the one-argument constructor.
     */
    ChatContract.View view;
    private ChatModel model;

    public ChatPresenter(ChatContract.View view) {
        this.view = view;
        model = new ChatModel();
    }

    public ChatPresenter() {
        model = new ChatModel();
    }
    @Override
    public void getMessageList(long chatId,String msgId, int pageSize) {
        // For a call such as getMessageList(7, id, 20), this map holds msgId=id and pageSize=20
        // and goes to the Model together with chatId 7.
        Map<String, Object> params = new ArrayMap<>();
        params.put("msgId", msgId);
        params.put("pageSize", pageSize);
        model.getMessageList(chatId,params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<List<MessageListBean>>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<List<MessageListBean>> response) {
                        // Converts the raw server list into MessageInfo items through
                        // GetMessageInfo, so the view receives display-ready items rather than
                        // MessageListBean.
                        view.getMessageListSuccess(GetMessageInfo.getMessageList(response.data));
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errorCode, String errorMsg) {
                        // The error code is dropped here; only the message reaches the view.
                        view.onFailure(errorMsg);
                    }
                });
    }

    @Override
    public void getCounselorInfoDetail(String counselorId) {
        // Bound to the view lifecycle like getMessageList, so no reply arrives after the screen is
        // gone.
        model.getCounselorInfoDetail(counselorId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<CounselorUserInfoDetailBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<CounselorUserInfoDetailBean> response) {
                        // Unlike the message list, the bean is passed on as received, without
                        // conversion.
                        view.getCounselorInfoDetailSuccess(response.data);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String errorMsg) {
                        view.onFailure(errorMsg);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errorCode, String errorMsg) {
                        view.onFailure(errorMsg);
                    }
                });
    }
}
