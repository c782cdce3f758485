package com.obvazo.mainlib.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.obvazo.testing.AppTest;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Screens that pick images and upload them: the OSS SDK answers on its own thread, so replies are
 * handed to the main looper as on a device, and the tests wait for them.
 */
abstract class PickingTest extends AppTest {

    @Before
    public void repliesOnMainLooper() {
        // Main-thread work is posted to the main looper instead of running inline. Replies from
        // other threads therefore arrive later, and tests must wait or idle for them.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    /** A local image file with these bytes. */
    static File image(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Answers the image selector the caller started: the user picks these files in the system's
     * picker, and the selector's answer goes back to the caller.
     */
    static void pick(Activity caller, File... files) {
        // Consumes the caller's pending start. A second pick with no new start fails here.
        ShadowActivity.IntentForResult selectorStart = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), selectorStart.intent.getComponent().getClassName());
        Activity selector = Robolectric.buildActivity(ImageSelectorActivity.class, selectorStart.intent).setup().get();
        ShadowActivity.IntentForResult systemPick = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, systemPick.intent.getAction());
        Intent picked = new Intent();
        // A single file comes back as data. Several come back as ClipData in order: the first item
        // is created with an empty label and the rest are appended.
        if (files.length == 1) {
            picked.setData(Uri.fromFile(files[0]));
        } else {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            picked.setClipData(clip);
        }
        shadowOf(selector).receiveResult(systemPick.intent, Activity.RESULT_OK, picked);
        // The selector must finish on the system's answer. Its result code and intent are then
        // relayed to the caller under the caller's original request.
        assertTrue(selector.isFinishing());
        shadowOf(caller).receiveResult(selectorStart.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }
}
