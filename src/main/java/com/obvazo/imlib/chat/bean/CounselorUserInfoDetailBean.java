/*
 * A plain holder of a counselor's profile fields and a chat id, set field by field, with no logic.
 * Unset fields stay null, except chatId, which reads 0.
 */
package com.obvazo.imlib.chat.bean;

/**
 * Counselor details and chat room, from /api/counselor/app/getCounselorInfo and
 * /api/chat/createCounselorRoom.
 */
public class CounselorUserInfoDetailBean {
    private String userId;
    /**
     * A primitive long, so a missing id reads 0, not null.
     */
    private long chatId;
    /**
     * ChatActivity keeps this as the name handed to the layout on pause.
     */
    private String nickname;
    private String organName;
    private String positionName;
    private String personalDesc;
    private String signature;
    private String serviceIntroduce;
    /**
     * Boxed, so a missing state stays null instead of reading 0.
     */
    private Integer userState;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPersonalDesc() {
        return personalDesc;
    }

    public void setPersonalDesc(String personalDesc) {
        this.personalDesc = personalDesc;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getServiceIntroduce() {
        return serviceIntroduce;
    }

    public void setServiceIntroduce(String serviceIntroduce) {
        this.serviceIntroduce = serviceIntroduce;
    }

    /**
     * Callers must null-check before unboxing; ChatActivity maps null to -1.
     */
    public Integer getUserState() {
        return userState;
    }

    public void setUserState(Integer userState) {
        this.userState = userState;
    }
}
