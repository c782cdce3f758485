package com.obvazo.baselib.chat.face;

import android.graphics.Bitmap;

/**
 * An emoji of the face panel.
 */
public class Emoji {
    /**
     * The text token of the emoji, e.g. "[smile]".
     */
    private String filter;
    private Bitmap icon;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
