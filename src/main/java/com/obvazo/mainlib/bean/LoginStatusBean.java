package com.obvazo.mainlib.bean;

/**
 * Sticky EventBus event posted after logging in.
 */
public class LoginStatusBean {
    /**
     * Final and set only in the constructor; as a sticky event, late subscribers still receive it.
     */
    private boolean login;

    public LoginStatusBean(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
