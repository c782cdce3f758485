/*
 * Changes the account's bound phone number. The code button checks only that the phone field is
 * not empty, starts a 60-second countdown and requests an SMS. The confirm button runs check and
 * sends the phone and code as a LoginForm through UpdatePhonePresenter. changeMobileSuccess writes
 * the new number into the shared user bean, posts it on EventBus and closes the screen. The timer
 * is built in initData and cancelled in onDestroy.
 */
package com.obvazo.mainlib.project.setting.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.PhoneUtils;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.form.LoginForm;
import com.obvazo.mainlib.project.setting.contract.UpdatePhoneContract;
import com.obvazo.mainlib.project.setting.presenter.UpdatePhonePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 更换手机号
 */
@Route(path = "/main/mine/update_phone")
public class UpdatePhoneActivity extends BaseActivity<UpdatePhonePresenter> implements UpdatePhoneContract.View {
    private EditText ed_phone, ed_code;
    private TextView txt_get_code, txt_sure;
    /**
     * Built in initData and set to null by clearTimer, so it is only usable between those two
     * calls.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected UpdatePhonePresenter getPresenter() {
        return new UpdatePhonePresenter(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_update_phone_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ed_phone = findViewById(R.id.ed_phone);
        ed_code = findViewById(R.id.ed_code);
        txt_get_code = findViewById(R.id.txt_get_code);
        txt_sure = findViewById(R.id.txt_sure);

    }

    @Override
    protected void initData() {
        // 60,000 ms in total with 1,000 ms ticks. A tick at 59,998 ms shows "59秒" because onTick
        // uses integer division.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    protected void initListener() {
        txt_get_code.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The countdown starts at once, whatever the SMS request later returns, and the
                // number's format is not checked at this point.
                if (TextUtil.isString(ed_phone.getText().toString())) {
                    myCountDownTimer.start();
                    mPresenter.sendSmsByChangePhone(ed_phone.getText().toString());
                } else showToast("请输入手机号");
            }
        });
        txt_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The request is sent only after every field passes check.
                if (check()) {
                    mPresenter.changeMobile(new LoginForm(ed_phone.getText().toString(), ed_code.getText().toString()));
                }
            }
        });
    }

    @Override
    public void sendSmsByChangePhoneSuccess(Object o) {
        // The toast shows the text of whatever object the presenter returns.
        showToast(o.toString());
    }

    @Override
    public void changeMobileSuccess(Object o) {
        UserInfoBean userBean = BaseApp.getApp().getUserInfoBean();
        // Stores the trimmed field text as the new mobile number, then writes the bean back and
        // posts it for EventBus subscribers.
        userBean.setMobile(ed_phone.getText().toString().trim());
        BaseApp.getApp().setUserInfoBean(userBean);
        EventBus.getDefault().post(userBean);

        showToast("修改成功");
        finish();

    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);

    }

    /**
     * Disables the code button on every tick while showing the seconds left. Only onFinish
     * restores its label and makes it clickable again.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            txt_get_code.setClickable(false);
            txt_get_code.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            txt_get_code.setText("重新获取");
            txt_get_code.setClickable(true);
        }
    }

    /**
     * Cancels the countdown and drops the reference so no further ticks update the views.
     */
    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }


    /**
     * Checks run in order: empty phone, phone format, then empty code. The first failure shows its
     * message and returns false.
     */
    private boolean check() {

        if (ed_phone.getText().toString().length() == 0) {
            showToast(getResources().getString(R.string.login_hint_phone));
            return false;
        } else if (!PhoneUtils.isMobileNO(ed_phone.getText().toString())) {
            showToast(getResources().getString(R.string.phone_hint));
            return false;
        } else if (ed_code.getText().toString().length() == 0) {
            showToast(getResources().getString(R.string.login_hint_code));
            return false;
        } else return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is destroyed so no tick touches the views
        // afterwards.
        clearTimer();
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "更换手机号";
    }
}
