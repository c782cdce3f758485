package com.obvazo.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvazo.baselib.BuildConfig;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.chat.base.BackgroundTasks;
import com.obvazo.baselib.util.DeviceUtil;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/**
 * Base of the app's tests: the backend stand-in runs in-process at the address BuildConfig points
 * the app at, and RxJava runs requests in line, so a tap's request has its answer when the tap
 * returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started once and kept for the whole JVM run, so every test class shares the same backend and
     * whatever it holds between tests.
     */
    private static Backend backend;

    /**
     * Started on first use. The proxy properties are set in the same step, so they are in place
     * before any connection is opened.
     */
    protected static Backend backend() {
        if (backend == null) {
            backend = Backend.start(Uri.parse(BuildConfig.BASE_URL).getPort());
            // the object store's host name isn't resolvable: the JVM's proxy setting sends it to
            // the stand-in's store, while the API on 127.0.0.1 is reached directly
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.ossPort()));
        }
        return backend;
    }

    @Before
    public void runRequestsInLine() throws Exception {
        // Makes sure the backend and the proxy settings exist before the test can make any
        // request.
        backend();
        // screens of earlier tests are never destroyed: a fresh EventBus keeps them from
        // receiving this test's events, and drops earlier sticky events
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        // The field is static, so the target is null; EventBus.getDefault() builds a new bus the
        // next time it is called.
        defaultBus.set(null, null);
        // The handlers apply each time Schedulers.io() or AndroidSchedulers.mainThread() is
        // called, so both subscribeOn and observeOn run on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Clears every plugin hook, so later tests start with the real schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Logs the user with this mobile in through the backend's SMS log-in, as the app would, and
     * saves the user where the app keeps it.
     */
    protected UserInfoBean loginAs(String mobile) throws Exception {
        OkHttpClient client = new OkHttpClient();
        // The reply is not read; the code comes from the backend directly on the next line.
        call(client, new Request.Builder().url(BuildConfig.BASE_URL + "api/user/sendSms?mobile=" + mobile));
        JSONObject form = new JSONObject();
        form.put("mobile", mobile);
        form.put("code", backend().smsCode(mobile));
        form.put("loginDeviceCode", DeviceUtil.getDeviceId(RuntimeEnvironment.getApplication()));
        JSONObject reply = JSON.parseObject(call(client, new Request.Builder().url(BuildConfig.BASE_URL + "api/user/smsLogin")
                .post(RequestBody.create(form.toJSONString(), MediaType.parse("application/json")))));
        UserInfoBean user = reply.getObject("data", UserInfoBean.class);
        // The message is the whole reply, so a failed log-in shows what the backend answered.
        assertNotNull(reply.toJSONString(), user);
        BaseApp.getApp().setUserInfoBean(user);
        // One database per user, e.g. user id 42 opens "CUSTOMER42".
        BaseApp.getApp().useDatabase("CUSTOMER" + user.getUserId());
        return user;
    }

    private String call(OkHttpClient client, Request.Builder request) throws Exception {
        // The status is not checked: the body is returned for any status, and a failure shows up
        // once the JSON is read.
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * Runs what is queued on the main thread and on the chat's background thread until both are
     * quiet.
     */
    protected void idle() throws InterruptedException {
        // Three rounds, because main-thread work may post to the background thread, and that work
        // may post back. The marker runs only after everything queued ahead of it. If the wait
        // reaches 10 s, the loop goes on without failing.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            BackgroundTasks.getInstance().getHandler().post(done::countDown);
            done.await(10, TimeUnit.SECONDS);
        }
        // Runs what the last background round posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is queued until the condition holds (work that finishes on other threads). */
    protected void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Deadline of 20 s, with 20 ms pauses so other threads can progress. The condition is
        // checked only after an idle pass.
        for (long end = System.nanoTime() + 20_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The activity the app started last, checked to be of this class and brought up from its intent.
     */
    protected <T extends Activity> T startedActivity(Class<T> type) {
        // This takes the intent off the queue, so a second call gives the next started activity or
        // null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        // Compares exact class names, so a subclass of the type does not match.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
