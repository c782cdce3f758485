package com.obvazo.imlib.chat.messagenotify;

import com.obvazo.baselib.chat.TUIKit;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

/**
 * Counts newly stored messages that the user hasn't seen: a message from the other side, in a chat
 * that isn't open, adds one to the unread total and to that chat's count. Each chat's last message
 * (the conversation preview) is kept too, per user.
 */
public class NewMessageProcessor {
    private static NewMessageProcessor instance;
    private static final String UNREAD = "chat_un_read";
    private static final String LAST_MSG = "chat_last_msg";
    private static final String LAST_TIME = "chat_last_time";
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
        updateLocalMessage(info.getChatId(), null, info.getExtra() == null ? "" : info.getExtra().toString(), info.getNickName(), info.getMsgTime());
        if (info.isSelf() || info.isRead() || info.getChatId() == TUIKit.getInstance().getChatId()) {
            return;
        }
        String key = key(info.getChatId());
        SPUtil.setMMKVInt(UNREAD, key, SPUtil.getMMKVIntForName(UNREAD, key) + 1);
        BackgroundTasks.getInstance().runOnUiThread(() -> {
            if (totalMsgListener != null) {
                totalMsgListener.addTotalNum(1);
            }
        });
    }

    public void updateLocalMessage(long chatId, String extra, String lastExtra, String nick, long msgTime) {
        SPUtil.setMMKVString(LAST_MSG, key(chatId), lastExtra);
        SPUtil.setMMKVLong(LAST_TIME, key(chatId), msgTime);
    }

    public String getLastMessage(long chatId) {
        return SPUtil.getMMKVStringForName(LAST_MSG, key(chatId), "");
    }

    public long getLastMessageTime(long chatId) {
        return SPUtil.getMMKVLongForName(LAST_TIME, key(chatId));
    }

    public int getUnReadNum(long chatId) {
        return SPUtil.getMMKVIntForName(UNREAD, key(chatId));
    }

    /**
     * The chat is being opened: its messages count as seen, and the total drops by as many.
     */
    public void clearUnReadNum(long chatId) {
        int count = getUnReadNum(chatId);
        SPUtil.setMMKVInt(UNREAD, key(chatId), 0);
        if (count > 0 && totalMsgListener != null) {
            totalMsgListener.reduceTotalNum(count);
        }
    }

    private static String key(long chatId) {
        return BaseApp.getApp().getUserInfoBean().getUserId() + "_" + chatId;
    }
}
