/*
 * Stores the given context, then starts background tasks, file paths and face files when init is
 * called. Until init runs, getAppContext returns null.
 */
package com.obvazo.baselib.chat;

import android.content.Context;

import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.baselib.chat.base.IUIKitCallBack;
import com.obvazo.baselib.chat.face.FaceManager;
import com.obvazo.baselib.chat.util.FileUtil;

public class XUIKitImpl {

    private static final String TAG = "XUIKit";

    private static Context sAppContext;

    public static void init(Context context) {
        // The context is kept as given, so callers should pass the application context.
        sAppContext = context;
        BackgroundTasks.initInstance();
        FileUtil.initPath();
        FaceManager.loadFaceFiles();
    }

    public static void login(String identify, String userSig, final IUIKitCallBack callBack) {

    }

    public static Context getAppContext() {
        return sAppContext;
    }

}
