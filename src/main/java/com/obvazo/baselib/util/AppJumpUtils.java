package com.obvazo.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.app.ActivityManager;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.LogoutPushDataBean;
import com.obvazo.baselib.bean.ParamsListBean;
import com.obvazo.baselib.bean.UserInfoBean;
import com.zhangke.websocket.WebSocketHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens app screens by ARouter path, the system browser by intent, or a page picked by a numeric
 * jump code with key/value parameters. jumpPage turns codes 1 to 5 into calls on the other methods
 * or into direct route builds. toWebView and toEvaluationWebView share one web container route and
 * differ only in their extras. loginOut tears the session down in a fixed order before it returns
 * to the login route.
 */
public class AppJumpUtils {

    public static void toLogin() {
        ARouter.getInstance().build("/main/home/login")
                .navigation();
    }

    public static void toMain() {
        ARouter.getInstance().build("/main/home/main")
                .navigation();
    }

    /**
     * Does nothing unless AppUtils.isLogin() is true. The logout event must be posted before the
     * user info is replaced, because it carries the current token and the new empty UserInfoBean
     * no longer holds it.
     */
    public static void loginOut(Context context,String data) {
        if (AppUtils.isLogin()) {
            EventBus.getDefault().post(new LogoutPushDataBean(data, BaseApp.getApp().getUserInfoBean().getToken()));
            BaseApp.getApp().setUserInfoBean(new UserInfoBean());
            SPUtil.putBoolean(context, "isWriteMyInfo",false);
            ActivityManager.getInstance().finishAllActivity();
            // The null check keeps destroy from running when no default handler exists.
            if (WebSocketHandler.getDefault() != null) {
                WebSocketHandler.getDefault().destroy();
            }
            AppJumpUtils.toLogin();
        }
    }

    //im的聊天界面跳转
    public static void toChat(String chatId, String userId) {
        ARouter.getInstance().build("/im/massage/chat")
                .withLong("chatId",Long.parseLong(chatId))
                .withString("userId", userId)
                .navigation();
    }

    // 跳转至评估
    public static void toEvaluationWebView() {
        ARouter.getInstance().build("/main/web_view_warp")
                .withString("tag", "EvaluationWebViewFragment")
                .navigation();
    }

    // 跳转至webview
    public static void toWebView(String url, String title) {
        ARouter.getInstance().build("/main/web_view_warp")
                .withString("url", url)
                .withString("mTitle", title)
                .navigation();
    }

    // 跳转至系统浏览器
    public static void toSysBrowser(Context context,String url){
        // Builds a VIEW intent for the URL, and startActivity throws ActivityNotFoundException
        // when nothing on the device can handle it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    public static void jumpPage(int jumpAddress, List<ParamsListBean> paramsList) {
        // 1、im的聊天界面跳转
        // 2、跳转至保单详情
        // 3、跳转至订单详情
        // 4、跳转至规划详情
        // 5、消息中心

        if (jumpAddress == 1) {
            // Both start empty, so a missing key is passed on as an empty string. When a key
            // repeats, the last entry wins, and the "" + prefix turns the value into a String.
            String chatId = "";
            String userId = "";
            for (int i = 0; i < paramsList.size(); i++) {
                if (paramsList.get(i).getKey().equals("userId")) {
                    userId = "" + paramsList.get(i).getValue();
                } else if (paramsList.get(i).getKey().equals("chatId")) {
                    chatId = "" + paramsList.get(i).getValue();
                }
            }
            AppJumpUtils.toChat(chatId, userId);
        } else if (jumpAddress == 2) {
            // Codes 2, 3 and 4 read only the first parameter's value, whatever its key, so
            // paramsList must not be empty for them.
            ARouter.getInstance().build("/main/mine/policy_detail")
                    .withString("policyId", paramsList.get(0).getValue())
                    .navigation();
        } else if (jumpAddress == 3) {
            ARouter.getInstance().build("/main/mine/my_order_detail")
                    .withString("orderId", paramsList.get(0).getValue())
                    .navigation();
        } else if (jumpAddress == 4) {
            // The value is parsed as an int plan id, so "12" gives getAppointmentPath(12). Any
            // code other than 1 to 5 falls through and opens nothing.
            AppJumpUtils.toWebView(H5UrlConfig.getAppointmentPath(Integer.parseInt(paramsList.get(0).getValue())),"");
        } else if (jumpAddress == 5) {
            ARouter.getInstance().build("/main/home/notice")
                    .navigation();
        }


    }

}
