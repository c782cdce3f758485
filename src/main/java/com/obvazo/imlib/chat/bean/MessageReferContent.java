/*
 * Holds a quoted message's id, type, sender, nickname, send time and content. The content is typed
 * as MessageBean.MsgContentBean, so a quote and a full message share one content shape. Unlike
 * MessageBean, it has no chatId, no chatMsgId and no quote field, so a quote can never nest a
 * further quote.
 */
package com.obvazo.imlib.chat.bean;

import java.io.Serializable;

/**
 * The message quoted by a history message.
 */
public class MessageReferContent implements Serializable {
    private String msgId;
    private int type;
    private long senderId;
    private String nickName;
    private long sendTime;
    private MessageBean.MsgContentBean content;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public MessageBean.MsgContentBean getContent() {
        return content;
    }

    public void setContent(MessageBean.MsgContentBean content) {
        this.content = content;
    }
}
