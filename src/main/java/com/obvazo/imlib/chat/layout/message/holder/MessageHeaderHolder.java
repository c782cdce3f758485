/*
 * Header row above the message list that shows only while a load is in progress. setLoadingStatus
 * stores the flag and layoutViews applies it, so a rebind must follow each change.
 */
package com.obvazo.imlib.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

/**
 * 下拉刷新 Item 定义
 */
public class MessageHeaderHolder extends MessageBaseHolder {
    private boolean mLoading;

    public MessageHeaderHolder(View itemView) {
        super(itemView);
    }

    public void setLoadingStatus(boolean loading) {
        this.mLoading = loading;
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Ignores msg and position, and the cast needs RecyclerView params. While loading, the row
        // gets full width and content height; otherwise it is zero-sized and GONE.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if (mLoading) {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            rootView.setVisibility(View.VISIBLE);
        } else {
            params.height = 0;
            params.width = 0;
            rootView.setVisibility(View.GONE);
        }
        rootView.setLayoutParams(params);
    }
}
