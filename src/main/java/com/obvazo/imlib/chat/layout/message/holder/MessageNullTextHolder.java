/*
 * Shows the message body text view and applies the configured chat font size and a colour chosen
 * by sender side; no text is set on it here.
 */
package com.obvazo.imlib.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

public class MessageNullTextHolder extends MessageContentHolder {
    private TextView msgBodyText;

    public MessageNullTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_null_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        msgBodyText.setVisibility(View.VISIBLE);
        // Zero means not configured, so the layout's own size or colour stays; it also means a
        // colour value of 0, fully transparent, can never be applied.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }
        if (msg.isSelf()) {
            if (properties.getRightChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getRightChatContentFontColor());
            }
        } else {
            if (properties.getLeftChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
            }
        }
    }
}
