/*
 * Serializable holder for a page code. pageCode is an Integer, so it stays null until set.
 */
package com.obvazo.baselib.bean;

import java.io.Serializable;

/**
 * 类说明：用于跳转和传参的实体类
 */
public class JumpBean implements Serializable {
    private Integer pageCode; //页面跳转标志

    public Integer getPageCode() {
        return pageCode;
    }

    public void setPageCode(Integer pageCode) {
        this.pageCode = pageCode;
    }
}
