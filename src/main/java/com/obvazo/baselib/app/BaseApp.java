/*
 * Application that sets up the app's libraries at startup and opens or closes a WebSocket
 * connection as the app moves between foreground and background. onCreate records the singleton
 * and points LitePal at a per-user database. It then registers a lifecycle callback and configures
 * HTTP, logging, routing, media and chat libraries. The callback counts started activities: when
 * the count rises to one it notifies the background listener and, for a logged-in user, starts the
 * socket and attaches socketListener, and when it falls to zero it notifies and destroys the
 * socket. User and OSS data are read from and written to SPUtil storage on each access.
 */
package com.obvazo.baselib.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.obvazo.baselib.BuildConfig;
import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.bean.OSSInfoEntity;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.chat.TUIKit;
import com.obvazo.baselib.listener.ApplicationBackgroundListener;
import com.obvazo.baselib.litepal.ChatMessage;
import com.obvazo.baselib.util.AppUtils;
import com.obvazo.baselib.util.Constants;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.util.picture_preview.TestImageLoader;
import com.obvazo.baselib.weight.MaterialHeader;
import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketManager;
import com.zhangke.websocket.WebSocketSetting;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class BaseApp extends BaseApplication {
    /**
     * Set in onCreate; getApp returns null until then.
     */
    private static BaseApp sInstance;
    private final static String TAG = "BaseApp";
    private boolean isShowHttp = true;
    private OSSInfoEntity ossInfo;
    private UserInfoBean userInfoBean;
    private SocketListener socketListener;
    private String msgId = "";
    /**
     * Starts true, so the socket follows foreground and background by default;
     * setDisconnect(false) keeps the lifecycle callback from opening, closing or notifying.
     */
    private boolean isDisconnect = true;

    public void setDisconnect(boolean disconnect) {
        isDisconnect = disconnect;
    }

    public boolean isDisconnect() {
        return isDisconnect;
    }

    public static BaseApp getApp() {
        return sInstance;
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // The static block runs once when the class loads, before onCreate, so every
            // SmartRefreshLayout created later gets a MaterialHeader and a ClassicsFooter with
            // drawable size 20.
            return new MaterialHeader(context);
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context).setDrawableSize(20);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code reached later through getApp, such as the
        // TUIKit.init call below, sees this instance.
        sInstance = this;
        //初始化litepal
        LitePal.initialize(this);
        // LitePal must be initialized first. The database name is the prefix followed by the
        // stored user id, so each user id gets its own database, and useDatabase switches only
        // when a user is logged in.
        useDatabase(Constants.DATABASE_PREFIX + getUserInfoBean().getUserId());
        registerActivityLifecycleCallbacks(new StatisticActivityLifecycleCallback());
        //初始化基础库
        XiaoWuApp.init(sInstance, BuildConfig.DEBUG);
        //初始化http
        ApiManager.initialize();
        //log初始化
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return BuildConfig.DEBUG;
            }
        });
        ARouter.init(this);
        MultiDex.install(this);
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setPlayerFactory(AndroidMediaPlayerFactory.create())
                .build());
        //MMKV初始化
        MMKV.initialize(this);
        // getApp() returns sInstance, which already equals this because it was set at the top of
        // onCreate.
        TUIKit.getInstance().init(this.getApp());
    }

    public String getMsgId() {
        // Example: for the current user, rows with chatMsgId 3 (status 0), 5 (status 2) and 7
        // (status 1) give a max of 5. The messages with chatMsgId 5 are loaded and the last one's
        // msgId is kept. If the lookup finds nothing, or no one is logged in, the previously
        // stored msgId is returned.
        if (AppUtils.isLogin()) {
            int max = LitePal.where("(msgStatus = '0' or msgStatus = '2') and userId = ?", getApp().getUserInfoBean().getUserId()).max(ChatMessage.class, "chatMsgId", int.class);
            List<ChatMessage> find = LitePal.where("chatMsgId = ?", max + "").find(ChatMessage.class);
            if (find != null && find.size() > 0) {
                msgId = find.get(find.size() - 1).getMsgId();
            }
        }
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isShowHttp() {
        return isShowHttp;
    }

    public void setShowHttp(boolean showHttp) {
        isShowHttp = showHttp;
    }

    public void setOssInfo(OSSInfoEntity ossInfo) {
        // Persisted under "oss_data" before it is cached; getOssInfo rereads storage on every call
        // and overwrites the cached field with the stored copy.
        SPUtil.putObject(this, "oss_data", ossInfo);
        this.ossInfo = ossInfo;
    }

    public OSSInfoEntity getOssInfo() {
        ossInfo = SPUtil.getOssData(this);
        return ossInfo;
    }

    public UserInfoBean getUserInfoBean() {
        // Reads storage on each call instead of trusting the field, so what comes back is the
        // value last saved under "user_info" by setUserInfoBean.
        userInfoBean = SPUtil.getUserInfoBean(this);
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        SPUtil.putObject(this, "user_info", userInfoBean);
        this.userInfoBean = userInfoBean;
    }


    public int getVisionCode() {
        return AppUtils.getVersionCode(this);
    }

    public void initWebSocket() {
        // Each call builds a new setting and passes it to WebSocketHandler.init; the connect
        // timeout is 15 * 1000 = 15000.
        WebSocketSetting setting = new WebSocketSetting();
        String connectUrl = AppUtils.getWebSocketUrL();
        setting.setConnectUrl(connectUrl);//填写请求连接的地址
        Logger.d("webSocket连接:" + connectUrl);
        setting.setConnectTimeout(15 * 1000);//设置连接超时时间
        //根据服务器心跳时间进行设置
        setting.setConnectionLostTimeout(5);//设置心跳间隔时间
        setting.setReconnectFrequency(60);//设置重连间隔时间
        setting.setReconnectWithNetworkChanged(true);//网络状态变化时是否重连
        WebSocketManager instance = WebSocketHandler.init(setting);
        // The manager is started before the first ping is sent.
        instance.start();
        instance.sendPing();//启动并发送心跳,然后自己设置发心跳包的时间
        WebSocketHandler.registerNetworkChangedReceiver(getApplicationContext());//注册网络变化监听
    }

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so it counts
     * activities between start and stop; 0 means no activity is started.
     */
    private int foregroundActivities = 0; // 当前在前台生命周期的activity数

    public int getActivityCount() {
        return foregroundActivities;
    }

    class StatisticActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
        /**
         * Remembers whether the last stopped activity was stopping for a configuration change, so
         * the start that follows does not reopen the socket; it is reset after every start.
         */
        private boolean isChangingConfiguration;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            foregroundActivities++;
            // Only the start that takes the count from 0 to 1 counts as a return to the
            // foreground; opening a second activity moves it from 1 to 2 and does nothing here.
            if (foregroundActivities == 1 && !isChangingConfiguration && isDisconnect) {
                //保瓶儿应用切到前台
                System.out.println("保瓶儿应用切到前台");
                if (applicationBackgroundListener != null) {
                    applicationBackgroundListener.onFrontDesk();
                }

                if (AppUtils.isLogin()) {
                    //创建webSocket链接
                    initWebSocket();
                    // The listener given to setSocketListener is attached only after the socket is
                    // created, and only when a default manager exists.
                    if (WebSocketHandler.getDefault() != null) {
                        WebSocketHandler.getDefault().addListener(socketListener);
                    }
                }
            }
            isChangingConfiguration = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            foregroundActivities--;
            // a screen stopped for a configuration change (rotation) is started again at once,
            // so the connection stays up
            if (foregroundActivities == 0 && !activity.isChangingConfigurations()) {
                //保瓶儿应用切到后台
                System.out.println("保瓶儿应用切到后台");
                // With isDisconnect false the app goes to the background without notifying the
                // listener or closing the socket.
                if (isDisconnect) {
                    if (applicationBackgroundListener != null) {
                        applicationBackgroundListener.onBackStage();
                    }
                    if (WebSocketHandler.getDefault() != null) {
                        // The listener is removed after destroy, and only if getDefault still
                        // returns a manager at that point.
                        WebSocketHandler.getDefault().destroy();
                        if (WebSocketHandler.getDefault() != null) {
                            WebSocketHandler.getDefault().removeListener(socketListener);
                        }
                    }
                }
            }
            // Read after the count check, so the next start can tell a recreated activity from a
            // real return to the foreground.
            isChangingConfiguration = activity.isChangingConfigurations();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    //设置监听
    public void setSocketListener(SocketListener socketListener) {
        // Only stored; it is attached on the next return to the foreground, and a socket already
        // open keeps the listener it was given.
        this.socketListener = socketListener;
    }

    private ApplicationBackgroundListener applicationBackgroundListener;

    public void setApplicationBackgroundListener(ApplicationBackgroundListener listener) {
        applicationBackgroundListener = listener;
    }

    /**
     * 初始化数据库
     */
    public void useDatabase(String databaseName) {
        // When no one is logged in, LitePal stays on whichever database it already uses.
        if (AppUtils.isLogin())
            LitePal.use(LitePalDB.fromDefault(databaseName));
    }

    /**
     * Reflects the installed package's debuggable flag, which can differ from BuildConfig.DEBUG
     * used for logging in onCreate.
     */
    public boolean isDebug() {
        return (getApp().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
