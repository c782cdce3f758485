package com.obvazo.imlib.chat.preview;

import android.os.Bundle;

import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.weight.MyTextView;
import com.obvazo.imlib.R;

/**
 * A text message shown full screen (extra "textData"); a tap closes it.
 */
public class PreViewTextActivity extends BaseActivity {

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_preview_text_layout;
    }

    @Override
    public String getTitleLabel() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String text = "" + getIntent().getStringExtra("textData");
        MyTextView textView = findViewById(R.id.txt_preview);
        textView.insertData(text, TextUtil.linkString(text), 24);
        textView.setOnClickListener(v -> finish());
        findViewById(R.id.scroll_preview).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }
}
