/*
 * Builds a message row from the shared outer layout: a time label and a content frame into which
 * the subclass inflates its own layout and then finds its views. layoutViews shows or hides the
 * time. A custom message's view can replace the frame's content.
 */
package com.obvazo.imlib.chat.layout.message.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvazo.baselib.util.TimeUtils;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

/**
 * A message row (message_adapter_item_content): the time label and the bubble frame, into which
 * the subclass's own content layout is inflated.
 */
public abstract class MessageEmptyHolder extends MessageBaseHolder implements ICustomMessageViewGroup {

    public TextView chatTimeText;
    protected FrameLayout msgContentFrame;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        chatTimeText = itemView.findViewById(R.id.chat_time_tv);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        // These abstract calls run inside this constructor, before the subclass's own field
        // initializers. A subclass field set in initVariableViews must therefore have no
        // initializer of its own, or it would be overwritten.
        View.inflate(itemView.getContext(), getVariableLayout(), msgContentFrame);
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        if (msg.isShowTime()) {
            chatTimeText.setVisibility(View.VISIBLE);
            // The time is formatted to the minute with the given pattern.
            chatTimeText.setText(TimeUtils.getTime(msg.getMsgTime(), "yyyy-MM-dd HH:mm"));
        } else {
            chatTimeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageContentView(View view) {
        // The inflated content layout is cleared first, so the frame holds only the given view.
        msgContentFrame.removeAllViews();
        msgContentFrame.addView(view);
    }
}
