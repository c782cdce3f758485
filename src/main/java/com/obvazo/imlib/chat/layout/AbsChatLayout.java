/*
 * Base chat layout that ties the message list to a ChatProvider and a SendMessageManage for one
 * conversation. initDefault must run first: it creates the provider, the send manager and, when
 * none exists, the list adapter, then registers the send handler and the pop menu and touch
 * listeners. Loaded and pushed messages go into the provider, which the adapter reads. Sends pass
 * through sendMessage, which attaches a pending reply before handing off to MessageMangerListener.
 * The reply state in referContentBean and lay_reply is shared by the reply action, sendMessage,
 * setReferContentBean and the draft save.
 */
package com.obvazo.imlib.chat.layout;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_TEXT;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.chat.TUIKit;
import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.baselib.util.DraftManager;
import com.obvazo.baselib.util.GsonUtil;
import com.obvazo.baselib.util.KeyBoardUtil;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.imlib.chat.bean.ReferContentBean;
import com.obvazo.imlib.chat.interfaces.IChatLayout;
import com.obvazo.imlib.chat.interfaces.IChatProvider;
import com.obvazo.imlib.chat.layout.message.MessageLayout;
import com.obvazo.imlib.chat.layout.message.MessageListAdapter;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.helper.MessageMangerListener;
import com.obvazo.imlib.chat.layout.message.helper.SendMessageManage;
import com.obvazo.imlib.chat.messagenotify.NewMessageProcessor;
import com.obvazo.imlib.utils.AudioPlayer;
import com.obvazo.imlib.utils.LitePalUtils;

import java.nio.ByteBuffer;
import java.util.List;

public abstract class AbsChatLayout extends ChatLayoutUI implements IChatLayout {
    private Runnable mTypingRunnable = null;
    private AnimationDrawable mVolumeAnim;
    private boolean isLoad = false;

    public AbsChatLayout(Context context) {
        super(context);
    }

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers the pop menu actions and a touch listener on the message list; it uses
     * getMessageLayout, so it runs last in initDefault.
     */
    private void initListener() {
        getMessageLayout().setPopActionClickListener(new MessageLayout.OnPopActionClickListener() {
            @Override
            public void onReplyClick(int position, MessageInfo data) {
                ReferHideSoftInput();
                // Each reply starts a fresh reference that holds only the tapped message; it stays
                // pending until a text message is sent.
                referContentBean = new ReferContentBean();
                referContentBean.setMessageInfo(data);
                lay_reply.setVisibility(View.VISIBLE);
                txt_reply.setText(data.getNickName() + "：" + data.getExtra());
                //弹起键盘
                KeyBoardUtil.openKeybord(mEtContent, getContext());
            }

            @Override
            public void onCopyClick(int position, MessageInfo data) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Returns without copying when the clipboard service is missing or no message was
                // tapped.
                if (clipboard == null || data == null) {
                    return;
                }

                // Concatenating with an empty string yields the text "null" when getExtra returns
                // null, instead of throwing.
                ClipData clipData = ClipData.newPlainText("message", "" + data.getExtra());
                clipboard.setPrimaryClip(clipData);
                ToastUtil.getIntent().showTextToast("复制成功");
            }

            @Override
            public void onSendMessageClick(MessageInfo messageInfo, boolean retry) {
                sendMessage(messageInfo, retry);
            }

            @Override
            public void onDeleteMessageClick(int position, MessageInfo data) {
                ToastUtil.getIntent().showTextToast("点击了删除");
                deleteMessage(position, data);
            }

            @Override
            public void onRevokeMessageClick(int position, MessageInfo data) {
                ToastUtil.getIntent().showTextToast("点击了撤回");
            }

        });

