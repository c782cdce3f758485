/*
 * Tests of the settings hub, the About screen and logout. openSettings navigates by route and
 * builds the started SettingActivity through a controller, so a test can pause and resume it. The
 * tests check the version label, that the notification switch follows the system permission and
 * sends isOpen to the backend and the app's bean, and that each row starts its screen. About must
 * show the newer version and the update popup. A manual sign-out must post a LogoutPushDataBean,
 * end the session, clear the token and a stored flag, close the web socket and land on login. A
 * session removed on the server makes the hub's first request end on login through
 * LoginStatusReceiver.
 */
package com.obvazo.mainlib.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.LogoutPushDataBean;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.base.broadcastreceiver.LoginStatusReceiver;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.project.feedback.view.FeedBackActivity;
import com.obvazo.mainlib.project.login.view.LoginActivity;
import com.obvazo.mainlib.project.setting.view.AboutActivity;
import com.obvazo.mainlib.project.setting.view.AccountActivity;
import com.obvazo.mainlib.project.setting.view.MyInfoActivity;
import com.obvazo.mainlib.project.setting.view.SettingActivity;
import com.obvazo.mainlib.project.webview.WebViewWarpActivty;
import com.obvazo.testing.AppTest;
import com.zhangke.websocket.WebSocketHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Mine → Settings: the hub, About, and logging out by hand or by an expired token. */
public class SettingTest extends AppTest {

    /**
     * Records each LogoutPushDataBean posted on the EventBus while it is registered.
     */
    public static class LogoutEvents {
        final List<LogoutPushDataBean> posted = new ArrayList<>();

        @Subscribe
        public void on(LogoutPushDataBean bean) {
            posted.add(bean);
        }
    }

