package com.obvazo.baselib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.util.DeviceUtil;
import com.obvazo.mainlib.project.notice.view.NoticeActivity;
import com.obvazo.mainlib.project.splash.SplashActivity;
import com.obvazo.testing.AppTest;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Binding the push account at log-in, unbinding at log-out, and a notification click. */
public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The push results the app's receivers were sent, as "type:content". */
    private List<String> feedback() {
        List<String> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (XGPushBaseReceiver.ACTION_FEEDBACK.equals(i.getAction())) {
                out.add(i.getStringExtra("type") + ":" + i.getStringExtra("content"));
            }
        }
        return out;
    }

    @Test
    public void loggedInStartBindsThePushAccountThroughPushApi() throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName()), 0);
        // The feedback broadcasts must resolve to MessageReceiver first in this package.
        assertEquals(MessageReceiver.class.getName(), receivers.get(0).activityInfo.name);

        UserInfoBean user = loginAs("13800550021");
        String device = DeviceUtil.getDeviceId(app);
        // After log-in alone, the backend already lists this account for the device.
        assertTrue(backend().store().deviceAccounts.get(device).contains("13800550021"));

        // as MainActivity's sticky LoginStatusBean subscriber does on a logged-in start
        TPush.LoginBindDevice(app, BaseApp.getApp().getUserInfoBean().getUserId());
        idle();
        // PushApi cleared the accounts the backend had for this device, then the device registered
        assertNull(backend().store().deviceAccounts.get(device));
        assertNotNull(XGPushConfig.getToken(app));
        // Order matters: the register feedback comes before setAccount, and register carries no
        // content.
        assertEquals(java.util.Arrays.asList("register:null", "setAccount:" + user.getUserId()), feedback());
    }

    @Test
    public void logOutUnbindsAndUnregisters() throws Exception {
        loginAs("13800550022");
        TPush.LoginBindDevice(app, BaseApp.getApp().getUserInfoBean().getUserId());
        idle();
        loginAs("13800550022");
        String device = DeviceUtil.getDeviceId(app);
        boolean[] unbound = {false};

        // as SettingActivity's log-out does
        TPush.unBindDevice(() -> unbound[0] = true);
        TPush.unRegister(app);
        idle();
        assertTrue(unbound[0]);
        assertNull(backend().store().deviceAccounts.get(device));
        // Unregistering drops the stored token.
        assertNull(XGPushConfig.getToken(app));
        assertTrue(feedback().contains("unregister:null"));
    }

    @Test
    public void clickWithPageCode5OpensTheNoticesOverTheLaunchedApp() {
        Intent click = new Intent(app, PushOnClickActivity.class).setData(Uri.parse("app://push?pageCode=5"));
        // The click activity only forwards and finishes during its own setup.
        assertTrue(Robolectric.buildActivity(PushOnClickActivity.class, click).setup().get().isFinishing());
        // the most recent start first: the notices over the app's launch screen
        assertEquals(NoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With no running main task, the launch screen is started under the notices.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clickBringsARunningMainTaskForward() {
        ActivityManager.RunningTaskInfo main = new ActivityManager.RunningTaskInfo();
        main.id = 7;
        // Only the task's base activity class is matched.
        main.baseActivity = new ComponentName(app, "com.obvazo.mainlib.project.main.activity.view.MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(main));
        Intent click = new Intent(app, PushOnClickActivity.class).setData(Uri.parse("app://push?pageCode=5"));
        Robolectric.buildActivity(PushOnClickActivity.class, click).setup();
        assertEquals(NoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With a main task running, the notices are the only start.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
