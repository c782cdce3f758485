/*
 * Presents chat messages in a vertical RecyclerView and builds the long-press popup menu of a row.
 * Each chosen entry becomes a call on the OnPopActionClickListener, except voice-to-text, which
 * goes to AudioToTextManager. Row holders report taps through the OnItemClickListener they read
 * from here, and custom messages are drawn by the IOnCustomMessageDrawListener kept here. The
 * style setters write into the single Properties instance, so a value set through one
 * MessageLayout changes the rows of every list that reads Properties.
 */
package com.obvazo.imlib.chat.layout.message;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SENDING;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_FAIL;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_STATUS_SEND_SUCCESS;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_AUDIO;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_TEXT;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.util.DisplayUtils;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.obvazo.imlib.utils.AudioToTextManager;

/**
 * The chat's message list: a vertical list of MessageListAdapter rows, the popup menu of a row and
 * the style every row reads from Properties.
 */
public class MessageLayout extends RecyclerView {
    /**
     * These are the menu item ids. onMenuItemClick maps the chosen id back to its action, so each
     * id must stay distinct.
     */
    private static final int ACTION_REPLY = 1;
    private static final int ACTION_COPY = 2;
    private static final int ACTION_RESEND = 3;
    private static final int ACTION_DELETE = 4;
    private static final int ACTION_REVOKE = 5;
    private static final int ACTION_TO_TEXT = 6;

    private OnItemClickListener mOnItemClickListener;
    private OnPopActionClickListener mOnPopActionClickListener;
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;
    /**
     * This is the shared singleton, not a copy belonging to this view.
     */
    private final Properties properties = Properties.getInstance();

