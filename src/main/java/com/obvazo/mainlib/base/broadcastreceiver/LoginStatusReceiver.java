/*
 * Handles two broadcast actions. "com.customer.pass.login" shows the "message" extra as a toast
 * and then logs out with the "reason" extra. "counselor.nonet" shows a fixed network-error toast.
 * Any other action does nothing.
 */
package com.obvazo.mainlib.base.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.ToastUtil;

/**
 * 用户登录状态接收
 */
public class LoginStatusReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("com.customer.pass.login")) {
      String reason = intent.getStringExtra("reason");
      String message = intent.getStringExtra("message");
      ToastUtil.getIntent().showTextToast(message);
      AppJumpUtils.loginOut(context, reason);
    } else if (action.equals("counselor.nonet")) {
      ToastUtil.getIntent().showTextToast(context, "网络异常，请检查网络连接");
    }

  }
}
