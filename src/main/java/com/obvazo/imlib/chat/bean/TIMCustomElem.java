/*
 * Holds two raw byte arrays, data and ext. Setters keep the passed array and getters return it, so
 * a caller's later changes show in the element.
 */
package com.obvazo.imlib.chat.bean;

/**
 * Custom element.
 */
public class TIMCustomElem {
    private byte[] data;
    private byte[] ext;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }
}
