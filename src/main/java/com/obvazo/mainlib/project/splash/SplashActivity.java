/*
 * Start-up screen that only routes the user. When initData runs, a token on the app's stored user
 * info that TextUtil.isString accepts sends the user to the main screen, and anything else sends
 * them to login. The activity then finishes in both cases.
 */
package com.obvazo.mainlib.project.splash;

import android.os.Bundle;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.TextUtil;

public class SplashActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int attachLayoutRes() {
        return 0;
    }

    @Override
    protected void initView(Bundle bundle) {

    }

    @Override
    protected void initData() {
        if (TextUtil.isString(BaseApp.getApp().getUserInfoBean().getToken())){
            AppJumpUtils.toMain();
        }else {
            AppJumpUtils.toLogin();
        }
        // Called after either jump so this screen closes and the user does not come back to it.
        finish();

    }

    @Override
    protected void initListener() {

    }

    @Override
    public String getTitleLabel() {
        return null;
    }
}
