/*
 * Provides the base chat screen view: it inflates the chat layout, wires the input bar, emoji and
 * "add more" panels, the voice button and the message list, and turns user actions into
 * MessageInfo objects built by SendMessageInfoUtil. Every outgoing message goes to the
 * MessageHandler set through setMessageHandler; when none is set, the message is dropped. The
 * constructors find the child views, and initChatUi(Activity) must then run before any listener or
 * hideSoftInput is used, because it creates mUiHelper and registers every callback. Image, video
 * and text taps on the message list open preview screens from the supplied activity. Subclasses
 * supply the provider, adapter and the bodies of the empty IChatLayout methods.
 */
package com.obvazo.imlib.chat.layout;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_IMAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.baselib.chat.face.Emoji;
import com.obvazo.baselib.chat.face.FaceManager;
import com.obvazo.baselib.chat.util.FileUtil;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.bean.PictureViewInfo;
import com.obvazo.imlib.chat.bean.ReferContentBean;
import com.obvazo.imlib.chat.interfaces.IChatLayout;
import com.obvazo.imlib.chat.layout.message.MessageLayout;
import com.obvazo.imlib.chat.layout.message.MessageListAdapter;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.helper.SendMessageInfoUtil;
import com.obvazo.imlib.chat.layout.message.helper.SendMessageManage;
import com.obvazo.imlib.chat.preview.PreViewTextActivity;
import com.obvazo.imlib.chat.preview.VideoPlayActivity;
import com.obvazo.imlib.utils.ChatUiHelper;
import com.obvazo.imlib.utils.LogUtil;
import com.obvazo.imlib.utils.picture_preview.PreViewPictureUtil;
import com.obvazo.imlib.weight.RecordButton;
import com.obvazo.imlib.weight.StateButton;
import com.ypx.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ChatLayoutUI extends LinearLayout implements IChatLayout {

    /**
     * Not assigned in this class; getAdapter returns whatever a subclass stores here, or null.
     */
    protected MessageListAdapter mAdapter;

    private LinearLayout mLlContent;
    private RelativeLayout mRlBottomLayout;
    private RecordButton mBtnAudio;
    /**
     * Public so outside code can read or edit the draft directly; the send button reads and clears
     * this field.
     */
    public
    EditText mEtContent;
    private ImageView mIvEmo;
    private ImageView mIvAdd;
    private ImageView mIvAudio;
    private ImFaceLayout im_face_layout;
    private ImAddMoreLayout im_add_more_layout;
    private StateButton mBtnSend;
    private MessageLayout mMessageLayout;
    private ImTitleLayout titleLayout;
    /**
     * Created in initChatUi, so hideSoftInput, ReferHideSoftInput and the touch listener need
     * initChatUi to have run first.
     */
    private ChatUiHelper mUiHelper;

    /**
     * Supplies the message list that onImageOnClick scans, so it must be set by a subclass before
     * an image is tapped.
     */
    protected ChatProvider mCurrentProvider;
    /**
     * Null until setMessageHandler is called; every send path checks it and skips sending when it
     * is null.
     */
    private MessageHandler mMessageHandler;


    public static final int REQUEST_CODE_FILE = 1011;



    protected SendMessageManage sendMessageManage;

    public LinearLayout lay_reply;
    public TextView txt_reply;
    public  ImageView img_reply_delete;
    /**
     * Quote-reply content kept for subclasses; the delete icon on the reply bar resets it to null.
     */
    protected ReferContentBean referContentBean;

    /**
     * Each constructor forwards to the matching LinearLayout constructor and then inflates the
     * layout, so child views exist right after construction.
     */
    public ChatLayoutUI(Context context) {
        super(context);

        initViews();
    }

    public ChatLayoutUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    public ChatLayoutUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    /**
     * Inflates R.layout.chat_layout into this view and caches its children; the getters below
     * return these references and are valid after construction.
     */
    private void initViews() {
        inflate(getContext(), R.layout.chat_layout, this);
        mMessageLayout = findViewById(R.id.chat_message_layout);
        titleLayout = findViewById(R.id.im_title_layout);
        mLlContent = findViewById(R.id.llContent);
        mEtContent = findViewById(R.id.et_content);
        mRlBottomLayout = findViewById(R.id.bottom_layout);
        mIvAdd = findViewById(R.id.ivAdd);
        mIvEmo = findViewById(R.id.ivEmo);
        mBtnSend = findViewById(R.id.im_btn_send);
        mIvAudio = findViewById(R.id.ivAudio);
        mBtnAudio = findViewById(R.id.btnAudio);
        im_face_layout = findViewById(R.id.im_face_layout);
        im_add_more_layout = findViewById(R.id.im_add_more_layout);
        //回复框
        lay_reply = findViewById(R.id.lay_reply);
        txt_reply = findViewById(R.id.txt_reply);
        img_reply_delete = findViewById(R.id.img_reply_delete);
    }

    public MessageListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    @Override
    public ImTitleLayout getTitleBar() {
        return titleLayout;
    }


    @Override
    public StateButton getSendBt() {

        return mBtnSend;
    }


    public ChatProvider getCurrentProvider() {
        return mCurrentProvider;
    }

    public ImAddMoreLayout getImAddMoreLayout() {
        return im_add_more_layout;
    }

    public EditText getEtContent() {
        return mEtContent;
    }

    public SendMessageManage getSendMessageManage() {
        return sendMessageManage;
    }


    /**
     * Wires all behaviour and binds the shared views to a ChatUiHelper for the given activity; the
     * same activity later launches the preview screens.
     */
    public void initChatUi(Activity activity) {

        im_add_more_layout.setActivity(activity);
        //底层添加按钮布局
        mUiHelper = ChatUiHelper.with(activity);
        mUiHelper.bindContentLayout(mLlContent)
                .bindToSendButton(mBtnSend)
                .bindEditText(mEtContent)
                .bindBottomLayout(mRlBottomLayout)
                .bindEmojiLayout(im_face_layout)
                .bindAddLayout(im_add_more_layout)
                .bindToAddButton(mIvAdd)
                .bindToEmojiButton(mIvEmo)
                .bindAudioBtn(mBtnAudio)
                .bindAudioIv(mIvAudio);


        mMessageLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 消息列表变矮时滚动到底部
                if (bottom < oldBottom) {
                    mMessageLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mMessageLayout.scrollToEnd();
                        }
                    });
                }
            }
        });

        mMessageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the bottom panel and keyboard, clears focus and
                // resets the emoji icon; returning false leaves the event to the list so scrolling
                // still works.
                mUiHelper.hideBottomLayout(false);
                mUiHelper.hideSoftInput();
                mEtContent.clearFocus();
                mIvEmo.setImageResource(R.mipmap.ic_input_face_normal);
                return false;
            }
        });
        //引用回复详情
        img_reply_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the reply bar and drops the quoted content together, so a later send no
                // longer carries the quote.
                lay_reply.setVisibility(GONE);
                referContentBean = null;
            }
        });

        mBtnAudio.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                LogUtil.d("录音结束回调");
                // A zero or negative duration shows a too-short toast; a positive duration with a
                // missing file sends nothing and shows nothing.
                if (time > 0) {
                    File file = new File(audioPath);
                    if (file.exists()) {
                        if (mMessageHandler != null) {
                            mMessageHandler.sendMessage(SendMessageInfoUtil.buildAudioMessage(audioPath, time));
                        }
                    }
                } else {
                    ToastUtil.getIntent().showTextToast("录音时间太短");
                }
            }
        });

        mBtnSend.setOnClickListener(new OnNoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if (mMessageHandler != null) {

                    // Sends the trimmed text, e.g. "  hi " becomes "hi"; the field is cleared
                    // afterwards even when no handler is set.
                    mMessageHandler.sendMessage(SendMessageInfoUtil.buildTextMessage(mEtContent.getText().toString().trim()));
                }
                mEtContent.setText("");
            }
        });

        im_face_layout.setEmojiListener(new ImFaceLayout.OnEmojiClickListener() {

            @Override
            public void onEmojiDelete() {

                // Deletes backwards from the cursor; with the cursor at 0 there is nothing to
                // delete.
                int index = mEtContent.getSelectionStart();
                Editable editable = mEtContent.getText();
                if (index <= 0) {
                    return;
                }

                boolean isDelete = false;
                // When the char before the cursor is ']', scans back to the nearest '['. For
                // "hi[smile]" with the cursor at 9, it finds '[' at 2 and tests "[smile]"; if
                // FaceManager.isFaceChar accepts it, chars 2 to 9 are removed and "hi" is left.
                if (editable.charAt(index - 1) == ']') {
                    for (int i = index - 2; i >= 0; i--) {
                        if (editable.charAt(i) == '[') {

                            String character = editable.subSequence(i, index).toString();
                            if (FaceManager.isFaceChar(character)) {
                                editable.delete(i, index);
                                isDelete = true;
                                break;
                            }
                            // The scan stops at the first '[' even if that bracket text is not a
                            // face, so only one candidate is tested.
                            break;
                        }
                    }
                }
                if (!isDelete) {
                    // Fallback: removes a single character, e.g. the ']' when no face token
                    // matched.
                    editable.delete(index - 1, index);
                }
            }

            @Override
            public void onEmojiClick(Emoji emoji) {

                int index = mEtContent.getSelectionStart();
                Editable editable = mEtContent.getText();
                // Inserts the emoji's filter text at the cursor, then hands the whole text to
                // FaceManager.handlerEmojiEdiText to redraw the emoji in the field.
                editable.insert(index, emoji.getFilter());
                FaceManager.handlerEmojiEdiText(mEtContent, editable.toString(), true);
            }
        });
        im_add_more_layout.setCallback(new ImAddMoreLayout.AddMoreLayoutCallback() {
            @Override
            public void onChooseFileSuccess(Object filePath) {
                // The picker delivers an Object that is cast to Uri here; a null result from
                // buildFileMessage means nothing is sent, but the keyboard is still hidden.
                MessageInfo fileMessage = SendMessageInfoUtil.buildFileMessage((Uri) filePath);
                if (mMessageHandler != null && fileMessage != null) {
                    LogUtil.d("发送文件：" + fileMessage.getChatMsgId());
                    mMessageHandler.sendMessage(fileMessage);
                }
                hideSoftInput();

            }

            @Override
            public void onChoosePicSuccess(Object imagePath) {
                // Unlike the file path, the built image message is not checked for null before it
                // is sent.
                MessageInfo imageMessage = SendMessageInfoUtil.buildImageMessage((Uri) imagePath);
                if (mMessageHandler != null) {
                    mMessageHandler.sendMessage(imageMessage);
                }
                hideSoftInput();
            }

            @Override
            public void onChooseVideoSuccess(ImageItem info) {

                // Saves a bitmap from FileUtil.getVideoImage under "JCamera" before the duration
                // check, so it is written even when the video is then rejected.
                String imgPathSave = FileUtil.saveBitmap("JCamera", FileUtil.getVideoImage(info.getPath()));

                // A duration of zero or less counts as a damaged file: a toast is shown instead of
                // sending.
                if (info.duration > 0) {
                    MessageInfo videoMessage = SendMessageInfoUtil.buildVideoMessage(imgPathSave, info.getPath(), info.width, info.height, info.duration);
                    if (mMessageHandler != null) {
                        mMessageHandler.sendMessage(videoMessage);
                    }
                } else {
                    ToastUtil.getIntent().showTextToast("视频文件已损坏");
                }
                hideSoftInput();
            }

            @Override
            public void onShootAPictureSuccess(MessageInfo tempMessage) {
                // The shot arrives as a finished MessageInfo, so it is passed on unchanged.
                if (mMessageHandler != null) {
                    mMessageHandler.sendMessage(tempMessage);
                }
                hideSoftInput();
            }

        });


        mMessageLayout.setOnItemClickListener(new MessageLayout.OnItemClickListener() {

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {

                // The menu gets the adapter position minus one, not the position as given.
                mMessageLayout.showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(boolean isSelf, View view, int position, MessageInfo messageInfo
            ) {

                // Opens the user detail route with the sender's id, whether or not the tapped
                // avatar is the current user's.
                ARouter.getInstance().build("/main/home/user_info_detail").withString("userId", messageInfo.getFromUser()).navigation();


            }

            @Override
            public void onImageOnClick(Rect rect, int position, MessageInfo messageInfo) {
                // Builds a gallery from every image message in the provider, in list order. A
                // non-empty local data path is used as a URI; otherwise the remote URL comes from
                // AliUrlConfig.getUrl on the TIM image path.
                List<PictureViewInfo> pictureViewInfos = new ArrayList<>();
                List<String> imagePath = new ArrayList<>();
                for (int i = 0; i < mCurrentProvider.getDataSource().size(); i++) {
                    if (mCurrentProvider.getDataSource().get(i).getMsgType() == MSG_TYPE_IMAGE) {
                        if (TextUtil.isString(mCurrentProvider.getDataSource().get(i).getDataPath())) {
                            PictureViewInfo bean2 = new PictureViewInfo(mCurrentProvider.getDataSource().get(i).getDataPath(), rect, String.valueOf(mCurrentProvider.getDataSource().get(i).getId()));
                            bean2.setUri(true);
                            pictureViewInfos.add(bean2);
                        } else {
                            PictureViewInfo bean = new PictureViewInfo(AliUrlConfig.getUrl(mCurrentProvider.getDataSource().get(i).getTimMessage().getTimImageElem().getPath()), rect, String.valueOf(mCurrentProvider.getDataSource().get(i).getId()));
                            bean.setUri(false);
                            pictureViewInfos.add(bean);
                        }
                        // imagePath is filled in the same order as pictureViewInfos, so an index
                        // in one matches the same picture in the other.
                        imagePath.add(mCurrentProvider.getDataSource().get(i).getTimMessage().getTimImageElem().getPath());
                    }
                }
                // Start index of the preview: the position whose stored path equals the tapped
                // message's path. With no match it stays 0, and with repeated paths the last match
                // wins.
                int whichPicture = 0;
                for (int i = 0; i < imagePath.size(); i++) {
                    if (messageInfo.getTimMessage().getTimImageElem().getPath().equals(imagePath.get(i))) {
                        whichPicture = i;
                    }
                }

                PreViewPictureUtil preViewPictureUtil = new PreViewPictureUtil();
                preViewPictureUtil.toPrePicture(activity, whichPicture, pictureViewInfos);


            }

            @Override
            public void onSingerImageOnClick(Rect rect, int position, MessageInfo messageInfo) {
                List<PictureViewInfo> pictureViewInfos = new ArrayList<>();
                // Previews only the tapped image, starting at index 0. The id comes from
                // getChatMsgId here, while the gallery path uses getId.
                if (TextUtil.isString(messageInfo.getDataPath())) {
                    pictureViewInfos.add(new PictureViewInfo(messageInfo.getDataPath(), rect, String.valueOf(messageInfo.getChatMsgId())));
                } else {
                    pictureViewInfos.add(new PictureViewInfo(AliUrlConfig.getUrl(messageInfo.getTimMessage().getTimImageElem().getPath()), rect, String.valueOf(messageInfo.getChatMsgId())));

                }


                PreViewPictureUtil preViewPictureUtil = new PreViewPictureUtil();
                preViewPictureUtil.toPrePicture(activity, 0, pictureViewInfos);

            }

            @Override
            public void onVideoOnClick(int position, MessageInfo messageInfo) {
                //跳转视频 界面
                Intent intent = new Intent();
                //Activity为上下文，VideoPlayActivity为播放视频的Activity类
                intent.setClass(activity, VideoPlayActivity.class);
                //路径，可本地可网络
                if (TextUtil.isString("" + messageInfo.getDataUri())) {
                    intent.putExtra("videoUrl", "" + messageInfo.getDataUri());
                } else {
                    intent.putExtra("videoUrl", AliUrlConfig.getUrl(messageInfo.getTimMessage().getTimVideoElem().getVideoPath()));
                }
                // Launched with FLAG_ACTIVITY_NEW_TASK and a fade transition, the same way as the
                // text preview below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit);

            }

            @Override
            public void onTextOnClick(int position, MessageInfo messageInfo) {
                Intent intent = new Intent();
                //Activity为上下文，PreViewTextActivity为预览文本的Activity类
                intent.setClass(activity, PreViewTextActivity.class);
                // The message extra is passed as a string; concatenation turns a null extra into
                // the text "null".
                intent.putExtra("textData", "" + messageInfo.getExtra());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit);

            }
        });

    }


    /**
     * Replaces any earlier handler; passing null makes every send path below skip sending.
     */
    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    /**
     * Does nothing here; subclasses that need it override it.
     */
    @Override
    public void sendMessage(MessageInfo message, boolean sendToRemote) {

    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void init() {

    }

    /**
     * Does nothing here; subclasses override it to release chat state.
     */
    @Override
    public void exitChat() {

    }


    /**
     * Does nothing here; targetId is ignored unless a subclass overrides this.
     */
    @Override
    public void initDefault(Activity activity, long targetId) {


    }


    public void hideSoftInput() {
        // Runs through BackgroundTasks' runOnUiThread, so the picker callbacks can call it. It
        // does the same four steps as the list touch listener.
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUiHelper.hideBottomLayout(false);
                mUiHelper.hideSoftInput();
                mEtContent.clearFocus();
                mIvEmo.setImageResource(R.mipmap.ic_input_face_normal);
            }
        });
    }

    //引用专用
    public void ReferHideSoftInput() {
        // Unlike hideSoftInput, it switches away from voice input, closes the panel and then
        // focuses the field and opens the keyboard, so a quoted reply can be typed at once.
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mUiHelper.hideAudioButton();

                mUiHelper.hideBottomLayout(false);
                mEtContent.requestFocus();
                mUiHelper.showSoftInput();
                mIvEmo.setImageResource(R.mipmap.ic_input_face_normal);
            }
        });
    }


    /**
     * Does nothing here; subclasses fill in loading.
     */
    @Override
    public void loadMessages() {

    }


    /**
     * 对外暴露的消息处理器
     */
    public interface MessageHandler {
        /**
         * Receives each message built in this class (text, audio, file, image, video and photo)
         * and only then sends it.
         */
        void sendMessage(MessageInfo messageInfo);
    }
}
