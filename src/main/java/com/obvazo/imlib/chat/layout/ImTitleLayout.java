/*
 * Shows the chat title bar: back and more icons, the contact's name, a description line and a
 * bracketed online-status label. By default the back icon finishes the hosting activity when the
 * context is an Activity. A caller can replace that with setLeftIconClicklistener, while passing
 * null keeps the current listener. setContent fills in all three text views.
 */
package com.obvazo.imlib.chat.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvazo.baselib.util.TextUtil;
import com.obvazo.imlib.R;

public class ImTitleLayout extends RelativeLayout {
    private ImageView im_img_back;
    private ImageView im_img_more;

    private TextView im_txt_title_name;
    private TextView im_txt_title_desc;

    private TextView im_txt_title_onlineStatus;

    private View.OnClickListener mLeftIconClickListener;
    private View.OnClickListener mRightIconClickListener;


    public ImTitleLayout(Context context) {
        super(context);
        initView(context);
    }

    public ImTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void  initView(Context context){
        LayoutInflater.from(getContext()).inflate(R.layout.im_title_layout, this);
        im_img_back=findViewById(R.id.im_img_back);
        im_img_more=findViewById(R.id.im_img_more);
        im_txt_title_name=findViewById(R.id.im_txt_title_name);
        im_txt_title_desc=findViewById(R.id.im_txt_title_desc);
        im_txt_title_onlineStatus=findViewById(R.id.im_txt_title_desc1);
        // Outside an Activity context, the default back click does nothing.
        im_img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setLeftIconClicklistener(View.OnClickListener listener) {
        mLeftIconClickListener = listener;
        if (listener != null) {
            im_img_back.setOnClickListener(listener);
        }
    }

    /**
     * The more icon has no listener until one is set here; a null argument leaves it unchanged.
     */
    public void setRightIconClicklistener(View.OnClickListener listener){
        mRightIconClickListener = listener;
        if (listener != null) {
            im_img_more.setOnClickListener(listener);
        }
    }


    /**
     * The description is typeDesc joined to distribution by a hyphen when TextUtil.isString
     * accepts typeDesc. For example, "A" and "B" give "A-B", and if typeDesc is rejected the line
     * is just "B".
     */
    public void setContent(String realName, String typeDesc, String distribution, int status){
        im_txt_title_name.setText(realName);
        String desc="";
        if (TextUtil.isString(typeDesc)) {
            desc = desc + typeDesc+"-";
        }
        desc = desc + distribution;
        im_txt_title_desc.setText(desc);
        // Status codes 0 to 3 each set a label and its colour. Any other value leaves the previous
        // status text and colour in place.
        if (status == 0) {
            im_txt_title_onlineStatus.setText("[在线]");
            im_txt_title_onlineStatus.setTextColor(getContext().getResources().getColor(R.color.c_green));
        } else if (status == 1) {
            im_txt_title_onlineStatus.setText("[忙碌]");
            im_txt_title_onlineStatus.setTextColor(getContext().getResources().getColor(R.color.c_orange));
        } else if (status == 2) {
            im_txt_title_onlineStatus.setText("[开会]");
            im_txt_title_onlineStatus.setTextColor(getContext().getResources().getColor(R.color.c_FFE244));
        } else if (status == 3) {
            im_txt_title_onlineStatus.setText("[休息]");
            im_txt_title_onlineStatus.setTextColor(getContext().getResources().getColor(R.color.c_AAAAAA));
        }
    }
}
