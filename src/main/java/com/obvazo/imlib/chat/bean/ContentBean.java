/*
 * A plain holder of two strings, title and content, with getters and setters and no logic; both
 * start null, and being Serializable it can be put into a Bundle.
 */
package com.obvazo.imlib.chat.bean;

import java.io.Serializable;

/**
 * The payload of a custom message card.
 */
public class ContentBean implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
