package com.obvazo.imlib.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.obvazo.baselib.BuildConfig;
import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.FileBean;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.baselib.litepal.ChatMessage;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.util.ToastUtil;
import com.obvazo.imlib.R;
import com.obvazo.imlib.chat.activity.ChatActivity;
import com.obvazo.imlib.chat.bean.PictureViewInfo;
import com.obvazo.imlib.chat.bean.ProtoMessage;
import com.obvazo.imlib.chat.event.MessageEvent;
import com.obvazo.imlib.chat.layout.ChatLayout;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.layout.message.helper.MessageMangerListener;
import com.obvazo.imlib.chat.layout.message.helper.SendMessageInfoUtil;
import com.obvazo.imlib.chat.layout.video.CameraActivity;
import com.obvazo.imlib.chat.preview.PreViewFileActivity;
import com.obvazo.imlib.chat.preview.pic_view.GPreviewActivity;
import com.obvazo.imlib.utils.AudioPlayer;
import com.obvazo.imlib.utils.public_api.UploadFilePresenter;
import com.obvazo.imlib.utils.public_api.contract.UploadFileContract;
import com.obvazo.testing.AppTest;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;
import com.ypx.imagepicker.PickerActivity;
import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.WebSocketHandler;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Voice, images, video and files in the counselor chat, and the message menu and previews. */
public class ChatMediaTest extends AppTest {
    private ActivityController<ChatActivity> chat;
    private boolean connected;
    private UploadFilePresenter uploads;
    /**
     * Upload callbacks may arrive off the test thread, so these are copy-on-write lists.
     */
    private final List<String> uploaded = new CopyOnWriteArrayList<>();
    private final List<String> failures = new CopyOnWriteArrayList<>();

