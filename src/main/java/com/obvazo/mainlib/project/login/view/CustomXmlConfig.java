/*
 * Configures the one-key phone-number login page of the PhoneNumberAuthHelper passed in.
 * configAuthPage registers a click listener for the page's controls, then removes earlier XML and
 * view registrations, adds a custom layout whose image closes the page, and last sets the UI
 * config: privacy links, colors, images, animations, screen orientation and text sizes. Everything
 * is applied to the helper given to the constructor, so that helper must be the one later used to
 * show the page.
 */
package com.obvazo.mainlib.project.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.mainlib.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomXmlConfig {
    private PhoneNumberAuthHelper mAuthHelper;
    private Activity mActivity;

    /**
     * Keeps both references; the activity is used for the toast and for reading the switch-account
     * text color.
     */
    public CustomXmlConfig(Activity mActivity, PhoneNumberAuthHelper mAuthHelper) {
        this.mAuthHelper = mAuthHelper;
        this.mActivity = mActivity;
    }

    public void configAuthPage() {
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String info) {
                // Non-empty info is parsed as JSON; info that fails to parse becomes an empty
                // JSONObject, so the opt lookups below return their defaults, false for booleans
                // and an empty string for strings.
                JSONObject object;
                try {
                    if (!TextUtils.isEmpty(info)) {
                        object = new JSONObject(info);
                    } else {
                        object = null;
                    }
                } catch (JSONException e) {
                    object = new JSONObject();
                }
                // Any code not listed falls to default and is ignored.
                switch (code) {
                    case "700001":
                        // Closes the auth page.
                        mAuthHelper.quitLoginPage();
                        break;
                    case "700002":
                        //未勾选协议时提示
                        boolean isChecked_uncheck = object.optBoolean("isChecked");
                        if (!isChecked_uncheck) {
                            Toast.makeText(mActivity, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700003":
                        //checkbox状态变为 isChecked
                        boolean isChecked = object.optBoolean("isChecked");
                        // The new state is only logged; nothing is stored.
                        Log.e("CustomXmlConfig", "checkbox状态变为" + isChecked);
                        break;
                    case "700004":
                        //点击协议
                        String name = object.optString("name");
                        String url = object.optString("url");
                        // Only logged here.
                        Log.e("CustomXmlConfig", "点击协议，name: " + name + ", url: " + url);
                        break;
                    default:
                        break;
                }
            }
        });

        // 删除授权页配置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Clearing first keeps this call from adding to layouts or views registered by an earlier
        // call on the same helper.
        mAuthHelper.removeAuthRegisterViewConfig();

        // Defaults to sensor-driven portrait; on API 26 only it becomes SCREEN_ORIENTATION_BEHIND,
        // taking the orientation of the activity beneath.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Android 8.0的横竖屏适配
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // The custom layout is drawn on the auth page; in onViewCreated the delegate's
        // findViewById finds R.id.img, and tapping it quits the page.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.activity_one_key_login_layout,new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                            }
                        });
                    }
                }).build());

        // The privacy line reads the prefix text followed by two agreement links whose URLs come
        // from H5UrlConfig with the same first argument and 0 or 1 as the second; plain text is
        // gray and the links use the given green. Images, the button background and page
        // animations are given as resource names in strings, not R ids. The checkbox is hidden and
        // starts unchecked, and the orientation computed above is applied here.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("登录注册代表同意")
                .setAppPrivacyOne("《保瓶儿用户协议》", H5UrlConfig.getUserAgreementPath(1,0))
                .setAppPrivacyTwo("《保瓶儿隐私政策》", H5UrlConfig.getUserAgreementPath(1,1))
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#07D191"))
                .setNavReturnImgPath("ic_back").setWebNavColor(Color.parseColor("#FFFFFF")).setWebNavTextColor(Color.parseColor("#000000")).setWebNavTextSize(15)
                .setNavHidden(true)//是否隐藏导航栏 true 隐藏  false 不隐藏
                .setLogoHidden(true)//是否隐藏logo  true 隐藏  false 不隐藏
                .setSloganHidden(false)//是否隐藏slogan
                .setSwitchAccHidden(false)//是否隐藏切换账号
                .setPrivacyState(false)//协议勾选框默认状态 true 已勾选  false 未勾选
                .setCheckboxHidden(true)//是否隐藏隐私条款前的勾选框 true 隐藏  false 不隐藏
                .setLightColor(true)//状态栏字体颜色模式 true 黑色  false 白色
                .setBottomNavColor(Color.WHITE)//导航栏背景颜色
                .setNumberColor(Color.BLACK)//手机号字体颜色
                .setAuthPageActIn("in_activity", "in_activity")
                .setAuthPageActOut("out_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogBtnBackgroundPath("shape_green_bt_jianbian_radius25")//登录按钮背景
                .setUncheckedImgPath("check_off")//checkBox未勾选时图片
                .setCheckedImgPath("check_on")//checkBox选中时图片
                .setScreenOrientation(screenOrientation)//授权页面横竖屏方向
                .setSwitchAccText("验证码登录")//切换账户文案
                .setSwitchAccTextColor(mActivity.getResources().getColor(R.color.c_black))//切换账户颜色
                .setSwitchAccTextSize(15)//切换账户大小
                .setSloganTextSize(15)//slogan字体大小
                .setNumberSize(24)//设置手机号码字体大小
                .setLogBtnHeight(45)//设置登录按钮高度
                .create());
    }
}
