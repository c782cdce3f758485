/*
 * Drives the app's start under Robolectric. The splash activity is built and set up, and the
 * application shadow then gives the next activity it started, whose class shows where start-up
 * routed. With no user set, start-up must reach the login screen, which must not finish itself.
 * With a user holding an id and a token stored on the app first, it must reach the main screen.
 */
package com.obvazo.mainlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.mainlib.project.login.view.LoginActivity;
import com.obvazo.mainlib.project.main.activity.view.MainActivity;
import com.obvazo.mainlib.project.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * setup takes the splash through create, start and resume, so any start it makes in those
     * steps is queued. getNextStartedActivity then pops the oldest queued intent.
     */
    private Intent startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startWithoutTokenLandsOnLogin() {
        Intent next = startApp();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(false, login.isFinishing());
    }

    @Test
    public void startWithTokenGoesToMain() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setUserId("1");
        user.setToken("saved-token");
        // The user is stored before startApp because the splash picks its target while it is being
        // set up.
        BaseApp.getApp().setUserInfoBean(user);
        Intent next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
