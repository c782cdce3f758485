/*
 * Turns a press and hold into one recording through the shared AudioPlayer instance, switching the
 * label between two texts while the finger is down. Only a normal release reports the result, and
 * the listener is read at that moment, so one set later still gets the next release.
 */
package com.obvazo.imlib.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.obvazo.imlib.utils.AudioPlayer;

/**
 * Hold to record a voice message: pressing starts the recording, lifting the finger ends it and
 * hands the file and its length in seconds to the listener; a cancelled touch drops it.
 */
public class RecordButton extends AppCompatButton {
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";

    private OnFinishedRecordListener mListener;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setText(TEXT_RECORDING);
                AudioPlayer.getInstance().startRecord();
                break;
            case MotionEvent.ACTION_UP:
                setText(TEXT_NORMAL);
                AudioPlayer.getInstance().stopRecord();
                if (mListener != null) {
                    // Path and duration are read after stopRecord, so they describe the recording
                    // just stopped; with no listener set, the recording is stopped but not
                    // reported.
                    mListener.onFinishedRecord(AudioPlayer.getInstance().getPath(), AudioPlayer.getInstance().getDuration());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setText(TEXT_NORMAL);
                // A cancel, such as a parent taking over the gesture, stops the recording without
                // calling the listener.
                AudioPlayer.getInstance().stopRecord();
                break;
        }
        // Returning true for every action, moves included, keeps the rest of the gesture coming to
        // this view; super is never called, so normal click handling does not run.
        return true;
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);
    }
}
