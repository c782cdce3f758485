/*
 * Builds the view for one custom chat message. It inflates item_custom_layout, attaches it to the
 * message's content area, then fills the title and content texts from the message's content bean.
 * With null data only the title is set, to a fixed placeholder.
 */
package com.obvazo.imlib.chat.layout.message.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.bean.CustomMessage;
import com.obvazo.imlib.chat.layout.message.holder.ICustomMessageViewGroup;

public class CustomHelloTIMUIController {

    // 自定义消息
    public static void onDrawTextImgContent(Context mContext, ICustomMessageViewGroup viewGroup, CustomMessage data) {
        // Inflates with the application context from BaseApp and no parent, so the root's own
        // layout parameters are not applied here; the view is attached before its texts are
        // filled.
        View customView = LayoutInflater.from(BaseApp.getApp()).inflate(R.layout.item_custom_layout, null, false);
        viewGroup.addMessageContentView(customView);

        ImageView img = customView.findViewById(R.id.img);
        TextView txt_title = customView.findViewById(R.id.txt_title);
        TextView txt_content = customView.findViewById(R.id.txt_content);
        if (data == null) {
            txt_title.setText("不支持的自定义消息");
        } else {
            txt_title.setText(data.getContentBean().getTitle());
            txt_content.setText(data.getContentBean().getContent());
        }
    }
}
