/*
 * Gives every message row the adapter, the shared Properties style and the click listener.
 * MessageListAdapter sets the adapter when it creates the holder and the listener on each bind;
 * subclasses draw a message in layoutViews.
 */
package com.obvazo.imlib.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.imlib.chat.layout.message.MessageLayout;
import com.obvazo.imlib.chat.layout.message.MessageListAdapter;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

/**
 * Base of every row of the message list: the row view, the list's style and its click listener.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {

    protected MessageListAdapter mAdapter;
    /**
     * This is the same Properties singleton that MessageLayout writes to.
     */
    protected MessageLayout.Properties properties = MessageLayout.Properties.getInstance();
    protected View rootView;
    protected MessageLayout.OnItemClickListener onItemClickListener;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Called on every bind; msg is null for the header row.
     */
    public abstract void layoutViews(MessageInfo msg, int position);
}
