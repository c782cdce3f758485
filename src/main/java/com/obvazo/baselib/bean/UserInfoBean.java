package com.obvazo.baselib.bean;

import java.io.Serializable;

/**
 * Signed-in user, kept in SP "user_info"; the JSON of the login calls.
 */
public class UserInfoBean implements Serializable {
    private String userId;
    private String token;
    private String nickname;
    private String mobile;
    private String registerId;
    private String unionId;
    private String lastLoginDeviceCode;
    private String photoUrl;
    private int isPolicy;
    private int isOpen;
    private boolean evaluation;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getLastLoginDeviceCode() {
        return lastLoginDeviceCode;
    }

    public void setLastLoginDeviceCode(String lastLoginDeviceCode) {
        this.lastLoginDeviceCode = lastLoginDeviceCode;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getIsPolicy() {
        return isPolicy;
    }

    public void setIsPolicy(int isPolicy) {
        this.isPolicy = isPolicy;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isEvaluation() {
        return evaluation;
    }

    public void setEvaluation(boolean evaluation) {
        this.evaluation = evaluation;
    }
}
