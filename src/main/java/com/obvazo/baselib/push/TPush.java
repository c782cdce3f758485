/*
 * Wraps the push SDK for device registration and account binding. configPush sets the credentials
 * for the current build mode and the vendor channels before any registration. bindDevice registers
 * right after configuring. LoginBindDevice first asks the backend to remove every account from the
 * device, then registers whatever that request's outcome. Registration binds the given phone
 * string as an account. unBindDevice and clearNotification work on their own, without configuring.
 */
package com.obvazo.baselib.push;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.baselib.push.api.model.PushModel;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TPush {
    /**
     * Chooses the debug or release access ID and key from BaseApp's debug flag. The vendor channel
     * keys are set the same way in both modes.
     */
    private static void configPush(Context context) {
        if (BaseApp.getApp().isDebug()) {
            XGPushConfig.setAccessId(context, PushConstant.XG_ACCESS_ID_DEBUG);
            XGPushConfig.setAccessKey(context, PushConstant.XG_ACCESS_KEY_DEBUG);
        } else {
            XGPushConfig.setAccessId(context, PushConstant.XG_ACCESS_ID_RELEASE);
            XGPushConfig.setAccessKey(context, PushConstant.XG_ACCESS_KEY_RELEASE);
        }

        XGPushConfig.setMiPushAppId(context.getApplicationContext(), PushConstant.XIAOMI_APPID);
        XGPushConfig.setMiPushAppKey(context.getApplicationContext(), PushConstant.XIAOMI_APPKEY);

        XGPushConfig.setOppoPushAppId(context.getApplicationContext(), PushConstant.OPPO_APPKEY);
        XGPushConfig.setOppoPushAppKey(context.getApplicationContext(), PushConstant.OPPO_APPSECRET);

        XGPushConfig.setMzPushAppId(context.getApplicationContext(), PushConstant.MEIZU_APPID);
        XGPushConfig.setMzPushAppKey(context.getApplicationContext(), PushConstant.MEIZU_APPKEY);

        // Huawei and SDK debug logging are switched on regardless of build mode.
        XGPushConfig.setHuaweiDebug(true);
        XGPushConfig.enableDebug(context, true);

        //所有厂商通道
        XGPushConfig.enableOtherPush(context.getApplicationContext(), true);
        //禁用拉起
        XGPushConfig.enablePullUpOtherApp(context, false);
    }

    // 绑定设备
    public static void bindDevice(Context context, String phone) {
        configPush(context);
        // Registration starts at once here, with no backend cleanup of earlier accounts.
        registerPush(context, phone);
    }

    // App登录时绑定设备
    public static void LoginBindDevice(Context context, String phone) {
        configPush(context);
        // Unlike bindDevice, registration waits until the backend account-removal request has
        // finished, on an io thread.
        refreshAccount(context, phone);
    }

    // 解除注册
    public static void unRegister(Context context) {
        // This only unregisters the device from the push SDK; backend account bindings are left as
        // they are.
        XGPushManager.unregisterPush(context);
        Logger.d("Tpush  unRegister push");
    }

    /**
     * Called once the backend account-removal request has ended, whether it succeeded or failed.
     */
    public interface IPushUnBindListener {
        void unBind();
    }

    // 解绑设备上的全部账号，结束后回调监听
    public static void unBindDevice(IPushUnBindListener pushUnBindListener) {
        // The listener is invoked on success, network failure and business failure alike, and a
        // null listener is skipped.
        new PushModel().deviceRmAllAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> o) {// success
                        Logger.d("unBindDevice" + o);
                        if (pushUnBindListener != null) pushUnBindListener.unBind();
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {// something wrong,like error net
                        e.printStackTrace();
                        Logger.d("unBindDevice  " + msg);
                        if (pushUnBindListener != null) pushUnBindListener.unBind();
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errCode, String errMsg) {// business fail
                        e.printStackTrace();
                        Logger.d("unBindDevice  " + errMsg);
                        if (pushUnBindListener != null) pushUnBindListener.unBind();
                    }
                });
    }

    // 刷新账号：先清除全部账号，再注册push
    private static void refreshAccount(Context context, String phone) {
        // Every outcome falls through to registerPush, so a failed cleanup request never blocks
        // registration.
        new PushModel().deviceRmAllAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> o) {// success
                        Logger.d(o);
                        registerPush(context, phone);
                    }

                    @Override
                    public void handleDefaultFailure(Throwable e, String msg) {// something wrong,like error net
                        e.printStackTrace();
                        Logger.d(msg);
                        registerPush(context, phone);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errCode, String errMsg) {// business fail
                        e.printStackTrace();
                        Logger.d(errMsg);
                        registerPush(context, phone);
                    }
                });
    }

    // 注册push并绑定账号
    private static void registerPush(Context context, final String account) {
        // Account binding is nested in the registration success callback, so upsertAccounts runs
        // only after registration has succeeded.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                List<XGPushManager.AccountInfo> accounts = new ArrayList<>();
                // The phone string is the only account bound, and its type is UNKNOWN.
                accounts.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.getValue(), account));
                XGPushManager.upsertAccounts(context, accounts, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Logger.d("push 注册、绑定账号成功了 " + account);
                        Logger.d("push TOKEN:" + XGPushConfig.getToken(context));
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Logger.d("push 绑定账号失败了 " + account + "  " + msg);
                        Logger.d("push 绑定账号失败:" + msg);
                    }
                });
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Logger.d("push 注册失败了 " + account + "  " + msg);
                Logger.d("push 注册失败:" + msg);
            }
        });
    }

    // 清除通知
    public static void clearNotification(Context context) {
        // Cancels every shown notification, then sets the launcher badge count to zero and resets
        // it.
        XGPushManager.cancelAllNotifaction(context);
        XGPushConfig.setBadgeNum(context, 0);
        XGPushConfig.resetBadgeNum(context);
    }

}
