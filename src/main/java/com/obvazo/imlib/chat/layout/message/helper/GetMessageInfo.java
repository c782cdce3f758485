/*
 * Turns chat messages from three sources into MessageInfo objects for the chat list: a live
 * protocol message, a page of history entries holding JSON, and a row from the local database. For
 * each content type it builds the matching element (text, sound, image, video, file or link),
 * wraps it in a TIMMessage and sets a short preview text in extra. It also copies ids, sender,
 * time and read flags. A message counts as the user's own when its sender id, as text, equals the
 * logged-in user's id from BaseApp. Quoted messages go through buildReferContent or, for local
 * rows, are read back from stored JSON.
 */
package com.obvazo.imlib.chat.layout.message.helper;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_CHANGE_COUNSELOR;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_SUCCESS;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_AUDIO;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_FILE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_IMAGE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_TEXT;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_VIDEO;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.litepal.ChatMessage;
import com.obvazo.baselib.util.GsonUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.imlib.chat.bean.MessageBean;
import com.obvazo.imlib.chat.bean.MessageListBean;
import com.obvazo.imlib.chat.bean.MessageReferContent;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.bean.ReferContentBean;
import com.obvazo.imlib.chat.bean.TIMMessage;
import com.obvazo.imlib.chat.bean.TIMMessage.TIMFileElem;
import com.obvazo.imlib.chat.bean.TIMMessage.TIMImageElem;
import com.obvazo.imlib.chat.bean.TIMMessage.TIMTextElem;
import com.obvazo.imlib.chat.bean.TIMMessage.TIMVideoElem;
import com.obvazo.imlib.chat.bean.TIMSoundElem;
import com.obvazo.imlib.chat.bean.TIMUrlElem;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class GetMessageInfo {

    // 链接消息
    private static final int MSG_TYPE_URL = 103;

    /**
     * Returns null for a null message, for read receipts and pings, and for any type not listed
     * below, so callers must check for null before adding the result. Each remaining type is
     * converted by GetMessageInfoUtil.
     */
    public static MessageInfo getNewMessage(ProtoMessage.Message item) {
        if (item == null) {
            return null;
        }
        if (item.getMsgType() == ProtoMessage.MessageType.READ) {
            return null;
        }
        if (item.getMsgType() == ProtoMessage.MessageType.PING) {
            return null;
        }
        MessageInfo info = new MessageInfo();

        // The info created above is replaced by each branch's result, and an unmatched type
        // returns null instead.
        if (item.getMsgType() == ProtoMessage.MessageType.TEXT) {
            info = GetMessageInfoUtil.getTextMessage(item);
        } else if (item.getMsgType() == ProtoMessage.MessageType.VOICE) {
            info = GetMessageInfoUtil.getVoiceMessage(item);
        } else if (item.getMsgType() == ProtoMessage.MessageType.IMAGE) {
            info = GetMessageInfoUtil. getImageMessage(item);
        } else if (item.getMsgType() == ProtoMessage.MessageType.VIDEO) {
            info =GetMessageInfoUtil. getVideoMessage(item);
        } else if (item.getMsgType() == ProtoMessage.MessageType.FILE) {
            info =GetMessageInfoUtil. getFileMessage(item);
        } else if (item.getMsgType() == ProtoMessage.MessageType.URL) {
            info =GetMessageInfoUtil. getUrlMessage(item);
        } else if (item.getMsgType() == ProtoMessage.MessageType.CHANGE_COUNSELOR) {
            info =GetMessageInfoUtil. getChangeCustomerMessage(item);
        } else {
            return null;
        }

        return info;
    }

    /**
     * Walks the input from the last entry to the first, so the result is reversed: entries A, B, C
     * come back as C, B, A. Each entry's msgContent is parsed as a MessageBean, and the parsed
     * bean is also stored back on that entry, so the caller's list is changed. Entries whose
     * content parses to null are dropped. Entries with an unlisted type are still added, with no
     * element and msgType left unset.
     */
    public static List<MessageInfo> getMessageList(List<MessageListBean> messageList) {
        List<MessageInfo> infoList = new ArrayList<>();

        for (int i = messageList.size() - 1; i >= 0; i--) {
            MessageInfo info = new MessageInfo();
            TIMMessage msg = new TIMMessage();
            String msgContent = messageList.get(i).getMsgContent();
            // Gson returns null for empty content, which is why the null check below guards the
            // whole entry.
            MessageBean messageBean = GsonUtil.getInstance().fromJson(msgContent, MessageBean.class);
            if (messageBean != null) {
                messageList.get(i).setMessageData(messageBean);

                // Text falls back to an empty string when content or msg is missing, for both the
                // element and the preview.
                if (messageBean.getType() == MSG_TYPE_TEXT) {
                    TIMTextElem textElem = new TIMTextElem();
                    textElem.setText(messageBean.getContent() != null && messageBean.getContent().getMsg() != null ? messageBean.getContent().getMsg() : "");
                    msg.setTimTextElem(textElem);
                    info.setMsgType(MSG_TYPE_TEXT);
                    info.setExtra(messageBean.getContent() != null && messageBean.getContent().getMsg() != null ? messageBean.getContent().getMsg() : "");
                    info.setElement(textElem);
                } else if (messageBean.getType() == MSG_TYPE_AUDIO) {
                    TIMSoundElem soundElem = new TIMSoundElem();
                    // This branch and the later ones need getContent() to be non-null.
                    soundElem.setPath(messageBean.getContent().getUrl());
                    soundElem.setDuration(messageBean.getContent().getDuration());
                    msg.setTimSoundElem(soundElem);
                    info.setMsgType(MSG_TYPE_AUDIO);
                    info.setExtra("[语音]");
                    // Marks the voice message as already played; the same flag is set below for
                    // every type.
                    info.setCustomInt(1);
                    info.setElement(soundElem);
                } else if (messageBean.getType() == MSG_TYPE_IMAGE) {
                    TIMImageElem timImageElem = new TIMImageElem();
                    timImageElem.setPath(messageBean.getContent().getUrl());
                    msg.setTimImageElem(timImageElem);
                    info.setMsgType(MSG_TYPE_IMAGE);
                    info.setExtra("[图片]");
                    info.setElement(timImageElem);
                    // Sizes arrive as strings. When present they are parsed with Integer.parseInt,
                    // which throws on non-numeric text; otherwise height 200 and width 250 are
                    // used. For example, height "480" with no width gives 480 by 250.
                    info.setImgHeight(TextUtil.isString(messageBean.getContent().getHeight()) ? Integer.parseInt(messageBean.getContent().getHeight()) : 200);
                    info.setImgWidth(TextUtil.isString(messageBean.getContent().getWidth()) ? Integer.parseInt(messageBean.getContent().getWidth()) : 250);
                } else if (messageBean.getType() == MSG_TYPE_VIDEO) {
                    TIMVideoElem videoElem = new TIMVideoElem();
                    videoElem.setVideoPath(messageBean.getContent().getUrl());
                    videoElem.setSnapshotPath(messageBean.getContent().getImgUrl());
                    videoElem.setDuaration(messageBean.getContent().getDuration());
                    // The element takes the given size only when both height and width are
                    // present, else 250 high by 200 wide, while the info's image size below falls
                    // back per side to 200 high and 250 wide.
                    if (TextUtil.isString(messageBean.getContent().getHeight()) && TextUtil.isString(messageBean.getContent().getWidth())) {
                        videoElem.setHeight(Long.parseLong(messageBean.getContent().getHeight()));
                        videoElem.setWidth(Long.parseLong(messageBean.getContent().getWidth()));
                    } else {
                        videoElem.setHeight(250L);
                        videoElem.setWidth(200L);
                    }
                    msg.setTimVideoElem(videoElem);
                    info.setMsgType(MSG_TYPE_VIDEO);
                    info.setExtra("[视频]");
                    info.setElement(videoElem);
                    info.setImgHeight(TextUtil.isString(messageBean.getContent().getHeight()) ? Integer.parseInt(messageBean.getContent().getHeight()) : 200);
                    info.setImgWidth(TextUtil.isString(messageBean.getContent().getWidth()) ? Integer.parseInt(messageBean.getContent().getWidth()) : 250);
                } else if (messageBean.getType() == MSG_TYPE_FILE) {
                    TIMFileElem fileElem = new TIMFileElem();
                    fileElem.setFileName(messageBean.getContent().getName());
                    // Size becomes text by concatenation, so a size of 1024 is stored as "1024".
                    fileElem.setFileSize(messageBean.getContent().getSize() + "");
                    fileElem.setPath(messageBean.getContent().getUrl());
                    msg.setTimFileElem(fileElem);
                    info.setMsgType(MSG_TYPE_FILE);
                    info.setExtra("[文件]");
                    info.setElement(fileElem);
                } else if (messageBean.getType() == MSG_TYPE_URL) {
                    TIMUrlElem urlElem = new TIMUrlElem();
                    urlElem.setImgUrl(messageBean.getContent().getImgUrl());
                    urlElem.setUrl(messageBean.getContent().getUrl() + "");
                    urlElem.setDescription(messageBean.getContent().getDescription());
                    urlElem.setTitle(messageBean.getContent().getTitle());
                    msg.setTimUrlElem(urlElem);
                    info.setMsgType(MSG_TYPE_URL);
                    // The preview shows the link title in brackets; for example, title Guide gives
                    // [Guide].
                    info.setExtra("[" + messageBean.getContent().getTitle() + "]");
                    info.setElement(urlElem);
                } else if (messageBean.getType() == MSG_CHANGE_COUNSELOR) {
                    TIMTextElem textElem = new TIMTextElem();
                    // With no message text, the fixed counselor-change notice is used for both
                    // element and preview.
                    textElem.setText(messageBean.getContent() != null && messageBean.getContent().getMsg() != null ? messageBean.getContent().getMsg() : "已更换规划师");
                    msg.setTimTextElem(textElem);
                    info.setMsgType(MSG_CHANGE_COUNSELOR);
                    info.setExtra(messageBean.getContent() != null && messageBean.getContent().getMsg() != null ? messageBean.getContent().getMsg() : "已更换规划师");
                    info.setElement(textElem);
                }

                // The quoted message, if any, is built for every type, including unlisted ones.
                if (messageBean.getReferContent() != null) {
                    info.setReferContent(buildReferContent(messageBean.getReferContent()));
                }

                // Common fields are set after the type branch for every parsed entry, so an
                // unlisted type still carries ids, sender, time and status.
                info.setChatId(messageBean.getChatId());
                info.setChatMsgId(messageBean.getChatMsgId());
                info.setFromUser(messageBean.getSenderId() + "");
                info.setNickName(messageBean.getNickName());
                // Read state is set only for the user's own messages, where isRead 1 means read;
                // messages from others keep MessageInfo's default.
                if (String.valueOf(messageBean.getSenderId()).equals(BaseApp.getApp().getUserInfoBean().getUserId())) {
                    info.setSelf(true);
                    if (messageList.get(i).getIsRead() == 1) {
                        info.setRead(true);
                    } else {
                        info.setRead(false);
                    }
                } else {
                    info.setSelf(false);
                }
                info.setId(messageBean.getMsgId());
                info.setMsgTime(messageBean.getSendTime());
                info.setTimMessage(msg);
                // Every history entry is marked as sent successfully, whatever its type.
                info.setStatus(MSG_STATUS_SEND_SUCCESS);
                info.setCustomInt(1);

                infoList.add(info);
            }
        }

        return infoList;
    }

    /**
     * Builds the quoted message attached to a history entry, using the same element and preview
     * rules as getMessageList for text, audio, image, video, file and link. Text has no
     * empty-string fallback here, and there is no counselor-change branch, so such a type keeps
     * its msgType but gets no element or preview. Only id, sender, nickname and time are copied;
     * chat ids, status, and the self and read flags stay at their defaults.
     */
    private static ReferContentBean buildReferContent(MessageReferContent referContent) {
        TIMMessage msg = new TIMMessage();
        ReferContentBean info = new ReferContentBean();
        MessageInfo contentInfo = new MessageInfo();
        if (referContent.getType() == MSG_TYPE_TEXT) {
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(referContent.getContent().getMsg());
            msg.setTimTextElem(textElem);
            contentInfo.setExtra(referContent.getContent().getMsg());
            contentInfo.setElement(textElem);
        } else if (referContent.getType() == MSG_TYPE_AUDIO) {
            TIMSoundElem soundElem = new TIMSoundElem();
            soundElem.setPath(referContent.getContent().getUrl());
            soundElem.setDuration(referContent.getContent().getDuration());
            msg.setTimSoundElem(soundElem);
            contentInfo.setExtra("[语音]");
            contentInfo.setElement(soundElem);
        } else if (referContent.getType() == MSG_TYPE_IMAGE) {
            TIMImageElem timImageElem = new TIMImageElem();
            timImageElem.setPath(referContent.getContent().getUrl());
            msg.setTimImageElem(timImageElem);
            contentInfo.setExtra("[图片]");
            contentInfo.setElement(timImageElem);
            contentInfo.setImgHeight(TextUtil.isString(referContent.getContent().getHeight()) ? Integer.parseInt(referContent.getContent().getHeight()) : 200);
            contentInfo.setImgWidth(TextUtil.isString(referContent.getContent().getWidth()) ? Integer.parseInt(referContent.getContent().getWidth()) : 250);
        } else if (referContent.getType() == MSG_TYPE_VIDEO) {
            TIMVideoElem videoElem = new TIMVideoElem();
            videoElem.setVideoPath(referContent.getContent().getUrl());
            videoElem.setSnapshotPath(referContent.getContent().getImgUrl());
            videoElem.setDuaration(referContent.getContent().getDuration());
            if (TextUtil.isString(referContent.getContent().getHeight()) && TextUtil.isString(referContent.getContent().getWidth())) {
                videoElem.setHeight(Long.parseLong(referContent.getContent().getHeight()));
                videoElem.setWidth(Long.parseLong(referContent.getContent().getWidth()));
            } else {
                videoElem.setHeight(250L);
                videoElem.setWidth(200L);
            }
            msg.setTimVideoElem(videoElem);
            contentInfo.setExtra("[视频]");
            contentInfo.setElement(videoElem);
            contentInfo.setImgHeight(TextUtil.isString(referContent.getContent().getHeight()) ? Integer.parseInt(referContent.getContent().getHeight()) : 200);
            contentInfo.setImgWidth(TextUtil.isString(referContent.getContent().getWidth()) ? Integer.parseInt(referContent.getContent().getWidth()) : 250);
        } else if (referContent.getType() == MSG_TYPE_FILE) {
            TIMFileElem fileElem = new TIMFileElem();
            fileElem.setFileName(referContent.getContent().getName());
            fileElem.setFileSize(referContent.getContent().getSize() + "");
            fileElem.setPath(referContent.getContent().getUrl());
            msg.setTimFileElem(fileElem);
            contentInfo.setExtra("[文件]");
            contentInfo.setElement(fileElem);
        } else if (referContent.getType() == MSG_TYPE_URL) {
            TIMUrlElem urlElem = new TIMUrlElem();
            urlElem.setImgUrl(referContent.getContent().getImgUrl());
            urlElem.setUrl(referContent.getContent().getUrl() + "");
            urlElem.setDescription(referContent.getContent().getDescription());
            urlElem.setTitle(referContent.getContent().getTitle());
            msg.setTimUrlElem(urlElem);
            contentInfo.setExtra("[" + referContent.getContent().getTitle() + "]");
            contentInfo.setElement(urlElem);
        }
        // The type is copied even when no branch above matched.
        contentInfo.setMsgType(referContent.getType());
        contentInfo.setFromUser(referContent.getSenderId() + "");
        contentInfo.setNickName(referContent.getNickName());
        contentInfo.setId(referContent.getMsgId());
        contentInfo.setMsgTime(referContent.getSendTime());
        contentInfo.setTimMessage(msg);
        info.setMessageInfo(contentInfo);

        return info;
    }


    /**
     * Rebuilds a message from a local database row. Common fields are copied first: the
     * voice-played flag goes into customInt, and isRead 1 means read. The element is built only
     * when the stored content is non-empty; otherwise the result has no element, TIMMessage or
     * self flag. Stored content is element JSON, deserialized to the element class for the row's
     * type.
     */
    public static MessageInfo getLocalMsg(ChatMessage chatMessage) {
        MessageInfo info = new MessageInfo();

        // Status comes from the row as stored, so a local message can still show sending or
        // failed, unlike history entries, which are all marked sent.
        info.setId(chatMessage.getMsgId());
        info.setChatId(chatMessage.getChatId());
        info.setChatMsgId(chatMessage.getChatMsgId());
        info.setStatus(chatMessage.getMsgStatus());
        info.setMsgType(chatMessage.getMsgType());
        info.setMsgTime(chatMessage.getMsgTime());
        info.setFromUser(chatMessage.getFromUser() + "");
        info.setNickName(chatMessage.getNickName());
        info.setDataPath(chatMessage.getDataPath());
        info.setDataUri(chatMessage.getDataUri());
        info.setImgWidth(chatMessage.getImgWidth());
        info.setImgHeight(chatMessage.getImgHeight());
        info.setCustomInt(chatMessage.getIsVoiceRead());

        if (chatMessage.getIsRead() == 1) {
            info.setRead(true);
        } else {
            info.setRead(false);
        }
        // A quoted message is stored as ReferContentBean JSON and restored as is, not rebuilt
        // through buildReferContent.
        if (TextUtil.isString(chatMessage.getReferContent())) {
            ReferContentBean referContent = GsonUtil.getInstance().fromJson(chatMessage.getReferContent(), ReferContentBean.class);
            if (referContent != null) {
                info.setReferContent(referContent);
            }
        }

        if (TextUtil.isString(chatMessage.getContent())) {
            TIMMessage msg = new TIMMessage();
            if (chatMessage.getMsgType() == MSG_TYPE_TEXT) {
                TIMTextElem textElem = GsonUtil.getInstance().fromJson(chatMessage.getContent(), TIMTextElem.class);
                msg.setTimTextElem(textElem);
                info.setExtra(textElem.getText());
                info.setElement(textElem);
            } else if (chatMessage.getMsgType() == MSG_TYPE_AUDIO) {
                TIMSoundElem soundElem = GsonUtil.getInstance().fromJson(chatMessage.getContent(), TIMSoundElem.class);
                // A saved network url, when present, replaces the path held in the stored element.
                if (TextUtil.isString(chatMessage.getNetUrl())) {
                    soundElem.setPath(chatMessage.getNetUrl());
                }
                msg.setTimSoundElem(soundElem);
                info.setDataPath(chatMessage.getDataPath());
                info.setExtra("[语音]");
                info.setElement(soundElem);
                // reservedNumOne equal to 1 marks the media as downloaded; any other value means
                // not downloaded.
                if (chatMessage.getReservedNumOne() == 1) {
                    info.setDownload(true);
                } else {
                    info.setDownload(false);
                }
            } else if (chatMessage.getMsgType() == MSG_TYPE_IMAGE) {
                TIMImageElem timImageElem = GsonUtil.getInstance().fromJson(chatMessage.getContent(), TIMImageElem.class);
                if (TextUtil.isString(chatMessage.getNetUrl())) {
                    timImageElem.setPath(chatMessage.getNetUrl());
                }
                msg.setTimImageElem(timImageElem);
                info.setElement(timImageElem);
                info.setExtra("[图片]");
                // A size saved as 0 (unknown) takes the 200 and 250 defaults.
                info.setImgHeight(chatMessage.getImgHeight() > 0 ? chatMessage.getImgHeight() : 200);
                info.setImgWidth(chatMessage.getImgWidth() > 0 ? chatMessage.getImgWidth() : 250);
            } else if (chatMessage.getMsgType() == MSG_TYPE_VIDEO) {
                TIMVideoElem videoElem = GsonUtil.getInstance().fromJson(chatMessage.getContent(), TIMVideoElem.class);
                if (TextUtil.isString(chatMessage.getNetUrl())) {
                    videoElem.setVideoPath(chatMessage.getNetUrl());
                }
                // The snapshot url likewise replaces the stored snapshot path when present.
                if (TextUtil.isString(chatMessage.getSnapshotImgUrl())) {
                    videoElem.setSnapshotPath(chatMessage.getSnapshotImgUrl());
                }
                msg.setTimVideoElem(videoElem);
                info.setDataUri(chatMessage.getDataUri());
                info.setElement(videoElem);
                info.setExtra("[视频]");
                info.setImgHeight(chatMessage.getImgHeight() > 0 ? chatMessage.getImgHeight() : 200);
                info.setImgWidth(chatMessage.getImgWidth() > 0 ? chatMessage.getImgWidth() : 250);
                if (chatMessage.getReservedNumOne() == 1) {
                    info.setDownload(true);
                } else {
                    info.setDownload(false);
                }
            } else if (chatMessage.getMsgType() == MSG_TYPE_FILE) {
                // The file preview is fixed; name and size come from the stored element JSON.
                TIMFileElem fileElem = GsonUtil.getInstance().fromJson(chatMessage.getContent(), TIMFileElem.class);
                if (TextUtil.isString(chatMessage.getNetUrl())) {
                    fileElem.setPath(chatMessage.getNetUrl());
                }
                msg.setTimFileElem(fileElem);
                info.setExtra("[文件]");
                info.setElement(fileElem);
            } else if (chatMessage.getMsgType() == MSG_TYPE_URL) {
                TIMUrlElem urlElem = GsonUtil.getInstance().fromJson(chatMessage.getContent(), TIMUrlElem.class);
                msg.setTimUrlElem(urlElem);
                // The preview is the stored link title in brackets.
                info.setExtra("[" + urlElem.getTitle() + "]");
                info.setElement(urlElem);
            } else if (chatMessage.getMsgType() == MSG_CHANGE_COUNSELOR) {
                TIMTextElem textElem = GsonUtil.getInstance().fromJson(chatMessage.getContent(), TIMTextElem.class);
                msg.setTimTextElem(textElem);
                // A missing text falls back to the counselor-change notice.
                info.setExtra(textElem.getText() == null ? "已更换规划师" : textElem.getText());
                info.setElement(textElem);
            }
            info.setTimMessage(msg);
            // Self is decided only inside this content branch, by comparing fromUser as text with
            // the current user's id.
            if (String.valueOf(chatMessage.getFromUser()).equals(BaseApp.getApp().getUserInfoBean().getUserId())) {
                info.setSelf(true);
            } else {
                info.setSelf(false);
            }

            if (chatMessage.getIsRead() == 1) {
                info.setRead(true);
            } else {
                info.setRead(false);
            }
        }

        return info;
    }
}
