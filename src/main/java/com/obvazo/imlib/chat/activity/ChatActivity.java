/*
 * Drives one chat screen through ChatLayout and ChatPresenter; initView sets chatId and
 * chatLayout, which every later method uses. initData restores the unsent text and quote kept
 * under the chat id and asks for the counselor's details for the title bar. It then loads history
 * in two hops: the store is read on the BackgroundTasks handler, and the UI thread shows that list
 * and asks the presenter for the server page. Presenter answers return through the
 * ChatContract.View callbacks. onPause hands the input back to the layout.
 */
package com.obvazo.imlib.chat.activity;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_NORMAL;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SENDING;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_FAIL;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_SUCCESS;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.chat.TUIKit;
import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.baselib.chat.base.IUIKitCallBack;
import com.obvazo.baselib.chat.face.FaceManager;
import com.obvazo.baselib.litepal.ChatMessage;
import com.obvazo.baselib.util.DraftManager;
import com.obvazo.baselib.util.GsonUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.activity.contract.ChatContract;
import com.obvazo.imlib.chat.activity.presenter.ChatPresenter;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.imlib.chat.bean.ReferContentBean;
import com.obvazo.imlib.chat.event.MessageEvent;
import com.obvazo.imlib.chat.layout.ChatLayout;
import com.obvazo.imlib.chat.layout.ChatLayoutUI;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.helper.ChatLayoutHelper;
import com.obvazo.imlib.chat.layout.message.helper.GetMessageInfo;
import com.obvazo.imlib.utils.LitePalUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat with a counselor (extras: long "chatId", String "userId" of the counselor). It shows the
 * stored messages, then the server's older ones, restores the draft, and takes the socket's frames
 * from MessageEvent.
 */
@Route(path = "/im/massage/chat")
public class ChatActivity extends BaseActivity<ChatPresenter> implements ChatContract.View {
    /**
     * Both the number of rows read from the store and the count passed to the presenter for the
     * server page.
     */
    private static final int PAGE_SIZE = 20;

    private ChatLayout chatLayout;
    private long chatId;
    private String userId;
    /**
     * Starts empty, so onPause has a non-null name even before the counselor's details arrive.
     */
    private String nickName = "";
    /**
     * Set through setCallback and used once per file-pick result in onActivityResult.
     */
    private IUIKitCallBack callback;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_chat_layout;
    }

    @Override
    public String getTitleLabel() {
        return null;
    }

    @Override
    protected ChatPresenter getPresenter() {
        return new ChatPresenter(this);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra gives chatId 0 and userId null; both go on unchecked to TUIKit, the
        // layout and the presenter.
        chatId = getIntent().getLongExtra("chatId", 0);
        userId = getIntent().getStringExtra("userId");
        chatLayout = findViewById(R.id.chat_layout);
        TUIKit.getInstance().setChatId(chatId);
        chatLayout.initDefault(this, chatId);
        new ChatLayoutHelper(this).customizeChatLayout(chatLayout);
    }

    @Override
    protected void initData() {
        // DraftManager keeps, per chat id, the unsent text and, as extension, the quote serialized
        // as JSON; an empty or missing entry leaves the input as it is.
        String draft = DraftManager.getInstance().getContent(chatId);
        if (TextUtil.isString(draft)) {
            FaceManager.handlerEmojiEdiText(chatLayout.getEtContent(), draft, false);
        }
        String refer = DraftManager.getInstance().getExtension(chatId);
        if (TextUtil.isString(refer)) {
            // The extension must be JSON of a ReferContentBean; it becomes the quote of the reply
            // being written.
            chatLayout.setReferContentBean(GsonUtil.getInstance().fromJson(refer, ReferContentBean.class));
        }
        // Runs alongside the history load below; its answer only fills the title bar and nickName.
        mPresenter.getCounselorInfoDetail(userId);
        // the stored messages first, then the server's page before the oldest stored one
        BackgroundTasks.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                final List<MessageInfo> local = new ArrayList<>();
                // Each row is put at index 0, so local holds the rows in the reverse of the order
                // selectLocalMsg returns; rows A, B, C become C, B, A. The chat id is passed as a
                // string.
                for (ChatMessage message : LitePalUtils.selectLocalMsg(PAGE_SIZE, 0, chatId + "")) {
                    local.add(0, GetMessageInfo.getLocalMsg(message));
                }
                // before becomes the id of the first message in local whose status is normal or
                // send success. Sending and failed messages are skipped. It stays empty when no
                // such message is stored, for example with an empty store.
                String msgId = "";
                for (MessageInfo info : local) {
                    if (info.getStatus() == MSG_STATUS_NORMAL || info.getStatus() == MSG_STATUS_SEND_SUCCESS) {
                        msgId = info.getId();
                        break;
                    }
                }
                // Copied into a final variable so the UI-thread Runnable can capture it.
                final String before = msgId;
                BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The layout is touched only on the UI thread, and the stored list is set
                        // before the server request starts.
                        chatLayout.setMessageList(local);
                        mPresenter.getMessageList(chatId, before, PAGE_SIZE);
                    }
                });
            }
        });
    }

    @Override
    public void getMessageListSuccess(List<MessageInfo> list) {
        // The server page is written to the store before it is shown, so later loads can read it
        // locally.
        LitePalUtils.saveMsgList(list);
        chatLayout.setMessageList(list);
    }

    @Override
    public void getCounselorInfoDetailSuccess(CounselorUserInfoDetailBean bean) {
        nickName = bean.getNickname();
        // A null userState is passed to the title bar as -1.
        chatLayout.getTitleBar().setContent(bean.getNickname(), bean.getPositionName(), bean.getOrganName(),
                bean.getUserState() == null ? -1 : bean.getUserState());
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    /**
     * A frame from the socket; a failed send (status false) marks the messages still sending as
     * failed. Their rows stay "sending" in the store, so they go out again once reconnected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // With no current provider, the status pass is skipped, but the frame still goes to
        // setData below.
        if (!event.isStatus() && chatLayout.getCurrentProvider() != null) {
            // The provider's own list is changed in place, and each changed message is then
            // updated in the view.
            List<MessageInfo> messages = chatLayout.getCurrentProvider().getDataSource();
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).isSelf() && messages.get(i).getStatus() == MSG_STATUS_SENDING) {
                    messages.get(i).setStatus(MSG_STATUS_SEND_FAIL);
                    chatLayout.getCurrentProvider().updateMessageInfo(messages.get(i));
                }
            }
        }
        // Every frame, failed or not, reaches the send manager, after the status pass.
        chatLayout.getSendMessageManage().setData(event, chatLayout);
    }

    /**
     * The file pick (ImAddMoreLayout) answers here.
     */
    public void setCallback(IUIKitCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setDisconnect(true) runs for any result of the file pick, including a cancel. The
        // callback gets the Uri only for RESULT_OK with data and a registered callback.
        if (requestCode == ChatLayoutUI.REQUEST_CODE_FILE) {
            BaseApp.getApp().setDisconnect(true);
            if (resultCode == RESULT_OK && data != null && callback != null) {
                callback.onSuccess(data.getData());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause with the trimmed input, which may be empty, and with nickName, which
        // is still empty if the details never arrived.
        chatLayout.setLastMsgOrDraft(chatId, nickName, chatLayout.getEtContent().getText().toString().trim());
    }
}
