/*
 * Hosts a bridge-enabled web view that loads one H5 address and lets the page call back into the
 * app. initData runs the setup in order: settings, clients and bridge handlers, then the progress
 * bar. It then picks url (an earlier setUrl value, otherwise getPath), pushes the login token as a
 * cookie when the host is the H5 host, and only then loads the page. The bridge handlers let the
 * page allocate a counselor, open chats, open further wrapped web pages, report an expired login
 * and mark the evaluation done. Subclasses supply their address by overriding getPath; plain
 * instances use setPath.
 */
package com.obvazo.mainlib.project.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.app.XiaoWuApp;
import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.baselib.base.baseActivity.BaseFragment;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.GsonUtil;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.imlib.utils.LogUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.base.MainApp;
import com.obvazo.mainlib.bean.ChatRoomBean;
import com.obvazo.mainlib.bean.EventUpdatePage;
import com.obvazo.mainlib.bean.JsToPageBean;
import com.obvazo.mainlib.project.api.ServiceApi;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class WebViewFragment<P extends BasePresenter> extends BaseFragment<P> {

    /**
     * Public so WebViewWarpActivty can drive back navigation and subclasses can load or reload
     * pages.
     */
    public WVJBWebView webView;
    /**
     * Returned by the base getPath; set by the hosting activity before the fragment is shown, and
     * null if never set.
     */
    private String path;
    private ProgressBar progressBar = null;
    /**
     * Address actually loaded; null until initData or setUrl fills it.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_webview_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // Bound here so initData and subclasses can reach the view from the layout.
        webView = view.findViewById(R.id.web_view);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initWebViewSettings();
        initProgressBar();
        // A url set before initData is kept, so getPath only supplies the first address when
        // nothing else was chosen.
        if (url == null) {
            url = getPath();
        }
        try {
            // 必须在加载所有url之前调用准备好webview需要同步的cookies
            String host = new URL(url).getHost();
            // The token cookie is sent only to a host equal, ignoring case, to the H5 base host;
            // other sites load without it. An unparsable url skips the cookie step, but loading
            // still goes ahead.
            if (isH5Host(host)) {
                syncCookie(host, "native_token=" + BaseApp.getApp().getUserInfoBean().getToken(), webView, getActivity());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);
    }

    /**
     * Compares hosts only, so a different scheme or port on the same host still matches. If the
     * base url cannot be parsed, no host matches.
     */
    private static boolean isH5Host(String host) {
        try {
            return host != null && host.equalsIgnoreCase(new URL(H5UrlConfig.H5_BASE_URL).getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    private void initProgressBar() {
        // Horizontal bar placed inside the web view itself, full width and 5 pixels tall, hidden
        // until a load reports progress.
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.webview_hori_progress));
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 5, 0);
        progressBar.setLayoutParams(ll);
        webView.addView(progressBar);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void lazyLoad() {

    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebViewSettings() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the bridge handlers registered below to be reachable from the
        // page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http resources instead of blocking
            // all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //缓存
        String cacheDirPath = getActivity().getCacheDir().getAbsolutePath();
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);

        // LOAD_NO_CACHE makes normal loads skip the HTTP cache and go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Stays 0 if the package lookup fails, giving a user agent that starts with
        // xgb_customer/0.
        int version = 0;
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getActivity().getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Prefixes the system user agent: with version code 42 it becomes "xgb_customer/42 "
        // followed by the default string.
        webSettings.setUserAgentString("xgb_customer/" + version + " " + webSettings.getUserAgentString());
        LogUtil.e("UA:" + webSettings.getUserAgentString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden; any lower value shows it with that progress, so each
                // new load makes it reappear.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles reach a title bar only when the host is a WebViewWarpActivty; other hosts
                // ignore them.
                if (title != null) {
                    FragmentActivity activity = getActivity();
                    if (null != activity) {
                        if(activity instanceof WebViewWarpActivty) {
                            ((WebViewWarpActivty) activity).settitleText(title);
                        }
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 微信、支付宝支付链接交给外部应用处理
                if (url.startsWith("weixin://wap/pay?")
                        ||url.startsWith("alipays")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Handlers are registered once, inside initData, before the first page load.
        registerHandler();
    }

    private void registerHandler() {
        // The page's data is parsed as a JSON object of integer values and sent as the
        // allocCounselor parameters.
        webView.registerHandler("consultPlan", (data, function) -> {
            // hasClickConsultPlan drops repeated calls while a request is in flight; each of the
            // three result callbacks below resets it.
            if (hasClickConsultPlan.get()){
                return;
            }
            hasClickConsultPlan.set(true);
            Type type = new TypeToken<Map<String, Integer>>() {
            }.getType();
            Map<String, Integer> param = GsonUtil.getInstance().getGson().fromJson(data.toString(), type);
            final Flowable<GeneralEntity<CounselorUserInfoDetailBean>> call = ApiManager.
                    getServiceApiInstance(ServiceApi.class).allocCounselor(param);

            // The request runs on the io scheduler and results return on the main thread, so the
            // callbacks can navigate and finish the activity.
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GeneralSubscriber<GeneralEntity<CounselorUserInfoDetailBean>>() {
                        @Override
                        public void handleServerSuccess(GeneralEntity<CounselorUserInfoDetailBean> entity) {
                            hasClickConsultPlan.set(false);
                            // On success the counselor chat opens with the returned user id and
                            // chat id. EventUpdatePage tells listeners such as
                            // AppointmentWebViewFragment to reload, and the hosting activity
                            // closes.
                            ARouter.getInstance()
                                    .build("/main/home/user_counselor")
                                    .withString("userId", entity.data.getUserId() + "")
                                    .withLong("chatId", entity.data.getChatId())
                                    .navigation();
                            EventBus.getDefault().post(new EventUpdatePage());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }

                        }

                        @Override
                        public void handleDefaultFailure(Throwable e, String displayMessage) {
                            e.printStackTrace();
                            hasClickConsultPlan.set(false);
                        }

                        @Override
                        public void handleServerFailure(Throwable e, String code, String displayMessage) {
                            // A server-side failure shows its message, then also posts the update
                            // event and closes the host; the default failure above only logs and
                            // resets the flag.
                            hasClickConsultPlan.set(false);
                            LogUtil.d("code: " + code + "  displayMessage:" + displayMessage);
                            e.printStackTrace();
                            ToastUtil.getIntent().showTextToast(displayMessage);
                            EventBus.getDefault().post(new EventUpdatePage());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });

        });
        webView.registerHandler("chatWithPlanner", (data, function) -> {
            //跳转
            LogUtil.d(getClass().getName() + " chatWithPlanner " + "方法 " + "指定Handler接收来自web的数据：" + data);
            // toChat is called for each chat room whose profile id is 2; if there is no such room,
            // nothing happens.
            for (ChatRoomBean bean : MainApp.getInstance().getChatRoomBeanList()) {
                if (bean.getChatProfileId() == 2) {
                    AppJumpUtils.toChat(bean.getChatId(), bean.getCounselorId() + "");
                }
            }
        });

        webView.registerHandler("handleToNextPage", new WVJBWebView.WVJBHandler() {
            @Override
            public void handler(Object data, WVJBWebView.WVJBResponseCallback function) {
                LogUtil.d("Java Echo called with: " + data.toString());
                // The page sends a JsToPageBean as JSON. pageType "native" is ignored, "web" is
                // handled by page name, and anything else is treated as a full url.
                JsToPageBean info = GsonUtil.getInstance().getGson().fromJson(data.toString(), JsToPageBean.class);
                switch (info.getPageType()) {
                    case "native":
                        break;
                    case "web":
                        // "consult" opens the consult page by tag. A page name containing
                        // "project" is appended directly to H5_BASE_URL. Any other web name does
                        // nothing.
                        if ("consult".equals(info.getPageName())) {
                            ARouter.getInstance()
                                    .build("/main/web_view_warp")
                                    .withString("tag", ConsultWebViewFragment.FTAG)
                                    .navigation();
                        }else if (info.getPageName().contains("project")){
                            String url = H5UrlConfig.H5_BASE_URL+ info.getPageName();
                            ARouter.getInstance()
                                    .build("/main/web_view_warp")
                                    .withString("url", url)
                                    .navigation();
                        }
                        break;
                    // "third" and any unknown type open the page name itself as the url in a new
                    // wrapped web page.
                    case "third":
                    default:
                        String url = info.getPageName();
                        ARouter.getInstance()
                                .build("/main/web_view_warp")
                                .withString("url", url)
                                .navigation();
                        break;
                }
            }
        });

        webView.registerHandler("login", new WVJBWebView.WVJBHandler() {
            @Override
            public void handler(Object data, WVJBWebView.WVJBResponseCallback function) {
                // The page reports an expired token. The app-wide broadcast with action
                // com.customer.pass.login carries a reason and a user-facing message for its
                // receiver.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.customer.pass.login");
                intent.putExtra("reason", "在H5页面触发token过期");
                intent.putExtra("message", "登录已过期，请重新登录");
                XiaoWuApp.getApplication().sendBroadcast(intent);
            }
        });

        webView.registerHandler("completeEevaluation", new WVJBWebView.WVJBHandler() {
            @Override
            public void handler(Object data, WVJBWebView.WVJBResponseCallback function) {
                LogUtil.d("completeEevaluation");
                // Marks the stored user as evaluated. WebViewWarpActivty reads this flag to choose
                // the evaluation result page over the evaluation page.
                UserInfoBean userInfoBean = BaseApp.getApp().getUserInfoBean();
                userInfoBean.setEvaluation(true);
                BaseApp.getApp().setUserInfoBean(userInfoBean);
            }
        });
    }

    /**
     * 同步一条cookie
     */
    @SuppressWarnings("deprecation")
    private static boolean syncCookie(String url, String cookie, WebView webView, Context
            context) {
        // Accepts cookies, including third-party ones for this web view, sets the single cookie
        // for the given host and flushes it to persistent storage. Only whether a cookie exists is
        // logged, not its value. Returns true when the host has any cookie afterwards; initData
        // ignores the result.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        LogUtil.d("oldCookie:" + !TextUtils.isEmpty(cookieManager.getCookie(url)));
        cookieManager.setCookie(url, cookie);
        String newCookie = cookieManager.getCookie(url);
        LogUtil.d("newCookie:" + !TextUtils.isEmpty(newCookie));
        LogUtil.d("url:" + url);
        cookieManager.flush();
        return TextUtils.isEmpty(newCookie) ? false : true;
    }

    /**
     * Subclasses override this to fix their address; the base version returns the value from
     * setPath.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Guard for consultPlan so repeated taps on the page send one counselor request at a time.
     */
    AtomicBoolean hasClickConsultPlan = new AtomicBoolean(false);

}