    /**
     * The Robolectric application, whose shadow records every activity started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next activity the application started and asserts its class; if nothing was
     * started, next is null and the call fails.
     */
    private Intent nextStarted(Class<? extends Activity> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private ActivityController<SettingActivity> openSettings() {
        ARouter.getInstance().build("/main/mine/setting").navigation();
        // The router only records the start; the activity is then built from that intent, so it
        // gets the router's extras.
        return Robolectric.buildActivity(SettingActivity.class, nextStarted(SettingActivity.class)).setup();
    }

    @Test
    public void hubShowsVersionAndTheSwitchPostsIsOpen() throws Exception {
        loginAs("13800660001");
        ActivityController<SettingActivity> controller = openSettings();
        SettingActivity settings = controller.get();

        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.txt_version)).getText().toString());
        // The red dot shows because the backend reports a newer version, whose code, 2, is checked
        // on the About intent below.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.img_dian).getVisibility());
        assertTrue(((Switch) settings.findViewById(R.id.switch_msg)).isChecked());

        // notifications turned off in the system settings: back on the hub the switch follows
        settings.findViewById(R.id.view_msg).performClick();
        // Tapping the row opens the system's notification settings for the app instead of toggling
        // the switch.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // Resuming re-reads the permission: the switch turns off, and the new state, 0, is sent to
        // the backend and copied into the app's user bean.
        controller.pause().resume();
        assertFalse(((Switch) settings.findViewById(R.id.switch_msg)).isChecked());
        assertEquals(0, backend().store().users.get("13800660001").isOpen);
        assertEquals(0, BaseApp.getApp().getUserInfoBean().getIsOpen());

        settings.findViewById(R.id.txt_my_info).performClick();
        nextStarted(MyInfoActivity.class);
        settings.findViewById(R.id.txt_my_account).performClick();
        nextStarted(AccountActivity.class);
        settings.findViewById(R.id.txt_feedback).performClick();
        nextStarted(FeedBackActivity.class);
        settings.findViewById(R.id.lay_about).performClick();
        // About gets the version data from the hub as the serializable "data" extra.
        AppVisionBean vision = (AppVisionBean) nextStarted(AboutActivity.class).getSerializableExtra("data");
        assertEquals(Integer.valueOf(2), vision.getNewestVersionCode());
    }

    @Test
    public void aboutShowsTheVersionAndTheNewerOne() throws Exception {
        loginAs("13800660002");
        openSettings().get().findViewById(R.id.lay_about).performClick();
        // Built from the hub's intent, so it has the version data.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(AboutActivity.class)).setup().get();

        assertEquals("保瓶儿V1.0.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.img_red_vision).getVisibility());
        assertEquals("V1.0.1", ((TextView) about.findViewById(R.id.txt_new_vision)).getText().toString());
        about.findViewById(R.id.lay_vision).performClick();
        PopupWindow update = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(update.isShowing());
        assertEquals("新版本：1.0.1", ((TextView) update.getContentView().findViewById(R.id.txt_versionNum)).getText().toString());

        // without version data (no reply yet) there is nothing newer
        AboutActivity plain = Robolectric.buildActivity(AboutActivity.class).setup().get();
        plain.findViewById(R.id.lay_vision).performClick();
        assertEquals("已经是最新版本了", latestToast());

        about.findViewById(R.id.lay_privacy).performClick();
        Intent privacy = nextStarted(WebViewWarpActivty.class);
        // The privacy policy uses the second argument 1 and the user agreement 0; both open in
        // WebViewWarpActivty with the title in "mTitle".
        assertEquals(H5UrlConfig.getUserAgreementPath(1, 1), privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("mTitle"));
        about.findViewById(R.id.lay_protocol).performClick();
        Intent protocol = nextStarted(WebViewWarpActivty.class);
        assertEquals(H5UrlConfig.getUserAgreementPath(1, 0), protocol.getStringExtra("url"));
        assertEquals("用户协议", protocol.getStringExtra("mTitle"));
    }

    @Test
    public void signingOutLandsOnLoginWithTheUserCleared() throws Exception {
        UserInfoBean user = loginAs("13800660003");
        // Set to true so the logout is seen to reset it; it is read back with default true, so
        // logout must store false, not just remove the key.
        SPUtil.putBoolean(app, "isWriteMyInfo", true);
        // A socket is started so the logout is seen to close it: afterwards
        // WebSocketHandler.getDefault() is null.
        BaseApp.getApp().initWebSocket();
        SettingActivity settings = openSettings().get();
        LogoutEvents events = new LogoutEvents();
        EventBus.getDefault().register(events);
        try {
            settings.findViewById(R.id.txt_sign_out).performClick();
            assertEquals("确定要退出当前账号吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
            // Confirming starts the logout request; idle lets its reply run.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            idle();
        } finally {
            EventBus.getDefault().unregister(events);
        }

        // The event carries the manual-logout reason and the token being ended.
        assertEquals("主动点击触发退出登录", events.posted.get(0).getReason());
        assertEquals(user.getToken(), events.posted.get(0).getToken());
        // The store is locked because backend replies touch it from another thread.
        synchronized (backend().store()) {
            assertFalse(backend().store().sessions.containsKey(user.getToken()));
        }
        assertNull(BaseApp.getApp().getUserInfoBean().getToken());
        assertFalse(SPUtil.getBoolean(app, "isWriteMyInfo", true));
        assertTrue(settings.isFinishing());
        assertNull(WebSocketHandler.getDefault());
        // startedActivity asserts that login was started.
        startedActivity(LoginActivity.class);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLandsOnLogin() throws Exception {
        UserInfoBean user = loginAs("13800660004");
        // registered as the main screen registers it
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.customer.pass.login");
        filter.addAction("counselor.nonet");
        app.registerReceiver(new LoginStatusReceiver(), filter);
        synchronized (backend().store()) {
            // Removing the session makes the backend reject the token the app still holds.
            backend().store().sessions.remove(user.getToken());
        }

        // the hub sends the switch state on opening, with the stale token
        SettingActivity settings = openSettings().get();
        // Idling lets the rejected reply run; the receiver then clears the token, finishes the hub
        // and opens login.
        idle();

        assertEquals("登录已过期，请重新登录", latestToast());
        assertNull(BaseApp.getApp().getUserInfoBean().getToken());
        assertTrue(settings.isFinishing());
        startedActivity(LoginActivity.class);
    }
}
