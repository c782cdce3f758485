/*
 * Runs the login screen, which offers two ways in: a phone number with an SMS code, sent through
 * LoginPresenter, and one-key carrier login through PhoneNumberAuthHelper, whose token is also
 * handed to the presenter. The presenter reports back through the LoginContract.View callbacks. A
 * successful login stores the user, switches to a per-user database, and either opens main at once
 * or, on a new device, first wipes local chat data and fetches the last message. The two layouts
 * re_default and re_login are toggled so that only one shows at a time. The auth helper must be
 * set up by sdkInit before oneKeyLogin uses it, which initYJDL ensures.
 */
package com.obvazo.mainlib.project.login.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.orhanobut.logger.Logger;
import com.obvazo.baselib.app.ActivityManager;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.bean.LoginDataBean;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.litepal.ChatMessage;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.Constants;
import com.obvazo.baselib.util.DeviceUtil;
import com.obvazo.baselib.util.EquipmentUtil;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.baselib.util.PhoneUtils;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.imlib.chat.bean.MessageListBean;
import com.obvazo.imlib.chat.layout.message.helper.GetMessageInfo;
import com.obvazo.imlib.utils.LitePalUtils;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.ChatRoomBean;
import com.obvazo.mainlib.bean.LoginStatusBean;
import com.obvazo.mainlib.form.LoginForm;
import com.obvazo.mainlib.project.login.contract.LoginContract;
import com.obvazo.mainlib.project.login.presenter.LoginPresenter;
import com.obvazo.mainlib.util.DialogUtils;
import com.obvazo.mainlib.util.UnReadMark;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

