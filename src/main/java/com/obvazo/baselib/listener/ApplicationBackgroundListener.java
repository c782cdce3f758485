/*
 * Callback pair notified when the app switches between foreground and background.
 */
package com.obvazo.baselib.listener;

public interface ApplicationBackgroundListener {
    void onFrontDesk(); // 切换至前台

    void onBackStage(); // 切换至后台
}
