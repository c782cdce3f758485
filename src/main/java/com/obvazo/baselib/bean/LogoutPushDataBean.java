package com.obvazo.baselib.bean;

/**
 * EventBus event posted when the user is logged out.
 */
public class LogoutPushDataBean {
    private String reason;
    private String token;

    public LogoutPushDataBean(String reason, String token) {
        this.reason = reason;
        this.token = token;
    }

    public String getReason() {
        return reason;
    }

    public String getToken() {
        return token;
    }
}
