/*
 * Holds the four strings of a link card: target url, image url, title and description. These are
 * the same four names MessageBean.MsgContentBean has, so values can be copied across field by
 * field. No logic; unset fields stay null.
 */
package com.obvazo.imlib.chat.bean;

/**
 * Link element.
 */
public class TIMUrlElem {
    private String url;
    private String imgUrl;
    private String title;
    private String description;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
