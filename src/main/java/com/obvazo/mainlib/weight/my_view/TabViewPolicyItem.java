/*
 * Tab item view with an image, a title and a description line, filled in by its setters. Its
 * setSelected override gives a visual selection state: full image opacity and a bold title when
 * selected, a faded image and normal title otherwise.
 */
package com.obvazo.mainlib.weight.my_view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.mainlib.R;

public class TabViewPolicyItem extends RelativeLayout {

    private TextView txt_policy_name, txt_policy_num;
    private String color, selectColor;
    private ImageView img;
    private boolean isBold = false;
    private boolean isShowIndicator = true;


    public TabViewPolicyItem(Context context) {
        super(context);
        init(context);

    }

    public TabViewPolicyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_policy_tab_layout, this, true);
        txt_policy_name = findViewById(R.id.txt_policy_name);
        txt_policy_num = findViewById(R.id.txt_policy_num);
        img = findViewById(R.id.img);
    }

    public void setTitle(String title) {
        txt_policy_name.setText(title);
    }

    public void setDesc(String desc){
        txt_policy_num.setText(desc);
    }

    /**
     * The string overload loads the image from a URL through GlideUtils; the int overload sets a
     * local drawable resource.
     */
    public void setImg(String url) {
        GlideUtils.showImageAll(getContext(), url, img);
    }

    public void setImg(int res) {
        img.setImageResource(res);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            // Alpha runs from 0 to 255: 255 draws the image fully opaque, while 100 gives about
            // 39% opacity for the unselected look.
            img.setImageAlpha(255);
            txt_policy_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            img.setImageAlpha(100);
            txt_policy_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
