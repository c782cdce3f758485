/*
 * Contract for a chat layout: initDefault binds it to one conversation, the getters expose its
 * message area, title bar and send button, and exitChat runs before the layout is destroyed.
 */
package com.obvazo.imlib.chat.interfaces;

import android.app.Activity;

import com.obvazo.imlib.chat.layout.ImTitleLayout;
import com.obvazo.imlib.chat.layout.message.MessageLayout;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.weight.StateButton;

/**
 * 聊天控制布局
 */
public interface IChatLayout {


    /**
     * 初始化聊天布局。
     *
     * @param activity 传入相应的 Activity。
     * @param chatId 传入会话 Id。
     */
    void initDefault(Activity activity, long chatId);


    /**
     * 获取消息展示区布局。
     */
    MessageLayout getMessageLayout();

    /**
     * 获取标头布局。
     */
    ImTitleLayout getTitleBar();

    /**
     * 获取发送按钮。
     */
    StateButton getSendBt();

    /**
     * 加载历史消息。拉取消息调用。
     */
    void loadMessages();

    /**
     * 退出聊天布局。在销毁聊天布局之前调用。
     */
    void exitChat();


    /**
     * reSend is true for a retry from a message's pop menu and false for a new send from the
     * input.
     */
    void sendMessage(MessageInfo messageInfo, boolean reSend);

}
