/*
 * Wraps one MessageInfo; ChatActivity rebuilds it with Gson from the draft's extension JSON to
 * restore the quote.
 */
package com.obvazo.imlib.chat.bean;

import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

/**
 * The quoted message of a reply.
 */
public class ReferContentBean {
    private MessageInfo messageInfo;

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }
}
