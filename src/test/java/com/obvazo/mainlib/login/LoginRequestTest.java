/*
 * Logs in by SMS code through LoginActivity's own fields and buttons. It then checks that the
 * backend's stored user, the user the app saved and the backend session behind the saved token all
 * name the same user.
 */
package com.obvazo.mainlib.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.project.login.view.LoginActivity;
import com.obvazo.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.backend.Store;

/** The log-in requests go through the app's Retrofit stack to the backend and back. */
public class LoginRequestTest extends AppTest {

    @Test
    public void smsCodeLogInReturnsTheStoredUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000001");
        login.findViewById(R.id.txt_get_code).performClick();
        ((EditText) login.findViewById(R.id.ed_code)).setText(backend().smsCode("13800000001"));
        login.findViewById(R.id.txt_login).performClick();
        idle();

        Store.User stored = backend().store().users.get("13800000001");
        UserInfoBean saved = BaseApp.getApp().getUserInfoBean();
        // The app keeps the user id as a string and the store keeps it as a number, hence the
        // String.valueOf.
        assertEquals(String.valueOf(stored.userId), saved.getUserId());
        assertEquals(stored.userId, backend().store().sessions.get(saved.getToken()).userId);
    }
}
