package com.obvazo.baselib.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * A chat message row in the per-user LitePal database. The column names are the field names;
 * where() clauses and ContentValues use them as they are.
 */
public class ChatMessage extends LitePalSupport {
    private String userId;
    private String msgId;
    private long chatId;
    private long chatMsgId;
    private long msgTime;
    private int msgStatus;
    private int msgType;
    private long fromUser;
    private String nickName;
    private String createTime;
    private String dataUri;
    private String dataPath;
    private int imgHeight;
    private int imgWidth;
    private int isVoiceRead;
    private int isRead;
    private String extra;
    private String referContent;
    private String content;
    private String netUrl;
    private String snapshotImgUrl;
    private int reservedNumOne;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getFromUser() {
        return fromUser;
    }

    public void setFromUser(long fromUser) {
        this.fromUser = fromUser;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDataUri() {
        return dataUri;
    }

    public void setDataUri(String dataUri) {
        this.dataUri = dataUri;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getIsVoiceRead() {
        return isVoiceRead;
    }

    public void setIsVoiceRead(int isVoiceRead) {
        this.isVoiceRead = isVoiceRead;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getReferContent() {
        return referContent;
    }

    public void setReferContent(String referContent) {
        this.referContent = referContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getReservedNumOne() {
        return reservedNumOne;
    }

    public void setReservedNumOne(int reservedNumOne) {
        this.reservedNumOne = reservedNumOne;
    }
}