        getMessageLayout().addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP) {//抬起时未点中子控件则收起键盘
                    View touchView = rv.findChildViewUnder(e.getX(), e.getY());
                    // Touches on empty list space, or on items that are not ViewGroups, never hide
                    // the keyboard.
                    if (touchView != null && touchView instanceof ViewGroup) {
                        ViewGroup itemContent = (ViewGroup) touchView;
                        int childCount = itemContent.getChildCount();
                        float x = e.getRawX();
                        float y = e.getRawY();
                        View finalChild = null;
                        // Walks children from last to first, the order in which they are drawn on
                        // top, and stops at the first whose on-screen bounds contain the raw touch
                        // point; edges count as inside. Example: a child at screen x 100 with
                        // measured width 200 covers raw x 100 to 300.
                        for (int i = childCount - 1; i >= 0; i--) {
                            View childView = itemContent.getChildAt(i);
                            int[] location = new int[2];
                            childView.getLocationOnScreen(location);
                            if (x < location[0] || x > location[0] + childView.getMeasuredWidth()
                                    || y < location[1] || y > location[1] + childView.getMeasuredHeight()) {
                            } else {
                                finalChild = childView;
                                break;
                            }
                        }
                        if (finalChild == null) {
                            hideSoftInput();
                        }
                    }
                }
                // Returning false never intercepts, so item clicks and scrolling still reach the
                // list.
                return false;

            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }


    @Override
    public void initDefault(Activity activity, long chatId) {
        // The provider must exist before SendMessageManage.init, which receives it.
        mCurrentProvider = new ChatProvider();
        sendMessageManage = new SendMessageManage();
        sendMessageManage.init(mCurrentProvider, chatId);
        // An adapter already set on the message layout is kept, and mAdapter is not assigned here.
        if (getMessageLayout().getAdapter() == null) {
            mAdapter = new MessageListAdapter();
            getMessageLayout().setAdapter(mAdapter);
        }
        initChatUi(activity);
        // Sends from the input go out as new messages, with reSend false.
        setMessageHandler(new ChatLayoutUI.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo messageInfo) {
                AbsChatLayout.this.sendMessage(messageInfo, false);
            }
        });
        initListener();
    }

    public void scrollToEnd() {
        getMessageLayout().scrollToEnd();
    }

    public void setDataProvider(IChatProvider dataProvider) {
        // Does nothing while mAdapter is null.
        if (mAdapter != null) {
            mAdapter.setDataSource(dataProvider);
        }
    }

    /**
     * 加载聊天信息
     */
    public void loadChatMessages(List<MessageInfo> list) {
        // More than one item in the adapter counts as a loaded chat, and the list is appended with
        // sorting. With 0 or 1 items, the provider is emptied and the list becomes the whole data
        // set. Example: 5 shown items plus 20 loaded gives 25 sorted items; 1 shown item is
        // replaced by the 20.
        if (getAdapter().getItemCount() > 1) {
            mCurrentProvider.addMessageList(list, true);
        } else {
            if (mCurrentProvider.getDataSource().size() > 0) {
                // Both the exposed data source list and the provider's own state are cleared
                // before the adapter is told the data changed.
                mCurrentProvider.getDataSource().clear();
                mCurrentProvider.clear();
                getAdapter().notifyDataSetChanged();
            }
            mCurrentProvider.addMessageInfoList(list);
            // Rebinding the provider makes the adapter read the new list.
            setDataProvider(mCurrentProvider);
        }
    }

    /**
     * Same as loadChatMessages, except pushed messages are appended without sorting.
     */
    public void loadPushChatMessages(List<MessageInfo> list) {
        if (getAdapter().getItemCount() > 1) {
            mCurrentProvider.addMessageList(list, false);
        } else {
            if (mCurrentProvider.getDataSource().size() > 0) {
                mCurrentProvider.getDataSource().clear();
                mCurrentProvider.clear();
                getAdapter().notifyDataSetChanged();
            }
            mCurrentProvider.addMessageInfoList(list);
            setDataProvider(mCurrentProvider);
        }
    }


    protected void deleteMessage(int position, MessageInfo messageInfo) {
        // Removal is by position only.
        mCurrentProvider.remove(position);
    }

    protected void revokeMessage(int position, MessageInfo messageInfo) {
    }


    /**
     * Encodes with the platform default charset; the buffer wraps the new byte array with position
     * 0 and limit equal to its length.
     */
    public static ByteBuffer getByteBuffer(String msg) {
        return ByteBuffer.wrap(msg.getBytes());
    }


    @Override
    public void sendMessage(MessageInfo messageInfo, boolean reSend) {
        // A pending reply is attached only to text messages, and then the reference is cleared and
        // the bar hidden. Other message types leave the reply pending for the next send.
        if (referContentBean != null && lay_reply.getVisibility() == View.VISIBLE) {
            if (messageInfo.getMsgType() == MSG_TYPE_TEXT) {
                messageInfo.setReferContent(referContentBean);
                referContentBean = null;
                lay_reply.setVisibility(View.GONE);
            }
        }

        // Scrolling is posted to the UI thread, so this method does not depend on the calling
        // thread.
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollToEnd();
            }
        });
        // Delivery is handed off with the retry flag and the current provider.
        MessageMangerListener.getListener().sendMessage(messageInfo, reSend, mCurrentProvider);
    }


    @Override
    public void exitChat() {
        // Stops any recording and playback, sets the chat id to -1, and drops the provider, so
        // initDefault must run again before loading or sending.
        AudioPlayer.getInstance().stopRecord();
        AudioPlayer.getInstance().stopPlay();
        TUIKit.getInstance().setChatId(-1L);
        mCurrentProvider = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        exitChat();//清除数据
    }

    /**
     * 设置引用
     *
     * @param referContent
     */
    public void setReferContentBean(ReferContentBean referContent) {
        // referContent must not be null, since its message is read next. The bar is shown only
        // when the reference holds a message; otherwise its visibility is left as is.
        if (null == referContentBean) {
            referContentBean = new ReferContentBean();
        }
        referContentBean = referContent;
        if (null != referContentBean.getMessageInfo()) {
            lay_reply.setVisibility(View.VISIBLE);
            txt_reply.setText(referContentBean.getMessageInfo().getNickName() + "：" + referContentBean.getMessageInfo().getExtra());
        }
    }


    /**
     * 保存草稿，并更新会话的最后一条消息
     */
    public void setLastMsgOrDraft(long chatId,String nick,String extra) {
        // With no pending reply, the draft stores an empty reference string.
        String referJson="";
        if (referContentBean != null) {
            referJson = GsonUtil.getInstance().toJson(referContentBean);
        }
        // The draft is keyed by chatId, with the current time and the trimmed input text.
        DraftManager.getInstance().put(chatId,System.currentTimeMillis(),getEtContent().getText().toString().trim(),referJson);
        MessageInfo localLastMsg = LitePalUtils.getLocalLastMsg(chatId);
        // The conversation entry is refreshed only when a local last message exists, using the
        // extra argument, that message's extra as text, nick, and that message's time.
        if (localLastMsg!=null){
            NewMessageProcessor.getInstance().updateLocalMessage(localLastMsg.getChatId(),extra,""+localLastMsg.getExtra(),nick,localLastMsg.getMsgTime());
        }
    }


}
