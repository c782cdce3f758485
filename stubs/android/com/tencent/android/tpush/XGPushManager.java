// Stand-in for the Tencent push SDK (TPNS, not served on any registry): registration and account binding
// answered on this device. registerPush gives the device a token (generated once, kept until
// unregisterPush) and reports success; upsertAccounts records the accounts of a registered device. Results
// go to the callback on the main thread and, as a broadcast to the app's XGPushBaseReceiver, to its
// onRegisterResult / onUnregisterResult / onSetAccountResult.
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class XGPushManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Bound accounts by account type. */
    private static final Map<Integer, AccountInfo> ACCOUNTS = new LinkedHashMap<>();

    /**
     * The access id and key set in XGPushConfig are never checked, so registration succeeds even
     * without them, unlike the SDK.
     */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        SharedPreferences prefs = prefs(app);
        String token = prefs.getString(XGPushConfig.KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(XGPushConfig.KEY_TOKEN, token).apply();
        }
        final String registered = token;
        MAIN.post(() -> {
            callback.onSuccess(registered, 0);
            feedback(app, XGPushBaseReceiver.TYPE_REGISTER, null);
        });
    }

    public static void unregisterPush(Context context) {
        final Context app = context.getApplicationContext();
        prefs(app).edit().remove(XGPushConfig.KEY_TOKEN).apply();
        synchronized (ACCOUNTS) {
            ACCOUNTS.clear();
        }
        MAIN.post(() -> feedback(app, XGPushBaseReceiver.TYPE_UNREGISTER, null));
    }

    public static void upsertAccounts(Context context, final List<AccountInfo> accounts, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        if (XGPushConfig.getToken(app) == null) {
            MAIN.post(() -> callback.onFail(accounts, -1, "device not registered"));
            return;
        }
        synchronized (ACCOUNTS) {
            for (AccountInfo account : accounts) {
                ACCOUNTS.put(account.accountType, account);
            }
        }
        MAIN.post(() -> {
            callback.onSuccess(accounts, 0);
            for (AccountInfo account : accounts) {
                feedback(app, XGPushBaseReceiver.TYPE_SET_ACCOUNT, account.accountName);
            }
        });
    }

    /** (sic) Removes every notification the app shows. */
    public static void cancelAllNotifaction(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    private static SharedPreferences prefs(Context app) {
        return app.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
    }

    /** Tells the app's XGPushBaseReceiver (declared with action XGPushBaseReceiver.ACTION_FEEDBACK) about a result. */
    private static void feedback(Context app, String type, String content) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content);
        app.sendBroadcast(intent);
    }

    public static class AccountInfo {

        private final int accountType;
        private final String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    public enum AccountType {
        UNKNOWN(0);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
