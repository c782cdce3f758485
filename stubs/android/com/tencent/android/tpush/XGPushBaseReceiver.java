// Stand-in for the Tencent push SDK (TPNS, not served on any registry): the receiver the app extends. It
// turns the result broadcasts of XGPushManager (action ACTION_FEEDBACK) into the callback methods; the
// message and notification callbacks are never called, since this device gets no pushes.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_ERROR_CODE = "errorCode";
    static final String EXTRA_CONTENT = "content";
    static final String TYPE_REGISTER = "register";
    static final String TYPE_UNREGISTER = "unregister";
    static final String TYPE_SET_ACCOUNT = "setAccount";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String type = intent.getStringExtra(EXTRA_TYPE);
        // Only register, unregister and setAccount results are dispatched, so this stub never
        // calls onSetTagResult, onDeleteTagResult, onDeleteAccountResult or the attribute
        // callbacks, whereas the SDK reports each of those operations to them.
        if (TYPE_REGISTER.equals(type)) {
            // The result passed here is always an empty XGPushRegisterResult, unlike the SDK's,
            // which carries the token and the registration details.
            onRegisterResult(context, errorCode, new XGPushRegisterResult());
        } else if (TYPE_UNREGISTER.equals(type)) {
            onUnregisterResult(context, errorCode);
        } else if (TYPE_SET_ACCOUNT.equals(type)) {
            onSetAccountResult(context, errorCode, intent.getStringExtra(EXTRA_CONTENT));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);
}
