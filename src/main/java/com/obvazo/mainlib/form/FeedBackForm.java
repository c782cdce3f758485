/*
 * Carries the feedback text and the picture list as one request body; the constructor sets both at
 * once, and the setters can replace either later.
 */
package com.obvazo.mainlib.form;

/**
 * Body of /api/feedback/add.
 */
public class FeedBackForm {
    private String content;
    private String[] picList;

    public FeedBackForm(String content, String[] picList) {
        this.content = content;
        this.picList = picList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getPicList() {
        return picList;
    }

    public void setPicList(String[] picList) {
        this.picList = picList;
    }
}
