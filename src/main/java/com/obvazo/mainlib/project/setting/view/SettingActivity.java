/*
 * Account settings screen that opens the sub-screens by route, shows the installed version with a
 * dot when a newer one exists, and mirrors the system notification state in a switch. initData
 * asks SettingPresenter for the newest version. getAppVisionSuccess keeps that bean and later
 * hands it to the about screen. Switch changes are sent as an open flag through
 * UpdateUserInfoPresenter and stored in the shared user bean. Sign-out asks for confirmation,
 * unbinds the push device, then logs out and passes control to AppJumpUtils.loginOut.
 */
package com.obvazo.mainlib.project.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.push.TPush;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.AppUtils;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.form.UpdateUserForm;
import com.obvazo.mainlib.project.setting.contract.SettingContract;
import com.obvazo.mainlib.project.setting.presenter.SettingPresenter;
import com.obvazo.mainlib.util.DialogUtils;
import com.obvazo.mainlib.util.public_api.UpdateUserInfoPresenter;
import com.obvazo.mainlib.util.public_api.contract.UpdateUserInfoContract;

/**
 * @des 账户设置
 */
@Route(path = "/main/mine/setting")
public class SettingActivity extends BaseActivity<SettingPresenter> implements View.OnClickListener,
        UpdateUserInfoContract.View, SettingContract.View {
    private TextView txt_my_info, txt_my_account, txt_feedback, txt_version, txt_sign_out;
    private Switch switch_msg;
    private LinearLayout lay_about;
    private ImageView img_dian;

    private View view_msg;
    /**
     * Stays null until getAppVisionSuccess receives a bean with a newest version code. Until then
     * the about screen gets null as "data".
     */
    private AppVisionBean appVisionBean;

    private UpdateUserInfoPresenter presenter;

    @Override
    public SettingPresenter getPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txt_my_info = findViewById(R.id.txt_my_info);
        txt_my_account = findViewById(R.id.txt_my_account);
        switch_msg = findViewById(R.id.switch_msg);
        txt_feedback = findViewById(R.id.txt_feedback);
        txt_version = findViewById(R.id.txt_version);
        txt_sign_out = findViewById(R.id.txt_sign_out);
        lay_about = findViewById(R.id.lay_about);

        view_msg = findViewById(R.id.view_msg);
        img_dian = findViewById(R.id.img_dian);

        // Separate from mPresenter, which getPresenter supplies; its results arrive in
        // updateUserInfoSuccess and onFailure.
        presenter = new UpdateUserInfoPresenter(this);
    }

    @Override
    protected void initData() {
        txt_version.setText("V" + AppUtils.getVersionName(this));
        // The installed version code is sent so the reply can be compared in getAppVisionSuccess.
        mPresenter.getAppVision(AppUtils.getVersionCode(this), 1);
    }

    @Override
    protected void initListener() {
        txt_my_info.setOnClickListener(this);
        txt_my_account.setOnClickListener(this);
        txt_feedback.setOnClickListener(this);
        lay_about.setOnClickListener(this);
        // onClick has no branch for the switch, so a click does nothing there; its state changes
        // are handled by the checked-change listener below.
        switch_msg.setOnClickListener(this);
        txt_sign_out.setOnClickListener(this);
        view_msg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Hands off to the system notification settings; onResume re-reads the state when
                // the user comes back.
                AppUtils.goToSetNotification(BaseApp.getApp());
            }
        });
        switch_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends an open flag of 1 and unchecked sends 0. This also fires when
                // onResume changes the state with setChecked, so returning with notifications
                // turned off in the system unchecks the switch and sends 0.
                UpdateUserForm form = new UpdateUserForm();
                if (isChecked) {
                    form.setIsOpen(1);
                } else {
                    form.setIsOpen(0);
                }
                presenter.updateUserInfo(form);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_my_info) {
            ARouter.getInstance().build("/main/mine/my_info")
                    .navigation();

        } else if (id == R.id.txt_my_account) {
            ARouter.getInstance().build("/main/mine/account_safe")
                    .navigation();

        } else if (id == R.id.txt_feedback) {
            ARouter.getInstance().build("/main/mine/feed_back")
                    .navigation();

        } else if (id == R.id.lay_about) {
            ARouter.getInstance().build("/main/mine/about").withSerializable("data", appVisionBean)
                    .navigation();

        } else if (id == R.id.txt_sign_out) {
            new DialogUtils().showTipsDialog(SettingActivity.this, "确定要退出当前账号吗？", "确定", new DialogUtils.OnOptionClickListener() {
                @Override
                public void sure(Object o) {
                    // logout runs in the unbind callback, so the request waits for the device to
                    // be unbound. unRegister runs right after without waiting.
                    TPush.unBindDevice(() -> mPresenter.logout());

                    TPush.unRegister(SettingActivity.this);
                }
            });

        }
    }

    @Override
    public void updateUserInfoSuccess(Object o, UpdateUserForm form) {
        UserInfoBean userBean = BaseApp.getApp().getUserInfoBean();
        // Only the open flag is copied, since the switch's form sets nothing else. Unlike the
        // profile screen, nothing is posted on EventBus.
        userBean.setIsOpen(form.getIsOpen());
        BaseApp.getApp().setUserInfoBean(userBean);
    }

    @Override
    public void getAppVisionSuccess(AppVisionBean appVisionBean) {
        // A missing bean or version code leaves both the cached bean and the dot unchanged. With
        // newest 12 and installed 10 the dot shows; with 10 and 10 it is hidden.
        if (appVisionBean != null && appVisionBean.getNewestVersionCode() != null) {
            this.appVisionBean = appVisionBean;
            if (appVisionBean.getNewestVersionCode() > AppUtils.getVersionCode(BaseApp.getApp()))
                img_dian.setVisibility(View.VISIBLE);
            else img_dian.setVisibility(View.GONE);
        }
    }

    @Override
    public void logoutSuccess(Object o) {
        AppJumpUtils.loginOut(SettingActivity.this, "主动点击触发退出登录");
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the switch follows changes made in the system settings.
        if (AppUtils.isNotificationEnabled(BaseApp.getApp()))
            switch_msg.setChecked(true);
        else switch_msg.setChecked(false);
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "账户设置";
    }
}
