/*
 * Shows the account's masked mobile number and its WeChat authorization state, and starts WeChat
 * login when the account has no union id. setDataView reads the current user info. It registers
 * the WeChat API only when authorization is needed, which wxAuthorize depends on. A UserInfoBean
 * event on EventBus refreshes the screen. Tapping the phone opens the bind-phone route with the
 * masked number.
 */
package com.obvazo.mainlib.project.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.mainlib.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/mine/account_safe")
public class AccountActivity extends BaseActivity {

    private RelativeLayout re_wx;
    private TextView txt_phone;
    private TextView txt_status;
    private IWXAPI api = null;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_account_layout;
    }

    /**
     * The API is created and registered here only. setDataView calls this only when the union id
     * is empty, and in that case it also sets the status the click handler checks.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txt_phone = findViewById(R.id.txt_phone);
        txt_status = findViewById(R.id.txt_status);
        re_wx = findViewById(R.id.re_wx);
    }

    @Override
    protected void initData() {
        setDataView();
    }

    @Override
    protected void initListener() {
        txt_phone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The masked text, such as "123****8901", is passed as the "phone" extra.
                // BindPhoneActivity expects it in that form.
                ARouter.getInstance().build("/main/mine/bind_phone")
                        .withString("phone", txt_phone.getText().toString().trim())
                        .navigation();
            }
        });

        re_wx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Authorization is attempted only while the status shows the unauthorized label.
                // Because that label is set together with regToWx, api is non-null whenever
                // wxAuthorize runs.
                if ("立即授权".equals(txt_status.getText().toString().trim())) {
                    wxAuthorize();
                }
            }
        });

    }

    private void wxAuthorize() {
        if (!api.isWXAppInstalled()) {
            showToast("您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // The request asks for user-info scope and sends a fixed state string along with it.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_hejia";
            api.sendReq(req);
        }
    }

    private void setDataView() {
        if (TextUtil.isString(BaseApp.getApp().getUserInfoBean().getMobile())) {
            String mobile = BaseApp.getApp().getUserInfoBean().getMobile();
            // The mask keeps the first three characters and everything from index 7 onward. For
            // example, "12345678901" becomes "123****8901". The number needs at least seven
            // characters, or substring throws.
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
            txt_phone.setText(mobile);
        }

        if (!TextUtil.isString(BaseApp.getApp().getUserInfoBean().getUnionId())) {
            regToWx();
            txt_status.setText("立即授权");
        } else {
            txt_status.setText("已授权");
        }
    }

    /**
     * Runs on the main thread for any posted UserInfoBean and rereads the stored user info, so a
     * changed number or union id shows up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePhoneSuccess(UserInfoBean bean) {
        setDataView();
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
        return "账户与安全";
    }


}
