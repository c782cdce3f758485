/*
 * Stores and queries chat messages as LitePal ChatMessage rows, scoped in most queries to the
 * logged-in user's id. The three save methods post their work to the shared BackgroundTasks
 * handler, look up the msgId first and insert only when no row has it, so a repeated message is
 * ignored. An outgoing message is stored by saveSendingMsg, then updateMsgSuccessByMsgId or
 * updateMsgFailByMsgId rewrites its status. The URL and success updates are posted to the same
 * handler as the insert, while the failure, read, voice and download updates run on the caller's
 * thread.
 */
package com.obvazo.imlib.utils;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_FAIL;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_SUCCESS;

import android.content.ContentValues;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.baselib.litepal.ChatMessage;
import com.obvazo.baselib.util.GsonUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.TimeUtils;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.helper.GetMessageInfo;
import com.obvazo.imlib.chat.messagenotify.NewMessageProcessor;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class LitePalUtils {

    //查询本地满足条件的消息数据 limit限制输出的行数 offset偏移量
    public static List<ChatMessage> selectLocalMsg(int limit, int offset, String chatId) {
        // Page n of size 20 is (20, 20*n).
        // Ordering by chatMsgId before msgTime keeps server sequence ahead of clock time when
        // paging backwards.
        return LitePal.where("userId = ? and chatId= ?", BaseApp.getApp().getUserInfoBean().getUserId(), chatId).limit(limit).offset(offset).order("chatMsgId desc,msgTime desc").find(ChatMessage.class);
    }

    //保存消息通用框架
    public static void saveMsg(final MessageInfo info) {
        // Returns at once; the lookup, notification and insert all run later on the background
        // handler, so a read of the table right after this call may not see the row yet.
        BackgroundTasks.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The duplicate check matches msgId alone, across all users and chats; when a row
                // exists, nothing happens, not even the new-message notification.
                List<ChatMessage> messageList = LitePal.where("msgId = ?", String.valueOf(info.getId())).find(ChatMessage.class);
                // Only a first-seen msgId reaches the processor, and it is told before the row is
                // saved.
                if (messageList == null || messageList.size() == 0) {
                    //通知消息处理器收到新消息
                    NewMessageProcessor.getInstance().addNewMessage(info);
                    ChatMessage message = new ChatMessage();
                    message.setUserId(BaseApp.getApp().getUserInfoBean().getUserId());
                    message.setMsgId(info.getId());
                    message.setMsgStatus(info.getStatus());
                    message.setChatId(info.getChatId());
                    message.setMsgTime(info.getMsgTime());
                    // fromUser must parse as a long; a non-numeric id throws NumberFormatException
                    // inside the handler task and the row is not saved.
                    message.setFromUser(Long.parseLong(info.getFromUser()));
                    message.setChatMsgId(info.getChatMsgId());
                    message.setMsgType(info.getMsgType());
                    message.setCreateTime(TimeUtils.getTime(System.currentTimeMillis()));
                    message.setNickName(info.getNickName());
                    // A null dataUri or extra is stored as an empty string rather than null.
                    if (info.getDataUri() != null) {
                        message.setDataUri(TextUtil.isString(info.getDataUri().toString()) ? info.getDataUri().toString() : "");
                    } else {
                        message.setDataUri("");
                    }
                    message.setDataPath(TextUtil.isString(info.getDataPath()) ? info.getDataPath() : "");
                    message.setImgHeight(TextUtil.isString(info.getImgHeight() + "") ? info.getImgHeight() : 0);
                    message.setImgWidth(TextUtil.isString(info.getImgWidth() + "") ? info.getImgWidth() : 0);
                    // customInt is stored as isVoiceRead, with 1 as the fallback when the check
                    // fails.
                    message.setIsVoiceRead(TextUtil.isString(info.getCustomInt() + "") ? info.getCustomInt() : 1);
                    if (info.getExtra() != null) {
                        message.setExtra(TextUtil.isString(info.getExtra().toString()) ? info.getExtra().toString() : "");
                    } else {
                        message.setExtra("");
                    }
                    if (info.getReferContent() != null) {
                        // The quoted message is stored as Gson JSON, as the element body is stored
                        // in content below.
                        message.setReferContent(GsonUtil.getInstance().toJson(info.getReferContent()));
                    } else {
                        message.setReferContent("");
                    }

                    // Messages from others are stored as read (1) and own messages as unread (0),
                    // and the in-memory info is set to match, overriding any read flag it came
                    // with.
                    if (!info.isSelf()) {
                        info.setRead(true);
                        message.setIsRead(1);
                    } else {
                        info.setRead(false);
                        message.setIsRead(0);
                    }
                    message.setContent(GsonUtil.getInstance().toJson(info.getElement()));
                    message.save();
                }
            }
        });

    }

    //保存一批消息通用框架
    public static void saveMsgList(final List<MessageInfo> result) {
        // Batch form of saveMsg without the new-message notification: each id is still checked
        // with its own query, but all new rows are written by one saveAll after the loop.
        BackgroundTasks.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<ChatMessage> messageList;
                final List<ChatMessage> infoList = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    messageList = LitePal.where("msgId = ?", String.valueOf(result.get(i).getId())).find(ChatMessage.class);
                    // Rows already present are skipped, so an empty or fully stored batch ends
                    // with saveAll on an empty list.
                    if (messageList == null || messageList.size() == 0) {
                        ChatMessage message = new ChatMessage();
                        message.setUserId(BaseApp.getApp().getUserInfoBean().getUserId());
                        message.setMsgId(result.get(i).getId());
                        message.setMsgStatus(result.get(i).getStatus());
                        message.setChatId(result.get(i).getChatId());
                        message.setMsgTime(result.get(i).getMsgTime());
                        message.setChatMsgId(result.get(i).getChatMsgId());
                        message.setFromUser(Long.parseLong(result.get(i).getFromUser()));
                        message.setMsgType(result.get(i).getMsgType());
                        message.setCreateTime(TimeUtils.getTime(System.currentTimeMillis()));
                        message.setNickName(result.get(i).getNickName());
                        if (result.get(i).getDataUri() != null) {
                            message.setDataUri(TextUtil.isString(result.get(i).getDataUri().toString()) ? result.get(i).getDataUri().toString() : "");
                        } else {
                            message.setDataUri("");
                        }
                        message.setDataPath(TextUtil.isString(result.get(i).getDataPath()) ? result.get(i).getDataPath() : "");
                        message.setImgHeight(TextUtil.isString(result.get(i).getImgHeight() + "") ? result.get(i).getImgHeight() : 0);
                        message.setImgWidth(TextUtil.isString(result.get(i).getImgWidth() + "") ? result.get(i).getImgWidth() : 0);
                        message.setIsVoiceRead(TextUtil.isString(result.get(i).getCustomInt() + "") ? result.get(i).getCustomInt() : 1);
                        if (result.get(i).getExtra() != null) {
                            message.setExtra(TextUtil.isString(result.get(i).getExtra().toString()) ? result.get(i).getExtra().toString() : "");
                        } else {
                            message.setExtra("");
                        }
                        if (result.get(i).getReferContent() != null) {
                            message.setReferContent(GsonUtil.getInstance().toJson(result.get(i).getReferContent()));
                        } else {
                            message.setReferContent("");
                        }

                        // Unlike saveMsg, an incoming read flag is kept: a row is unread (0) only
                        // when the message is own and not already marked read, and info itself is
                        // not changed.
                        if (result.get(i).isRead()) {
                            message.setIsRead(1);
                        } else {
                            if (result.get(i).isSelf()) {
                                message.setIsRead(0);
                            } else {
                                message.setIsRead(1);
                            }
                        }
                        message.setContent(GsonUtil.getInstance().toJson(result.get(i).getElement()));
                        infoList.add(message);
                    }
                }
                LitePal.saveAll(infoList);
            }
        });
    }

    //保存发送中的消息
    public static void saveSendingMsg(final MessageInfo info) {
        // Stores an outgoing message before the server confirms it; its status comes from info,
        // and chatMsgId is computed on the handler thread at insert time.
        BackgroundTasks.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<ChatMessage> messageList = LitePal.where("msgId = ?", String.valueOf(info.getId())).find(ChatMessage.class);
                if (messageList == null || messageList.size() == 0) {
                    ChatMessage message = new ChatMessage();
                    message.setUserId(BaseApp.getApp().getUserInfoBean().getUserId());
                    message.setMsgId(info.getId());
                    message.setMsgStatus(info.getStatus());
                    message.setChatId(info.getChatId());
                    message.setMsgTime(info.getMsgTime());
                    // Takes the chat's current highest chatMsgId, so the pending row sorts level
                    // with the newest stored message; with rows up to 57 it gets 57.
                    message.setChatMsgId(getChatMaxId(info.getChatId()));
                    message.setFromUser(Long.parseLong(info.getFromUser()));
                    message.setMsgType(info.getMsgType());
                    message.setCreateTime(TimeUtils.getTime(System.currentTimeMillis()));
                    message.setNickName(info.getNickName());
                    if (info.getDataUri() != null) {
                        message.setDataUri(TextUtil.isString(info.getDataUri().toString()) ? info.getDataUri().toString() : "");
                    } else {
                        message.setDataUri("");
                    }
                    message.setDataPath(TextUtil.isString(info.getDataPath()) ? info.getDataPath() : "");
                    message.setImgHeight(TextUtil.isString(info.getImgHeight() + "") ? info.getImgHeight() : 0);
                    message.setImgWidth(TextUtil.isString(info.getImgWidth() + "") ? info.getImgWidth() : 0);
                    message.setIsVoiceRead(TextUtil.isString(info.getCustomInt() + "") ? info.getCustomInt() : 1);
                    if (info.getExtra() != null) {
                        message.setExtra(TextUtil.isString(info.getExtra().toString()) ? info.getExtra().toString() : "");
                    } else {
                        message.setExtra("");
                    }
                    if (info.getReferContent() != null) {
                        message.setReferContent(GsonUtil.getInstance().toJson(info.getReferContent()));
                    } else {
                        message.setReferContent("");
                    }

                    // The read flag is copied straight from info, with no own-versus-other rule.
                    if (info.isRead()) {
                        message.setIsRead(1);
                    } else {
                        message.setIsRead(0);
                    }
                    message.setContent(GsonUtil.getInstance().toJson(info.getElement()));
                    message.save();
                }
            }
        });
    }

    //获取本地对应chat id 最大消息id
    public static long getChatMaxId(long chatId) {
        // Synchronous query over the current user's rows in this chat; the maximum is read as an
        // int and widened to long.
        return LitePal.where("userId = ? and chatId = ?", BaseApp.getApp().getUserInfoBean().getUserId(), chatId + "").max(ChatMessage.class, "chatMsgId", int.class).intValue();
    }

    //获取该会话下最后一条发送、接收、逻辑成功的消息
    public static List<String> getLastMsgData(long chatId) {
        // The result is either empty or holds two strings: msgId at index 0 and chatMsgId at index
        // 1, both from the first matching row.
        List<String> stringList = new ArrayList<>();
        // Two steps: find the highest chatMsgId among status 0 or 2 rows of this chat, then load
        // the rows of the same status, user and chat with that chatMsgId.
        String userId = BaseApp.getApp().getUserInfoBean().getUserId();
        List<ChatMessage> localMessageList = LitePal.where("chatMsgId = ? and (msgStatus = '0' or msgStatus = '2') and userId = ? and chatId = ?", LitePal.where("(msgStatus = '0' or msgStatus = '2') and userId = ? and chatId = ?", userId, chatId + "").max(ChatMessage.class, "chatMsgId", int.class).intValue() + "", userId, chatId + "").find(ChatMessage.class);
        if (localMessageList.size() > 0) {
            stringList.add(localMessageList.get(0).getMsgId());
            stringList.add(localMessageList.get(0).getChatMsgId() + "");
        }
        return stringList;
    }


    //更改本地消息内容
    public static void updateMsgUrlByMsgId(String id, String url) {
        ContentValues values = new ContentValues();
        values.put("netUrl", url);
        // queued after the message's own save on the background handler, so the row exists
        BackgroundTasks.getInstance().getHandler().post(() -> LitePal.updateAll(ChatMessage.class, values, "msgId = ?", id));
    }

    //更改本地消息内容previewUrl
    public static void updateMsgUrlByMsgId(String id, String url, String previewUrl) {
        // Same as the two-argument form, and also sets snapshotImgUrl for the preview image.
        ContentValues values = new ContentValues();
        values.put("netUrl", url);
        values.put("snapshotImgUrl", previewUrl);
        BackgroundTasks.getInstance().getHandler().post(() -> LitePal.updateAll(ChatMessage.class, values, "msgId = ?", id));
    }

    //更改对应消息失败状态
    public static void updateMsgFailByMsgId(String id) {
        // Runs on the caller's thread, unlike the success update, and changes only the status, so
        // chatMsgId keeps the value saveSendingMsg gave it.
        ContentValues values = new ContentValues();
        values.put("msgStatus", MSG_STATUS_SEND_FAIL);
        LitePal.updateAll(ChatMessage.class, values, "msgId = ?", id);
    }

    //更改对应消息成功状态
    public static void updateMsgSuccessByMsgId(MessageInfo info) {
        ContentValues values = new ContentValues();
        values.put("msgStatus", MSG_STATUS_SEND_SUCCESS);
        // Overwrites the provisional chatMsgId given in saveSendingMsg with the server's value,
        // together with time and chat; queued after the sending row's save on the background
        // handler, so the row exists.
        values.put("chatMsgId", info.getChatMsgId());
        values.put("msgTime", info.getMsgTime());
        values.put("chatId", info.getChatId());
        BackgroundTasks.getInstance().getHandler().post(() -> LitePal.updateAll(ChatMessage.class, values, "msgId = ?", info.getId()));
    }

    //更改本地会话阅读状态
    public static void updateLocalReadMsg(ProtoMessage.Message message) {
        // Marks as read every unread row of this chat and user with status 0 or 2 whose msgTime is
        // at or before the message's send time; later rows stay unread.
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        LitePal.updateAll(ChatMessage.class, values, "msgTime <= ? and chatId= ? and isRead = ? and userId = ? and (msgStatus='0' or msgStatus='2')", (message.getSendTime() + ""), (message.getChatId() + ""), "0", BaseApp.getApp().getUserInfoBean().getUserId());
    }

    //获取未读消息数量
    public static long unReadMsg(ProtoMessage.Message message) {
        // Uses the same filter as updateLocalReadMsg, so calling it first gives how many rows that
        // update will change; the count comes from loading the rows and taking the list size.
        return LitePal.where("msgTime <= ? and chatId= ? and isRead = ? and userId = ? and (msgStatus='0' or msgStatus='2')", (message.getSendTime() + ""), (message.getChatId() + ""), "0", BaseApp.getApp().getUserInfoBean().getUserId()).find(ChatMessage.class).size();
    }

    //更改语音消息阅读状态
    public static void updateVoiceReadByMsgId(MessageInfo info) {
        // Runs on the caller's thread and matches by msgId only.
        ContentValues values = new ContentValues();
        values.put("isVoiceRead", 1);
        LitePal.updateAll(ChatMessage.class, values, "msgId = ?", info.getId());
    }

    //获取该会话下chatMsgId最小的发送、接收成功消息的msgId
    public static String getMinMsgId(long chatId) {
        // Same two-step lookup as getLastMsgData, using the minimum, and an empty chat returns "".
        String userId = BaseApp.getApp().getUserInfoBean().getUserId();
        List<ChatMessage> localMessageList = LitePal.where("chatMsgId = ? and (msgStatus = '0' or msgStatus = '2') and userId = ? and chatId= ?", LitePal.where("(msgStatus = '0' or msgStatus = '2') and userId = ? and chatId= ?", userId, chatId + "").min(ChatMessage.class, "chatMsgId", int.class).intValue() + "", userId, chatId + "").find(ChatMessage.class);
        // When several rows share that chatMsgId, the first one returned is used.
        return localMessageList != null && localMessageList.size() > 0 ? localMessageList.get(0).getMsgId() : "";
    }

    //获取未发送成功的本地消息列表
    public static List<MessageInfo> selectFailMsgList() {
        // Covers every chat of the current user with status 1; each row is turned into a
        // MessageInfo by GetMessageInfo.getLocalMsg, and no rows give an empty list.
        List<MessageInfo> infoList = new ArrayList<>();
        List<ChatMessage> messages = LitePal.where("msgStatus = '1' and userId = ?", BaseApp.getApp().getUserInfoBean().getUserId()).find(ChatMessage.class);
        for (ChatMessage message : messages) {
            infoList.add(GetMessageInfo.getLocalMsg(message));
        }
        return infoList;
    }

    //获取本地会话最后一条消息
    public static MessageInfo getLocalLastMsg(long chatId) {
        // The inner max covers every status, failed and sending ones included. The outer lookup is
        // limited to the same user and chat, and the last match found is the one used.
        String userId = BaseApp.getApp().getUserInfoBean().getUserId();
        List<ChatMessage> messages = LitePal.where("chatMsgId = ? and userId = ? and chatId = ?", LitePal.where("userId = ? and chatId = ?", userId, chatId + "").max(ChatMessage.class, "chatMsgId", int.class).intValue() + "", userId, chatId + "").find(ChatMessage.class);
        // Stays null when no row matches, so callers must handle a chat with no stored messages.
        MessageInfo info = null;
        if (messages.size() > 0) {
            ChatMessage message = messages.get(messages.size() - 1);
            // Rebuilt from the row's columns and its content JSON, as the chat's list loads it.
            info = GetMessageInfo.getLocalMsg(message);
        }
        return info;
    }

    //更改下载状态
    public static void updateDownloadStatus(String msgId, String dataUri, boolean status) {
        // reservedNumOne holds the download flag as 1 or 0; dataUri is written whatever the flag,
        // and the update runs on the caller's thread.
        ContentValues values = new ContentValues();
        if (status) {
            values.put("reservedNumOne", 1);
        } else {
            values.put("reservedNumOne", 0);
        }
        values.put("dataUri", dataUri);
        LitePal.updateAll(ChatMessage.class, values, "msgId = ?", msgId);
    }

    //更改下载状态及本地路径
    public static void updateDownloadAndDataPath(String msgId, String dataPath, boolean status) {
        // Sets the same flag as updateDownloadStatus, but writes dataPath instead of dataUri.
        ContentValues values = new ContentValues();
        if (status) {
            values.put("reservedNumOne", 1);
        } else {
            values.put("reservedNumOne", 0);
        }
        values.put("dataPath", dataPath);
        LitePal.updateAll(ChatMessage.class, values, "msgId = ?", msgId);
    }
}
