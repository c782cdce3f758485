/*
 * Mirrors one history message: ids, sender, send time, type, an optional quote and the content.
 * The content's fields sit in the nested MsgContentBean, which MessageReferContent reuses for the
 * quoted message. It has only getters and setters. referContent and content point to Serializable
 * types, so a whole message with its quote can be serialized at once.
 */
package com.obvazo.imlib.chat.bean;

import java.io.Serializable;

/**
 * One message of the chat history, parsed from MessageListBean.msgContent.
 */
public class MessageBean implements Serializable {
    /**
     * msgId is a String while chatMsgId is a long; the class keeps them as two separate ids and
     * ties them in no way.
     */
    private String msgId;
    private long chatId;
    private long chatMsgId;
    private long sendTime;
    private String nickName;
    /**
     * A long, unlike CounselorUserInfoDetailBean.userId, which is a String, so comparing the two
     * needs a conversion.
     */
    private long senderId;
    /**
     * A plain int code; this class gives its values no meaning and checks no range.
     */
    private int type;
    /**
     * Stays null unless a quote is set.
     */
    private MessageReferContent referContent;
    private MsgContentBean content;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getChatMsgId() {
        return chatMsgId;
    }

    public void setChatMsgId(long chatMsgId) {
        this.chatMsgId = chatMsgId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MessageReferContent getReferContent() {
        return referContent;
    }

    public void setReferContent(MessageReferContent referContent) {
        this.referContent = referContent;
    }

    public MsgContentBean getContent() {
        return content;
    }

    public void setContent(MsgContentBean content) {
        this.content = content;
    }

    /**
     * The content of a history message, or of the message it quotes.
     */
    public static class MsgContentBean implements Serializable {
        private String msg;
        private String url;
        private String imgUrl;
        private String title;
        private String description;
        private String name;
        private long size;
        /**
         * width and height are Strings, unlike size and duration, so callers must parse them to
         * get numbers, and a non-numeric value fails there.
         */
        private String width;
        private String height;
        /**
         * An int, unlike TIMVideoElem.duaration, which is a long, so copying from a video element
         * needs a narrowing cast.
         */
        private int duration;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
