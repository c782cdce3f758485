package com.obvazo.imlib.chat.bean;

/**
 * Kinds of chat message; code that switches on ordinal() depends on this order.
 */
public enum MsgType {
    TEXT,//文本消息
    AUDIO,//语音消息
    VIDEO,//视频消息
    IMAGE,//图片消息
    FILE,//文件消息
    LOCATION,//位置消息
}
