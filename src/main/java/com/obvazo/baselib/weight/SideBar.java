package com.obvazo.baselib.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obvazo.baselib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter index bar: draws the letters it is given from top to bottom, centred. Touching or sliding
 * over it reports the letter under the finger and shows it in the given TextView until the finger
 * lifts; the list's top letter can be marked from outside.
 */
public class SideBar extends View {
    private List<String> letters = new ArrayList<>();
    /**
     * Index of the marked letter, -1 for none.
     */
    private int choose = -1;
    /**
     * Index of the letter under the finger, -1 while not touched.
     */
    private int touching = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxItemHeight;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * Marks the letter of the list's top row; a letter that isn't on the bar marks none.
     */
    public void onitemScrollUpdateText(String letter) {
        int index = letters.indexOf(letter);
        if (index != choose) {
            choose = index;
            invalidate();
        }
    }

    private float itemHeight() {
        return Math.min(maxItemHeight, (float) getHeight() / letters.size());
    }

    private float top() {
        return (getHeight() - itemHeight() * letters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float top = top();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            boolean chosen = i == choose;
            paint.setColor(getResources().getColor(chosen ? R.color.c_green : R.color.c_999999));
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            String letter = letters.get(i);
            float x = (getWidth() - paint.measureText(letter)) / 2;
            float y = top + itemHeight * i + itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.GONE);
            }
            return true;
        }
        int index = (int) Math.floor((event.getY() - top()) / itemHeight());
        if (index >= 0 && index < letters.size() && index != touching) {
            touching = index;
            choose = index;
            invalidate();
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(index));
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letters.get(index));
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
