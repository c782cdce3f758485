/*
 * Builds outgoing chat messages in two forms. The MessageInfo builders each create one TIMMessage
 * holding a single element, mark the message as the user's own, and stamp it with the logged-in
 * user's id and nickname, the current time and TUIKit's current chat id; SendProtoMessageUtil
 * later turns these into protobuf frames. The READ and PING builders skip MessageInfo and send a
 * protobuf frame directly over the default WebSocket. No state is kept between calls.
 */
package com.obvazo.imlib.chat.layout.message.helper;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_AUDIO;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_CUSTOM;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_FILE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_IMAGE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_TEXT;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_VIDEO;

import android.net.Uri;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.chat.TUIKit;
import com.obvazo.baselib.chat.util.FileUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.baselib.util.image.DiskLruCacheUtil;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.bean.TIMCustomElem;
import com.obvazo.imlib.chat.bean.TIMMessage;
import com.obvazo.imlib.chat.bean.TIMSoundElem;
import com.obvazo.imlib.chat.bean.TIMUrlElem;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.utils.FileSizeUtil;
import com.obvazo.imlib.utils.ImageUtil;
import com.zhangke.websocket.WebSocketHandler;

import java.io.File;

/**
 * 发送消息工具类
 */
public class SendMessageInfoUtil {
    /**
     * 创建已读消息
     *
     * @param chatMsgId 当前消息id
     * @param msgId     消息id
     */
    public static void buildReadMessage(long chatId,String msgId, long chatMsgId) {
        // Acknowledges one message by chat id, msgId and chatMsgId, stamped with the local
        // nickname, sender id and current time. Integer.parseInt needs the stored user id to be a
        // decimal int, otherwise a NumberFormatException is thrown before anything is sent.
        ProtoMessage.Message protoMessage = ProtoMessage.Message.newBuilder()
                .setNickName(BaseApp.getApp().getUserInfoBean().getNickname())
                .setSenderId(Integer.parseInt(BaseApp.getApp().getUserInfoBean().getUserId()))
                .setMsgType(ProtoMessage.MessageType.READ)
                .setSendTime(System.currentTimeMillis())
                .setChatId(chatId).setMsgId(msgId).setChatMsgId(chatMsgId).build();
        byte[] data = protoMessage.toByteArray();
        // With no default WebSocket handler the frame is dropped silently, with no retry and no
        // signal to the caller.
        if (WebSocketHandler.getDefault() != null) {
            WebSocketHandler.getDefault().send(data);
        }
    }

    /**
     * 创建心跳消息
     */
    public static void buildPingMessage() {
        // A PING carries only sender id and type, so chat id, msgId and send time keep their
        // protobuf defaults.
        ProtoMessage.Message protoMessage = ProtoMessage.Message.newBuilder()
                .setSenderId(Integer.parseInt(BaseApp.getApp().getUserInfoBean().getUserId()))
                .setMsgType(ProtoMessage.MessageType.PING)
                .build();
        byte[] data = protoMessage.toByteArray();
        if (WebSocketHandler.getDefault() != null) {
            WebSocketHandler.getDefault().send(data);
        }
    }

    /**
     * 创建文本发送信息
     *
     * @param text 文本
     */
    public static MessageInfo buildTextMessage(String text) {
        // The text goes into the TIMTextElem, which buildTextProtoMessage reads, and also into
        // extra, where the other builders put a bracketed label instead.
        MessageInfo messageInfo = new MessageInfo();
        TIMMessage message = new TIMMessage();
        TIMMessage.TIMTextElem elem = new TIMMessage.TIMTextElem();
        elem.setText(text);
        message.setTimTextElem(elem);
        messageInfo.setExtra(text);
        messageInfo.setMsgTime(System.currentTimeMillis());
        messageInfo.setElement(elem);
        messageInfo.setSelf(true);
        messageInfo.setTimMessage(message);
        // The chat id is read from TUIKit at build time, so the message belongs to whichever chat
        // is current when this runs.
        messageInfo.setChatId(TUIKit.getInstance().getChatId());
        messageInfo.setFromUser(BaseApp.getApp().getUserInfoBean().getUserId());
        messageInfo.setNickName(BaseApp.getApp().getUserInfoBean().getNickname());
        messageInfo.setMsgType(MSG_TYPE_TEXT);
        return messageInfo;
    }

