/*
 * Holds the version check response as plain fields read and written through getters and setters;
 * Serializable lets the whole object travel as an Intent or Bundle extra.
 */
package com.obvazo.mainlib.bean;

import java.io.Serializable;

/**
 * App version info from /api/version/getVersion.
 */
public class AppVisionBean implements Serializable {
    /**
     * Boxed types here and below stay null when the response leaves a field out, so unboxing
     * getNewestVersionCode or getNeedUpdate without a null check throws NullPointerException.
     */
    private Integer newestVersionCode;
    private String newestVersionNo;
    private String newestContent;
    private String downloadUrl;
    private Boolean needUpdate;
    private Integer wechatAuthorize;

    public Integer getNewestVersionCode() {
        return newestVersionCode;
    }

    public void setNewestVersionCode(Integer newestVersionCode) {
        this.newestVersionCode = newestVersionCode;
    }

    public String getNewestVersionNo() {
        return newestVersionNo;
    }

    public void setNewestVersionNo(String newestVersionNo) {
        this.newestVersionNo = newestVersionNo;
    }

    public String getNewestContent() {
        return newestContent;
    }

    public void setNewestContent(String newestContent) {
        this.newestContent = newestContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns the wrapped Boolean as it is; using it directly in an if auto-unboxes it and fails
     * on null.
     */
    public Boolean getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(Boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public Integer getWechatAuthorize() {
        return wechatAuthorize;
    }

    public void setWechatAuthorize(Integer wechatAuthorize) {
        this.wechatAuthorize = wechatAuthorize;
    }
}
