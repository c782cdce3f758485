/*
 * Converts MessageInfo objects built by SendMessageInfoUtil into protobuf Message frames. Each
 * public builder fills a typed content message from the MessageInfo's TIMMessage element, plus any
 * server url passed in, packs it into an Any and sets the matching MessageType. It then calls
 * setPublicProtoMsg to add the shared header. That step also rebuilds any quoted message through
 * getReferMessage and setReferContentMsg, which pick the content type from the quoted message's
 * type number.
 */
package com.obvazo.imlib.chat.layout.message.helper;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_AUDIO;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_FILE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_IMAGE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_TEXT;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_VIDEO;

import com.google.protobuf.Any;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

/**
 * 发送协议消息工具类
 */
public class SendProtoMessageUtil {
    /**
     * 创建文本发送信息
     *
     * @param messageInfo
     */
    public static ProtoMessage.Message buildTextProtoMessage(MessageInfo messageInfo) {
        // getTimTextElem must be non-null, so the MessageInfo should come from buildTextMessage;
        // otherwise a NullPointerException is thrown.
        ProtoMessage.Message.Builder protoMessage = ProtoMessage.Message.newBuilder();
        ProtoMessage.TextContent textContent = ProtoMessage.TextContent.newBuilder()
                .setMsg(messageInfo.getTimMessage().getTimTextElem().getText())
                .build();
        protoMessage.setMsgType(ProtoMessage.MessageType.TEXT);
        // Any.pack stores the content's type URL next to its bytes, so the receiver can tell which
        // content message is inside.
        protoMessage.setContent(Any.pack(textContent));
        setPublicProtoMsg(messageInfo, protoMessage);
        return protoMessage.build();
    }

    /**
     * 创建语音消息
     *
     * @param messageInfo 消息
     * @param audioUrl    地址
     */
    public static ProtoMessage.Message buildAudioProtoMessage(MessageInfo messageInfo, String audioUrl) {
        ProtoMessage.Message.Builder protoMessage = ProtoMessage.Message.newBuilder();
        // Only the duration comes from the sound element; the url is the audioUrl argument, not
        // the element's local path.
        ProtoMessage.VoiceContent voiceContent = ProtoMessage.VoiceContent.newBuilder()
                .setUrl(audioUrl).setDuration(messageInfo.getTimMessage().getTimSoundElem().getDuration())
                .build();
        protoMessage.setMsgType(ProtoMessage.MessageType.VOICE);
        protoMessage.setContent(Any.pack(voiceContent));
        setPublicProtoMsg(messageInfo, protoMessage);
        return protoMessage.build();
    }

    /**
     * 创建图片消息
     *
     * @param messageInfo 信息
     * @param imgUrl      图片地址
     */
    public static ProtoMessage.Message buildImageProtoMessage(MessageInfo messageInfo, String imgUrl) {
        ProtoMessage.Message.Builder protoMessage = ProtoMessage.Message.newBuilder();
        // Width and height are the MessageInfo fields that buildImageMessage filled from
        // ImageUtil.getImageSize.
        ProtoMessage.ImageContent imageContent = ProtoMessage.ImageContent.newBuilder()
                .setUrl(imgUrl)
                .setHeight(messageInfo.getImgHeight())
                .setWidth(messageInfo.getImgWidth())
                .build();
        protoMessage.setMsgType(ProtoMessage.MessageType.IMAGE);
        protoMessage.setContent(Any.pack(imageContent));
        setPublicProtoMsg(messageInfo, protoMessage);
        return protoMessage.build();
    }

    /**
     * 创建视频消息
     *
     * @param messageInfo 信息
     * @param imgUrl      封面地址
     * @param videoUrl    视频地址
     */
    public static ProtoMessage.Message buildVideoProtoMessage(MessageInfo messageInfo, String imgUrl, String videoUrl) {
        ProtoMessage.Message.Builder protoMessage = ProtoMessage.Message.newBuilder();
        // The video's own width and height are reused for the cover size, each cast to int. The
        // duration is the value buildVideoMessage already divided by 1000.
        ProtoMessage.VideoContent videoContent =
                ProtoMessage.VideoContent.newBuilder()
                        .setUrl(videoUrl)
                        .setImgUrl(imgUrl)
                        .setHeight((int) messageInfo.getTimMessage().getTimVideoElem().getHeight())
                        .setWidth((int) messageInfo.getTimMessage().getTimVideoElem().getWidth())
                        .setDuration(messageInfo.getTimMessage().getTimVideoElem().getDuaration())
                        .setImgHeight((int) messageInfo.getTimMessage().getTimVideoElem().getHeight())
                        .setImgWidth((int) messageInfo.getTimMessage().getTimVideoElem().getWidth())
                        .build();
        protoMessage.setMsgType(ProtoMessage.MessageType.VIDEO);
        protoMessage.setContent(Any.pack(videoContent));
        setPublicProtoMsg(messageInfo, protoMessage);
        return protoMessage.build();
    }

