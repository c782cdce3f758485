/*
 * Creates a shared instance on first use, starts the chat helpers through XUIKitImpl, and keeps
 * the current chat id and message id. Until they are set, chatId is -1 and msgId is empty.
 */
package com.obvazo.baselib.chat;

import android.content.Context;

public class TUIKit {
    private static TUIKit tuiKit;
    //当前位于第几个个聊天页面
    private long chatId=-1;
    //当前页面的id
    private String msgId="";

    public static TUIKit getInstance() {
        if (tuiKit == null) {
            tuiKit = new TUIKit();
        }
        return tuiKit;
    }

    public static void unInit() {

    }

    public void init(Context context) {
        //对XUIKitImpl初始化
        XUIKitImpl.init(context);
    }

    /**
     * Returns null until init has run.
     */
    public static Context getAppContext() {
        return XUIKitImpl.getAppContext();

    }
    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }


    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public static TUIKit getTuiKit() {
        return tuiKit;
    }

    /**
     * Can replace or clear the shared instance. After passing null, getTuiKit returns null and the
     * next getInstance creates a fresh instance.
     */
    public static void setTuiKit(TUIKit tuiKit) {
        TUIKit.tuiKit = tuiKit;
    }
}
