// Stand-in for the zhangke WebSocket library (not served on any registry): holds the default
// WebSocketManager and the connectivity receiver that lets it reconnect when the network comes back.
package com.zhangke.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WebSocketHandler {

    private static WebSocketManager sDefault;
    private static BroadcastReceiver sNetworkReceiver;

    /** Makes the default manager from the setting; while one exists (not destroyed) it is returned as is. */
    public static synchronized WebSocketManager init(WebSocketSetting setting) {
        if (sDefault == null) {
            sDefault = new WebSocketManager(setting);
        }
        return sDefault;
    }

    /** The default manager, or null before init() and after its destroy(). */
    public static synchronized WebSocketManager getDefault() {
        return sDefault;
    }

    static synchronized void clearDefault(WebSocketManager manager) {
        if (sDefault == manager) {
            sDefault = null;
        }
    }

    /** Registers (once) a receiver of connectivity changes on the application context. */
    @SuppressWarnings("deprecation")
    public static synchronized void registerNetworkChangedReceiver(Context context) {
        if (sNetworkReceiver != null) {
            return;
        }
        sNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                WebSocketManager manager = getDefault();
                if (info != null && info.isConnected() && manager != null) {
                    manager.onNetworkAvailable();
                }
            }
        };
        context.getApplicationContext().registerReceiver(sNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
