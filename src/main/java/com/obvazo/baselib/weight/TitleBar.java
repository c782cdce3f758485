package com.obvazo.baselib.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The app's title bar: back on the left (and a close button beside it, hidden unless asked for),
 * the title in the middle, an optional text button on the right.
 */
public class TitleBar extends RelativeLayout {
    private final TextView mLeftIcon;
    private final TextView mImgClose;
    private final TextView mTitle;
    private final TextView mRightText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);
        mLeftIcon = addText("返回", ALIGN_PARENT_LEFT, View.VISIBLE);
        mLeftIcon.setId(View.generateViewId());
        mImgClose = addText("关闭", RIGHT_OF, View.GONE);
        ((LayoutParams) mImgClose.getLayoutParams()).addRule(RIGHT_OF, mLeftIcon.getId());
        mTitle = addText("", CENTER_IN_PARENT, View.VISIBLE);
        mTitle.setTextSize(17);
        mRightText = addText("", ALIGN_PARENT_RIGHT, View.GONE);
    }

    private TextView addText(String text, int rule, int visibility) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(visibility);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (rule != RIGHT_OF) {
            params.addRule(rule);
        }
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLeftIconClicklistener(View.OnClickListener listener) {
        mLeftIcon.setOnClickListener(listener);
    }

    public View getImgClose() {
        return mImgClose;
    }

    public void setRightIconVisibility(boolean visible) {
        mRightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(View.VISIBLE);
    }

    public TextView getmRightText() {
        return mRightText;
    }

    public void setRightTextClicklistener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }
}