@Route(path = "/main/home/login")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, View.OnClickListener {
    /**
     * re_default is the first panel shown; re_login replaces it when one-key login is tapped or
     * the carrier token fails.
     */
    private RelativeLayout re_default, re_login;
    private TextView txt_oneKey, txt_agreement, txt_privacy, txt_get_code, txt_login;
    private EditText ed_phone, ed_code;
    private boolean isCheck = false; //协议是否选中
    private ImageView img_check;
    /**
     * Drives the countdown on the get-code button between a send and the next allowed send.
     */
    private MyCountDownTimer myCountDownTimer; //定义一个Timer 类

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ed_phone = findViewById(R.id.ed_phone);
        ed_code = findViewById(R.id.ed_code);
        txt_get_code = findViewById(R.id.txt_get_code);
        txt_login = findViewById(R.id.txt_login);
        txt_oneKey = findViewById(R.id.txt_oneKey);
        txt_agreement = findViewById(R.id.txt_agreement);
        txt_privacy = findViewById(R.id.txt_privacy);
        img_check = findViewById(R.id.img_check);
        re_login = findViewById(R.id.re_login);
        re_default = findViewById(R.id.re_default);
        re_default.setVisibility(View.VISIBLE);
        re_login.setVisibility(View.GONE);
        // 60 000 ms total at 1 000 ms steps gives about sixty ticks before the button is enabled
        // again.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once any token callback has succeeded, the one-key entry is shown again on every return
        // to this screen.
        if (isAuthorizationSucceeded)
            txt_oneKey.setVisibility(View.VISIBLE);
    }

    @Override
    public String getTitleLabel() {
        return null;
    }

    @Override
    protected void initData() {
        // Prefills the phone field from the stored login data when there is any; with none the
        // field stays empty.
        LoginDataBean db = SPUtil.getLoginDataBean(this);
        if (db != null)
            ed_phone.setText(db.getAccountPhone());
        // Starts one-key login as soon as data is set up, so the carrier auth page may be
        // requested before the user taps anything.
        initYJDL();
    }

    @Override
    protected void initListener() {
        txt_oneKey.setOnClickListener(this);
        txt_agreement.setOnClickListener(this);
        txt_privacy.setOnClickListener(this);
        img_check.setOnClickListener(this);
        txt_login.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sends the phone, the code, the device id and the device name only after check()
                // passes; otherwise check() has already shown the reason.
                if (check())
                    mPresenter.loginByPhone(new LoginForm(ed_phone.getText().toString(),
                            ed_code.getText().toString(),
                            DeviceUtil.getDeviceId(BaseApp.getApp().getApplicationContext()),
                            EquipmentUtil.getDeviceName()));
            }
        });
        txt_get_code.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtil.isString(ed_phone.getText().toString())) {
                    // The countdown starts before the request returns, so the button stays locked
                    // for the full minute even if sending fails.
                    myCountDownTimer.start();
                    mPresenter.sendSMS(ed_phone.getText().toString());
                } else
                    showToast("请输入手机号");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_oneKey) {
            // A click on a hidden one-key entry does nothing; a visible one swaps to the login
            // panel and requests the auth page again.
            if (txt_oneKey.getVisibility() == View.VISIBLE) {
                re_default.setVisibility(View.GONE);
                re_login.setVisibility(View.VISIBLE);
                oneKeyLogin();
            }
        } else if (id == R.id.img_check) {

        } else if (id == R.id.txt_agreement) {
            // Both links open the same agreement page builder, with the second argument 0 for the
            // user agreement and 1 for the privacy policy.
            AppJumpUtils.toWebView(H5UrlConfig.getUserAgreementPath(1, 0), "用户协议");
        } else if (id == R.id.txt_privacy) {
            AppJumpUtils.toWebView(H5UrlConfig.getUserAgreementPath(1, 1), "隐私政策");
        }
    }


    @Override
    public void loginOnSuccess(UserInfoBean userInfoBean) {
        BaseApp.getApp().setUserInfoBean(userInfoBean);//保存信息
        LoginDataBean loginDataBean = new LoginDataBean();
        // Whatever is in the phone field is saved, so after a one-key login this may be empty or
        // an earlier prefilled number.
        loginDataBean.setAccountPhone(ed_phone.getText().toString().trim());
        SPUtil.putObject(this, "login_data", loginDataBean);

        // The per-user database must be selected before the deletes below, so that they clear this
        // user's tables.
        BaseApp.getApp().useDatabase(Constants.DATABASE_PREFIX + userInfoBean.getUserId());
        String deviceId = DeviceUtil.getDeviceId(this);
        // A different device from the last login clears the local chat history and unread counts
        // and pulls the latest message from the server first; navigation to main then happens in
        // getLastMsgByUserIdSuccess or getLastMsgByUserIdOnFailure rather than here.
        if (userInfoBean.getLastLoginDeviceCode() != null && !userInfoBean.getLastLoginDeviceCode().equals(deviceId)) {
            mPresenter.getLastMsgByUserId();
            //清空聊天数据
            LitePal.deleteAll(ChatMessage.class);
            LitePal.deleteAll(ChatRoomBean.class);
            //清除未读数
            UnReadMark.rmUnReadNumAll();
        } else {
            loginSuccess();
        }


    }

    /**
     * Shared end of every successful login path: the new device path reaches it through either
     * last-message callback.
     */
    private void loginSuccess() {
        //登陆完成,改变登陆状态
        EventBus.getDefault().postSticky(new LoginStatusBean(true));
        AppJumpUtils.toMain();
    }

    @Override
    public void sendSMSOnSuccess(Object o) {
        showToast(o.toString());
    }

    @Override
    public void getLastMsgByUserIdSuccess(MessageListBean messageListBean) {
        // Only a message with real content is saved; a null result or an empty body still finishes
        // the login.
        if (messageListBean != null && TextUtil.isString(messageListBean.getMsgContent())) {
            // The single message is wrapped in a list because the conversion and save helpers take
            // lists.
            List<MessageListBean> listBeans = new ArrayList<>();
            listBeans.add(messageListBean);
            LitePalUtils.saveMsgList(GetMessageInfo.getMessageList(listBeans));
        }
        loginSuccess();
    }

    @Override
    public void getLastMsgByUserIdOnFailure(String message) {
        // The user is logged in all the same: without the last message, main opens as after a
        // success.
        loginSuccess();
    }

    @Override
    public void onFailure(String code) {
        showToast(code);
    }

    /**
     * Checks run in order and stop at the first failure; an empty phone shows the login_hint_phone
     * text, not the format error.
     */
    private boolean check() {
        if (ed_phone.getText().toString().length() == 0) {
            showToast(getResources().getString(R.string.login_hint_phone));
            return false;
        }
        if (!PhoneUtils.isMobileNO(ed_phone.getText().toString())) {
            showToast(getResources().getString(R.string.phone_hint));
            return false;
        }

        if (ed_code.getText().toString().length() == 0) {
            showToast(getResources().getString(R.string.login_hint_code));
            return false;
        }
        return true;
    }

    private void showAgreementDialog(boolean isDelayed) {
        // The agreement dialog is skipped whenever SPUtil.isFirst returns true.
        if (SPUtil.isFirst(this))
            return;
        if (isDelayed) {
            // After 500 ms the dialog attaches to whichever activity is current then, not
            // necessarily this one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new DialogUtils().showAgreementDialog(ActivityManager.getInstance().currentActivity());
                }
            }, 500);
        } else
            new DialogUtils().showAgreementDialog(ActivityManager.getInstance().currentActivity());
    }

    /*********************
     * 一键登录 start
     *****************/


    private TokenResultListener mTokenResultListener;
    /**
     * Shared by sdkInit, oneKeyLogin, onHide and getLoginToken.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * Built in initYJDL from the helper, and used by oneKeyLogin to configure the auth page before
     * each token request.
     */
    private CustomXmlConfig configUi;
    /**
     * Set by the first token success and read in onResume.
     */
    private boolean isAuthorizationSucceeded = false;//授权页是否成功

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            txt_get_code.setClickable(false);
            // Integer division drops the fraction: with l = 42 800 the button reads "42秒".
            txt_get_code.setText(l / 1000 + "秒");
            txt_get_code.setTextColor(getResources().getColor(R.color.c_999999));
        }

        @Override
        public void onFinish() {
            txt_get_code.setText("重新获取");
            txt_get_code.setClickable(true);
            txt_get_code.setTextColor(getResources().getColor(R.color.c_green));
        }
    }

    /**
     * Order matters: sdkInit creates the listener and helper, which the UI config and oneKeyLogin
     * both need.
     */
    private void initYJDL() {
        String info = "YOUR_AUTH_SDK_INFO";
        sdkInit(info);
        //这里进行初始化UI  授权页UI
        configUi = new CustomXmlConfig(this, mPhoneNumberAuthHelper);
        //唤起授权页
        oneKeyLogin();
    }

    public void sdkInit(String info) {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // Any success callback marks authorization as working and shows the one-key entry,
                // whatever its result code.
                isAuthorizationSucceeded = true;
                txt_oneKey.setVisibility(View.VISIBLE);
                try {
                    final TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 600001 only shows the agreement dialog, after a delay; code 600000
                    // carries the token used to log in.
                    if ("600001".equals(tokenRet.getCode())) {
                        Logger.i("唤起授权页成功");
                        showAgreementDialog(true);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Logger.i("获取token成功：" + tokenRet.getToken());
                        mPresenter.login(new LoginForm(
                                tokenRet.getToken(),
                                DeviceUtil.getDeviceId(BaseApp.getApp().getApplicationContext()),
                                EquipmentUtil.getDeviceName()));
                        // Detaches the listener once a token is sent, so later SDK callbacks no
                        // longer reach this activity.
                        onHide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Logger.i("获取token失败：" + s);
                // Any failure falls back to the SMS panel and closes the auth page; the code
                // parsed below may then bring the one-key entry back.
                txt_oneKey.setVisibility(View.GONE);
                re_default.setVisibility(View.GONE);
                re_login.setVisibility(View.VISIBLE);
                showAgreementDialog(false);
                mPhoneNumberAuthHelper.quitLoginPage();
                try {
                    //提示框
                    TokenRet tokenRet = TokenRet.fromJson(s);

                    // Code 700001 leaves one-key login available, and code 600008 asks the user to
                    // turn on mobile data; other codes give no message.
                    if ("700001".equals(tokenRet.getCode()))
                        txt_oneKey.setVisibility(View.VISIBLE);
                    else if ("600008".equals(tokenRet.getCode()))
                        showToast("打开移动网络可使用一键登录");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onHide();
            }
        };
        // The listener must exist before the helper is fetched with it.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(info);
    }

    private void oneKeyLogin() {
        // Fetched again with the application context and the same listener before each new page
        // request.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener);
        configUi.configAuthPage();
        // Requests a login token with a timeout of 2000; the result arrives in onTokenSuccess or
        // onTokenFailed.
        getLoginToken(2000);
    }

    // 移除授权回调监听
    private void onHide() {
        mPhoneNumberAuthHelper.setAuthListener(null);
    }

    public void getLoginToken(int timeOut) {
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
    }

    /**
     * 销毁CountDownTimer
     */
    private void clearTimer() {
        // Cancelling stops further onTick and onFinish calls, so they no longer update this
        // activity's button after it is destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }

        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearTimer();
        // Only the reference is dropped; the helper gets no other teardown call here.
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper = null;
        }
    }

    /****************** 一键登录 end
     * *****************/
}