    /**
     * 创建文件消息
     *
     * @param messageInfo 信息
     * @param fileUrl     文件地址
     */
    public static ProtoMessage.Message buildFileProtoMessage(MessageInfo messageInfo, String fileUrl) {
        ProtoMessage.Message.Builder protoMessage = ProtoMessage.Message.newBuilder();
        // The size string is parsed back to a long; a null or non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        ProtoMessage.FileContent fileContent = ProtoMessage.FileContent.newBuilder()
                .setUrl(fileUrl)
                .setName(messageInfo.getTimMessage().getTimFileElem().getFileName())
                .setSize(Long.parseLong(messageInfo.getTimMessage().getTimFileElem().getFileSize()))
                .build();
        protoMessage.setMsgType(ProtoMessage.MessageType.FILE);
        protoMessage.setContent(Any.pack(fileContent));
        setPublicProtoMsg(messageInfo, protoMessage);
        return protoMessage.build();
    }

    /**
     * 创建地址消息
     *
     * @param messageInfo 信息
     */
    public static ProtoMessage.Message buildUrlProtoMessage(MessageInfo messageInfo) {
        ProtoMessage.Message.Builder protoMessage = ProtoMessage.Message.newBuilder();
        // Fields are copied one by one from the TIMUrlElem; generated protobuf string setters
        // reject null, so each of the four values must be non-null.
        ProtoMessage.UrlContent urlContent = ProtoMessage.UrlContent.newBuilder()
                .setImgUrl(messageInfo.getTimMessage().getTimUrlElem().getImgUrl())
                .setUrl(messageInfo.getTimMessage().getTimUrlElem().getUrl())
                .setTitle(messageInfo.getTimMessage().getTimUrlElem().getTitle())
                .setDescription(messageInfo.getTimMessage().getTimUrlElem().getDescription())
                .build();
        protoMessage.setMsgType(ProtoMessage.MessageType.URL);
        protoMessage.setContent(Any.pack(urlContent));
        setPublicProtoMsg(messageInfo, protoMessage);
        return protoMessage.build();
    }

    /**
     * 设置发送协议的消息公共配置
     *
     * @param messageInfo   发送信息
     * @param protoMessage 协议
     */
    private static void setPublicProtoMsg(MessageInfo messageInfo, ProtoMessage.Message.Builder protoMessage) {
        // msgId is the MessageInfo's own id. SendMessageManage looks up acknowledgments by the
        // frame's msgId in MessageMangerListener's map.
        protoMessage.setMsgId(messageInfo.getId());
        // The sender id comes from the current login, not from messageInfo.getFromUser, and must
        // parse as a decimal int.
        protoMessage.setSenderId(Integer.parseInt(BaseApp.getApp().getUserInfoBean().getUserId()));
        // This is the local build time set by SendMessageInfoUtil; after acknowledgment,
        // SendMessageManage replaces it with the server's time.
        protoMessage.setSendTime(messageInfo.getMsgTime());
        protoMessage.setNickName(messageInfo.getNickName());
        protoMessage.setChatId(messageInfo.getChatId());
        protoMessage.setRetry(messageInfo.isRetry());
        // The platform id is fixed at 1 for every frame.
        protoMessage.setPlatFormId(1);
        ProtoMessage.ReferContent referContent = getReferMessage(messageInfo);
        // The refer field is set only when a quoted message exists; otherwise it stays unset.
        if (referContent != null) {
            protoMessage.setReferContent(Any.pack(referContent));
        }
    }

