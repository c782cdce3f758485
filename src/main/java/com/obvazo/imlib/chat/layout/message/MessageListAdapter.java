/*
 * Maps the provider's message list onto RecyclerView rows with an offset of one, because row 0 is
 * a ProgressBar header: row r shows message r - 1, and the message at index i is row i + 1. The
 * provider reports changes through notifyDataSourceChanged, which turns data-source indices into
 * row positions and always runs on the main thread. Rows are created by message type and bound
 * through MessageBaseHolder.layoutViews with the MessageLayout's click listener; custom messages
 * are then drawn by MessageLayout's draw listener. Voice-to-text state changes reach the list
 * through a callback registered when the adapter is attached.
 */
package com.obvazo.imlib.chat.layout.message;

import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_CHANGE_COUNSELOR;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_AUDIO;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_CUSTOM;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_FILE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_IMAGE;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_TEXT;
import static com.obvazo.imlib.chat.layout.message.bean.MessageType.MSG_TYPE_VIDEO;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.interfaces.IChatProvider;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.holder.ICustomMessageViewGroup;
import com.obvazo.imlib.chat.layout.message.holder.MessageAudioHolder;
import com.obvazo.imlib.chat.layout.message.holder.MessageBaseHolder;
import com.obvazo.imlib.chat.layout.message.holder.MessageFileHolder;
import com.obvazo.imlib.chat.layout.message.holder.MessageHeaderHolder;
import com.obvazo.imlib.chat.layout.message.holder.MessageImageHolder;
import com.obvazo.imlib.chat.layout.message.holder.MessageNullTextHolder;
import com.obvazo.imlib.chat.layout.message.holder.MessageTextHolder;
import com.obvazo.imlib.chat.layout.message.holder.MessageUrlHolder;
import com.obvazo.imlib.utils.AudioToTextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the message list: row 0 is the loading header, then one row per message of the
 * provider's data source, its view type being the message type.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This view type is used only for the header row; onCreateViewHolder checks it before the
     * message-type switch.
     */
    private static final int MSG_TYPE_HEADER_VIEW = -99;

    private MessageLayout mRecycleView;
    /**
     * The list is empty until setDataSource, so the view starts with just the header row.
     */
    private List<MessageInfo> mDataSource = new ArrayList<>();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires this adapter to be attached to a MessageLayout. The field is then read
        // on every bind.
        mRecycleView = (MessageLayout) recyclerView;
        // a voice message's text state changed: redraw its row
        AudioToTextManager.getInstance().setiAudioToTextCallBack(new AudioToTextManager.IAudioToTextCallBack() {
            @Override
            public void onToTextStateChange(String msgId) {
                // Every row whose message has this id is redrawn, not only the first. msgId must
                // be non-null, since equals is called on it. Type 4 turns data index i into row i
                // + 1.
                for (int i = 0; i < mDataSource.size(); i++) {
                    if (msgId.equals(mDataSource.get(i).getId())) {
                        notifyDataSourceChanged(4, i);
                    }
                }
            }
        });
    }

    /**
     * Shows the provider's live list; the provider then reports its changes here.
     */
    public void setDataSource(IChatProvider provider) {
        // The adapter keeps and reads whatever list the provider returns; changes to that list
        // appear only after a notifyDataSourceChanged call.
        mDataSource = provider.getDataSource();
        provider.setAdapter(this);
        // This is a full refresh; the value is ignored for type 1.
        notifyDataSourceChanged(1, 0);
    }

    /**
     * type: 1 refresh all, 2 value rows added at the head, 3 value rows added at the tail,
     * 4 row value changed, 5 row value removed (-1: unknown, refresh all).
     */
    public void notifyDataSourceChanged(final int type, final int value) {
        Runnable change = new Runnable() {
            @Override
            public void run() {
                if (type == 2) {
                    // Rows added at the head start at row 1, just below the header.
                    notifyItemRangeInserted(1, value);
                } else if (type == 3) {
                    // The size already includes the new rows. With 10 messages after 2 were
                    // appended, the range starts at 10 + 1 - 2 = 9 and covers rows 9 and 10, the
                    // last two of 11.
                    notifyItemRangeInserted(mDataSource.size() + 1 - value, value);
                } else if (type == 4) {
                    notifyItemChanged(value + 1);
                } else if (type == 5 && value >= 0) {
                    // A negative index and any unknown type both fall through to the full refresh
                    // below.
                    notifyItemRemoved(value + 1);
                } else {
                    notifyDataSetChanged();
                }
            }
        };
        // RecyclerView notifications must happen on the main thread, so calls from other threads
        // are posted there through BackgroundTasks.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            change.run();
        } else {
            BackgroundTasks.getInstance().runOnUiThread(change);
        }
    }

    public MessageInfo getItem(int position) {
        // Returns null for the header row; position p gives message p - 1.
        return position == 0 ? null : mDataSource.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // The count is one more than the number of messages, to make room for the header.
        return mDataSource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so rows of the same type share recycled
        // holders.
        return position == 0 ? MSG_TYPE_HEADER_VIEW : getItem(position).getMsgType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == MSG_TYPE_HEADER_VIEW) {
            ProgressBar loading = new ProgressBar(parent.getContext());
            loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MessageHeaderHolder(loading);
        }
        // Every message row shares this outer layout; each holder inflates its type-specific
        // content into it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter_item_content, parent, false);
        MessageBaseHolder holder;
        switch (viewType) {
            case MSG_TYPE_TEXT:
            // Counselor-change messages reuse the text row.
            case MSG_CHANGE_COUNSELOR:
                holder = new MessageTextHolder(view);
                break;
            case MSG_TYPE_IMAGE:
            case MSG_TYPE_VIDEO:
                holder = new MessageImageHolder(view);
                break;
            case MSG_TYPE_AUDIO:
                holder = new MessageAudioHolder(view);
                break;
            case MSG_TYPE_FILE:
                holder = new MessageFileHolder(view);
                break;
            case ProtoMessage.MessageType.URL_VALUE:
                holder = new MessageUrlHolder(view);
                break;
            // Any type not matched above gets MessageNullTextHolder.
            default:
                holder = new MessageNullTextHolder(view);
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder, the header's included, to be a MessageBaseHolder. For
        // row 0, msg is null, and layoutViews receives that null.
        MessageBaseHolder baseHolder = (MessageBaseHolder) holder;
        MessageInfo msg = getItem(position);
        // The listener is set on each bind so that a recycled holder carries the current one.
        baseHolder.setOnItemClickListener(mRecycleView.getOnItemClickListener());
        baseHolder.layoutViews(msg, position);
        // The draw listener runs after layoutViews, so its content goes into a row that is already
        // laid out. The holder built for MSG_TYPE_CUSTOM must implement ICustomMessageViewGroup
        // for this cast to succeed.
        if (msg != null && msg.getMsgType() == MSG_TYPE_CUSTOM && mRecycleView.getOnCustomMessageDrawListener() != null) {
            mRecycleView.getOnCustomMessageDrawListener().onDraw((ICustomMessageViewGroup) holder, msg);
        }
    }
}
