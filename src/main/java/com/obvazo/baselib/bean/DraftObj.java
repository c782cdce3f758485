/*
 * Plain holder for a draft's text, extension string and save time, all set by the constructor.
 */
package com.obvazo.baselib.bean;

/**
 * 类说明：草稿本内容
 */
public class DraftObj {
    public String content;
    public String extension;
    public long draftTime;

    public DraftObj(String content, String extension, long draftTime) {
        this.content = content;
        this.extension = extension;
        this.draftTime = draftTime;
    }
}
