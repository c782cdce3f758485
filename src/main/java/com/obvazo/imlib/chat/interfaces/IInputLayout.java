/*
 * Input bar contract: each disable method switches off one input action, replaceMoreInput takes
 * either a click listener or a Fragment for the more input, and getInputText exposes the text
 * field.
 */
package com.obvazo.imlib.chat.interfaces;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public interface IInputLayout  {



    void disableCaptureAction(boolean disable);

    void disableSendFileAction(boolean disable);

    void disableVideoRecordAction(boolean disable);

    void disableSendPhotoAction(boolean disable);

    void disableEmojiInput(boolean disable);

    void disableAudioInput(boolean disable);

    void disableMoreInput(boolean disable);

    void replaceMoreInput(View.OnClickListener listener);

    EditText getInputText();

    void replaceMoreInput(Fragment fragment);
}
