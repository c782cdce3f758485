/*
 * Wraps one int element-type code, set only through the private constructor and read back with
 * value().
 */
package com.obvazo.imlib.chat.layout.message.bean;

public class TIMElemType {

    private int type = 0;

    private TIMElemType(int type) {
        this.type = type;
    }

    public int value() {
        return type;
    }

}
