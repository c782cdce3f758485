/*
 * Fills a MyTextView with the message's extra text and its linked form, then applies the
 * configured font size and a colour chosen by sender side.
 */
package com.obvazo.imlib.chat.layout.message.holder;

import android.view.View;

import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.weight.MyTextView;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

public class MessageTextHolder extends MessageContentHolder {

    private MyTextView msgBodyText;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {
        msgBodyText.setVisibility(View.VISIBLE);
        // Appending "" turns a null extra into the text "null"; the same string is passed once raw
        // and once through TextUtil.linkString.
        msgBodyText.insertData(msg.getExtra() + "", TextUtil.linkString(msg.getExtra() + ""), 20);
        // Size is applied after insertData, and zero means keep the layout's default.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }

        // Colour depends on the sender side; a configured value of 0 is ignored.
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
