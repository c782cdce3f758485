/*
 * Holds one article as three strings with getters and setters and no logic; contentId is a String,
 * so it is compared and passed on as text, never as a number.
 */
package com.obvazo.mainlib.bean;

/**
 * A banner article, from /api/family/getContentList.
 */
public class NewsContentBean {
    private String contentId;
    private String imageUrl;
    private String title;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
