/*
 * Serializable wrapper around a single ContentBean, reached through a plain getter and setter.
 */
package com.obvazo.imlib.chat.bean;

import java.io.Serializable;

public class CustomMessage implements Serializable {
    private ContentBean contentBean;

    public ContentBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(ContentBean contentBean) {
        this.contentBean = contentBean;
    }
}
