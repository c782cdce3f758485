/*
 * Gives a chat screen's message list a fixed look and hooks in a drawer for custom messages.
 * customizeChatLayout sets the background, avatar size and radius, and font size and colors on the
 * MessageLayout, then registers CustomMessageDraw. When the list draws a message, onDraw keeps
 * only custom elements. It decodes their bytes as JSON into a CustomMessage and hands it to
 * CustomHelloTIMUIController with the context held here.
 */
package com.obvazo.imlib.chat.layout.message.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.obvazo.baselib.util.GsonUtil;
import com.obvazo.imlib.chat.bean.CustomMessage;
import com.obvazo.imlib.chat.bean.TIMCustomElem;
import com.obvazo.imlib.chat.layout.ChatLayout;
import com.obvazo.imlib.chat.layout.message.MessageLayout;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.holder.ICustomMessageViewGroup;
import com.obvazo.imlib.chat.layout.message.holder.IOnCustomMessageDrawListener;

public class ChatLayoutHelper {
    private static final String TAG = ChatLayoutHelper.class.getSimpleName();

    private Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }


    /**
     * Avatar size is a two-element array of width and height, here 40 by 40; colors are ARGB ints,
     * so 0xff333333 is fully opaque.
     */
    public void customizeChatLayout(ChatLayout layout) {
        /**
         * 可以在代码中直接修改Layout的样式。
         **/
        MessageLayout messageLayout = layout.getMessageLayout();
        messageLayout.setBackground(new ColorDrawable(0xfff8f8f8));
        messageLayout.setAvatarRadius(5);
        messageLayout.setAvatarSize(new int[]{40, 40});
        messageLayout.setChatContextFontSize(15);
        messageLayout.setRightChatContentFontColor(0xff333333);
        messageLayout.setLeftChatContentFontColor(0xff333333);

        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());
    }


    /**
     * Inner, non-static class, so onDraw can read mContext of the enclosing helper.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup viewGroup, MessageInfo msg) {

            if (!(msg.getElement() instanceof TIMCustomElem)) {
                return;
            }

            CustomMessage data = null;

            TIMCustomElem customElem = (TIMCustomElem) msg.getElement();
            // A decoding failure is swallowed and leaves data null, so a malformed payload draws
            // nothing instead of throwing; the bytes become text using the platform default
            // charset.
            try {
                data = GsonUtil.getInstance().fromJson(new String(customElem.getData()), CustomMessage.class);
            } catch (Exception e) {
            }

            // Both checks are needed because the controller reads getContentBean() without
            // checking it.
            if (data != null && data.getContentBean() != null) {
                CustomHelloTIMUIController.onDrawTextImgContent(mContext, viewGroup, data);
            }

        }

    }
}
