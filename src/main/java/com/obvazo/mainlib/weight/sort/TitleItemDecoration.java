package com.obvazo.mainlib.weight.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;

import java.util.List;

/**
 * Group headers of the letter-sorted list: above the first row of each letter it leaves room and
 * draws a band with that letter. It reads the list it was given, so refilling that list in place
 * regroups the rows.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private final List<SortModel> mData;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mTextPadding;
    private final int mTitleBgColor;
    private final int mTitleTextColor;

    public TitleItemDecoration(Context context, List<SortModel> data) {
        mData = data;
        // The band's height: 30dp, which is 90px at density 3.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        mTitleBgColor = context.getResources().getColor(R.color.c_F5F5F5);
        mTitleTextColor = context.getResources().getColor(R.color.c_999999);
    }

    /**
     * A row opens a group when it is the first row or its letter differs from the row above.
     * Positions outside the list, such as -1, get no header. Every row's letters must be non-null.
     */
    private boolean isFirstOfGroup(int position) {
        if (position < 0 || position >= mData.size()) {
            return false;
        }
        return position == 0 || !mData.get(position).getLetters().equals(mData.get(position - 1).getLetters());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same offset logic as onDraw, so the gap and the band line up.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isFirstOfGroup(position)) {
            // This gap above the row is where onDraw paints the band.
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are checked, so bands are drawn for visible groups only.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isFirstOfGroup(position)) {
                // The band's bottom edge is the row's top edge minus its top margin, so the band
                // fills the offset made in getItemOffsets.
                int bottom = child.getTop() - params.topMargin;
                mPaint.setColor(mTitleBgColor);
                c.drawRect(left, bottom - mTitleHeight, right, bottom, mPaint);
                String letter = mData.get(position).getLetters();
                mPaint.setColor(mTitleTextColor);
                mPaint.getTextBounds(letter, 0, letter.length(), mBounds);
                // Baseline at half the spare height above the bottom. For example, a 90px band
                // with 30px text bounds puts the baseline 30px above the band's bottom.
                c.drawText(letter, left + mTextPadding, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
            }
        }
    }
}
