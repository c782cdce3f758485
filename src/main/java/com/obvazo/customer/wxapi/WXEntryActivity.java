/*
 * Takes the WeChat SDK's callback intents, on creation and on each new intent, and hands them to
 * the IWXAPI, which calls back onReq or onResp. An unhandled intent, a request, or any response
 * closes the activity. A successful auth response first starts the code exchange on an IO thread.
 * That result is delivered on the main thread after the activity has finished.
 */
package com.obvazo.customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.mainlib.project.api.ServiceApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Where the WeChat app hands back its answer to an authorization request: the granted code is
 * exchanged with the backend for the user (now carrying the union id), which is stored and posted
 * on EventBus for the screens that wait for it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created once in onCreate and reused by onNewIntent, which is called on the already running
     * instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns the SDK's signature check off.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false when the intent is not one the SDK can dispatch; the activity
        // then closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls return the new intent rather than the first one.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests coming from WeChat are not acted on; the activity only closes.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an auth response with ERR_OK carries a usable code. Denied or cancelled auths, and
        // other response types, just close the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getWeChatAuth(((SendAuth.Resp) baseResp).code);
        }
        // Finishing does not stop the request started above; nothing here disposes it, so its
        // subscriber still runs.
        finish();
    }

    private void getWeChatAuth(String code) {
        ApiManager.getServiceApiInstance(ServiceApi.class).getWeChatAuth(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GeneralSubscriber<GeneralEntity<UserInfoBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<UserInfoBean> bean) {
                        // Stored before posting, so a subscriber that reads the app's user gets
                        // the new one.
                        BaseApp.getApp().setUserInfoBean(bean.data);
                        EventBus.getDefault().post(bean.data);
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errorCode, String displayMessage) {
                        // The server's display message is shown as a toast; nothing is stored or
                        // posted.
                        ToastUtil.getIntent().showTextToast(displayMessage);
                    }
                });
    }
}
