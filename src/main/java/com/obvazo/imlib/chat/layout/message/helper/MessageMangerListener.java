/*
 * Sends outgoing chat messages over the default WebSocket and handles each binary frame received,
 * through one shared instance. sendMessage records every outgoing MessageInfo in mapMsg under its
 * id and sends text and link messages at once. For media it either reuses an uploaded URL or
 * starts an upload, and upSuccessCallBack later passes the upload results to sendOtherMessage.
 * addNewMessageListener marks pending entries sent on code 200 frames, and converts and stores
 * other frames or applies them as read receipts.
 */
package com.obvazo.imlib.chat.layout.message.helper;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SENDING;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_SUCCESS;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_AUDIO;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_FILE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_IMAGE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_TEXT;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_VIDEO;

import android.util.ArrayMap;

import com.google.protobuf.InvalidProtocolBufferException;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.FileBean;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.layout.ChatProvider;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.utils.LitePalUtils;
import com.obvazo.imlib.utils.LogUtil;
import com.obvazo.imlib.utils.public_api.UploadFilePresenter;
import com.zhangke.websocket.WebSocketHandler;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 说通俗点    一个界面，我你发了消息以后，能收到两条新消息回来  其实是一条是服务器返回确认有没有收到的   一条是对方发过来的
public class MessageMangerListener {
    /**
     * Lazily created by getListener; every use of getListener in this file returns it, so they all
     * share one mapMsg.
     */
    private static MessageMangerListener listener;
    /**
     * Needed by every media upload and by the system code 10014 check. setUploadFilePresenter must
     * run before either can happen.
     */
    private UploadFilePresenter uploadFilePresenter;
    /**
     * Pending outgoing messages keyed by local message id. The confirmation handler and
     * upSuccessCallBack look up the original MessageInfo here and change it in place, so an entry
     * must exist before its send; sendMessage puts it first.
     */
    private Map<String, MessageInfo> mapMsg = new ArrayMap<>();

    public Map<String, MessageInfo> getMapMsg() {
        return mapMsg;
    }

    /**
     * Replacing the map drops every entry still awaiting confirmation or upload, so those ids are
     * no longer found.
     */
    public void setMapMsg(Map<String, MessageInfo> mapMsg) {
        this.mapMsg = mapMsg;
    }

    public static MessageMangerListener getListener() {
        if (listener == null) {
            listener = new MessageMangerListener();
        }
        return listener;
    }

    public void setUploadFilePresenter(UploadFilePresenter uploadFilePresenter) {
        this.uploadFilePresenter = uploadFilePresenter;
    }

