/*
 * Draws a link card with title, description and thumbnail from the message's TIMUrlElem on a white
 * background chosen by sender side. A tap opens the element's URL through AppJumpUtils.toWebView,
 * and a long press goes to the item listener.
 */
package com.obvazo.imlib.chat.layout.message.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.bean.TIMUrlElem;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;

public class MessageUrlHolder extends MessageContentHolder {

    private TextView txt_title;
    private TextView txt_content;
    private ImageView img;
    private RelativeLayout re_content;

    private Context context;

    public MessageUrlHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.item_custom_layout;
    }

    @Override
    public void initVariableViews() {
        // The context is captured here, so initVariableViews must run before layoutVariableViews
        // loads the thumbnail.
        context = rootView.getContext();
        txt_title = rootView.findViewById(R.id.txt_title);
        txt_content = rootView.findViewById(R.id.txt_content);
        img = rootView.findViewById(R.id.img);
        re_content = rootView.findViewById(R.id.re_content);

    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, final int position) {

        // The background is set on every bind, so a reused holder never keeps the other side's
        // drawable.
        if (msg.isSelf()) {
            msgContentFrame.setBackgroundResource(R.drawable.im_right_white_bg);
        } else {
            msgContentFrame.setBackgroundResource(R.drawable.im_left_white_bg);
        }

        final TIMUrlElem urlElem = msg.getTimMessage().getTimUrlElem();
        txt_title.setText(urlElem.getTitle());
        txt_content.setText(urlElem.getDescription());
        GlideUtils.showCenterCropRadiusImage(context, urlElem.getImgUrl(), img);

        re_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from the element captured at bind time; the second argument is
                // passed empty.
                AppJumpUtils.toWebView(urlElem.getUrl(), "");
            }
        });
        re_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, position, msg);
                }
                // Returning true consumes the long press so the card's click does not also open
                // the page.
                return true;
            }
        });
    }
}
