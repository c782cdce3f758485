/*
 * Pairs a content string with a check flag that defaults to false; nothing here ties the flag of
 * one item to any other item.
 */
package com.obvazo.mainlib.bean;

/**
 * A checkable text item.
 */
public class TextImgBean {
    private String content;
    private boolean check;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
