/*
 * Concrete chat layout with no behavior of its own beyond AbsChatLayout. setMessageList passes the
 * list to loadChatMessages, which appends it to a loaded chat or replaces the list when at most
 * one item is shown.
 */
package com.obvazo.imlib.chat.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

import java.util.List;

public class ChatLayout extends AbsChatLayout {
    public ChatLayout(Context context) {
        super(context);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isGroup = false;


    /**
     * 展示消息数据
     *
     * @param messageList 消息数据列表
     */
    public void setMessageList(List<MessageInfo> messageList) {
        loadChatMessages(messageList);
    }


}
