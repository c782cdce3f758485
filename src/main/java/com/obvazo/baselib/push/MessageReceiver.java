/*
 * Receives the push SDK's callbacks for registration, tag, account and attribute results, text
 * messages, and notification display and clicks. Every handler only logs its own name at error
 * level and ignores the error code and payload, so no callback result is acted on here.
 */
package com.obvazo.baselib.push;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends XGPushBaseReceiver {
    private static final String TAG = "MessageReceiver";

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
            Log.e(TAG, "onRegisterResult");
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
            Log.e(TAG, "onUnregisterResult");
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
            Log.e(TAG, "onSetTagResult");
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
            Log.e(TAG, "onDeleteTagResult");
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {
            Log.e(TAG, "onSetAccountResult");
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {
            Log.e(TAG, "onDeleteAccountResult");
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {
            Log.e(TAG, "onSetAttributeResult");
    }


    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {
            Log.e(TAG, "onDeleteAttributeResult");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
            Log.e(TAG, "onTextMessage");
    }

    // 点击通知回调
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
            Log.e(TAG, "onNotifiationClickedResult");
    }

    // 收到通知回调
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message) {
            Log.e(TAG, "onNotificationShowedResult");
    }
}
