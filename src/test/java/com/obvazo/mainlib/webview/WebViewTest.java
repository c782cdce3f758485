/*
 * Tests of the web container activity and its bridge handlers. Pages are not rendered, so the
 * tests check the last URL the shadow WebView loaded, the user agent, the token cookie and which
 * activities were started. pageCalls sends a message through the "WVJBNative" JavaScript interface
 * as the page's script would, and plannerRoom finds the user's chat room with chatProfileId 2 in
 * the stub store. Some tests change RxAndroid's main-thread scheduler to control when replies
 * arrive: reset so they come as later messages, or a TestScheduler that holds them until the page
 * has been destroyed.
 */
package com.obvazo.mainlib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.obvazo.baselib.BuildConfig;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.EventUpdatePage;
import com.obvazo.mainlib.project.login.view.LoginActivity;
import com.obvazo.mainlib.project.main.activity.view.MainActivity;
import com.obvazo.mainlib.project.user.view.UserCounselorActivity;
import com.obvazo.mainlib.project.webview.AppointmentWebViewFragment;
import com.obvazo.mainlib.project.webview.ConsultWebViewFragment;
import com.obvazo.mainlib.project.webview.WebViewWarpActivty;
import com.obvazo.testing.AppTest;
import com.obvazo.testing.Routes;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stub.backend.Store;
import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * The web container and what its pages reach through the bridge. Robolectric's WebView loads
 * nothing, so a page is checked by the URL it loads, and the page's calls are made through the
 * bridge's JavaScript interface as the page's script would make them.
 */
public class WebViewTest extends AppTest {
    /**
     * Base address of the web pages; expected URLs append a path to it.
     */
    private static final String H5 = BuildConfig.BASE_H5_URL;

    /**
     * The next activity started, or null if none was.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Idling lets the setup's posted work load the URL before a test reads it.
     */
    private WebViewWarpActivty openedPage() throws InterruptedException {
        WebViewWarpActivty page = startedActivity(WebViewWarpActivty.class);
        idle();
        return page;
    }

    private static WVJBWebView webView(WebViewWarpActivty page) {
        return page.findViewById(R.id.web_view);
    }

