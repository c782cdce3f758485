package com.obvazo.imlib.chat.messagenotify;

/**
 * Told when the user's total of unread chat messages goes up or down.
 */
public interface TotalMsgListener {
    void addTotalNum(int unReadCount);

    void reduceTotalNum(int unReadCount);
}
