/*
 * Opens when a push notification is tapped. On each resume it brings the task rooted at the main
 * activity to the front. If no such task is listed, it starts the app's launch intent instead. It
 * then routes to the page given by the pageCode query parameter of the intent's URI and finishes
 * itself. It supplies no layout resource and no title.
 */
package com.obvazo.baselib.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.TextUtil;

import java.util.List;

/**
 * 信鸽推送点击处理页面
 */
public class PushOnClickActivity extends BaseActivity {

    @Override
    protected int attachLayoutRes() {
        return 0;
    }

    @Override
    public String getTitleLabel() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // The list is capped at 30 tasks, and the platform may return only this app's own
            // tasks.
            List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(30);
            boolean isJumpToMainApp = true;
            for (ActivityManager.RunningTaskInfo info : appTaskList) {
                Logger.d("TaskInfo:  " + info.baseActivity.getClassName() + "(" + info.id + ")");
                if ("com.obvazo.mainlib.project.main.activity.view.MainActivity".equals(info.baseActivity.getClassName())) {
                    // MOVE_TASK_WITH_HOME puts the home screen beneath the moved task, so Back
                    // from it returns to the launcher.
                    activityManager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME, null);
                    isJumpToMainApp = false;
                    break;
                }
            }

            // This is reached when none of the listed tasks has the main activity as its base.
            if (isJumpToMainApp) {//重新启动
                Logger.d("TaskInfo:  啥也没有 重新启动");
                Intent pushIntent = getPackageManager().getLaunchIntentForPackage("com.obvazo.customer");
                startActivity(pushIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri uri = getIntent().getData();
        if (uri != null) {
            // For example, a URI ending in ?pageCode=3 leads to jumpPage(3, null).
            String pageCode = uri.getQueryParameter("pageCode");

            if (TextUtil.isString(pageCode)) {
                AppJumpUtils.jumpPage(Integer.parseInt(pageCode), null);
            }
        }
        // finish runs whether or not a page was routed, so this activity does not stay in the back
        // stack.
        finish();
    }
}
