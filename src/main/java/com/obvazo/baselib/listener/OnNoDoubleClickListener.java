/*
 * Click listener that forwards a click to onNoDoubleClick only if more than the throttle interval,
 * 1000 ms by default, has passed since the last forwarded click.
 */
package com.obvazo.baselib.listener;

import android.view.View;

public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private int mThrottleFirstTime = 1000; // 两次点击的间隔
    private long mLastClickTime = 0;

    public OnNoDoubleClickListener() {
    }

    public OnNoDoubleClickListener(int throttleFirstTime) {
        super();
        this.mThrottleFirstTime = throttleFirstTime;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict, so a click exactly 1000 ms after the last one is dropped.
        if ((currentTime - mLastClickTime) > mThrottleFirstTime) {
            mLastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    public abstract void onNoDoubleClick(View view);
}
