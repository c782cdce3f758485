package com.obvazo.baselib.chat.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The chat's handlers: one background thread for the local message store, and the main thread
 * for everything that touches views.
 */
public class BackgroundTasks {
    private static BackgroundTasks instance;
    private final Handler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BackgroundTasks() {
        HandlerThread thread = new HandlerThread("chat-background");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void initInstance() {
        if (instance == null) {
            instance = new BackgroundTasks();
        }
    }

    public static BackgroundTasks getInstance() {
        initInstance();
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delay) {
        return mainHandler.postDelayed(runnable, delay);
    }
}
