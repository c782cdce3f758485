/*
 * Handles server frames for one open chat. Frames with code 200 are treated as acknowledgments of
 * messages this client sent; any other frame is either a peer read receipt or an incoming message.
 * Incoming messages are buffered by id in arrival order. The buffer is handed to the ChatLayout,
 * answered with a read receipt and cleared only when a frame with code 40001 arrives. init must
 * run before setData so the provider, chat id and buffer are set.
 */
package com.obvazo.imlib.chat.layout.message.helper;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_SUCCESS;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.chat.TUIKit;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.event.MessageEvent;
import com.obvazo.imlib.chat.layout.ChatLayout;
import com.obvazo.imlib.chat.layout.ChatProvider;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息从服务器返回
 *
 */
public class SendMessageManage {

    protected ChatProvider mCurrentProvider;
    /**
     * Buffer of received messages keyed by id. LinkedHashMap keeps arrival order, and the
     * containsKey check means a repeated id keeps its first copy.
     */
    private LinkedHashMap<String, MessageInfo> msgMapList;
    private long chatId;//当前会话的id

    /**
     * 初始化消息管理
     *
     * @param provider 提供者
     */
    public void init(ChatProvider provider, long chatId) {
        mCurrentProvider = provider;
        this.chatId = chatId;
        // A fresh map drops anything buffered for a previously initialised chat.
        msgMapList = new LinkedHashMap<>();
    }

    /**
     * 获取从服务器返回的信息
     *
     * @param event
     */
    public void setData(MessageEvent event, ChatLayout layout) {
        // Events whose status flag is false are ignored completely.
        if (!event.isStatus()) {
            return;
        }
        ProtoMessage.Message protoMessage = event.getData();
        if (protoMessage == null) return;
        if (protoMessage.getCode() == 200) {
            if (protoMessage.getChatId() != chatId) return;
            if (protoMessage.getMsgType() == ProtoMessage.MessageType.READ) return;
            // The pending-send map belongs to MessageMangerListener. When the frame's msgId
            // matches an entry, that message is marked sent and takes the server's chatMsgId and
            // send time, replacing the local build time.
            if (MessageMangerListener.getListener().getMapMsg().size() > 0) {
                MessageInfo msgInfo = MessageMangerListener.getListener().getMapMsg().get(protoMessage.getMsgId());
                if (msgInfo != null) {
                    LogUtil.d("发送成功----聊天页");
                    msgInfo.setStatus(MSG_STATUS_SEND_SUCCESS);
                    msgInfo.setChatMsgId(protoMessage.getChatMsgId());//需要设置消息的聊天id
                    msgInfo.setMsgTime(protoMessage.getSendTime());
                    if (mCurrentProvider != null) {
                        mCurrentProvider.updateMessageInfo(msgInfo);
                    }
                }
            }
        } else {
            // PING frames skip the chat-id filter; any other frame addressed to a different chat
            // is ignored.
            if ((protoMessage.getMsgType() != ProtoMessage.MessageType.PING) && (protoMessage.getChatId() != chatId))
                return;
            if (protoMessage.getMsgType() == ProtoMessage.MessageType.READ) {
                // Read receipts carrying the local user's own id are skipped, so only the peer's
                // receipts update the provider.
                if (!String.valueOf(protoMessage.getSenderId()).equals(BaseApp.getApp().getUserInfoBean().getUserId())) {
                    if (mCurrentProvider != null) {
                        mCurrentProvider.updateReadMessage(protoMessage);
                    }
                }
            } else {
                // A null result only skips buffering; the 40001 check below still runs.
                MessageInfo msg = GetMessageInfo.getNewMessage(protoMessage);
                if (msg != null) {
                    if (msgMapList != null) {
                        if (!(msgMapList.containsKey(msg.getId()))) {
                            msgMapList.put(msg.getId(), msg);
                        }
                    }
                }
                // Only a 40001 frame flushes the buffer. With no provider the buffer is kept and
                // keeps growing until a later flush.
                if (protoMessage.getCode() == 40001) {
                    if (mCurrentProvider != null) {
                        if (msgMapList != null) {
                            if (msgMapList.size() > 0) {
                                List<MessageInfo> list = new LinkedList<>(msgMapList.values());
                                layout.loadPushChatMessages(list);
                                if (chatId == TUIKit.getInstance().getChatId()) {
                                    // Only the last buffered message is acknowledged, and only
                                    // while this chat is still TUIKit's current chat; with three
                                    // buffered messages, only the third's id and chatMsgId are
                                    // sent.
                                    SendMessageInfoUtil.buildReadMessage(chatId, list.get(list.size() - 1).getId(), list.get(list.size() - 1).getChatMsgId());
                                }
                                if (msgMapList != null) {
                                    if (msgMapList.size() > 0) {
                                        // Clearing after the flush means the next batch starts
                                        // empty and already-shown messages are not loaded twice.
                                        msgMapList.clear();
                                    }
                                }

                            }
                        }

                    }
                    //来了新的消息自动滑到最底部
                    if (layout.getMessageLayout().getIsSlideToBottom()) {
                        // The scroll check runs on every 40001 frame, even when nothing was
                        // flushed.
                        layout.getMessageLayout().scrollToEnd();
                    }
                }
            }
        }
    }
}