    private static String loaded(WebViewWarpActivty page) {
        // The last URL passed to loadUrl, as recorded by the shadow.
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /** The page's script calling an app handler: WebViewJavascriptBridge.callHandler(name, data). */
    private void pageCalls(WebViewWarpActivty page, String handler, String data) throws InterruptedException {
        WVJBWebView.BridgeInterface bridge = (WVJBWebView.BridgeInterface) shadowOf(webView(page)).getJavascriptInterface("WVJBNative");
        // Message with handlerName, data as raw JSON (so "null" or an object literal), and a null
        // callbackId.
        bridge.send("{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":null}");
        idle();
    }

    /**
     * Depth-first search for a TextView showing exactly this text anywhere under the view;
     * children are searched in order and the first match stops the search, and any other view
     * gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JSONObject plannerRoom(String userId) {
        for (JSONObject room : backend().store().chatRooms) {
            // Matches the user id, compared as a string, and chatProfileId 2; the first match
            // wins, and null means there is none.
            if (String.valueOf(room.getLongValue("userId")).equals(userId) && room.getIntValue("chatProfileId") == 2) {
                return room;
            }
        }
        return null;
    }

    @Test
    public void eachTagLoadsItsPageWithTheTokenCookie() throws Exception {
        UserInfoBean user = loginAs("13800220101");
        // Each case is a tag, a url and the expected loaded URL: a tag picks a fixed page, and
        // with no tag the url is loaded as given.
        String[][] cases = {
                {ConsultWebViewFragment.FTAG, null, H5 + "consult"},
                {WebViewWarpActivty.TO_PROTOCOL, null, H5UrlConfig.getUserAgreementPath(1, 0)},
                {WebViewWarpActivty.TO_PRIVACY, null, H5UrlConfig.getUserAgreementPath(1, 1)},
                {null, H5 + "content?contentId=301", H5 + "content?contentId=301"}};
        for (String[] c : cases) {
            ARouter.getInstance().build("/main/web_view_warp").withString("tag", c[0]).withString("url", c[1]).navigation();
            WebViewWarpActivty page = openedPage();
            assertEquals(c[2], loaded(page));
            // Every page gets a user agent that starts with "xgb_customer/".
            assertTrue(webView(page).getSettings().getUserAgentString().startsWith("xgb_customer/"));
        }
        // The cookie for the base address carries native_token set to the login token.
        assertTrue(CookieManager.getInstance().getCookie(H5).contains("native_token=" + user.getToken()));
    }

    /** Pay links go to an outside app; back walks the page's history unless backFinish; the title. */
    @Test
    public void containerHandsOffPayLinksGoesBackAndTitlesThePage() throws Exception {
        loginAs("13800220102");
        AppJumpUtils.toWebView(H5 + "guide", "");
        WebViewWarpActivty page = openedPage();
        ShadowWebView web = shadowOf(webView(page));

        // A page title arrives; with no fixed title, the title bar shows the page's own.
        web.getWebChromeClient().onReceivedTitle(webView(page), "保险指南");
        assertTrue(shows(page.findViewById(R.id.common_base_title_bar), "保险指南"));

        // true means the container handles the link itself by starting an ACTION_VIEW intent with
        // the link as its data; an ordinary page link gives false and stays in the web view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(page), "weixin://wap/pay?prepayid=wx1"));
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("weixin://wap/pay?prepayid=wx1", outside.getDataString());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(page), "alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", nextStarted().getDataString());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView(page), H5 + "guide/2"));

        // With history, back goes back in the web view and the page stays open.
        web.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());

        // With a fixed title and backFinish, the bar keeps the fixed title though the page reports
        // another, and back finishes even with history.
        ARouter.getInstance().build("/main/web_view_warp").withString("url", H5 + "guide")
                .withString("mTitle", "保险指南").withBoolean("backFinish", true).navigation();
        WebViewWarpActivty titled = openedPage();
        webView(titled).loadUrl(H5 + "guide/2");
        shadowOf(webView(titled)).getWebChromeClient().onReceivedTitle(webView(titled), "第二页");
        assertTrue(shows(titled.findViewById(R.id.common_base_title_bar), "保险指南"));
        shadowOf(webView(titled)).setCanGoBack(true);
        titled.onBackPressed();
        assertTrue(titled.isFinishing());
    }

    @Test
    public void bridgeHandlersActForThePage() throws Exception {
        UserInfoBean user = loginAs("13800220103");
        ARouter.getInstance().build("/main/web_view_warp").withString("tag", ConsultWebViewFragment.FTAG).navigation();
        WebViewWarpActivty page = openedPage();

        // handleToNextPage with page type web and name consult opens another container tagged
        // consult.
        pageCalls(page, "handleToNextPage", "{\"pageType\":\"web\",\"pageName\":\"consult\"}");
        assertEquals(ConsultWebViewFragment.FTAG, nextStarted().getStringExtra("tag"));
        // Marks the evaluation as done in the app's user bean.
        pageCalls(page, "completeEevaluation", "null");
        assertTrue(BaseApp.getApp().getUserInfoBean().isEvaluation());
        // consultPlan allocates a counselor, opens UserCounselorActivity with the counselor id and
        // chat id of the planner room, and closes the page.
        pageCalls(page, "consultPlan", "{\"planType\":1}");
        JSONObject room = plannerRoom(user.getUserId());
        Intent counselor = nextStarted();
        assertEquals(UserCounselorActivity.class.getName(), counselor.getComponent().getClassName());
        assertEquals(room.getString("counselorId"), counselor.getStringExtra("userId"));
        assertEquals(room.getLongValue("chatId"), counselor.getLongExtra("chatId", 0));
        assertTrue(page.isFinishing());

        // the page's login call, while the main screen listens, logs the user out
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The current count of exit logs, so the new entry is read at that index.
        int logs = backend().store().exitLogs.size();
        pageCalls(page, "login", "null");
        assertEquals("登录已过期，请重新登录", latestToast());
        assertEquals("在H5页面触发token过期", backend().store().exitLogs.get(logs).getString("reason"));
        startedActivity(LoginActivity.class);
    }

    @Test
    public void consultPlanFailureToastsAndFinishes() throws Exception {
        loginAs("13800220104");
        ARouter.getInstance().build("/main/web_view_warp").withString("tag", ConsultWebViewFragment.FTAG).navigation();
        WebViewWarpActivty page = openedPage();
        JSONObject counselor = backend().store().counselors.get(0);
        // userState 0 on the stub's first counselor leaves none to allocate; it is restored in
        // finally, even if the call throws.
        counselor.put("userState", 0);
        try {
            pageCalls(page, "consultPlan", "{\"planType\":1}");
        } finally {
            counselor.put("userState", 1);
        }
        assertEquals("暂无可分配的顾问，请稍后再试", latestToast());
        // On failure no counselor screen starts, but the page still finishes.
        assertNull(nextStarted());
        assertTrue(page.isFinishing());
    }

    /** Without plans the appointment page; with one (seen on resume) the project page. */
    @Test
    public void planTabLoadsTheProjectPageOnlyWithAPlan() throws Exception {
        // answers reach the main thread as a later message, as on a phone: the tab asks before
        // its web view exists
        RxAndroidPlugins.reset();
        UserInfoBean user = loginAs("13800220105");
        ARouter.getInstance().build("/main/web_view_warp").withString("tag", AppointmentWebViewFragment.FTAG).navigation();
        ActivityController<WebViewWarpActivty> tab = Robolectric.buildActivity(WebViewWarpActivty.class, nextStarted()).setup();
        idle();
        // Without a plan the appointment page loads.
        assertEquals(H5UrlConfig.getAppointmentPath(), loaded(tab.get()));

        Store store = backend().store();
        JSONObject plan = new JSONObject();
        plan.put("userId", Long.parseLong(user.getUserId()));
        // The plan id comes from the store's counter under the lock.
        synchronized (store) {
            plan.put("planId", store.nextPlanId++);
            store.plans.add(plan);
        }
        // Resuming checks the plans again and loads the plan page.
        tab.pause().resume();
        idle();
        assertEquals(H5UrlConfig.getPlanPath(), loaded(tab.get()));

        EventBus.getDefault().post(new EventUpdatePage());
        // Advancing the main looper's clock by two seconds runs delayed work; the update event
        // must cause exactly one reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadowOf(webView(tab.get())).getReloadInvocations());
    }

    @Test
    public void counselorProfileShowsTheCounselorAndOpensTheChat() throws Exception {
        UserInfoBean user = loginAs("13800220106");
        // The class the chat route resolves to, from the test route table.
        String chat = Routes.destination("/im/massage/chat");
        ARouter.getInstance().build("/main/web_view_warp").withString("tag", ConsultWebViewFragment.FTAG).navigation();
        pageCalls(openedPage(), "consultPlan", "{\"planType\":2}");
        UserCounselorActivity profile = startedActivity(UserCounselorActivity.class);
        idle();

        // Counselor 90001 is the one expected to be allocated, as the "90001" userId extra below
        // confirms.
        JSONObject counselor = backend().store().counselor(90001);
        RecyclerView rows = profile.findViewById(R.id.mRecyclerView);
        assertTrue(shows(rows, counselor.getString("nickname")));
        assertTrue(shows(rows, counselor.getString("signature")));
        assertTrue(shows(rows, counselor.getString("personalDesc")));
        assertTrue(((TextView) rows.findViewById(R.id.html_view)).getText().toString().contains("家庭保单整理与体检"));

        // Scrolls to the last row so the chat button is bound; findViewById finds only views that
        // exist.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        rows.findViewById(R.id.to_chat).performClick();
        Intent next = nextStarted();
        assertEquals(chat, next.getComponent().getClassName());
        assertEquals(plannerRoom(user.getUserId()).getLongValue("chatId"), next.getLongExtra("chatId", 0));
        assertEquals("90001", next.getStringExtra("userId"));
        // Opening the chat closes the profile.
        assertTrue(profile.isFinishing());
    }

    /** Mine's evaluation, claims and guide entries and the chat's evaluation entry. */
    @Test
    public void evaluationClaimsAndGuideOpenTheirPages() throws Exception {
        UserInfoBean user = loginAs("13800220107");
        AppJumpUtils.toEvaluationWebView();
        // Before any evaluation the evaluation page opens with havePlanner=false; once the bean is
        // marked as evaluated and saved, the same call opens the result page.
        assertEquals(H5 + "evaluation?havePlanner=false", loaded(openedPage()));
        user.setEvaluation(true);
        BaseApp.getApp().setUserInfoBean(user);
        AppJumpUtils.toEvaluationWebView();
        assertEquals(H5 + "result", loaded(openedPage()));
        AppJumpUtils.toWebView(H5UrlConfig.H5_CLAIM_SERVICE, "");
        assertEquals(H5 + "claim", loaded(openedPage()));
        AppJumpUtils.toWebView(H5UrlConfig.H5_SAFE_GUIDE, "");
        assertEquals(H5 + "guide", loaded(openedPage()));
    }

    /** Re-created by the system, the page holds one fragment, and back acts on it. */
    @Test
    public void recreatedPageHoldsOneFragment() throws Exception {
        loginAs("13800220108");
        AppJumpUtils.toEvaluationWebView();
        ActivityController<WebViewWarpActivty> page = Robolectric.buildActivity(WebViewWarpActivty.class, nextStarted()).setup();
        // recreate destroys and rebuilds the activity as the system would; the frame must then
        // hold one fragment view, not a restored one plus a new one.
        page.recreate();
        idle();
        assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.frame_view)).getChildCount());
        shadowOf(webView(page.get())).setCanGoBack(true);
        page.get().onBackPressed();
        // Back acts on the web view of the rebuilt page.
        assertEquals(1, shadowOf(webView(page.get())).getGoBackInvocations());
    }

    /** The counselor is allocated after the page has closed: the counselor still opens. */
    @Test
    public void consultPlanAnsweredAfterThePageClosed() throws Exception {
        loginAs("13800220109");
        ARouter.getInstance().build("/main/web_view_warp").withString("tag", ConsultWebViewFragment.FTAG).navigation();
        ActivityController<WebViewWarpActivty> page = Robolectric.buildActivity(WebViewWarpActivty.class, nextStarted()).setup();
        idle();
        // The TestScheduler holds main-thread work until triggerActions, so the reply is delivered
        // only after the activity is destroyed.
        TestScheduler main = new TestScheduler();
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> main);
        pageCalls(page.get(), "consultPlan", "{\"planType\":1}");
        page.pause().stop().destroy();
        main.triggerActions();
        // The counselor screen still starts even though the page is gone.
        assertEquals(UserCounselorActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
