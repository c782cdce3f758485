// Stand-in for the Aliyun one-tap mobile-number log-in SDK (a local AAR, not served on any registry): the
// SDK entry point. It keeps the listener, the SDK info and the page configuration, and answers a token
// request as a device without a SIM card or mobile data does: onTokenFailed with code "600008"
// ("蜂窝网络未开启", mobile data off), on the main thread, so the app falls back to SMS log-in. No token is
// ever issued and no log-in page is shown.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {

    private static final String CODE_NO_MOBILE_NETWORK = "600008";
    private static final String MSG_NO_MOBILE_NETWORK = "蜂窝网络未开启";
    private static PhoneNumberAuthHelper sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private volatile TokenResultListener listener;
    private String sdkInfo;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper() {
    }

    /** The one helper; the listener given replaces the previous one. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.listener = listener;
        return sInstance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    /** null stops further results from reaching the previous listener. */
    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** Custom views are only ever added through XML configs here, so there is nothing else to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** The page is never shown on this device, so there is nothing to close. */
    public void quitLoginPage() {
    }

    /** Delivers the failure to the listener that is set when the answer arrives. */
    public void getLoginToken(Context context, int timeout) {
        final String result;
        try {
            result = new JSONObject().put("code", CODE_NO_MOBILE_NETWORK).put("msg", MSG_NO_MOBILE_NETWORK).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> {
            TokenResultListener current = listener;
            if (current != null) {
                current.onTokenFailed(result);
            }
        });
    }
}