    /**
     * Handles one binary frame from the socket. If parseFrom fails, the catch prints the error and
     * the frame is ignored.
     */
    public void addNewMessageListener(ByteBuffer message) {
        try {
            ProtoMessage.Message bean = ProtoMessage.Message.parseFrom(message);
            if (bean.getCode() == 200) {
                // Read receipts carrying code 200 are dropped before the pending-map lookup, so
                // they never change a message's send status.
                if (bean.getMsgType().equals(ProtoMessage.MessageType.READ)) {
                    return;
                }
                // 返回数据中有200 则是发送成功的回调
                // 根据msgid取出来的对象
                MessageInfo messageInfo = null;
                // A confirmation whose msgId is not pending, including any that arrives while the
                // map is empty, ends at the null check below without any update.
                if (mapMsg.size() > 0) {
                    messageInfo = mapMsg.get(bean.getMsgId());
                }
                // 在map里面找到了需要发送的对象，然后更新原本发送消息的对象
                if (messageInfo == null) {
                    return;
                }
                // The unpack happens before any update, so if the content is not a ConfirmContent
                // the outer catch skips the whole update and the message stays in its sending
                // state.
                ProtoMessage.ConfirmContent resp = bean.getContent().unpack(ProtoMessage.ConfirmContent.class);
                LogUtil.d("发送成功----Listener");
                messageInfo.setStatus(MSG_STATUS_SEND_SUCCESS);
                // The server's chat message id, send time and chat id replace the local values,
                // and then the stored row is updated by the local message id.
                messageInfo.setChatMsgId(bean.getChatMsgId());
                messageInfo.setMsgTime(bean.getSendTime());
                messageInfo.setChatId(bean.getChatId());
                LitePalUtils.updateMsgSuccessByMsgId(messageInfo);
                LogUtil.d("更新成功:  id:" + messageInfo.getId());
            } else {
                // Runs before conversion, so counselor changes and the system code 10014 case are
                // handled even when getNewMessage returns null.
                checkMsgType(bean);
                MessageInfo messageInfo = GetMessageInfo.getNewMessage(bean);
                //返回的已读回执  判断是不是自己的消息返回数据，是自己的不设置回执。对面的设置，
                if (bean.getMsgType().equals(ProtoMessage.MessageType.READ)) {
                    // Receipts sent by the current user are skipped. For others, local messages
                    // are marked read only when LitePalUtils reports a positive unread count for
                    // this frame.
                    if (!String.valueOf(bean.getSenderId()).equals(BaseApp.getApp().getUserInfoBean().getUserId())) {
                        //收到已读回执 未读消息大于0
                        if (LitePalUtils.unReadMsg(bean) > 0)
                            LitePalUtils.updateLocalReadMsg(bean);
                    }
                } else {
                    // Non-receipt frames are saved only when conversion produced a message; a null
                    // result is dropped silently.
                    if (messageInfo != null)
                        LitePalUtils.saveMsg(messageInfo);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies side effects that some incoming types carry, independent of how the message is later
     * shown or stored.
     */
    private void checkMsgType(ProtoMessage.Message bean) {
        // 判断是不是转出性消息
        if (bean.getMsgType() == ProtoMessage.MessageType.CHANGE_COUNSELOR) {
            SPUtil.changePlanner(BaseApp.getApp().getUserInfoBean().getUserId(), true);
        }
        //判断一下是不是没给你分配规划师，
        if (bean.getMsgType() == ProtoMessage.MessageType.SYSTEM && bean.getCode() == 10014) {
            // Reaches the presenter directly, so setUploadFilePresenter must have run before such
            // a frame arrives.
            uploadFilePresenter.getCounselorStatus();
        }
    }

    /**
     * Receives upload results and requires a non-empty list. The message is found by the first
     * FileBean's id, so the beans must keep the id sendMessage gave them and the message must
     * still be in mapMsg. With two beans the first URL becomes url and the second videoUrl,
     * matching sendMessage's video order. For example, [snapshot, video] yields url = snapshot and
     * videoUrl = video.
     */
    public void upSuccessCallBack(List<FileBean> fileBeans) {
        MessageInfo message = MessageMangerListener.getListener().getMapMsg().get(fileBeans.get(0).getId());
        if (fileBeans.size() > 1) {
            sendOtherMessage(message, fileBeans.get(0).getUrl(), fileBeans.get(1).getUrl());
        } else {
            sendOtherMessage(message, fileBeans.get(0).getUrl(), "");
        }
    }

    /**
     * Sends a media message once its remote URL is known. The stored row and the in-memory element
     * both get the URL before the protobuf message is built from them. For video, url is the
     * snapshot and videoUrl the video, and the database call takes them in the order video,
     * snapshot. The type must be audio, image, video or file. With no default WebSocket handler
     * the frame is not sent, and nothing here retries it.
     */
    private void sendOtherMessage(MessageInfo messageInfo, String url, String videoUrl) {
        ProtoMessage.Message sendMessage = null;
        if (messageInfo.getMsgType() == MSG_TYPE_AUDIO) {
            //告诉数据库更新url
            LitePalUtils.updateMsgUrlByMsgId(messageInfo.getId(), url);
            messageInfo.getTimMessage().getTimSoundElem().setPath(url);
            sendMessage = SendProtoMessageUtil.buildAudioProtoMessage(messageInfo, url);

        } else if (messageInfo.getMsgType() == MSG_TYPE_IMAGE) {
            //告诉数据库更新url
            LitePalUtils.updateMsgUrlByMsgId(messageInfo.getId(), url);
            messageInfo.getTimMessage().getTimImageElem().setPath(url);
            sendMessage = SendProtoMessageUtil.buildImageProtoMessage(messageInfo, url);
        } else if (messageInfo.getMsgType() == MSG_TYPE_VIDEO) {
            //告诉数据库更新url
            LitePalUtils.updateMsgUrlByMsgId(messageInfo.getId(), videoUrl, url);
            messageInfo.getTimMessage().getTimVideoElem().setSnapshotPath(url);
            messageInfo.getTimMessage().getTimVideoElem().setVideoPath(videoUrl);
            sendMessage = SendProtoMessageUtil.buildVideoProtoMessage(messageInfo, url, videoUrl);
        } else if (messageInfo.getMsgType() == MSG_TYPE_FILE) {
            //告诉数据库更新url
            LitePalUtils.updateMsgUrlByMsgId(messageInfo.getId(), url);
            messageInfo.getTimMessage().getTimFileElem().setPath(url);
            sendMessage = SendProtoMessageUtil.buildFileProtoMessage(messageInfo, url);
        }
        byte[] pushContent = sendMessage.toByteArray();
        if (WebSocketHandler.getDefault() != null) {
            WebSocketHandler.getDefault().send(pushContent);
        }
    }

    /**
     * Sends a new or resent message. Registering it in mapMsg comes first so its confirmation can
     * be matched by id. Text and URL messages are built and sent in this call. Media messages are
     * sent either now through sendOtherMessage with a saved URL, or after upload through
     * upSuccessCallBack.
     */
    public void sendMessage(MessageInfo message, boolean isResend, ChatProvider chatProvider) {
        getListener().getMapMsg().put(message.getId(), message);
        ProtoMessage.Message sendMessage = null;
        message.setRetry(isResend);
        if (message.getMsgType() == MSG_TYPE_TEXT) {//文本消息
            sendMessage = SendProtoMessageUtil.buildTextProtoMessage(message);
        } else if (message.getMsgType() == MSG_TYPE_AUDIO) {
            //发送前先将文件网络地址上传，这里是文件不是纯文本消息
            List<FileBean> fileBeans = new ArrayList<>();
            FileBean fileBean = new FileBean();
            fileBean.setPath(message.getTimMessage().getTimSoundElem().getPath());
            fileBean.setPhotoSuffix("aac");
            fileBean.setId(message.getId());
            fileBeans.add(fileBean);
            // 如果长传过网络地址了
            if (TextUtil.isString(message.getNetUrl())) {
                sendOtherMessage(message, message.getNetUrl(), "");
            } else {
                // On the upload path sendMessage stays null, so this method sends no frame;
                // upSuccessCallBack is the method that takes the uploaded URLs for this id.
                uploadFilePresenter.upImageView(fileBeans, "audioMessage");
            }
        } else if (message.getMsgType() == MSG_TYPE_IMAGE) {
            //发送前先将文件网络地址上传，这里是文件不是纯文本消息
            List<FileBean> fileBeans = new ArrayList<>();
            FileBean fileBean = new FileBean();
            fileBean.setPath(message.getTimMessage().getTimImageElem().getPath());
            fileBean.setPhotoSuffix("jpg");
            fileBean.setId(message.getId());
            fileBeans.add(fileBean);
            if (TextUtil.isString(message.getNetUrl())) {
                sendOtherMessage(message, message.getNetUrl(), "");
            } else {
                uploadFilePresenter.upImageView(fileBeans, "pictureMessage");
            }
        } else if (message.getMsgType() == MSG_TYPE_VIDEO) {
            //发送前先将文件网络地址上传，这里是文件不是纯文本消息
            List<FileBean> fileBeans = new ArrayList<>();
            FileBean fileBean = new FileBean();
            // The snapshot bean is added before the video bean, and upSuccessCallBack relies on
            // that order to tell the two URLs apart.
            fileBean.setPath(message.getTimMessage().getTimVideoElem().getSnapshotPath());
            fileBean.setPhotoSuffix("jpg");
            fileBean.setId(message.getId());
            fileBeans.add(fileBean);
            FileBean fileBean2 = new FileBean();
            fileBean2.setPath(message.getTimMessage().getTimVideoElem().getVideoPath());
            fileBean2.setPhotoSuffix("mp4");
            fileBean2.setId(message.getId());
            fileBeans.add(fileBean2);
            // Both URLs have to exist to skip the upload. The saved net URL is the video's and goes
            // in as the video argument, the snapshot URL as the snapshot argument.
            if (TextUtil.isString(message.getNetUrl()) && TextUtil.isString(message.getSnapshotImgUrl())) {
                sendOtherMessage(message, message.getSnapshotImgUrl(), message.getNetUrl());
            } else {
                uploadFilePresenter.upImageView(fileBeans, "videoMessage");
            }
        } else if (message.getMsgType() == MSG_TYPE_FILE) {
            //发送前先将文件网络地址上传，这里是文件不是纯文本消息
            List<FileBean> fileBeans = new ArrayList<>();
            FileBean fileBean = new FileBean();
            fileBean.setPath(message.getTimMessage().getTimFileElem().getPath());
            String fileName = new File(message.getTimMessage().getTimFileElem().getPath()).getName();
            // Takes the text after the last dot: "report.pdf" gives "pdf". With no dot,
            // lastIndexOf returns -1, so substring(0) gives the whole name, for example "README".
            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
            fileBean.setPhotoSuffix(suffix);
            fileBean.setId(message.getId());
            fileBeans.add(fileBean);
            if (TextUtil.isString(message.getNetUrl())) {
                sendOtherMessage(message, message.getNetUrl(), "");
            } else {
                uploadFilePresenter.upImageView(fileBeans, "fileMessage");
            }
        } else if (message.getMsgType() == ProtoMessage.MessageType.URL_VALUE) {
            sendMessage = SendProtoMessageUtil.buildUrlProtoMessage(message);
        }
        // Only the text and URL branches leave a built frame here; the media branches have either
        // already sent it or are waiting for an upload.
        if (sendMessage != null) {
            byte[] pushContent = sendMessage.toByteArray();
            if (WebSocketHandler.getDefault() != null) {
                WebSocketHandler.getDefault().send(pushContent);
            }
        }
        // Each message leaves this method marked as the user's own and in sending state; the code
        // 200 handler later sets it to sent.
        message.setSelf(true);
        message.setStatus(MSG_STATUS_SENDING);
        //发送前就插入数据，保存文件
        if (isResend) {
            if (chatProvider != null)
                chatProvider.updateMessageInfo(message);
            LitePalUtils.saveSendingMsg(message);
        } else {
            if (chatProvider != null)
                chatProvider.addMessageInfo(message);
            LitePalUtils.saveSendingMsg(message);
        }
    }
}
