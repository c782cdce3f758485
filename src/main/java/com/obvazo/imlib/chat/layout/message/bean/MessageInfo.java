/*
 * Holds one chat message's fields for the list rows and the popup menu: identity, type and status,
 * sender, media paths and sizes, and display flags. Every member is a plain getter or setter. Only
 * id starts with a value; the other objects start null and the primitives start at 0 or false.
 */
package com.obvazo.imlib.chat.layout.message.bean;

import com.obvazo.imlib.chat.bean.ReferContentBean;
import com.obvazo.imlib.chat.bean.TIMMessage;

import java.util.UUID;

/**
 * A chat message as the chat list holds it.
 */
public class MessageInfo {
    /**
     * A fresh id for every new message; the send paths never set one.
     */
    private String id = UUID.randomUUID().toString();
    private long chatId;
    private long chatMsgId;
    /**
     * When showTime is set, this is passed to TimeUtils.getTime to build the row's time label.
     */
    private long msgTime;
    /**
     * MessageListAdapter uses this as the row's view type, and it is compared with MessageType
     * constants such as MSG_TYPE_TEXT and MSG_TYPE_AUDIO.
     */
    private int msgType;
    /**
     * This is compared with MSG_STATUS_SENDING, MSG_STATUS_SEND_FAIL and MSG_STATUS_SEND_SUCCESS
     * to choose the popup entries.
     */
    private int status;
    private String fromUser;
    private String nickName;
    private Object extra;
    /**
     * A local file path. The voice row plays it only while the file exists and otherwise falls
     * back to the uploaded file.
     */
    private String dataPath;
    private String dataUri;
    private int imgWidth;
    private int imgHeight;
    /**
     * For voice messages, 1 means played. The unread dot shows on received voice messages until a
     * tap sets this to 1.
     */
    private int customInt;
    private Object element;
    /**
     * The voice row reads its sound element for the duration and the remote path, so this must be
     * set on voice messages.
     */
    private TIMMessage timMessage;
    private ReferContentBean referContent;
    /**
     * True for the user's own messages. Only these can be revoked, and the unread voice dot is
     * never shown for them.
     */
    private boolean self;
    private boolean read;
    private boolean download;
    private boolean retry;
    /**
     * Controls whether the time label above the row is shown.
     */
    private boolean showTime;
    private String netUrl;
    private String snapshotImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getDataUri() {
        return dataUri;
    }

    public void setDataUri(String dataUri) {
        this.dataUri = dataUri;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
    }

    public Object getElement() {
        return element;
    }

    public void setElement(Object element) {
        this.element = element;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public ReferContentBean getReferContent() {
        return referContent;
    }

    public void setReferContent(ReferContentBean referContent) {
        this.referContent = referContent;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public String getSnapshotImgUrl() {
        return snapshotImgUrl;
    }

    public void setSnapshotImgUrl(String snapshotImgUrl) {
        this.snapshotImgUrl = snapshotImgUrl;
    }
}
