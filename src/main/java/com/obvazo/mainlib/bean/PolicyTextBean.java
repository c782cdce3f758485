/*
 * Built once through the constructor and then read-only: with no setters, title and content keep
 * the values given there, nulls included.
 */
package com.obvazo.mainlib.bean;

/**
 * A title/content row of the policy details.
 */
public class PolicyTextBean {
    private String title;
    private String content;

    public PolicyTextBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
