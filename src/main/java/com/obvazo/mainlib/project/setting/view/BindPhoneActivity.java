/*
 * Asks the user to prove ownership of the bound number before changing it. The masked number
 * arrives in the phone field through ARouter injection. On first window focus, a popup asks for
 * the hidden digits and checks the completed number against the stored mobile. The confirm button
 * opens the update-phone route. A later UserInfoBean event closes this screen.
 */
package com.obvazo.mainlib.project.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.weight.alert.AlertInputPhoneDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/mine/bind_phone")
public class BindPhoneActivity extends BaseActivity {

    /**
     * Package-private so the generated ARouter injector can set it from the "phone" extra before
     * initData shows it.
     */
    String phone;


    private TextView txt_phone;
    private TextView txt_sure;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_bind_phone_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txt_phone = findViewById(R.id.txt_phone);
        txt_sure = findViewById(R.id.txt_sure);
    }

    @Override
    protected void initData() {

        txt_phone.setText(phone);

    }

    @Override
    protected void initListener() {

        txt_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                ARouter.getInstance().build("/main/mine/update_phone").navigation();
            }
        });
    }

    /**
     * Set once the popup has been shown, so it is created only once per activity instance.
     */
    private boolean flag = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // This callback fires on every focus gain and loss, including when the popup itself takes
        // focus. The flag in showDialog keeps it from stacking new popups.
        showDialog();
    }

    private AlertInputPhoneDialog alertInputPhoneDialog;

    private void showDialog() {
        if (!flag) {

            alertInputPhoneDialog = new AlertInputPhoneDialog(this, new AlertInputPhoneDialog.OnOptionClickListener() {
                @Override
                public void onSure(PopupWindow window, String phones) {
                    // the entered digits fill the masked part of the shown number
                    if (phone.replace("****", phones).equals(BaseApp.getApp().getUserInfoBean().getMobile())) {
                        // On a match, the popup is dismissed after a 500 ms delay on
                        // BackgroundTasks rather than at once.
                        alertInputPhoneDialog.setActivityFinish(false);
                        BackgroundTasks.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                window.dismiss();
                            }
                        }, 500);
                    } else {
                        // On a mismatch the popup stays open, so the user can type again.
                        showToast("输入错误");
                    }
                }
            });
            // The popup is anchored to the title bar and shown with the masked number. For
            // example, "123****8901" with input "4567" becomes "12345678901" for the comparison.
            alertInputPhoneDialog.showPopup(mTitlebar, phone);
            flag = true;

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePhoneSuccess(UserInfoBean bean) {
        // Any UserInfoBean event, such as one posted after the number changes, closes this screen.
        finish();
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "绑定手机号";
    }
}
