package com.obvazo.imlib.chat.layout.message.holder;

import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

/**
 * Draws a custom (type 128) message into its row.
 */
public interface IOnCustomMessageDrawListener {

    /**
     * Called on every bind, after the row's own layout, so it runs again each time the row is
     * recycled.
     */
    void onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