    /**
     * 创建语音发送信息
     *
     * @param path     地址
     * @param duration 时长
     */
    public static MessageInfo buildAudioMessage(String path, int duration) {
        // The path is stored on both the MessageInfo and the sound element, but
        // buildAudioProtoMessage reads only the duration from the element and takes its url as a
        // separate argument.
        MessageInfo info = new MessageInfo();
        info.setDataPath(path);
        TIMMessage message = new TIMMessage();
        TIMSoundElem timSoundElem = new TIMSoundElem();
        timSoundElem.setDuration(duration);
        timSoundElem.setPath(path);
        message.setTimSoundElem(timSoundElem);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setExtra("[语音]");
        info.setElement(timSoundElem);
        info.setChatId(TUIKit.getInstance().getChatId());
        info.setMsgTime(System.currentTimeMillis());
        info.setFromUser(BaseApp.getApp().getUserInfoBean().getUserId());
        info.setNickName(BaseApp.getApp().getUserInfoBean().getNickname());
        info.setMsgType(MSG_TYPE_AUDIO);
        return info;
    }

    /**
     * 创建图片发送信息
     *
     * @param uri 地址
     */
    public static MessageInfo buildImageMessage(Uri uri) {
        MessageInfo info = new MessageInfo();
        TIMMessage.TIMImageElem imageElem = new TIMMessage.TIMImageElem();
        // The uri must be non-null, because toString is called on it before anything else.
        info.setDataUri(uri.toString());
        // Index 0 is used as width and index 1 as height; buildImageProtoMessage later sends these
        // as imgWidth and imgHeight.
        int[] bounds = ImageUtil.getImageSize(uri);
        String imagePath = FileUtil.getPathFromUri(uri);
        // The resolved file path is added to the disk LRU cache before the message is returned.
        DiskLruCacheUtil.getInstance().put(imagePath);
        imageElem.setPath(imagePath);
        info.setDataPath(imagePath);
        info.setImgWidth(bounds[0]);
        info.setImgHeight(bounds[1]);
        TIMMessage message = new TIMMessage();
        message.setTimImageElem(imageElem);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setExtra("[图片]");
        info.setChatId(TUIKit.getInstance().getChatId());
        info.setMsgTime(System.currentTimeMillis());
        info.setFromUser(BaseApp.getApp().getUserInfoBean().getUserId());
        info.setNickName(BaseApp.getApp().getUserInfoBean().getNickname());
        info.setMsgType(MSG_TYPE_IMAGE);
        info.setElement(imageElem);
        return info;
    }

    /**
     * 创建视频发送信息
     *
     * @param snapshotPath 封面图地址
     * @param videoPath    视频地址
     * @param videoWidth   视频宽
     * @param videoHeight  视频高
     * @param duration     视频时长
     */
    public static MessageInfo buildVideoMessage(String snapshotPath,
                                                String videoPath, int videoWidth, int videoHeight, long duration) {
        MessageInfo info = new MessageInfo();
        TIMMessage message = new TIMMessage();
        TIMMessage.TIMVideoElem videoElem = new TIMMessage.TIMVideoElem();
        // Integer division truncates: 15500 becomes 15, and any value under 1000 becomes 0.
        // buildVideoProtoMessage sends this quotient as the duration.
        videoElem.setDuaration(duration / 1000);
        // The type is set to mp4 no matter what file videoPath points to.
        videoElem.setType("mp4");
        videoElem.setWidth(videoWidth);
        videoElem.setHeight(videoHeight);
        videoElem.setSnapshotPath(snapshotPath);
        videoElem.setVideoPath(videoPath);
        message.setTimVideoElem(videoElem);
        info.setSelf(true);
        info.setImgWidth(videoWidth);
        info.setImgHeight(videoHeight);
        // For video, dataPath holds the cover image path and dataUri holds the video path.
        info.setDataPath(snapshotPath);
        info.setDataUri(videoPath);
        info.setTimMessage(message);
        info.setExtra("[视频]");
        info.setElement(videoElem);
        info.setChatId(TUIKit.getInstance().getChatId());
        info.setMsgTime(System.currentTimeMillis());
        info.setFromUser(BaseApp.getApp().getUserInfoBean().getUserId());
        info.setNickName(BaseApp.getApp().getUserInfoBean().getNickname());
        info.setMsgType(MSG_TYPE_VIDEO);
        return info;
    }

