/*
 * Drives log-in from a cold start against the in-process backend store. startApp builds the
 * splash, takes the log-in screen it started and lets that screen's startup answers arrive. Each
 * test then types into the form, taps, and checks toasts, the started activity, the store, saved
 * preferences, the LitePal database and EventBus. The SMS path needs get-code before log-in, so
 * the store holds a code the test reads back through backend().smsCode. The new-device tests first
 * log in with loginAs, clear the app's user so the splash goes to log-in, change the stored user,
 * and reset RxAndroid's scheduler hooks.
 */
package com.obvazo.mainlib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.litepal.ChatMessage;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.LoginStatusBean;
import com.obvazo.mainlib.project.login.view.LoginActivity;
import com.obvazo.mainlib.project.splash.SplashActivity;
import com.obvazo.mainlib.project.webview.WebViewWarpActivty;
import com.obvazo.testing.AppTest;
import com.obvazo.testing.Routes;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Store;

/** Log-in from the app's start: SMS code, the one-click stand-in, the agreement pages, a new device. */
public class LoginActivityTest extends AppTest {

    /** Splash without a saved user opens the log-in screen; the one-click stand-in then answers. */
    private LoginActivity startApp() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // startedActivity, from AppTest, is expected to check and build the screen the splash
        // started. idle then runs the screen's pending startup work.
        LoginActivity login = startedActivity(LoginActivity.class);
        idle();
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The buttons take one tap a second (OnNoDoubleClickListener reads the wall clock). */
    private static void tapAgain(Activity activity, int id) throws InterruptedException {
        // 1100 ms clears the one-second window with some margin.
        Thread.sleep(1100);
        tap(activity, id);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void smsLogInLandsOnMainAndStoresTheUser() throws Exception {
        String main = Routes.destination("/main/home/main");
        LoginActivity login = startApp();
        type(login, R.id.ed_phone, "13800220001");
        tap(login, R.id.txt_get_code);
        idle();
        TextView getCode = login.findViewById(R.id.txt_get_code);
        // After a code is sent, the button shows a count of digits followed by 秒, for example 60秒,
        // and stops taking taps.
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        assertEquals("验证码已发送", latestToast());
        assertFalse(getCode.isClickable());

        // The code is the one the store issued for this phone, so the log-in carries the right
        // one.
        type(login, R.id.ed_code, backend().smsCode("13800220001"));
        tap(login, R.id.txt_login);
        idle();

        assertEquals(main, nextStarted().getComponent().getClassName());
        Store.User stored = backend().store().users.get("13800220001");
        UserInfoBean saved = BaseApp.getApp().getUserInfoBean();
        // The saved bean's id equals the stored user's id, and its token names a session in the
        // store for that same user.
        assertEquals(String.valueOf(stored.userId), saved.getUserId());
        assertEquals(stored.userId, backend().store().sessions.get(saved.getToken()).userId);
        // LitePal now uses a per-user database file named from the id, so user 7 gives
        // CUSTOMER7.db.
        assertTrue(LitePal.getDatabase().getPath().endsWith("CUSTOMER" + stored.userId + ".db"));
        // The log-in state is posted as a sticky event, so it can be read after the post.
        assertTrue(EventBus.getDefault().getStickyEvent(LoginStatusBean.class).isLogin());

        // the next visit to the log-in screen offers the saved phone
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800220001", ((EditText) again.findViewById(R.id.ed_phone)).getText().toString());
    }

    @Test
    public void inputMistakesShowTheirMessageAndSendNothing() throws Exception {
        LoginActivity login = startApp();
        // Each input check fails before any request is made: an empty phone on get-code, an empty
        // phone on log-in, a number starting with 12, and then a missing code.
        tap(login, R.id.txt_get_code);
        assertEquals("请输入手机号", latestToast());
        tap(login, R.id.txt_login);
        assertEquals(login.getString(R.string.login_hint_phone), latestToast());
        type(login, R.id.ed_phone, "12800220002");
        // Repeated taps on txt_login go through tapAgain so the tap filter doesn't drop them.
        tapAgain(login, R.id.txt_login);
        assertEquals(login.getString(R.string.phone_hint), latestToast());
        type(login, R.id.ed_phone, "13800220002");
        tapAgain(login, R.id.txt_login);
        assertEquals(login.getString(R.string.login_hint_code), latestToast());
        // idle lets any queued work run before the store is checked for a code or a user.
        idle();

        assertFalse(backend().store().smsCodes.containsKey("13800220002"));
        assertFalse(backend().store().users.containsKey("13800220002"));
        assertNull(nextStarted());
    }

    @Test
    public void wrongCodeShowsTheBackendsMessage() throws Exception {
        LoginActivity login = startApp();
        type(login, R.id.ed_phone, "13800220003");
        tap(login, R.id.txt_get_code);
        String code = backend().smsCode("13800220003");
        // Picks a six-digit code that differs from the issued one, whichever code that is.
        type(login, R.id.ed_code, code.equals("000000") ? "000001" : "000000");
        tap(login, R.id.txt_login);
        idle();

        assertEquals("验证码错误", latestToast());
        assertNull(nextStarted());
        // The failed log-in leaves the app's user without a token.
        assertNull(BaseApp.getApp().getUserInfoBean().getToken());
    }

    /** The stand-in answers as a phone without mobile data: the SMS form and the agreement dialog. */
    @Test
    public void oneClickStandInLeavesTheSmsFormShowing() throws Exception {
        LoginActivity login = startApp();
        assertEquals(View.VISIBLE, login.findViewById(R.id.re_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.re_default).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.txt_oneKey).getVisibility());
        assertEquals("打开移动网络可使用一键登录", latestToast());

        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // Confirming the agreement dialog dismisses it.
        agreement.findViewById(R.id.tv_confirm).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(SPUtil.isFirst(login));
    }

