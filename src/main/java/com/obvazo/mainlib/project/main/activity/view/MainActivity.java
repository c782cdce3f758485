/*
 * Hosts the app's main screen: a three-page ViewPager2 (messages, appointment web view, mine) that
 * only the bottom radio buttons can switch, plus the session handling around it. A shared
 * websocket listener parses incoming protobuf frames, hands non-ping messages to
 * MessageMangerListener and posts every parsed frame on EventBus; after each connect it also
 * resends stored failed messages. Once data setup is done, a version check leads to an update
 * dialog, then to WeChat authorization or a storage permission request. EventBus handlers react to
 * login, logout push data and WeChat authorization, and the TotalMsgListener callbacks keep the
 * unread badge in step with UnReadMark.
 */
package com.obvazo.mainlib.project.main.activity.view;

import android.Manifest;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvazo.baselib.app.ActivityManager;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.bean.FileBean;
import com.obvazo.baselib.bean.LogoutPushDataBean;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.chat.TUIKit;
import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.baselib.listener.ApplicationBackgroundListener;
import com.obvazo.baselib.push.TPush;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.AppUtils;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.util.StatusBarCompat;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.weight.dialog.LDialog;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.event.MessageEvent;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.helper.MessageMangerListener;
import com.obvazo.imlib.chat.layout.message.helper.SendMessageInfoUtil;
import com.obvazo.imlib.chat.messagenotify.NewMessageProcessor;
import com.obvazo.imlib.chat.messagenotify.TotalMsgListener;
import com.obvazo.imlib.utils.LitePalUtils;
import com.obvazo.imlib.utils.LogUtil;
import com.obvazo.imlib.utils.public_api.UploadFilePresenter;
import com.obvazo.imlib.utils.public_api.contract.UploadFileContract;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.base.broadcastreceiver.LoginStatusReceiver;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.bean.LoginStatusBean;
import com.obvazo.mainlib.project.main.activity.adapter.MainFragmentAdapter;
import com.obvazo.mainlib.project.main.activity.contract.MainContract;
import com.obvazo.mainlib.project.main.activity.presenter.MainPresenter;
import com.obvazo.mainlib.project.main.home_msg.view.HomeMsgFragment;
import com.obvazo.mainlib.project.main.mine.view.MineFragment;
import com.obvazo.mainlib.project.webview.AppointmentWebViewFragment;
import com.obvazo.mainlib.util.DialogUtils;
import com.obvazo.mainlib.util.UnReadMark;
import com.obvazo.mainlib.util.public_api.GetVisionPresenter;
import com.obvazo.mainlib.util.public_api.contract.GetVisionContract;
import com.obvazo.mainlib.util.update_vision.UpdateVersionUtils;
import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.framing.Framedata;

