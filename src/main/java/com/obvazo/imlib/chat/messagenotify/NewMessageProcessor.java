package com.obvazo.imlib.chat.messagenotify;

import com.obvazo.baselib.chat.TUIKit;
import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

/**
 * Counts newly stored messages that the user hasn't seen: a message from the other side, in a chat
 * that isn't open, adds one to the unread total.
 */
public class NewMessageProcessor {
    private static NewMessageProcessor instance;
    private TotalMsgListener totalMsgListener;

    public static NewMessageProcessor getInstance() {
        if (instance == null) {
            instance = new NewMessageProcessor();
        }
        return instance;
    }

    public void setTotalMsgListener(TotalMsgListener totalMsgListener) {
        this.totalMsgListener = totalMsgListener;
    }

    public void addNewMessage(MessageInfo info) {
        if (info.isSelf() || info.isRead() || info.getChatId() == TUIKit.getInstance().getChatId()) {
            return;
        }
        BackgroundTasks.getInstance().runOnUiThread(() -> {
            if (totalMsgListener != null) {
                totalMsgListener.addTotalNum(1);
            }
        });
    }

    public void updateLocalMessage(long chatId, String extra, String lastExtra, String nick, long msgTime) {
    }
}
