/*
 * Walks the change-phone flow across three screens in Robolectric: the account screen shows the
 * masked number, the bind screen asks for the hidden digits in a popup, and the update screen
 * sends an SMS code and saves the new number. Each screen the app starts is taken from the
 * application shadow's next started intent and built from that intent, so it gets the extras the
 * app passed. A second test fills the update screen directly and checks the toast for each kind of
 * bad input.
 */
package com.obvazo.mainlib.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.project.setting.view.AccountActivity;
import com.obvazo.mainlib.project.setting.view.BindPhoneActivity;
import com.obvazo.mainlib.project.setting.view.UpdatePhoneActivity;
import com.obvazo.testing.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.Store;

/** Account → the bound phone: confirm the hidden digits, then a new number with its SMS code. */
public class ChangePhoneTest extends AppTest {

    /**
     * Pops the next intent the application started and fails unless it targets the given class;
     * each call uses up one intent, so calls must follow launch order.
     */
    private Intent nextStarted(Class<?> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void theNewMobileIsStoredAndShown() throws Exception {
        loginAs("13800660021");
        Store.User stored = backend().store().users.get("13800660021");
        ARouter.getInstance().build("/main/mine/account_safe").navigation();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, nextStarted(AccountActivity.class)).setup().get();
        // The middle four digits are masked: 13800660021 shows as 138****0021.
        assertEquals("138****0021", text(account.findViewById(R.id.txt_phone)));

        account.findViewById(R.id.txt_phone).performClick();
        ActivityController<BindPhoneActivity> bindController = Robolectric.buildActivity(BindPhoneActivity.class, nextStarted(BindPhoneActivity.class)).setup();
        bindController.windowFocusChanged(true);
        BindPhoneActivity bind = bindController.get();
        PopupWindow digits = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("138****0021", text(digits.getContentView().findViewById(R.id.txt_phone)));
        EditText box = digits.getContentView().findViewById(R.id.ed_content);
        // The hidden digits of 13800660021 are 0066, so 1234 is rejected with a toast.
        box.setText("1234");
        assertEquals("输入错误", latestToast());
        box.setText("0066");
        // The right digits close the popup after a delay, so the looper is advanced 500 ms first;
        // the bind screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(digits.isShowing());
        assertFalse(bind.isFinishing());

        bind.findViewById(R.id.txt_sure).performClick();
        UpdatePhoneActivity update = Robolectric.buildActivity(UpdatePhoneActivity.class, nextStarted(UpdatePhoneActivity.class)).setup().get();
        ((EditText) update.findViewById(R.id.ed_phone)).setText("13800660022");
        TextView getCode = update.findViewById(R.id.txt_get_code);
        getCode.performClick();
        idle();
        // While counting down, the button shows seconds and cannot be clicked; after 60 seconds of
        // looper time it reads 重新获取 and can be clicked again.
        assertTrue(text(getCode).matches("\\d+秒"));
        assertEquals("验证码已发送", latestToast());
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(getCode));
        assertTrue(getCode.isClickable());
        ((EditText) update.findViewById(R.id.ed_code)).setText(backend().smsCode("13800660022"));
        update.findViewById(R.id.txt_sure).performClick();
        idle();

        assertEquals("修改成功", latestToast());
        // The same Store.User object is now found under the new number, so the existing record
        // moved to a new key rather than being replaced.
        assertSame(stored, backend().store().users.get("13800660022"));
        assertEquals("13800660022", BaseApp.getApp().getUserInfoBean().getMobile());
        assertTrue(update.isFinishing());
        assertTrue(bind.isFinishing());
        // The account screen left open underneath shows the new number masked.
        assertEquals("138****0022", text(account.findViewById(R.id.txt_phone)));
    }

    /**
     * Builds the update screen without an intent and fills both fields, so each case starts on a
     * fresh screen.
     */
    private UpdatePhoneActivity updatePhone(String phone, String code) {
        UpdatePhoneActivity update = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        ((EditText) update.findViewById(R.id.ed_phone)).setText(phone);
        ((EditText) update.findViewById(R.id.ed_code)).setText(code);
        return update;
    }

    @Test
    public void inputMistakesAreNamed() throws Exception {
        loginAs("13800660023");
        updatePhone("", "").findViewById(R.id.txt_get_code).performClick();
        assertEquals("请输入手机号", latestToast());
        updatePhone("1380066002", "123456").findViewById(R.id.txt_sure).performClick();
        assertEquals("请输入正确的手机号", latestToast());
        updatePhone("", "123456").findViewById(R.id.txt_sure).performClick();
        assertEquals("请输入手机号", latestToast());
        updatePhone("13800660024", "").findViewById(R.id.txt_sure).performClick();
        assertEquals("请输入验证码", latestToast());
        assertEquals("13800660023", backend().store().users.get("13800660023").mobile);
    }
}
