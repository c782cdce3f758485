/*
 * Pairs a voice clip's path with its int length; an element left unset has a null path and reads a
 * duration of 0.
 */
package com.obvazo.imlib.chat.bean;

/**
 * Voice element; duration in seconds.
 */
public class TIMSoundElem {
    private String path;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
