package com.obvazo.baselib.bean;

/**
 * A key/value parameter of a notice jump.
 */
public class ParamsListBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
