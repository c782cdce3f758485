/*
 * Serializable holder for one account phone number, read and written through its getter and
 * setter.
 */
package com.obvazo.baselib.bean;

import java.io.Serializable;

/**
 * 类说明：登陆列表
 */
public class LoginDataBean implements Serializable {

    private String accountPhone;

    public String getAccountPhone() {
        return accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }
}
