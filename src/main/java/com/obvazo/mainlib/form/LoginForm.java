/*
 * Serializable request body for ServiceApi's login, loginByPhone and changeMobile calls, carrying
 * either a mobile number with a verification code or an access token, plus device fields. Each
 * constructor fills a different subset and leaves the rest null: (mobile, code), (accessToken,
 * device code, device), or all four of mobile, code and the device pair. There is no no-arg
 * constructor, so any code that builds an instance must use one of these three.
 */
package com.obvazo.mainlib.form;

import java.io.Serializable;

public class LoginForm implements Serializable {
    /**
     * 登录设备及令牌字段
     */
    private String loginDevice;

    private String accessToken;

    private String loginDeviceCode;

    public String getLoginDeviceCode() {
        return loginDeviceCode;
    }

    public void setLoginDeviceCode(String loginDeviceCode) {
        this.loginDeviceCode = loginDeviceCode;
    }

    public String getLoginDevice() {
        return loginDevice;
    }

    public void setLoginDevice(String loginDevice) {
        this.loginDevice = loginDevice;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 手机号验证码字段
     */
    private String mobile;
    private String code;

    /**
     * Argument order puts the device code before the device, the reverse of the field
     * declarations.
     */
    public LoginForm(String mobile, String code, String loginDeviceCode, String loginDevice) {
        this.mobile = mobile;
        this.code = code;
        this.loginDevice = loginDevice;
        this.loginDeviceCode = loginDeviceCode;
    }

    public LoginForm(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    /**
     * Differs from the four-argument form only by arity; here the first String is the token, not a
     * mobile number.
     */
    public LoginForm(String accessToken, String loginDeviceCode, String loginDevice) {
        this.accessToken = accessToken;
        this.loginDevice = loginDevice;
        this.loginDeviceCode = loginDeviceCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
