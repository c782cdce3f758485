/*
 * Turns incoming protobuf chat messages into MessageInfo objects for the chat UI. Each public
 * getXxxMessage method unpacks the message's Any content as one concrete protobuf type. It copies
 * that content's fields into the matching element of a fresh TIMMessage and sets the message type
 * and the preview text in extra. It then calls setPublicData for the sender, time, ids, status and
 * self flag. setPublicData also unpacks an optional quoted message and passes it to
 * buildReferContent, which repeats the per-type mapping for that quote. The public methods return
 * null when the content does not unpack as the expected type.
 */
package com.obvazo.imlib.chat.layout.message.helper;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_CHANGE_COUNSELOR;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_SUCCESS;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_AUDIO;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_FILE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_IMAGE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_TEXT;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_VIDEO;

import com.google.protobuf.InvalidProtocolBufferException;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.bean.ReferContentBean;
import com.obvazo.imlib.chat.bean.TIMMessage;
import com.obvazo.imlib.chat.bean.TIMSoundElem;
import com.obvazo.imlib.chat.bean.TIMUrlElem;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

/**
 * 将收到的ProtoMessage转换为MessageInfo
 */
public class GetMessageInfoUtil {

    /**
     * Builds the quoted message shown with a reply. Id, raw type value, sender, time and nickname
     * are copied before the type dispatch. A quote whose content fails to unpack, or whose type
     * matches no branch, still carries those fields but has no element, extra or TIMMessage.
     * Unlike setPublicData, nothing here sets a chat id, status, self flag or nested quote, so
     * quotes go only one level deep.
     */
    private static ReferContentBean buildReferContent(ProtoMessage.ReferContent referContent) {
        ReferContentBean referContentBean = new ReferContentBean();
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setId(referContent.getMsgId());
        messageInfo.setMsgType(referContent.getMsgTypeValue());
        // Concatenating with an empty string stores the sender id in string form, whatever its
        // protobuf field type.
        messageInfo.setFromUser(referContent.getSenderId() + "");
        messageInfo.setMsgTime(referContent.getSendTime());
        messageInfo.setNickName(referContent.getNickName());
        TIMMessage timMessage = new TIMMessage();
        if (referContent.getMsgTypeValue() == MSG_TYPE_TEXT) {
            ProtoMessage.TextContent textContent = null;
            try {
                // Any.unpack throws InvalidProtocolBufferException when the Any holds a different
                // message type, and then every setter in this block is skipped.
                textContent = referContent.getContent().unpack(ProtoMessage.TextContent.class);
                TIMMessage.TIMTextElem timTextElem = new TIMMessage.TIMTextElem();
                timTextElem.setText(textContent.getMsg());
                timMessage.setTimTextElem(timTextElem);
                // For a quoted text the element is the protobuf TextContent itself, whereas
                // getTextMessage stores a TIMTextElem, so readers of a quote's element get a
                // different class than for a top-level text.
                messageInfo.setElement(textContent);
                messageInfo.setExtra(textContent.getMsg());
                messageInfo.setTimMessage(timMessage);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        } else if (referContent.getMsgTypeValue() == MSG_TYPE_AUDIO) {
            ProtoMessage.VoiceContent voiceContent = null;
            try {
                voiceContent = referContent.getContent().unpack(ProtoMessage.VoiceContent.class);
                TIMSoundElem timSoundElem = new TIMSoundElem();
                timSoundElem.setPath(voiceContent.getUrl());
                timSoundElem.setDuration(voiceContent.getDuration());
                timMessage.setTimSoundElem(timSoundElem);
                // Media quotes get a fixed bracketed label as extra rather than any of their
                // content.
                messageInfo.setExtra("[语音]");
                messageInfo.setElement(timSoundElem);
                messageInfo.setTimMessage(timMessage);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        } else if (referContent.getMsgTypeValue() == MSG_TYPE_IMAGE) {
            ProtoMessage.ImageContent imageContent = null;
            try {
                imageContent = referContent.getContent().unpack(ProtoMessage.ImageContent.class);
                TIMMessage.TIMImageElem timImageElem = new TIMMessage.TIMImageElem();
                timImageElem.setPath(imageContent.getUrl());
                timMessage.setTimImageElem(timImageElem);
                messageInfo.setMsgType(MSG_TYPE_IMAGE);
                messageInfo.setExtra("[图片]");
                messageInfo.setElement(timImageElem);
                messageInfo.setImgHeight(imageContent.getHeight());
                messageInfo.setImgWidth(imageContent.getWidth());
                messageInfo.setTimMessage(timMessage);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }

        } else if (referContent.getMsgTypeValue() == MSG_TYPE_VIDEO) {
            ProtoMessage.VideoContent videoContent = null;
            try {
                videoContent = referContent.getContent().unpack(ProtoMessage.VideoContent.class);
                TIMMessage.TIMVideoElem timVideoElem = new TIMMessage.TIMVideoElem();
                timVideoElem.setVideoPath(videoContent.getUrl());
                timVideoElem.setSnapshotPath(videoContent.getImgUrl());
                timVideoElem.setDuaration(videoContent.getDuration());
                // Both dimensions must be positive to be used; otherwise the element falls back to
                // height 250 and width 200. For example, height 480 with width 0 still yields 250
                // by 200.
                if (videoContent.getHeight() > 0 && videoContent.getWidth() > 0) {
                    timVideoElem.setHeight(videoContent.getHeight());
                    timVideoElem.setWidth(videoContent.getWidth());
                } else {
                    timVideoElem.setHeight(250);
                    timVideoElem.setWidth(200);
                }
                timMessage.setTimVideoElem(timVideoElem);
                messageInfo.setExtra("[视频]");
                messageInfo.setElement(timVideoElem);
                // The MessageInfo image size comes from the snapshot image's dimensions, not from
                // the video size kept on the element.
                messageInfo.setImgHeight(videoContent.getImgHeight());
                messageInfo.setImgWidth(videoContent.getImgWidth());
                messageInfo.setTimMessage(timMessage);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }

        } else if (referContent.getMsgTypeValue() == MSG_TYPE_FILE) {
            ProtoMessage.FileContent fileContent = null;
            try {
                fileContent = referContent.getContent().unpack(ProtoMessage.FileContent.class);
                TIMMessage.TIMFileElem timFileElem = new TIMMessage.TIMFileElem();
                timFileElem.setPath(fileContent.getUrl());
                // The size is kept as the decimal string of the raw protobuf number, for example
                // 2048 becomes "2048", with no unit formatting.
                timFileElem.setFileSize(fileContent.getSize() + "");
                timFileElem.setFileName(fileContent.getName());
                timMessage.setTimFileElem(timFileElem);
                messageInfo.setExtra("[文件]");
                messageInfo.setElement(timFileElem);
                messageInfo.setTimMessage(timMessage);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        } else if (referContent.getMsgTypeValue() == ProtoMessage.MessageType.URL_VALUE) {
            ProtoMessage.UrlContent urlContent = null;
            try {
                urlContent = referContent.getContent().unpack(ProtoMessage.UrlContent.class);
                TIMUrlElem timUrlElem = new TIMUrlElem();
                timUrlElem.setUrl(urlContent.getUrl());
                timUrlElem.setDescription(urlContent.getDescription());
                timUrlElem.setTitle(urlContent.getTitle());
                timUrlElem.setImgUrl(urlContent.getImgUrl());
                timMessage.setTimUrlElem(timUrlElem);
                // The preview is the page title in brackets, for example a title of News gives
                // "[News]", and an unset title, which protobuf returns as an empty string, gives
                // "[]".
                messageInfo.setExtra("[" + urlContent.getTitle() + "]");
                messageInfo.setElement(timUrlElem);
                messageInfo.setTimMessage(timMessage);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        referContentBean.setMessageInfo(messageInfo);
        return referContentBean;
    }

    /**
     * Converts a plain text message. The text becomes both the element's content and the extra
     * preview. Returns null if the content is not a TextContent, so callers must check for null.
     */
    public static MessageInfo getTextMessage(ProtoMessage.Message message) {
        MessageInfo messageInfo = new MessageInfo();
        TIMMessage timMessage = new TIMMessage();
        ProtoMessage.TextContent textContent = null;
        try {
            // Any.unpack either returns the parsed content or throws, so textContent stays null
            // only when the catch ran. The null test below is how that failure reaches the caller.
            textContent = message.getContent().unpack(ProtoMessage.TextContent.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (textContent == null)
            return null;
        TIMMessage.TIMTextElem timTextElem = new TIMMessage.TIMTextElem();
        timTextElem.setText(textContent.getMsg());
        timMessage.setTimTextElem(timTextElem);
        messageInfo.setMsgType(MSG_TYPE_TEXT);
        messageInfo.setExtra(textContent.getMsg());
        messageInfo.setElement(timTextElem);
        //设置其他共有属性
        setPublicData(messageInfo, message, timMessage);
        return messageInfo;
    }

    /**
     * Converts a voice message. The remote URL becomes the sound element's path and the duration
     * is copied unchanged.
     */
    public static MessageInfo getVoiceMessage(ProtoMessage.Message message) {
        MessageInfo messageInfo = new MessageInfo();
        TIMMessage timMessage = new TIMMessage();
        ProtoMessage.VoiceContent voiceContent = null;
        try {
            voiceContent = message.getContent().unpack(ProtoMessage.VoiceContent.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (voiceContent == null)
            return null;
        TIMSoundElem timSoundElem = new TIMSoundElem();
        timSoundElem.setPath(voiceContent.getUrl());
        timSoundElem.setDuration(voiceContent.getDuration());
        timMessage.setTimSoundElem(timSoundElem);
        messageInfo.setMsgType(MSG_TYPE_AUDIO);
        messageInfo.setExtra("[语音]");
        messageInfo.setElement(timSoundElem);
        setPublicData(messageInfo, message, timMessage);//设置其他共有属性
        return messageInfo;
    }

    /**
     * Converts an image message. Width and height go onto MessageInfo rather than onto the
     * element, so layout code must read them there.
     */
    public static MessageInfo getImageMessage(ProtoMessage.Message message) {
        MessageInfo messageInfo = new MessageInfo();
        TIMMessage timMessage = new TIMMessage();
        ProtoMessage.ImageContent imageContent = null;
        try {
            imageContent = message.getContent().unpack(ProtoMessage.ImageContent.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (imageContent == null)
            return null;
        TIMMessage.TIMImageElem timImageElem = new TIMMessage.TIMImageElem();
        timImageElem.setPath(imageContent.getUrl() != null ? imageContent.getUrl() : "");
        timMessage.setTimImageElem(timImageElem);
        messageInfo.setMsgType(MSG_TYPE_IMAGE);
        messageInfo.setExtra("[图片]");
        messageInfo.setElement(timImageElem);
        messageInfo.setImgHeight(imageContent.getHeight());
        messageInfo.setImgWidth(imageContent.getWidth());
        //设置其他共有属性
        setPublicData(messageInfo, message, timMessage);

        return messageInfo;
    }

    /**
     * Converts a video message. Playback URL, snapshot URL and duration go on the element. The
     * element's size uses the video dimensions, with the same 250 by 200 fallback as the quoted
     * case, while MessageInfo receives the snapshot image's size.
     */
    public static MessageInfo getVideoMessage(ProtoMessage.Message message) {
        MessageInfo messageInfo = new MessageInfo();
        TIMMessage timMessage = new TIMMessage();
        ProtoMessage.VideoContent videoContent = null;
        try {
            videoContent = message.getContent().unpack(ProtoMessage.VideoContent.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (videoContent == null)
            return null;
        TIMMessage.TIMVideoElem timVideoElem = new TIMMessage.TIMVideoElem();
        timVideoElem.setVideoPath(videoContent.getUrl());
        timVideoElem.setSnapshotPath(videoContent.getImgUrl());
        timVideoElem.setDuaration(videoContent.getDuration());
        if (videoContent.getHeight() > 0 && videoContent.getWidth() > 0) {
            timVideoElem.setHeight(videoContent.getHeight());
            timVideoElem.setWidth(videoContent.getWidth());
        } else {
            timVideoElem.setHeight(250);
            timVideoElem.setWidth(200);
        }
        timMessage.setTimVideoElem(timVideoElem);
        messageInfo.setMsgType(MSG_TYPE_VIDEO);
        messageInfo.setExtra("[视频]");
        messageInfo.setElement(timVideoElem);
        messageInfo.setImgHeight(videoContent.getImgHeight());
        messageInfo.setImgWidth(videoContent.getImgWidth());
        //设置其他共有属性
        setPublicData(messageInfo, message, timMessage);

        return messageInfo;
    }

    /**
     * Converts a file message, keeping the URL, the name and the size as a decimal string on the
     * file element.
     */
    public static MessageInfo getFileMessage(ProtoMessage.Message message) {
        MessageInfo messageInfo = new MessageInfo();
        TIMMessage timMessage = new TIMMessage();
        ProtoMessage.FileContent fileContent = null;
        try {
            fileContent = message.getContent().unpack(ProtoMessage.FileContent.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (fileContent == null)
            return null;
        TIMMessage.TIMFileElem timFileElem = new TIMMessage.TIMFileElem();
        timFileElem.setPath(fileContent.getUrl());
        timFileElem.setFileSize(fileContent.getSize() + "");
        timFileElem.setFileName(fileContent.getName());
        timMessage.setTimFileElem(timFileElem);
        messageInfo.setMsgType(MSG_TYPE_FILE);
        messageInfo.setExtra("[文件]");
        messageInfo.setElement(timFileElem);
        setPublicData(messageInfo, message, timMessage);//设置其他共有属性
        return messageInfo;
    }

    /**
     * Converts a link-card message. The type is stored as the raw protobuf URL value, which is the
     * value MessageMangerListener.sendMessage compares against when sending.
     */
    public static MessageInfo getUrlMessage(ProtoMessage.Message message) {
        MessageInfo messageInfo = new MessageInfo();
        TIMMessage timMessage = new TIMMessage();
        ProtoMessage.UrlContent urlContent = null;
        try {
            urlContent = message.getContent().unpack(ProtoMessage.UrlContent.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (urlContent == null)
            return null;
        TIMUrlElem timUrlElem = new TIMUrlElem();
        timUrlElem.setUrl(urlContent.getUrl());
        timUrlElem.setDescription(urlContent.getDescription());
        timUrlElem.setTitle(urlContent.getTitle());
        timUrlElem.setImgUrl(urlContent.getImgUrl());
        timMessage.setTimUrlElem(timUrlElem);
        messageInfo.setMsgType(ProtoMessage.MessageType.URL_VALUE);
        messageInfo.setExtra("[" + urlContent.getTitle() + "]");
        messageInfo.setElement(timUrlElem);
        setPublicData(messageInfo, message, timMessage);//设置其他共有属性
        return messageInfo;
    }

    /**
     * Handles a counselor-change notice. The content is unpacked as text exactly as in
     * getTextMessage; only the stored type differs, being MSG_CHANGE_COUNSELOR.
     */
    public static MessageInfo getChangeCustomerMessage(ProtoMessage.Message message) {
        MessageInfo messageInfo = new MessageInfo();
        TIMMessage timMessage = new TIMMessage();
        ProtoMessage.TextContent textContent = null;
        try {
            textContent = message.getContent().unpack(ProtoMessage.TextContent.class);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (textContent == null)
            return null;
        TIMMessage.TIMTextElem timTextElem = new TIMMessage.TIMTextElem();
        timTextElem.setText(textContent.getMsg());
        timMessage.setTimTextElem(timTextElem);
        messageInfo.setMsgType(MSG_CHANGE_COUNSELOR);
        messageInfo.setExtra(textContent.getMsg());
        messageInfo.setElement(timTextElem);
        setPublicData(messageInfo, message, timMessage);//设置其他共有属性
        return messageInfo;
    }

    /**
     * Fills the fields every incoming message shares and attaches the TIMMessage built by the
     * caller. It reads the logged-in user from BaseApp directly, so user info must already be
     * loaded when any conversion runs.
     */
    private static void setPublicData(MessageInfo messageInfo, ProtoMessage.Message message, TIMMessage timMessage) {
        messageInfo.setChatId(message.getChatId());
        messageInfo.setMsgTime(message.getSendTime());
        messageInfo.setTimMessage(timMessage);
        messageInfo.setFromUser(message.getSenderId() + "");
        messageInfo.setNickName(message.getNickName());
        messageInfo.setId(message.getMsgId());
        // Messages built here have already come from the server, so they are marked as sent rather
        // than sending.
        messageInfo.setStatus(MSG_STATUS_SEND_SUCCESS);
        messageInfo.setChatMsgId(message.getChatMsgId());
        // String.valueOf turns the sender id into a string that can be compared with the string
        // user id. Because equals is called on that string, a null user id gives false, not an
        // exception.
        if (String.valueOf(message.getSenderId()).equals(BaseApp.getApp().getUserInfoBean().getUserId()))
            messageInfo.setSelf(true);
        else
            messageInfo.setSelf(false);
        try {
            // The quote is optional. unpack throws when the Any does not hold a ReferContent, and
            // the catch then leaves referContent unset while every field above has already been
            // filled.
            if (message.getReferContent() != null) {
                ProtoMessage.ReferContent referContent = message.getReferContent().unpack(ProtoMessage.ReferContent.class);
                if (referContent != null)
                    messageInfo.setReferContent(buildReferContent(referContent));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
