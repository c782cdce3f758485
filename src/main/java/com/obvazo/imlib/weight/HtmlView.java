/*
 * Shows HTML markup as styled text: the three constructors pass straight to AppCompatTextView, and
 * setHtml parses the string with HtmlCompat and sets the result as the view's text.
 */
package com.obvazo.imlib.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

/**
 * A text view that shows a piece of HTML (the counselor's service introduction).
 */
public class HtmlView extends AppCompatTextView {

    public HtmlView(Context context) {
        super(context);
    }

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Legacy mode separates block-level elements with blank lines, as the platform parser did
     * before mode flags existed.
     */
    public void setHtml(String html) {
        setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