@Route(path = "/main/home/main")
public class MainActivity extends BaseActivity<MainPresenter>
        implements MainContract.View, GetVisionContract.View, UploadFileContract.View, TotalMsgListener {
    /**
     * Kept from the authorization dialog's sure callback so that WeChatAuthorizationSuccess can
     * close it once authorization completes.
     */
    private LDialog bindWeiXinDialog;
    private View rgIndexBottom;
    private RadioButton rbIndexMsg;
    private RadioButton rbIndexCase;
    private RadioButton rbIndexMe;
    private TextView unReadTextView;
    public UploadFilePresenter uploadFilePresenter;
    private ViewPager2 viewPager;

    /**
     * Time of the last back press, compared against the 2000 ms double-press window in
     * onBackPressed.
     */
    private long mExitTime = 0;
    private GetVisionPresenter visionPresenter;

    LoginStatusReceiver mBroadcastReceiver;
    /**
     * Created in regToWx during setDataView. wxAuthorize relies on it, and onDestroy uses it only
     * when it is non-null.
     */
    private IWXAPI api = null;
    private boolean onSendDataError = false;
    /**
     * Set by the version check when a newer version is flagged as needing an update; while it is
     * true, back presses are ignored.
     */
    private boolean needUpdate = false;

    @Override
    protected MainPresenter getPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_main_layout;
    }

    @Override
    public String getTitleLabel() {
        return null;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        StatusBarCompat.setFullStatusTextColor(this, true);
        rgIndexBottom = findViewById(R.id.rg_index_bottom);
        rbIndexMsg = findViewById(R.id.rb_index_msg);
        rbIndexCase = findViewById(R.id.rb_index_case);
        rbIndexMe = findViewById(R.id.rb_index_me);
        unReadTextView = findViewById(R.id.unread_num_text);

        TUIKit.getInstance().init(BaseApp.getApp());
        // Field initialisers run before initView, so socketListener is already built at this
        // point. It is added only when a default websocket handler exists, and it is also handed
        // to BaseApp.
        if (WebSocketHandler.getDefault() != null)
            WebSocketHandler.getDefault().addListener(socketListener);

        BaseApp.getApp().setSocketListener(socketListener);
        BaseApp.getApp().setApplicationBackgroundListener(backgroundListener);

        //发送图片或文件信息，通知服务器
        uploadFilePresenter = new UploadFilePresenter(this);
        // MessageMangerListener uses this presenter to report uploaded images and files, and the
        // upload results come back through upSuccessCallBack.
        MessageMangerListener.getListener().setUploadFilePresenter(uploadFilePresenter);

        // Crash reporting is started only in non-debug builds.
        if (!BaseApp.getApp().isDebug())
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        viewPager = findViewById(R.id.viewpager);
    }

    /**
     * Switches to the appointment page by simulating a tap on the middle tab, so the other two
     * tabs are unchecked just as they are on a real tap.
     */
    public void toPlan(){
        rbIndexCase.performClick();
    }

    @Override
    protected void initData() {
        // Registers this activity for changes to the total unread count, which arrive at
        // addTotalNum and reduceTotalNum.
        NewMessageProcessor.getInstance().setTotalMsgListener(this);

        // Must exist before setDataView runs, because setDataView ends by calling getAppVision on
        // it.
        visionPresenter = new GetVisionPresenter(this);
        uploadFilePresenter = new UploadFilePresenter(this);
        // The null check prevents a second registration, and onDestroy unregisters a receiver only
        // if one was created here.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new LoginStatusReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // 添加过滤的Action
            intentFilter.addAction("com.customer.pass.login");
            intentFilter.addAction("counselor.nonet");
            registerReceiver(mBroadcastReceiver, intentFilter); // 注册监听
        }

        setDataView();
        // Sets the badge from the stored total for the current user: a total of 5 shows "5" and a
        // total of 0 hides the badge.
        int allUnReadNum = UnReadMark.getAllUnReadNum(BaseApp.getApp().getUserInfoBean().getUserId());
        if (allUnReadNum > 0) {
            unReadTextView.setVisibility(View.VISIBLE);
            unReadTextView.setText(allUnReadNum + "");
        } else {
            unReadTextView.setVisibility(View.GONE);
        }
    }
    /**
     * Shared with BaseApp and removed in onDestroy. Each callback either logs, schedules work or
     * relays socket events to the message layer and to EventBus.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onDisconnect() {
            super.onDisconnect();
        }

        @Override
        public void onConnected() {
            super.onConnected();
            // 连接成功后重发发送失败的消息
            BackgroundTasks.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Each message that LitePalUtils returns as failed is passed to sendMessage
                    // with the flag set to true.
                    List<MessageInfo> messageInfoList = LitePalUtils.selectFailMsgList();
                    for (MessageInfo messageInfo : messageInfoList) {
                        LogUtil.d("执行重发：" + messageInfo.getChatMsgId());
                        MessageMangerListener.getListener().sendMessage(messageInfo, true, null);
                    }
                }
            });
        }

        @Override
        public void onConnectFailed(Throwable e) {
            LogUtil.d("onConnectFailed(e):" + e);
        }

        @Override
        public void onPong(Framedata pongData) {
            // Each pong triggers buildPingMessage from SendMessageInfoUtil.
            SendMessageInfoUtil.buildPingMessage();
        }

        @Override
        public void onPing(Framedata pingData) {
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            LogUtil.d("onSendDataError(errorResponse):" + errorResponse);
            // Posts a MessageEvent with a null message and false, so EventBus subscribers learn
            // that a send failed.
            EventBus.getDefault().post(new MessageEvent(null, false));
        }

        @Override
        public void onTokenExpired() {
            super.onTokenExpired();
            showToast("token过期，请重新登录");
            // loginOut runs 1000 ms after the toast is requested, and it is posted through
            // BackgroundTasks.
            BackgroundTasks.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppJumpUtils.loginOut(MainActivity.this, "webSocket触发退出登录");
                }
            }, 1000);
        }

        @Override
        public <T> void onMessage(ByteBuffer message, T data) {
            try {
                // A frame that fails to parse is only logged through its stack trace, and no event
                // is posted for it.
                ProtoMessage.Message protoMessage = ProtoMessage.Message.parseFrom(message);
                // PING frames skip the message manager, but like every other parsed frame they are
                // still posted on EventBus with the true flag.
                if (!protoMessage.getMsgType().equals(ProtoMessage.MessageType.PING)){
                    MessageMangerListener.getListener().addNewMessageListener(message);
                }
                LogUtil.d("onMessage收到消息Code：" + protoMessage.getCode()+"type:"+protoMessage.getMsgType());
                EventBus.getDefault().post(new MessageEvent(protoMessage, true));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    };

    private ApplicationBackgroundListener backgroundListener = new ApplicationBackgroundListener() {
        @Override
        public void onFrontDesk() {
        }

        @Override
        public void onBackStage() {
            // Moving to the background clears the map held by MessageMangerListener; returning to
            // the foreground does nothing.
            MessageMangerListener.getListener().getMapMsg().clear();
        }
    };

    /**
     * Order matters here. regToWx creates the WeChat API that the later authorization flow uses,
     * and the version request comes last because its answer starts the update, authorization and
     * permission chain.
     */
    private void setDataView() {
        regToWx();
        // The list order fixes the page index each tab uses: 0 for messages, 1 for the appointment
        // web view and 2 for mine.
        List<Fragment> list = new ArrayList<>();
        list.add(new HomeMsgFragment());
        list.add(new AppointmentWebViewFragment());
        list.add(new MineFragment());
        MainFragmentAdapter adapter = new MainFragmentAdapter(this, list);

        viewPager.setAdapter(adapter);
        // Swiping is turned off, so pages change only through the tab click listeners below. Each
        // listener unchecks the other two tabs and jumps to its page without animation.
        viewPager.setUserInputEnabled(false);
        viewPager.setOffscreenPageLimit(1);
        rbIndexMsg.setOnClickListener(v -> {
            rbIndexCase.setChecked(false);
            rbIndexMe.setChecked(false);
            viewPager.setCurrentItem(0, false);
        });
        rbIndexCase.setOnClickListener(v -> {
            rbIndexMsg.setChecked(false);
            rbIndexMe.setChecked(false);
            viewPager.setCurrentItem(1, false);
        });
        rbIndexMe.setOnClickListener(v -> {
            rbIndexMsg.setChecked(false);
            rbIndexCase.setChecked(false);
            viewPager.setCurrentItem(2, false);
        });
        visionPresenter.getAppVision(AppUtils.getVersionCode(this), 1);
    }

    /**
     * Maps the server's wechatAuthorize value to the next step. A value above 0 with no stored
     * unionId shows the authorization dialog after 800 ms, a value above 0 with a unionId does
     * nothing, and a value of 0 or less requests storage permissions. In the sure callback, a
     * value of 2 dismisses the dialog at once before authorizing, while a value of 1 keeps it open
     * until WeChatAuthorizationSuccess closes it.
     */
    private void bindWeiXin(int wechatAuthorize) {
        if (wechatAuthorize > 0) {
            if (!TextUtil.isString(BaseApp.getApp().getUserInfoBean().getUnionId())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        new DialogUtils().showWeChatAuthorizationDialog(MainActivity.this, new DialogUtils.OnOptionClickListener() {
                            @Override
                            public void sure(Object object) {
                                bindWeiXinDialog = (LDialog) object;
                                if (wechatAuthorize != 1) {
                                    bindWeiXinDialog.dismiss();
                                }
                                wxAuthorize();
                            }
                        }, wechatAuthorize);
                    }
                }, 800);
            }
        } else {
            requestWriteReadPermissions();
        }
    }

    public void requestWriteReadPermissions() {
        // Asks for external storage write and read permissions; both grant and denial are ignored
        // here.
        PermissionsUtil.requestPermission(BaseApp.getApp(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {

                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onBackPressed() {
        // While a required update is pending, the back button does nothing.
        if (needUpdate)
            return;
        // Two presses within 2000 ms exit the app. For example, a first press at 10000 ms with
        // mExitTime at 0 gives 10000 > 2000 and shows a toast, and a second press at 11500 ms
        // gives 1500 and exits. mExitTime is updated on every press.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            showToast("再按一次退出程序");
        } else {
            ActivityManager.getInstance().exit();
        }
        mExitTime = System.currentTimeMillis();
    }

    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    //请求微信授权
    private void wxAuthorize() {
        // Relies on the api created in regToWx. If the WeChat client is not installed, only a
        // toast is shown; otherwise a SendAuth request with the snsapi_userinfo scope is sent.
        if (!api.isWXAppInstalled()) {
            showToast("您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_hejia";
            api.sendReq(req);
        }
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Override
    public void upSuccess(String url) {

    }

    @Override
    public void upSuccessCallBack(List<FileBean> list) {
        // Upload results from the file presenter are passed straight to MessageMangerListener.
        MessageMangerListener.getListener().upSuccessCallBack(list);
    }

    @Override
    public void createOperateChatRoomSuccess(Object data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each teardown step is guarded, so the WeChat API, the receiver and the socket listener
        // are released only when they were set up.
        if (api != null)
            api.detach();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (WebSocketHandler.getDefault() != null)
            WebSocketHandler.getDefault().removeListener(socketListener);
    }

    /**
     * Sticky, so a LoginStatusBean posted before this activity registered is still delivered. A
     * logged-in status starts the websocket and binds the push device to the current user id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void LoginStatus(LoginStatusBean loginStatusBean) {
        if (loginStatusBean.isLogin()) {
            BaseApp.getApp().initWebSocket();
            TPush.LoginBindDevice(MainActivity.this, BaseApp.getApp().getUserInfoBean().getUserId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutPushData(LogoutPushDataBean logoutPushDataBean) {
        // The logout log is sent only when a non-empty reason is present, using the device id read
        // from SPUtil. Push unregistration always happens.
        if (TextUtil.isString(logoutPushDataBean.getReason())) {
            mPresenter.getLogCollect(logoutPushDataBean.getToken(), logoutPushDataBean.getReason(), SPUtil.getString(this, "deviceId"));
        }
        TPush.unRegister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WeChatAuthorizationSuccess(UserInfoBean userInfoBean) {
        // Closes the authorization dialog that stays open when wechatAuthorize is 1.
        if (bindWeiXinDialog != null && bindWeiXinDialog.isShowing()) {
            bindWeiXinDialog.dismiss();
        }
    }

    @Override
    public void getAppVisionSuccess(@Nullable AppVisionBean result) {
        // A null result ends the chain, so neither the authorization dialog nor the permission
        // request follows.
        if (result == null) return;
        // Example: a newest code of 12 against an installed 11 shows the update dialog after 500
        // ms, anchored on the bottom bar, and its cancel continues to bindWeiXin. A newest code of
        // 11, or a null one, goes straight to bindWeiXin. A null wechatAuthorize is treated as 0.
        if (result.getNewestVersionCode() != null && result.getNewestVersionCode() > AppUtils.getVersionCode(BaseApp.getApp())) {
            if (result.getNeedUpdate()) {
                needUpdate = true;
            } else {
                needUpdate = false;
            }
            BackgroundTasks.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new UpdateVersionUtils(MainActivity.this, new UpdateVersionUtils.OnOptionClickListener() {
                        @Override
                        public void cancel() {
                            bindWeiXin(result.getWechatAuthorize() == null ? 0 : result.getWechatAuthorize());
                        }
                    }).showUpdateAPP(rgIndexBottom, result);
                }
            }, 500);
        } else {
            bindWeiXin(result.getWechatAuthorize() == null ? 0 : result.getWechatAuthorize());
        }
    }

    @Override
    public void addTotalNum(int unReadCount) {
        // The new total comes from UnReadMark for the current user, and the badge is shown with
        // that total.
        int allUnReadNum = UnReadMark.addToTotalUnReadNum(BaseApp.getApp().getUserInfoBean().getUserId());
        unReadTextView.setVisibility(View.VISIBLE);
        unReadTextView.setText(allUnReadNum + "");
    }

    @Override
    public void reduceTotalNum(int unReadCount) {
        // minusTotalUnReadNum returns the new total after removing unReadCount, and a result below
        // 1 hides the badge. For example, 3 minus 3 gives 0 and hides it, while 5 minus 2 shows
        // "3".
        int allUnReadNum = UnReadMark.minusTotalUnReadNum(BaseApp.getApp().getUserInfoBean().getUserId(), unReadCount);
        if (allUnReadNum < 1) {
            unReadTextView.setVisibility(View.GONE);
        } else {
            unReadTextView.setText(allUnReadNum + "");
        }
    }
}
