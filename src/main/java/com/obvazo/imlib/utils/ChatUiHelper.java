package com.obvazo.imlib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.layout.ImAddMoreLayout;
import com.obvazo.imlib.chat.layout.ImFaceLayout;
import com.obvazo.imlib.weight.RecordButton;
import com.obvazo.imlib.weight.StateButton;

/**
 * The chat's input bar: the send button stands in for the add button while there is text; the
 * emoji and add buttons open their panel in the bottom layout (a second tap goes back to the
 * keyboard); the voice button swaps the text box for the record button.
 */
public class ChatUiHelper {
    private InputMethodManager mInputManager;
    private LinearLayout mContentLayout;
    private StateButton mSendButton;
    private EditText mEditText;
    private RelativeLayout mBottomLayout;
    private ImFaceLayout mEmojiLayout;
    private ImAddMoreLayout mAddLayout;
    private ImageView mAddButton;
    private ImageView mEmojiButton;
    private RecordButton mAudioButton;
    private ImageView mAudioIv;

    public static ChatUiHelper with(Activity activity) {
        ChatUiHelper helper = new ChatUiHelper();
        helper.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return helper;
    }

    public ChatUiHelper bindContentLayout(LinearLayout contentLayout) {
        mContentLayout = contentLayout;
        return this;
    }

    public ChatUiHelper bindToSendButton(StateButton sendButton) {
        mSendButton = sendButton;
        return this;
    }

    public ChatUiHelper bindEditText(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.toString().trim().length() > 0;
                mSendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
                mAddButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
            }
        });
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mBottomLayout.isShown()) {
                    hideBottomLayout(true);
                    mEmojiButton.setImageResource(R.mipmap.ic_input_face_normal);
                }
                return false;
            }
        });
        return this;
    }

    public ChatUiHelper bindBottomLayout(RelativeLayout bottomLayout) {
        mBottomLayout = bottomLayout;
        return this;
    }

    public ChatUiHelper bindEmojiLayout(ImFaceLayout emojiLayout) {
        mEmojiLayout = emojiLayout;
        return this;
    }

    public ChatUiHelper bindAddLayout(ImAddMoreLayout addLayout) {
        mAddLayout = addLayout;
        return this;
    }

    public ChatUiHelper bindToAddButton(ImageView addButton) {
        mAddButton = addButton;
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmojiButton.setImageResource(R.mipmap.ic_input_face_normal);
                if (mBottomLayout.isShown() && mAddLayout.isShown()) {
                    hideBottomLayout(true);
                } else {
                    showBottomLayout(mAddLayout);
                }
            }
        });
        return this;
    }

    public ChatUiHelper bindToEmojiButton(ImageView emojiButton) {
        mEmojiButton = emojiButton;
        mEmojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomLayout.isShown() && mEmojiLayout.isShown()) {
                    mEmojiButton.setImageResource(R.mipmap.ic_input_face_normal);
                    hideBottomLayout(true);
                } else {
                    mEmojiButton.setImageResource(R.mipmap.ic_input_keyboard);
                    showBottomLayout(mEmojiLayout);
                }
            }
        });
        return this;
    }

    public ChatUiHelper bindAudioBtn(RecordButton audioButton) {
        mAudioButton = audioButton;
        return this;
    }

    public ChatUiHelper bindAudioIv(ImageView audioIv) {
        mAudioIv = audioIv;
        mAudioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAudioButton.isShown()) {
                    hideAudioButton();
                    mEditText.requestFocus();
                    showSoftInput();
                } else {
                    mEditText.setVisibility(View.GONE);
                    mAudioButton.setVisibility(View.VISIBLE);
                    mAudioIv.setImageResource(R.mipmap.ic_input_keyboard);
                    hideBottomLayout(false);
                    hideSoftInput();
                }
            }
        });
        return this;
    }

    /**
     * The panel replaces the keyboard, and the text box comes back if the record button had taken
     * its place.
     */
    private void showBottomLayout(View panel) {
        hideAudioButton();
        hideSoftInput();
        mEmojiLayout.setVisibility(panel == mEmojiLayout ? View.VISIBLE : View.GONE);
        mAddLayout.setVisibility(panel == mAddLayout ? View.VISIBLE : View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    public void hideBottomLayout(boolean showSoftInput) {
        mBottomLayout.setVisibility(View.GONE);
        if (showSoftInput) {
            mEditText.requestFocus();
            showSoftInput();
        }
    }

    public void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void showSoftInput() {
        mInputManager.showSoftInput(mEditText, 0);
    }

    public void hideAudioButton() {
        mAudioButton.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mAudioIv.setImageResource(R.drawable.icon_voice);
    }
}