    @Test
    public void agreementLinksOpenTheirPagesInTheWebContainer() throws Exception {
        LoginActivity login = startApp();
        // Each row holds the view id as text, the expected page URL and the expected title extra.
        String[][] links = {
                {String.valueOf(R.id.txt_agreement), H5UrlConfig.getUserAgreementPath(1, 0), "用户协议"},
                {String.valueOf(R.id.txt_privacy), H5UrlConfig.getUserAgreementPath(1, 1), "隐私政策"}};
        for (String[] link : links) {
            login.findViewById(Integer.parseInt(link[0])).performClick();
            WebViewWarpActivty page = startedActivity(WebViewWarpActivty.class);
            idle();
            // The web view loaded exactly the URL that H5UrlConfig builds for that page.
            assertEquals(link[1], shadowOf(page.<android.webkit.WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
            assertTrue(link[1].startsWith(com.obvazo.baselib.BuildConfig.BASE_H5_URL + "useragreement?"));
            assertEquals(link[2], page.getIntent().getStringExtra("mTitle"));
        }
    }

    /**
     * The user last logged in on another phone: the last message is fetched and stored, after the
     * local chat rows are cleared.
     */
    @Test
    public void newDeviceLogInStoresTheLastMessage() throws Exception {
        // loginAs creates the user and gives a real id. The app's user is then cleared so the
        // splash goes to log-in again.
        UserInfoBean user = loginAs("13800220005");
        ChatMessage earlier = new ChatMessage();
        earlier.setMsgId("earlier");
        // A local chat row saved before the log-in. It must be gone afterwards.
        earlier.save();
        BaseApp.getApp().setUserInfoBean(new UserInfoBean());
        Store store = backend().store();
        // A last device code other than this one's is what puts the log-in on the new-device path.
        store.users.get("13800220005").lastLoginDeviceCode = "another-phone";
        // Takes a fresh chat id from the store's counter. The room and the message both refer to
        // it.
        String chatId = String.valueOf(store.nextChatId++);
        JSONObject room = new JSONObject();
        room.put("chatId", chatId);
        room.put("userId", Long.parseLong(user.getUserId()));
        room.put("chatProfileId", 2);
        room.put("counselorId", 90001L);
        JSONObject content = new JSONObject();
        content.put("msg", "您好，我是您的顾问");
        JSONObject message = new JSONObject();
        message.put("msgId", "m-13800220005");
        message.put("chatId", Long.parseLong(chatId));
        message.put("chatMsgId", 1L);
        message.put("sendTime", System.currentTimeMillis());
        message.put("nickName", "李明");
        message.put("senderId", 90001L);
        message.put("type", 0);
        message.put("content", content);
        // Both rows are added under the store's lock, together with each other.
        synchronized (store) {
            store.chatRooms.add(room);
            store.chatMessages.add(message);
        }
        String main = Routes.destination("/main/home/main");
        // answers reach the main thread as a later message, as on a phone
        RxAndroidPlugins.reset();

        LoginActivity login = startApp();
        type(login, R.id.ed_phone, "13800220005");
        tap(login, R.id.txt_get_code);
        idle();
        type(login, R.id.ed_code, backend().smsCode("13800220005"));
        tap(login, R.id.txt_login);
        idle();

        assertEquals(main, nextStarted().getComponent().getClassName());
        // The earlier row is gone and exactly one copy of the fetched message is stored, tied to
        // the chat and to the user.
        assertTrue(LitePal.where("msgId = ?", "earlier").find(ChatMessage.class).isEmpty());
        List<ChatMessage> stored = LitePal.where("msgId = ?", "m-13800220005").find(ChatMessage.class);
        assertEquals(1, stored.size());
        assertEquals(Long.parseLong(chatId), stored.get(0).getChatId());
        assertEquals(user.getUserId(), stored.get(0).getUserId());
    }

    /** The last message can't be had (here the session ends first): the user still goes to main. */
    @Test
    public void newDeviceLogInGoesOnWhenTheLastMessageFails() throws Exception {
        loginAs("13800220006");
        BaseApp.getApp().setUserInfoBean(new UserInfoBean());
        Store store = backend().store();
        Store.User stored = store.users.get("13800220006");
        stored.lastLoginDeviceCode = "another-phone";
        String main = Routes.destination("/main/home/main");
        RxAndroidPlugins.reset();

        LoginActivity login = startApp();
        type(login, R.id.ed_phone, "13800220006");
        tap(login, R.id.txt_get_code);
        idle();
        type(login, R.id.ed_code, backend().smsCode("13800220006"));
        tap(login, R.id.txt_login);
        // The session is ended after the log-in tap but before idle lets the queued answers run,
        // so the request for the last message fails.
        synchronized (store) {
            store.sessions.values().removeIf(session -> session.userId == stored.userId);
        }
        idle();

        assertEquals(main, nextStarted().getComponent().getClassName());
        // The phone is still saved as the log-in account, and main is still started.
        assertEquals("13800220006", SPUtil.getLoginDataBean(login).getAccountPhone());
    }
}