    @Before
    public void listenAsMainActivity() {
        // what MainActivity's listener does with frames (MainActivity isn't in the build yet)
        BaseApp.getApp().setSocketListener(new SimpleListener() {
            @Override
            public void onConnected() {
                connected = true;
            }

            @Override
            public <T> void onMessage(ByteBuffer message, T data) {
                try {
                    // Every frame is parsed, so a frame that is not protobuf fails the test
                    // instead of being dropped.
                    ProtoMessage.Message protoMessage = ProtoMessage.Message.parseFrom(message);
                    // Pings skip the message listener but are still posted on the bus.
                    if (!protoMessage.getMsgType().equals(ProtoMessage.MessageType.PING)) {
                        MessageMangerListener.getListener().addNewMessageListener(message);
                    }
                    EventBus.getDefault().post(new MessageEvent(protoMessage, true));
                } catch (InvalidProtocolBufferException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // MainActivity's uploads: their results go to the chat's sending
        uploads = new UploadFilePresenter(new UploadFileContract.View() {
            @Override
            public void onFailure(String message) {
                failures.add(message);
                ToastUtil.getIntent().showTextToast(message);
            }

            @Override
            public void upSuccess(String result) {
                uploaded.add(result);
            }

            @Override
            public void upSuccessCallBack(List<FileBean> photoChooseList) {
                MessageMangerListener.getListener().upSuccessCallBack(photoChooseList);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void closeLoading() {
            }

            @Override
            public void showToast(String msg) {
                ToastUtil.getIntent().showTextToast(msg);
            }

            @Override
            public <T> AutoDisposeConverter<T> bindLifecycle() {
                // With an unbound scope, uploads are never disposed with a lifecycle.
                return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
            }
        });
        // The chat's uploads go through this presenter, so their results reach the lists above.
        MessageMangerListener.getListener().setUploadFilePresenter(uploads);
    }

    @After
    public void leaveChat() {
        if (chat != null) {
            // Torn down after each test so the next one opens a fresh chat and socket.
            chat.pause().stop().destroy();
        }
        if (WebSocketHandler.getDefault() != null) {
            WebSocketHandler.getDefault().destroy();
        }
    }

    /** Logs in, opens the counselor chat as a notice does and waits for the connection. */
    private ChatLayout openChat(String mobile) throws Exception {
        UserInfoBean user = loginAs(mobile);
        JSONObject room = ChatTest.counselorRoom(user);
        AppJumpUtils.toChat(room.getString("chatId"), room.getString("userId"));
        // Built from the intent toChat started, so it carries the same extras as a real open.
        chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Nothing is sent before the socket reports it is connected.
        waitFor("the connection", () -> connected);
        return chat.get().findViewById(R.id.chat_layout);
    }

    private long chatId() {
        // 0 when the intent has no chatId.
        return chat.get().getIntent().getLongExtra("chatId", 0);
    }

    private MessageInfo last(ChatLayout layout) {
        List<MessageInfo> rows = layout.getCurrentProvider().getDataSource();
        // Throws on an empty list, so callers wait for a row first.
        return rows.get(rows.size() - 1);
    }

    /** The row of this adapter position, the list laid out on a 480x800 screen. */
    private View row(ChatLayout layout, int position) {
        // Measured and laid out by hand so findViewByPosition can return rows. A position off the
        // screen gives null. The first message is at position 1.
        layout.getMessageLayout().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.getMessageLayout().layout(0, 0, 480, 800);
        return layout.getMessageLayout().getLayoutManager().findViewByPosition(position);
    }

    /** Long-presses the row's bubble and picks this entry of its menu. */
    private void menu(ChatLayout layout, int position, String title) {
        row(layout, position).findViewById(R.id.msg_content_fl).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // contentEquals because menu titles are CharSequence, not String.
            if (title.contentEquals(item.getTitle())) {
                // The listener is called directly. The popup itself is never shown.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        fail("no menu entry " + title);
    }

    private void press(View button, int action) {
        // Touches at (1,1) inside the button. Down and up are separate calls so time can pass
        // between them.
        button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    /** The message the server stored for this msgId. */
    private JSONObject atServer(String msgId) {
        for (JSONObject m : backend().chat().messages(chatId())) {
            if (m.getString("msgId").equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    private byte[] uploaded(String url) {
        // Stored objects are keyed by the bucket name, a slash and the message's url.
        return backend().store().ossObjects.get(BuildConfig.BUCKET_NAME + "/" + url).data;
    }

    private ChatMessage stored(String msgId) {
        // get(0) throws when nothing was stored for this msgId.
        return LitePal.where("msgId = ?", msgId).find(ChatMessage.class).get(0);
    }

    private File file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void recordedVoiceIsUploadedSentAndTurnedIntoText() throws Exception {
        ChatLayout layout = openChat("13800880001");
        layout.findViewById(R.id.ivAudio).performClick();
        View record = layout.findViewById(R.id.btnAudio);
        assertEquals(View.VISIBLE, record.getVisibility());

        // held for over a second; the recorder's file is what the microphone gave
        press(record, MotionEvent.ACTION_DOWN);
        byte[] voice = "voice-13800880001".getBytes("UTF-8");
        // The bytes are written once the press has started, to the path the recorder uses.
        Files.write(new File(AudioPlayer.getInstance().getPath()).toPath(), voice);
        // Over a second. A press released at once is refused as too short, as the next test shows.
        Thread.sleep(1100);
        press(record, MotionEvent.ACTION_UP);
        MessageInfo sent = last(layout);
        assertEquals(2, sent.getMsgType());
        waitFor("the ack", () -> last(layout).getStatus() == 2);
        JSONObject content = atServer(sent.getId()).getJSONObject("content");
        // whole seconds held (1 unless the machine stalled)
        int seconds = sent.getTimMessage().getTimSoundElem().getDuration();
        assertTrue(seconds >= 1);
        assertEquals(seconds, content.getIntValue("duration"));
        assertTrue(content.getString("url").endsWith(".aac"));
        assertArrayEquals(voice, uploaded(content.getString("url")));
        assertEquals(content.getString("url"), stored(sent.getId()).getNetUrl());
        // The row shows whole seconds followed by two single quotes, for example 1''.
        assertEquals(seconds + "''", ((TextView) row(layout, 1).findViewById(R.id.audio_time_tv)).getText().toString());

        // to text: the first time shows the tips, confirmed once per user
        menu(layout, 1, "转文字");
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.tv_confirm).performClick();
        // Confirming is remembered under a key that includes the user id.
        assertTrue(SPUtil.getBoolean(chat.get(), "AUDIO_REMINDE_" + BaseApp.getApp().getUserInfoBean().getUserId(), false));
        idle();
        View converting = row(layout, 1);
        assertEquals(View.VISIBLE, converting.findViewById(R.id.audio_text_layout).getVisibility());
        assertEquals(View.VISIBLE, converting.findViewById(R.id.audio_text_ing).getVisibility());
        // the server answers 50001 until its conversion is done; the app asks again every 2 s
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();
        View done = row(layout, 1);
        assertEquals(View.GONE, done.findViewById(R.id.audio_text_ing).getVisibility());
        String name = content.getString("url").substring(content.getString("url").lastIndexOf('/') + 1);
        // Built from the seconds and the uploaded file's name.
        assertEquals("语音" + seconds + "秒：" + name, ((TextView) done.findViewById(R.id.audio_text)).getText().toString());

        // asked again: no tips
        ShadowDialog.reset();
        menu(layout, 1, "转文字");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tooShortVoiceAndBrokenVideoAreNotSent() throws Exception {
        ChatLayout layout = openChat("13800880002");
        layout.findViewById(R.id.ivAudio).performClick();
        View record = layout.findViewById(R.id.btnAudio);
        press(record, MotionEvent.ACTION_DOWN);
        // Down and up at once is below the minimum length.
        press(record, MotionEvent.ACTION_UP);
        assertEquals("录音时间太短", latestToast());

        // a shot video without a readable duration
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        layout.findViewById(R.id.ivAdd).performClick();
        layout.findViewById(R.id.rlTakePhoto).performClick();
        CameraActivity camera = startedActivity(CameraActivity.class);
        camera.findViewById(R.id.btn_record_video).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // Only the start of an mp4 header, with no readable duration.
        File video = file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        idle();
        assertEquals("视频文件已损坏", latestToast());
        // Nothing is shown locally and nothing is sent.
        assertTrue(layout.getCurrentProvider().getDataSource().isEmpty());
        assertTrue(backend().chat().messages(chatId()).isEmpty());
    }

    @Test
    public void pickedImageIsUploadedAndStoredWithItsUrl() throws Exception {
        ChatLayout layout = openChat("13800880003");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Kept small so it is uploaded unchanged and can be compared byte for byte.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        layout.findViewById(R.id.ivAdd).performClick();
        layout.findViewById(R.id.rlPhoto).performClick();
        Activity picker = startedActivity(PickerActivity.class);
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor("the picked image", () -> !layout.getCurrentProvider().getDataSource().isEmpty());
        MessageInfo sent = last(layout);
        assertEquals(1, sent.getMsgType());
        waitFor("the ack", () -> last(layout).getStatus() == 2);

        JSONObject content = atServer(sent.getId()).getJSONObject("content");
        assertArrayEquals(Files.readAllBytes(image.toPath()), uploaded(content.getString("url")));
        // Width and height are sent as strings.
        assertEquals("40", content.getString("width"));
        assertEquals("30", content.getString("height"));
        assertEquals(content.getString("url"), stored(sent.getId()).getNetUrl());
    }

    /** Answers the system file chooser the chat started with this file. */
    private void chooseFile(ChatLayout layout, File file) throws InterruptedException {
        // taps on the entry come at least a second apart
        Thread.sleep(1001);
        layout.findViewById(R.id.rlFile).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(chat.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, choose.intent.getAction());
        assertEquals(1011, choose.requestCode);
        shadowOf(chat.get()).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void fileOver25MbOrEmptyIsRefusedASmallOneIsSent() throws Exception {
        ChatLayout layout = openChat("13800880004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        layout.findViewById(R.id.ivAdd).performClick();

        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.pdf");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // One byte over 25 MB is enough to be refused. setLength makes the file without
            // writing it.
            f.setLength(25L * 1024 * 1024 + 1);
        }
        chooseFile(layout, big);
        assertEquals("文件不能超过25MB", latestToast());
        // An empty file is refused with a different message.
        chooseFile(layout, file("empty.pdf", new byte[0]));
        assertEquals("发送文件已损坏", latestToast());
        idle();
        // Neither refused file left a row.
        assertTrue(layout.getCurrentProvider().getDataSource().isEmpty());

        byte[] bytes = "policy-13800880004".getBytes("UTF-8");
        chooseFile(layout, file("policy.pdf", bytes));
        MessageInfo sent = last(layout);
        assertEquals(99, sent.getMsgType());
        waitFor("the ack", () -> last(layout).getStatus() == 2);
        JSONObject content = atServer(sent.getId()).getJSONObject("content");
        assertEquals("policy.pdf", content.getString("name"));
        assertEquals(bytes.length, content.getLongValue("size"));
        assertArrayEquals(bytes, uploaded(content.getString("url")));
        // Only the small file reached the server.
        assertEquals(1, backend().chat().messages(chatId()).size());
    }

    @Test
    public void copyPutsTextOnClipboardAndImageTapOpensGallery() throws Exception {
        ChatLayout layout = openChat("13800880005");
        backend().chat().counselorSend(chatId(), "您的保单已生效");
        waitFor("the counselor's message", () -> layout.getCurrentProvider().getDataSource().size() == 1);
        menu(layout, 1, "复制");
        assertEquals("复制成功", latestToast());
        ClipboardManager clipboard = (ClipboardManager) chat.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("您的保单已生效", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // an image the user sent before, opened from the server's history
        synchronized (backend().store()) {
            // The post-increment moves the backend's counter on, so later messages get new ids.
            backend().store().chatMessages.add(JSON.parseObject("{\"msgId\":\"img-13800880005\",\"chatId\":" + chatId()
                    + ",\"chatMsgId\":" + backend().store().nextChatMsgId++ + ",\"sendTime\":" + System.currentTimeMillis()
                    + ",\"nickName\":\"me\",\"senderId\":" + BaseApp.getApp().getUserInfoBean().getUserId()
                    + ",\"type\":1,\"content\":{\"url\":\"rs/chat/img.png\",\"width\":\"40\",\"height\":\"30\"},\"isRead\":1}"));
        }
        Intent again = chat.get().getIntent();
        chat.pause().stop().destroy();
        // Local copies are deleted so the reopened chat must load its history from the server.
        LitePal.deleteAll(ChatMessage.class);
        chat = Robolectric.buildActivity(ChatActivity.class, again).setup();
        ChatLayout reopened = chat.get().findViewById(R.id.chat_layout);
        // The counselor's text plus the image.
        waitFor("the history", () -> reopened.getCurrentProvider().getDataSource().size() == 2);
        row(reopened, 2).findViewById(R.id.content_image_iv).performClick();
        idle();
        startedActivity(GPreviewActivity.class);

        // a reply to it: tapping the quote opens the image from the server too
        menu(reopened, 2, "回复");
        reopened.getEtContent().setText("收到");
        reopened.getSendBt().performClick();
        row(reopened, 3).findViewById(R.id.txt_refer_content).performClick();
        idle();
        List<PictureViewInfo> shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableArrayListExtra("imagePaths");
        // The quote opens the image's full URL, built from its stored path.
        assertEquals(AliUrlConfig.getUrl("rs/chat/img.png"), shown.get(0).getUrl());
    }

    @Test
    public void storedFileWithoutSizeOpensItsPreview() throws Exception {
        openChat("13800880006");
        ChatMessage file = new ChatMessage();
        file.setUserId(BaseApp.getApp().getUserInfoBean().getUserId());
        file.setMsgId("file-13800880006");
        file.setChatId(chatId());
        file.setMsgStatus(2);
        file.setMsgType(99);
        // Stored without a size field.
        file.setContent("{\"fileName\":\"a.pdf\",\"path\":\"rs/chat/a.pdf\"}");
        file.save();
        Intent again = chat.get().getIntent();
        chat.pause().stop().destroy();
        chat = Robolectric.buildActivity(ChatActivity.class, again).setup();
        ChatLayout reopened = chat.get().findViewById(R.id.chat_layout);
        waitFor("the stored file", () -> reopened.getCurrentProvider().getDataSource().size() == 1);
        row(reopened, 1).findViewById(R.id.msg_content_fl).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreViewFileActivity.class.getName(), preview.getComponent().getClassName());
        // A missing size becomes an empty extra, not null.
        assertEquals("", preview.getStringExtra("fileSize"));
    }

    @Test
    public void resentVideoSendsEachUploadedUrlInItsPlace() throws Exception {
        ChatLayout layout = openChat("13800880007");
        // both its files were uploaded before
        MessageInfo video = SendMessageInfoUtil.buildVideoMessage("snap.jpg", "clip.mp4", 40, 30, 5000);
        video.setNetUrl("rs/chat/clip.mp4");
        video.setSnapshotImgUrl("rs/chat/snap.jpg");
        // Both urls are already set, so each must reach its own field unswapped.
        layout.sendMessage(video, true);
        waitFor("the video at the server", () -> atServer(video.getId()) != null);
        JSONObject content = atServer(video.getId()).getJSONObject("content");
        assertEquals("rs/chat/clip.mp4", content.getString("url"));
        assertEquals("rs/chat/snap.jpg", content.getString("imgUrl"));
    }

    @Test
    public void uploadWithAFileGoneReportsOnlyItsFailure() throws Exception {
        loginAs("13800880008");
        FileBean gone = new FileBean();
        gone.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath());
        gone.setPhotoSuffix("jpg");
        FileBean present = new FileBean();
        present.setPath(file("here.jpg", new byte[]{1, 2, 3}).getPath());
        present.setPhotoSuffix("jpg");
        // the store's answers wait in turn on the main thread; the present file's upload is held
        // at the store until the gone one has failed
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        uploads.upImageView(new ArrayList<>(Arrays.asList(gone, present)), "pictureMessage");
        shadowOf(Looper.getMainLooper()).runOneTask();
        synchronized (backend().store()) {
            // This task runs while the store is held, so the present file waits until the gone
            // file's failure arrives.
            shadowOf(Looper.getMainLooper()).runOneTask();
            // Waits up to 500 × 20 ms = 10 s for the failure.
            for (int i = 0; i < 500 && failures.isEmpty(); i++) {
                Thread.sleep(20);
            }
        }
        waitFor("the present file's upload", present::isUpload);
        // Extra time, so a late success or a second failure would still be caught.
        Thread.sleep(300);
        assertEquals(Arrays.asList("图片上传失败"), failures);
        // One failed file ends the batch: the present file gives no result.
        assertTrue(uploaded.isEmpty());
    }
}