    public MessageLayout(Context context) {
        super(context);
        init();
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor ends here, so the list always has a vertical, non-reversed
     * LinearLayoutManager with index 0 at the top.
     */
    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void scrollToEnd() {
        // The check guards against a missing adapter and an empty one, where the last index would
        // be -1. With MessageListAdapter the count includes the header row, so 5 messages give 6
        // rows and the list scrolls to index 5.
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    /**
     * True when the list can't scroll further down, i.e. its last row is in view.
     */
    public boolean getIsSlideToBottom() {
        return !canScrollVertically(1);
    }

    /**
     * The long-press menu of a row; index is the message's place in the data source. A failed
     * message offers resend, a sent one reply; text can be copied, voice turned into text, own sent
     * messages revoked.
     */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View anchor) {
        // Without a pop listener no menu is shown at all, not even the voice-to-text entry, which
        // doesn't use the listener.
        if (mOnPopActionClickListener == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        // A row gets exactly one of resend or reply, or neither: a message that is still sending
        // gets neither entry.
        if (messageInfo.getStatus() == MSG_STATUS_SEND_FAIL) {
            menu.getMenu().add(0, ACTION_RESEND, 0, "重发");
        } else if (messageInfo.getStatus() != MSG_STATUS_SENDING) {
            menu.getMenu().add(0, ACTION_REPLY, 0, "回复");
        }
        // The order argument sorts the entries: 0 for resend or reply, 1 for copy or to-text, 2
        // for delete and 3 for revoke. A text message the user sent successfully shows Reply,
        // Copy, Delete, Revoke; a failed text shows Resend, Copy, Delete.
        if (messageInfo.getMsgType() == MSG_TYPE_TEXT) {
            menu.getMenu().add(0, ACTION_COPY, 1, "复制");
        }
        if (messageInfo.getMsgType() == MSG_TYPE_AUDIO) {
            menu.getMenu().add(0, ACTION_TO_TEXT, 1, "转文字");
        }
        menu.getMenu().add(0, ACTION_DELETE, 2, "删除");
        // Revoke is offered only for the user's own messages whose status is
        // MSG_STATUS_SEND_SUCCESS.
        if (messageInfo.isSelf() && messageInfo.getStatus() == MSG_STATUS_SEND_SUCCESS) {
            menu.getMenu().add(0, ACTION_REVOKE, 3, "撤回");
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case ACTION_REPLY:
                        mOnPopActionClickListener.onReplyClick(index, messageInfo);
                        break;
                    case ACTION_COPY:
                        mOnPopActionClickListener.onCopyClick(index, messageInfo);
                        break;
                    case ACTION_RESEND:
                        // Resend passes only the message, with retry set to true; no index is
                        // given.
                        mOnPopActionClickListener.onSendMessageClick(messageInfo, true);
                        break;
                    case ACTION_DELETE:
                        mOnPopActionClickListener.onDeleteMessageClick(index, messageInfo);
                        break;
                    case ACTION_REVOKE:
                        mOnPopActionClickListener.onRevokeMessageClick(index, messageInfo);
                        break;
                    case ACTION_TO_TEXT:
                        // Voice-to-text goes straight to AudioToTextManager with the message id.
                        // The row is redrawn later, when MessageListAdapter's callback reports a
                        // state change for that id.
                        AudioToTextManager.getInstance().addAudioMsgId(messageInfo.getId(), getContext());
                        break;
                }
                // Returning true marks every click as handled, whether or not it matched an
                // action.
                return true;
            }
        });
        menu.show();
    }

    /**
     * MessageListAdapter reads this on each bind and hands it to the row holder, so a listener set
     * later reaches rows as they are rebound.
     */
    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setPopActionClickListener(OnPopActionClickListener listener) {
        mOnPopActionClickListener = listener;
    }

    /**
     * MessageListAdapter reads this when binding MSG_TYPE_CUSTOM rows; while it is null, those
     * rows are left as their holder draws them.
     */
    public IOnCustomMessageDrawListener getOnCustomMessageDrawListener() {
        return mOnCustomMessageDrawListener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
    }

    /**
     * This setter and the ones below write into the shared Properties, so they affect rows in
     * every list, not just this one.
     */
    public void setAvatarRadius(int radius) {
        properties.setAvatarRadius(radius);
    }

    /**
     * Width and height in dp.
     */
    public void setAvatarSize(int[] size) {
        // size needs at least two entries, width first and then height. Each entry passes through
        // DisplayUtils.dip2px with this view's context before it is stored, so Properties holds
        // the converted values.
        properties.setAvatarSize(new int[]{DisplayUtils.dip2px(getContext(), size[0]), DisplayUtils.dip2px(getContext(), size[1])});
    }

    public void setChatContextFontSize(int size) {
        properties.setChatContextFontSize(size);
    }

    public void setRightChatContentFontColor(int color) {
        properties.setRightChatContentFontColor(color);
    }

    public void setLeftChatContentFontColor(int color) {
        properties.setLeftChatContentFontColor(color);
    }

    /**
     * Every row holder receives this listener through setOnItemClickListener and reports its taps
     * to it.
     */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(boolean isSelf, View view, int position, MessageInfo messageInfo);

        void onTextOnClick(int position, MessageInfo messageInfo);

        void onImageOnClick(Rect rect, int position, MessageInfo messageInfo);

        void onSingerImageOnClick(Rect rect, int position, MessageInfo messageInfo);

        void onVideoOnClick(int position, MessageInfo messageInfo);
    }

    /**
     * Receives the popup's actions. position is the message's index in the data source, as given
     * to showItemPopMenu.
     */
    public interface OnPopActionClickListener {
        void onReplyClick(int position, MessageInfo messageInfo);

        void onCopyClick(int position, MessageInfo messageInfo);

        void onSendMessageClick(MessageInfo messageInfo, boolean retry);

        void onDeleteMessageClick(int position, MessageInfo messageInfo);

        void onRevokeMessageClick(int position, MessageInfo messageInfo);
    }

    /**
     * The style of the message rows, shared by every list. A value of 0 (or null) leaves the
     * row layout's own.
     */
    public static class Properties {
        /**
         * The instance is created when the class loads, so getInstance never returns null.
         */
        private static final Properties sInstance = new Properties();

        /**
         * Holds the converted width and height from setAvatarSize; it stays null until that is
         * called.
         */
        private int[] avatarSize;
        private int avatarRadius;
        private int nameFontColor;
        private int nameFontSize;
        private int leftNameVisibility;
        private int rightNameVisibility;
        private Drawable leftBubble;
        private Drawable rightBubble;
        private int chatContextFontSize;
        private int leftChatContentFontColor;
        private int rightChatContentFontColor;

        private Properties() {
        }

        public static Properties getInstance() {
            return sInstance;
        }

        public int[] getAvatarSize() {
            return avatarSize;
        }

        public void setAvatarSize(int[] avatarSize) {
            this.avatarSize = avatarSize;
        }

        public int getAvatarRadius() {
            return avatarRadius;
        }

        public void setAvatarRadius(int avatarRadius) {
            this.avatarRadius = avatarRadius;
        }

        public int getNameFontColor() {
            return nameFontColor;
        }

        public int getNameFontSize() {
            return nameFontSize;
        }

        public int getLeftNameVisibility() {
            return leftNameVisibility;
        }

        public int getRightNameVisibility() {
            return rightNameVisibility;
        }

        public Drawable getLeftBubble() {
            return leftBubble;
        }

        public Drawable getRightBubble() {
            return rightBubble;
        }

        public int getChatContextFontSize() {
            return chatContextFontSize;
        }

        public void setChatContextFontSize(int chatContextFontSize) {
            this.chatContextFontSize = chatContextFontSize;
        }

        public int getLeftChatContentFontColor() {
            return leftChatContentFontColor;
        }

        public void setLeftChatContentFontColor(int leftChatContentFontColor) {
            this.leftChatContentFontColor = leftChatContentFontColor;
        }

        public int getRightChatContentFontColor() {
            return rightChatContentFontColor;
        }

        public void setRightChatContentFontColor(int rightChatContentFontColor) {
            this.rightChatContentFontColor = rightChatContentFontColor;
        }
    }
}
