/*
 * Stores one conversation row both in memory and in the local database: extending LitePalSupport
 * gives it LitePal's save, update and delete, and LitePal maps its fields to table columns. The
 * getters and setters only read and write the fields, so nothing here persists a change until one
 * of the LitePal methods is called.
 */
package com.obvazo.mainlib.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A conversation with a counselor, from /api/chat/getCounselorChatList; also a LitePal table.
 */
public class ChatRoomBean extends LitePalSupport {
    /**
     * chatId is a String while chatProfileId is an int; primitive fields such as these default to
     * 0 or false when the response or a stored row lacks them.
     */
    private String chatId;
    private int chatProfileId;
    private String counselorId;
    private boolean whetherHaveChat;
    private String nickname;
    private String photoUrl;
    private String lastMsg;
    /**
     * A long, so values past the int range, such as millisecond timestamps, fit without overflow.
     */
    private long lastMsgTime;
    private int unReadNum;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getChatProfileId() {
        return chatProfileId;
    }

    public void setChatProfileId(int chatProfileId) {
        this.chatProfileId = chatProfileId;
    }

    public String getCounselorId() {
        return counselorId;
    }

    public void setCounselorId(String counselorId) {
        this.counselorId = counselorId;
    }

    public boolean getWhetherHaveChat() {
        return whetherHaveChat;
    }

    public void setWhetherHaveChat(boolean whetherHaveChat) {
        this.whetherHaveChat = whetherHaveChat;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
