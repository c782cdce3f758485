package com.obvazo.baselib.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.obvazo.baselib.chat.face.Emoji;
import com.obvazo.baselib.chat.face.FaceManager;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.DisplayUtils;

/**
 * A chat text: its emoji tokens shown as their images and its links opening in the app's web page.
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param links     the links in the text (null entries are skipped), as TextUtil.linkString gives
     * @param emojiSize the size of an emoji image, in dp
     */
    public void insertData(String text, String[] links, int emojiSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int size = DisplayUtils.dip2px(getContext(), emojiSize);
        for (Emoji emoji : FaceManager.getEmojiList()) {
            if (emoji.getIcon() == null) {
                continue;
            }
            for (int start = text.indexOf(emoji.getFilter()); start >= 0; start = text.indexOf(emoji.getFilter(), start + 1)) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(emoji.getIcon(), size, size, true));
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable), start, start + emoji.getFilter().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        boolean hasLink = false;
        for (final String link : links) {
            if (link == null) {
                continue;
            }
            for (int start = text.indexOf(link); start >= 0; start = text.indexOf(link, start + 1)) {
                hasLink = true;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppJumpUtils.toWebView(link, "");
                    }
                }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setMovementMethod(hasLink ? LinkMovementMethod.getInstance() : null);
        setText(builder);
    }
}
