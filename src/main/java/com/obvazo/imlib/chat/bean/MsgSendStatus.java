package com.obvazo.imlib.chat.bean;

/**
 * 消息发送枚举类
 */
public enum MsgSendStatus {
        /**
         * Lifecycle of an outgoing message: DEFAULT, then SENDING, ending in FAILED or SENT.
         */
        DEFAULT,//默认状态
        SENDING,//发送中
        FAILED,//发送失败
        SENT,//发送成功
}
