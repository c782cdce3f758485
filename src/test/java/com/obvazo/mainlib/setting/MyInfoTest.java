/*
 * Tests of the my-info screen. The avatar test picks an image, waits until the app's user bean has
 * a photo URL, then checks the object store, the backend user record, the app's bean and the
 * display address against the same key and bytes. A second test deletes the picked file before it
 * is sent, so the upload fails, a toast is shown, the loading dialog closes and no URL is saved.
 * The third checks that the nickname dialog sends only changed text, using an EventBus subscriber
 * that counts the posted user beans.
 */
package com.obvazo.mainlib.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.project.setting.view.MyInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Store;

/** My info: a new avatar goes to the object store and its address to the user; the nickname is edited in a dialog. */
public class MyInfoTest extends PickingTest {

    /**
     * Collects each UserInfoBean posted on the EventBus while it is registered; the test registers
     * it only around the actions that post.
     */
    public static class UserEvents {
        final List<UserInfoBean> posted = new ArrayList<>();

        @Subscribe
        public void on(UserInfoBean bean) {
            posted.add(bean);
        }
    }

    private MyInfoActivity open() {
        ARouter.getInstance().build("/main/mine/my_info").navigation();
        return startedActivity(MyInfoActivity.class);
    }

    @Test
    public void newAvatarIsStoredAndItsAddressSaved() throws Exception {
        UserInfoBean user = loginAs("13800660011");
        MyInfoActivity info = open();
        byte[] photo = "avatar-13800660011".getBytes("UTF-8");
        File file = image("avatar.jpg", photo);

        info.findViewById(R.id.img_head).performClick();
        pick(info, file);
        // The record is looked up by phone number; its fields are read only after the wait below.
        Store.User stored = backend().store().users.get("13800660011");
        // the app's own copy is saved last, once the backend has answered
        waitFor("the saved avatar", () -> BaseApp.getApp().getUserInfoBean().getPhotoUrl() != null);

        // The expected object key is "rs/photo/", then the user id, then ".jpg"; for user id 7 it
        // would be "rs/photo/7.jpg". The same key, not a full address, is stored as the photo URL.
        String key = "rs/photo/" + user.getUserId() + ".jpg";
        assertArrayEquals(photo, backend().store().ossObjects.get("xiaowuoss/" + key).data);
        assertEquals(key, stored.photoUrl);
        assertEquals(key, BaseApp.getApp().getUserInfoBean().getPhotoUrl());
        assertEquals("更新成功", latestToast());
        // the address the app shows the avatar from serves the new picture
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(AliUrlConfig.getUserAvatar(user.getUserId())).build()).execute()) {
            assertArrayEquals(photo, response.body().bytes());
        }
    }

    /** The picked picture is gone before it is sent: its upload fails, and the loading closes. */
    @Test
    public void failedAvatarUploadClosesTheLoading() throws Exception {
        loginAs("13800660013");
        MyInfoActivity info = open();
        File file = image("gone.jpg", "gone".getBytes("UTF-8"));
        info.findViewById(R.id.img_head).performClick();
        pick(info, file);
        // The file is deleted right after the pick, before the upload reads it; the delete has to
        // succeed for the failure path to run.
        assertTrue(file.delete());
        // Polls until the failure toast is the latest one and the latest dialog, the loading, is
        // no longer showing.
        waitFor("the closed loading", () -> "图片上传失败".equals(latestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // A failed upload leaves the app's photo URL unset.
        assertNull(BaseApp.getApp().getUserInfoBean().getPhotoUrl());
    }

    @Test
    public void nicknameIsSentOnlyWhenChanged() throws Exception {
        loginAs("13800660012");
        MyInfoActivity info = open();
        UserEvents events = new UserEvents();
        EventBus.getDefault().register(events);
        try {
            // The first tap confirms the dialog without changing the text, which must send
            // nothing: no toast and no event.
            info.findViewById(R.id.re_nickname).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            assertNull(latestToast());
            assertEquals(0, events.posted.size());

            // Sleeps past the one-second tap guard; otherwise the second tap on the row is ignored
            // and no dialog opens.
            Thread.sleep(1001); // the row takes one tap a second
            info.findViewById(R.id.re_nickname).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_content)).setText("小保");
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            idle();
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus after the test,
            // even if a step throws.
            EventBus.getDefault().unregister(events);
        }

        assertEquals("更新成功", latestToast());
        assertEquals("小保", ((TextView) info.findViewById(R.id.txt_nickname)).getText().toString());
        assertEquals("小保", backend().store().users.get("13800660012").nickname);
        // Changing the nickname must keep the notification flag isOpen at 1 in the backend record.
        assertEquals(1, backend().store().users.get("13800660012").isOpen);
        assertEquals("小保", BaseApp.getApp().getUserInfoBean().getNickname());
        // The first posted bean carries the new nickname, so subscribers elsewhere see the change.
        assertEquals("小保", events.posted.get(0).getNickname());
    }
}
