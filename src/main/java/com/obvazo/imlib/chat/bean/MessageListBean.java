/*
 * Serializable bean for one chat-history entry from the server, holding its content text,
 * extension data and read flag. ChatPresenter receives a list of these and converts them to
 * MessageInfo.
 */
package com.obvazo.imlib.chat.bean;

import java.io.Serializable;

public class MessageListBean implements Serializable {

    /**
     * 扩展信息
     */
    private MessageBean messageData;

    /**
     * 消息内容
     */
    private String msgContent;

    /**
     * 是否已读  0--未读   1--已读
     */
    private Integer isRead;


    public MessageBean getMessageData() {
        return messageData;
    }

    public void setMessageData(MessageBean messageData) {
        this.messageData = messageData;
    }

    /**
     * 构造器方法
     */
    public MessageListBean() {
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * The field is a boxed Integer, so it can be null when the server leaves it out; callers
     * comparing it with 0 or 1 must allow for that.
     */
    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
}
