/*
 * Covers the update check and its apk download, a picture download, the forced-update rules and
 * the WeChat authorization, all against the backend store. Results are read from popups, dialogs,
 * toasts, started intents and files on external storage. version() returns the stored JSONObject
 * itself, so tests that change it put the old values back in finally and later tests see the
 * record unchanged. Before each test the computation scheduler is replaced with trampoline, so
 * downloads run in line and their files exist by the time the test reads them.
 */
package com.obvazo.mainlib.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obvazo.baselib.BuildConfig;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.util.load.DownLoadFileUtil;
import com.obvazo.customer.wxapi.WXEntryActivity;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.project.main.activity.view.MainActivity;
import com.obvazo.testing.AppTest;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The version check with its update download, and the WeChat authorization. */
public class UpdateAndWeChatTest extends AppTest {

    @Before
    public void downloadInLine() {
        // Any work scheduled on Schedulers.computation() now runs on the calling thread instead of
        // a pool thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the main screen and waits out the 500 ms before the update dialog. */
    private MainActivity openMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The update popup is posted 500 ms late, so the main looper is advanced a full second to
        // show it, and the next idle lets the work it started finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        return main;
    }

    private static JSONObject version() {
        // put on this object changes what later requests to the backend are answered with.
        return backend().store().appVersions.get(0);
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsTheApk() throws Exception {
        loginAs("13800770011");
        // Storage permissions come first because the download writes under external storage.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openMain();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull(popup);
        View alert = popup.getContentView();
        // txt_next, the put-off option, is visible because this version is not forced.
        assertEquals(View.VISIBLE, alert.findViewById(R.id.txt_next).getVisibility());
        TextView update = alert.findViewById(R.id.txt_update);
        update.performClick();
        idle();
        // The apk lands at a fixed path under the external storage root, whatever the file is
        // called on the backend.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/obvazo/apk/baopinger.apk");
        assertArrayEquals(backend().store().downloads.get(version().getString("fileName")), Files.readAllBytes(apk.toPath()));
        // After the download the same button changes to the install label.
        assertEquals("立即安装", update.getText().toString());
        // the installer gets the file through the app's FileProvider
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The URI's authority is the app's FileProvider, which is how the installer is given the
        // file.
        assertEquals("com.obvazo.customer.provider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aSavedPictureIsDownloadedIntoThePictureFolder() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The activity is built but not set up, so it serves only as a Context for
        // DownLoadFileUtil, and no login is needed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // The ".jpg" suffix routes the file to the picture folder even though the URL names an
        // apk, and the store's bytes for that name are what must arrive.
        new DownLoadFileUtil(main, null).downLoadData(".jpg", BuildConfig.BASE_URL + "download/app-1.0.1.apk");
        idle();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/mediasaver/pic").listFiles();
        // The util picks the file name, so the test lists the folder and expects exactly one file.
        assertEquals(1, saved.length);
        assertArrayEquals(backend().store().downloads.get("app-1.0.1.apk"), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void forcedUpdateHidesNextTimeAndBlocksBackAndAMissingLinkIsToasted() throws Exception {
        loginAs("13800770012");
        JSONObject v = version();
        String fileName = v.getString("fileName");
        int minVersionCode = v.getIntValue("minVersionCode");
        // Raising minVersionCode to 2 makes the update forced, and a null fileName leaves the
        // dialog with no download link.
        v.put("minVersionCode", 2);
        v.put("fileName", null);
        try {
            MainActivity main = openMain();
            View alert = shadowOf(app()).getLatestPopupWindow().getContentView();
            assertEquals(View.GONE, alert.findViewById(R.id.txt_next).getVisibility());
            main.onBackPressed();
            // With the forced popup up, back shows no exit hint and does not finish the activity.
            assertNotEquals("再按一次退出程序", latestToast());
            assertFalse(main.isFinishing());
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            alert.findViewById(R.id.txt_update).performClick();
            // The toast is read with no idle, so the missing link is reported as soon as the
            // button is clicked.
            assertEquals("下载链接不存在！", latestToast());
        } finally {
            v.put("minVersionCode", minVersionCode);
            v.put("fileName", fileName);
        }
    }

    @Test
    public void weChatAuthorizationWithoutWeChatAndTheCodeWeChatHandsBack() throws Exception {
        loginAs("13800770013");
        JSONObject v = version();
        int newest = v.getIntValue("newestVersionCode");
        // A newest code of 1 keeps the update popup away, and wechatAuthorize set to 1 asks for
        // the authorization dialog instead.
        v.put("newestVersionCode", 1);
        v.put("wechatAuthorize", 1);
        try {
            openMain();
            // Another second on the main looper lets the authorization dialog appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            // WeChat is not installed under Robolectric, so confirming shows this toast instead of
            // opening it.
            assertEquals("您的设备未安装微信客户端", latestToast());
        } finally {
            v.put("newestVersionCode", newest);
            v.put("wechatAuthorize", 0);
        }

        // the WeChat app grants a code and answers through the app's WXEntryActivity
        backend().store().wechatGrants.put("granted-code-13", "union-13800770013");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "granted-code-13";
        resp.errCode = 0;
        Bundle extras = new Bundle();
        // toBundle writes the response fields into extras in the form the SDK reads back on the
        // entry side.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        // The extras mirror the intent WeChat itself sends back, including the sender package and
        // the checksum the SDK checks before passing the response on.
        Intent answer = new Intent(app(), WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        idle();
        // The union id must appear both in the saved user and in the backend's user record, which
        // shows the code reached the backend and its answer was stored locally.
        assertEquals("union-13800770013", BaseApp.getApp().getUserInfoBean().getUnionId());
        assertEquals("union-13800770013", backend().store().users.get("13800770013").unionId);
        // The authorization dialog left open earlier is closed once the union id arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The entry activity finishes itself after handling the response.
        assertEquals(true, entry.isFinishing());
    }
}