    /**
     * 发送文件
     *
     * @param uri 地址
     */
    public static MessageInfo buildFileMessage(Uri uri) {
        MessageInfo fileMess = null;
        String filepath = FileUtil.getPathFromUri(uri);

        // Every rejection below returns null, so callers must null-check the result; all of them
        // except the missing-file case also show a toast.
        if (!TextUtil.isString(filepath)) {
            ToastUtil.getIntent().showTextToast("不支持该格式");
            return null;
        }
        File file = new File(filepath);
        if (!file.exists()) {
            return null;
        }
        // A size of zero or less counts as a damaged file.
        long fileLong = FileSizeUtil.getFilesSize(filepath);
        if (fileLong <= 0) {
            ToastUtil.getIntent().showTextToast("发送文件已损坏");
            return null;
        }
        FileSizeUtil.FormetFileSize(fileLong);
        // Bytes are divided by 1024*1024 and the limit is inclusive: 26214400 bytes gives exactly
        // 25.0 and passes, while 26214401 bytes is just over 25 and is rejected.
        double size = (double) fileLong / (1024 * 1024);
        if (size > 25) {
            ToastUtil.getIntent().showTextToast("文件不能超过25MB");
            return null;
        }
        fileMess = new MessageInfo();
        fileMess.setDataPath(filepath);
        TIMMessage message = new TIMMessage();

        TIMMessage.TIMFileElem fileElem = new TIMMessage.TIMFileElem();
        fileElem.setPath(filepath);
        // The size is stored as a decimal string, and buildFileProtoMessage parses it back with
        // Long.parseLong; for example 2048 becomes "2048" and then 2048 again.
        fileElem.setFileSize(fileLong + "");
        // File.getName keeps only the last path segment, so the receiver gets the bare file name.
        fileElem.setFileName(file.getName());
        message.setTimFileElem(fileElem);
        fileMess.setSelf(true);
        fileMess.setTimMessage(message);
        fileMess.setExtra("[文件]");
        fileMess.setChatId(TUIKit.getInstance().getChatId());
        fileMess.setMsgTime(System.currentTimeMillis());
        fileMess.setElement(fileElem);
        fileMess.setFromUser(BaseApp.getApp().getUserInfoBean().getUserId());
        fileMess.setNickName(BaseApp.getApp().getUserInfoBean().getNickname());
        fileMess.setMsgType(MSG_TYPE_FILE);
        return fileMess;
    }

    /**
     * 创建地址消息
     *
     * @param title       标题
     * @param description 描述
     * @param imgUrl      地址
     * @param url         地址
     */
    public static MessageInfo buildUrlMessage(String title, String description, String imgUrl, String url) {
        MessageInfo info = new MessageInfo();
        TIMMessage message = new TIMMessage();
        TIMUrlElem urlElem = new TIMUrlElem();
        urlElem.setDescription(description);
        urlElem.setTitle(title);
        urlElem.setImgUrl(imgUrl);
        urlElem.setUrl(url);
        message.setTimUrlElem(urlElem);
        info.setSelf(true);
        info.setTimMessage(message);
        // The title is wrapped in brackets, so title News gives [News]; a null title gives [null]
        // through string concatenation.
        info.setExtra("[" + title + "]");
        info.setMsgTime(System.currentTimeMillis());
        info.setElement(urlElem);
        info.setChatId(TUIKit.getInstance().getChatId());
        // The type is the proto enum's numeric URL value, not a MessageType constant;
        // setReferContentMsg compares against the same value to recognise a quoted URL message.
        info.setMsgType(ProtoMessage.MessageType.URL_VALUE);
        info.setFromUser(BaseApp.getApp().getUserInfoBean().getUserId());
        info.setNickName(BaseApp.getApp().getUserInfoBean().getNickname());
        return info;
    }

    /**
     * 创建自定义消息
     */
    public static MessageInfo buildCustomMessage(String data, String ext) {
        MessageInfo info = new MessageInfo();
        TIMMessage message = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        // String.getBytes uses the platform default charset, and both data and ext must be
        // non-null or a NullPointerException is thrown.
        customElem.setData(data.getBytes());
        customElem.setExt(ext.getBytes());
        message.setTimCustomElem(customElem);
        info.setSelf(true);
        info.setTimMessage(message);
        info.setExtra("[自定义消息]");
        info.setMsgTime(System.currentTimeMillis());
        info.setElement(customElem);
        info.setChatId(TUIKit.getInstance().getChatId());
        info.setMsgType(MSG_TYPE_CUSTOM);
        info.setFromUser(BaseApp.getApp().getUserInfoBean().getUserId());
        info.setNickName(BaseApp.getApp().getUserInfoBean().getNickname());
        return info;
    }
}