    /**
     * 获取引用内容
     *
     * @param info
     */
    private static ProtoMessage.ReferContent getReferMessage(MessageInfo info) {
        if (info.getReferContent() != null) {
            // forNumber returns null for a number with no enum constant, and the generated
            // setMsgType rejects null. So the quoted message's int type must be one of the proto
            // MessageType numbers.
            ProtoMessage.MessageType messageType = ProtoMessage.MessageType.forNumber(info.getReferContent().getMessageInfo().getMsgType());
            final ProtoMessage.ReferContent.Builder build = ProtoMessage.ReferContent.newBuilder();
            build.setMsgId(info.getReferContent().getMessageInfo().getId());
            build.setMsgType(messageType);
            // The quoted sender id is parsed from the fromUser string and must be a decimal int.
            build.setSenderId(Integer.parseInt(info.getReferContent().getMessageInfo().getFromUser()));
            build.setNickName(info.getReferContent().getMessageInfo().getNickName());
            build.setSendTime(info.getReferContent().getMessageInfo().getMsgTime());
            // The content is filled by type after the header fields, so an unmatched type still
            // sends a ReferContent with its header fields set.
            setReferContentMsg(info.getReferContent().getMessageInfo(), build);
            return build.build();
        }
        return null;
    }

    /**
     * 设置引用的消息
     *
     * @param info  消息参数
     * @param build 值
     */
    private static void setReferContentMsg(MessageInfo info, ProtoMessage.ReferContent.Builder build) {
        // The quoted MessageInfo's type is tested in order against the local constants. If no
        // branch matches, no content is packed.
        if (info.getMsgType() == MSG_TYPE_TEXT) {
            ProtoMessage.TextContent textContent = ProtoMessage.TextContent.newBuilder()
                    .setMsg(info.getTimMessage().getTimTextElem().getText())
                    .build();
            build.setContent(Any.pack(textContent));
        } else if (info.getMsgType() == MSG_TYPE_AUDIO) {
            // Unlike the outgoing builders, quoted voice, image, video and file contents take
            // their url from the element's stored path, because no separate url is passed in here.
            ProtoMessage.VoiceContent voiceContent = ProtoMessage.VoiceContent.newBuilder()
                    .setUrl(info.getTimMessage().getTimSoundElem().getPath()).
                            setDuration(info.getTimMessage().getTimSoundElem()
                                    .getDuration()).build();
            build.setContent(Any.pack(voiceContent));
        } else if (info.getMsgType() == MSG_TYPE_IMAGE) {
            ProtoMessage.ImageContent imageContent = ProtoMessage.ImageContent.newBuilder()
                    .setUrl(info.getTimMessage().getTimImageElem().getPath())
                    .setHeight(info.getImgHeight())
                    .setWidth(info.getImgWidth())
                    .build();
            build.setContent(Any.pack(imageContent));
        } else if (info.getMsgType() == MSG_TYPE_VIDEO) {
            ProtoMessage.VideoContent videoContent =
                    ProtoMessage.VideoContent.newBuilder()
                            .setUrl(info.getTimMessage().getTimVideoElem().getVideoPath())
                            .setImgUrl(info.getTimMessage().getTimVideoElem().getSnapshotPath())
                            .setHeight((int) info.getTimMessage().getTimVideoElem().getHeight())
                            .setWidth((int) info.getTimMessage().getTimVideoElem().getWidth())
                            .setDuration(info.getTimMessage().getTimVideoElem().getDuaration())
                            .setImgHeight((int) info.getTimMessage().getTimVideoElem().getHeight())
                            .setImgWidth((int) info.getTimMessage().getTimVideoElem().getWidth())
                            .build();
            build.setContent(Any.pack(videoContent));
        } else if (info.getMsgType() == MSG_TYPE_FILE) {
            ProtoMessage.FileContent fileContent = ProtoMessage.FileContent.newBuilder()
                    .setUrl(info.getTimMessage().getTimFileElem().getPath())
                    .setName(info.getTimMessage().getTimFileElem().getFileName())
                    .setSize(Long.parseLong(info.getTimMessage().getTimFileElem().getFileSize()))
                    .build();
            build.setContent(Any.pack(fileContent));
        } else if (info.getMsgType() == ProtoMessage.MessageType.URL_VALUE) {
            // Quoted URL messages are recognised by URL_VALUE, the same number buildUrlMessage
            // stores as their type.
            ProtoMessage.UrlContent urlContent = ProtoMessage.UrlContent.newBuilder()
                    .setImgUrl(info.getTimMessage().getTimUrlElem().getImgUrl())
                    .setUrl(info.getTimMessage().getTimUrlElem().getUrl())
                    .setTitle(info.getTimMessage().getTimUrlElem().getTitle())
                    .setDescription(info.getTimMessage().getTimUrlElem().getDescription())
                    .build();
            build.setContent(Any.pack(urlContent));
        }
    }
}
