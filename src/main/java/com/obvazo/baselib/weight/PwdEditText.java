package com.obvazo.baselib.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Code-entry box: reports the whole text to its listener after every change.
 */
public class PwdEditText extends EditText {
    private OnTextChangeListener onTextChangeListener;

    public PwdEditText(Context context) {
        super(context);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // also called from the constructor, before a listener can be set
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChange(text.toString());
        }
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }
}
