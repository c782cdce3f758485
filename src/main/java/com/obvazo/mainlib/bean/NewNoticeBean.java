/*
 * Wraps a single count read and written through a getter and setter; it defaults to 0.
 */
package com.obvazo.mainlib.bean;

/**
 * New notice counts.
 */
public class NewNoticeBean {
    private int counts;

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
